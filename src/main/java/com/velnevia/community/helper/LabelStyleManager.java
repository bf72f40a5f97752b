/*
 * Builds label views for user labels grouped by category. The singleton's constructor reads
 * parallel resource arrays into one LabelStyle per category id, kept in styleMap. Every factory
 * method then looks up the style by category id to color text, pill backgrounds, badges and icon
 * rows. Pill and dot backgrounds come from PillDrawable and DotDrawable, and a checkbox's width is
 * its text width plus the label height so that the round ends fit.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.community.models.UserLabel;
import com.velnevia.community.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 标签样式工厂类
 */
public class LabelStyleManager {


    /**
     * Created once from the first context passed to getInstance; later contexts are ignored.
     */
    static LabelStyleManager instance;
    /**
     * 默认样式
     */
    HashMap<Integer, LabelStyle> styleMap = new HashMap<Integer, LabelStyle>();

    /**
     * Base spacing in pixels from R.dimen.space, reused for margins and padding.
     */
    int spacing;

    private LabelStyleManager(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.space);


        // These arrays are read in parallel by index, so each must have at least as many entries
        // as label_categeory_ids.
        int[] categoryIds = context.getResources().getIntArray(
                R.array.label_categeory_ids);
        String[] labels = context.getResources().getStringArray(
                R.array.label_types);
        int[] fontColors = context.getResources().getIntArray(
                R.array.label_font_colors);
        int[] checkedFontColors = context.getResources().getIntArray(
                R.array.label_checked_font_colors);
        int[] bgColors = context.getResources().getIntArray(
                R.array.label_bg_colors);
        int[] checkedBgColors = context.getResources().getIntArray(
                R.array.label_checked_bg_colors);

        // 各图标
        int[] icons = new int[]{R.drawable.ic_label_id2,
                R.drawable.ic_label_id1, R.drawable.ic_label_id3};

        // 图片资源
        int[] imgIds = new int[]{R.drawable.ic_label_2row,
                R.drawable.ic_label_1row, R.drawable.ic_label_3row};


