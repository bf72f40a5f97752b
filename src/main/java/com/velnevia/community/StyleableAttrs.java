package com.velnevia.community;

/**
 * 自定义控件的属性数组，读取方按下标取值
 */
public final class StyleableAttrs {

    public static final int[] FlowLayout = R.styleable.FlowLayout;

    public static final int[] FlowLayout_Layout = R.styleable.FlowLayout_Layout;

    public static final int[] LabelGroup = R.styleable.LabelGroup;

    public static final int[] LabelLegendGroup = R.styleable.LabelLegendGroup;

    public static final int[] ScImageView = R.styleable.ScImageView;

}