        // icons and imgIds hold three entries each, so more than three category ids would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < categoryIds.length; i++) {
            LabelStyle style = new LabelStyle(this);
            style.setCategoryId(categoryIds[i]);
            style.setText(labels[i]);
            style.setCheckedBg(checkedBgColors[i]);
            // Pressed reuses the checked colors, so a pressed label looks the same as a checked
            // one.
            style.setPressedBg(checkedBgColors[i]);
            style.setNormalBg(bgColors[i]);
            style.setCheckedFont(checkedFontColors[i]);
            style.setPressedFont(checkedFontColors[i]);
            style.setNormalFont(fontColors[i]);
            style.setImageRes(imgIds[i]);
            style.setIcon(icons[i]);
            // A repeated category id replaces the earlier style.
            styleMap.put(categoryIds[i], style);
        }
    }

    /**
     * The unlocked null check skips locking once the instance exists; createInstance checks again
     * under the class lock, so first callers entering it together build only one manager.
     */
    public static LabelStyleManager getInstance(Context context) {
        if (null == instance) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {

        if (null == instance) {
            instance = new LabelStyleManager(context);
        }
    }

    /**
     * 计算文本的宽度
     */
    public float measureTextWidth(String text, float textSize) {
        // A new anti-aliased Paint per call measures the text at the given size in pixels.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(textSize);

        return p.measureText(text);
    }

    /**
     * categoryId must be a loaded id; an unknown one gives a null style here.
     */
    public ColorStateList getTextColors(int categoryId) {
        LabelStyle s = styleMap.get(categoryId);
        int[] colors = new int[]{s.getCheckedFont(), s.getPressedFont(),
                s.getNormalFont()};
        // States are matched in order and the empty set matches anything, so checked wins over
        // pressed and the last entry is the default color.
        int[][] states = {{android.R.attr.state_checked},
                {android.R.attr.state_pressed}, new int[]{}};
        return new ColorStateList(states, colors);
    }

    /**
     * The dot takes the category's checked background color and is size pixels square.
     */
    public Drawable getDotDrawable(int categoryId, int size) {
        LabelStyle style = styleMap.get(categoryId);
        int color = style.getCheckedBg();

        return new DotDrawable(this, color, size);

    }

    public StateListDrawable getBackgroundDrawable(int categoryId, int width,
                                                   int height) {
        LabelStyle style = styleMap.get(categoryId);
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normal, pressed, checked;

        normal = createPillDrawable(style.getNormalBg(), width, height);

        pressed = createPillDrawable(style.getPressedBg(), width, height);

        checked = createPillDrawable(style.getCheckedBg(), width, height);

        // Added in the same checked, pressed, default order as the text colors, so the first
        // matching state picks the pill.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                checked);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                pressed);
        stateListDrawable.addState(new int[]{}, normal);

        return stateListDrawable;
    }

    /**
     * Stacks the given icon above the category's text; the text is set to black, not to the
     * category's font color.
     */
    public View createLabelView(Context context, int categoryId,
                                float fontSize, View icon) {
        LabelStyle style = styleMap.get(categoryId);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        tv.setTextColor(Color.BLACK);

        tv.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tv.setText(style.getText());

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Twice the base spacing on each side; for example, spacing 8 gives 16-pixel side margins.
        params.leftMargin = spacing * 2;
        params.rightMargin = spacing * 2;

        linearLayout.addView(icon);
        linearLayout.addView(tv);
        linearLayout.setLayoutParams(params);
        return linearLayout;

    }


    /**
     * 生成一组classification view
     *
     * @param labels     标签列表
     */
    public ViewGroup createLabelGroup(Context context, int categoryId,
                                      ArrayList<UserLabel> labels, float fontSize, int thewidth, int height) {
        // Shows a category's row image beside a flow of read-only label checkboxes.
        LabelStyle style = styleMap.get(categoryId);
        ImageView iv = new ImageView(context);
        iv.setScaleType(ScaleType.CENTER);
        iv.setImageResource(style.getImageRes());

        FlowLayout flowLayout = new FlowLayout(context);

        for (int i = 0; i < labels.size(); i++) {


            // Same width rule as createCheckBox: for example, 60 px of text at height 40 gives
            // 100, so the layout slot matches the checkbox.
            float width = height + measureTextWidth(labels.get(i).getName(), fontSize);

            CheckBox checkBox = createCheckBox(context, labels.get(i),
                    fontSize, height);
            // Labels whose group id has no style yield null and are left out of the flow.
            if (checkBox != null) {
                // Disabled and unclickable, so the check state only shows label.isAttach and
                // cannot be toggled.
                checkBox.setEnabled(false);
                checkBox.setClickable(false);
                checkBox.setFocusableInTouchMode(false);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                        (int) width, height);
                params.rightMargin = spacing;
                params.bottomMargin = spacing;
                flowLayout.addView(checkBox, params);
            }

        }


        // The image is added first at the container's top left; the flow layout fills the width
        // with a left margin of R.dimen.space10x.
        RelativeLayout container = new RelativeLayout(context);
        container.addView(iv, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.space10x);

        container.addView(flowLayout, params);

        return container;
    }

    public CheckBox createCheckBox(Context context, UserLabel label,
                                   float fontSize, int height) {
        // Adds the height to the text width so that the pill's two half-circle ends, each height/2
        // wide, leave the text its measured width; for example, 60 px of text at height 40 gives
        // width 100.
        int width = (int) measureTextWidth(label.getName(), fontSize) + height;
        return createSizedCheckBox(context, label, fontSize, width, height);
    }

    /**
     * 创建标签
     *
     * @param context  上下文
     * @param label    自定义的包含标签名和所属组的类
     * @param fontSize 字体大小 单位px
     * @param width    标签长
     * @param height   标签高
     */
    public CheckBox createSizedCheckBox(Context context, UserLabel label,
                                        float fontSize, int width, int height) {

        int space = context.getResources().getDimensionPixelSize(R.dimen.space);
        // The style comes from the label's group id; an unknown group id returns null, which
        // callers must check.
        LabelStyle style = styleMap.get(label.getGroupId());
        if (null == style) {
            return null;
        }
        ColorStateList colorStateList = getTextColors(style.getCategoryId());

        StateListDrawable drawable = getBackgroundDrawable(
                style.getCategoryId(), width, height);

        CheckBox checkBox = new CheckBox(context);
        // An empty ColorDrawable replaces the checkbox button, so only the pill background and the
        // text show.
        checkBox.setButtonDrawable(new ColorDrawable());
        checkBox.setPadding(0, 0, 0, 0);
        checkBox.setTextColor(colorStateList);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        checkBox.setBackgroundDrawable(drawable);
        // Checked state comes from label.isAttach, which selects the checked pill and font colors.
        checkBox.setChecked(label.isAttach());
        checkBox.setText(label.getName());
        checkBox.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                height);
        // Half the space on each side, so two adjacent checkboxes end up one space apart.
        params.leftMargin = space / 2;
        params.rightMargin = space / 2;
        params.gravity = Gravity.CENTER;

        checkBox.setLayoutParams(params);
        // Keeps the UserLabel on the view so it can be read back later.
        checkBox.setTag(label);

        return checkBox;
    }

    /**
     * @param categoryId 分类id
     * @param unreadCount 未读消息数
     */
    public TextView createBadge(Context context, int categoryId,
                                float fontSize, int width, int height, int unreadCount) {
        // Shows unreadCount in bold on a dot of the category's checked background color, with the
        // category icon as the left compound drawable.
        LabelStyle style = styleMap.get(categoryId);
        TextView tv = new TextView(context);
        tv.setText(String.valueOf(unreadCount));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(style.getCheckedFont());
        // The dot's diameter equals width.
        tv.setBackgroundDrawable(this.getDotDrawable(categoryId, width));
        tv.setCompoundDrawablesWithIntrinsicBounds(style.getIcon(), R.color.transparent, R.color.transparent, R.color.transparent);
        tv.setCompoundDrawablePadding(0);

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width,
                height);
        tv.setPadding(spacing, spacing, spacing, 0);
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Passes height as PillDrawable's radius argument, so the round ends have a diameter equal to
     * height.
     */
    public Drawable createPillDrawable(int color, int width, int height) {
        return new PillDrawable(this, color, height, width);
    }


    /**
     * A centered horizontal row with spacing above it, for holding labels side by side.
     */
    public LinearLayout createRowLayout(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = spacing;
        container.setLayoutParams(params);
        return container;
    }

}
