/*
 * Holds the colors, icons, text and category id for one label category. LabelStyleManager builds
 * one per category from resource arrays, and its checked, pressed and normal values become the
 * color state lists and pill backgrounds of label views.
 */
package com.velnevia.community.helper;

/**
 * 标签样式
 */
public class LabelStyle {
	/**
	 * Only the owning manager is fixed here; every other field starts at zero or null until its
	 * setter runs.
	 */
	public LabelStyle(LabelStyleManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * 未选中标签背景色
	 */
	int normalBg;
	/**
	 * 按下标签背景色
	 */
	int pressedBg;
	/**
	 * 选中标签背景色
	 */
	int checkedBg;
	/**
	 * 未选中标签字体色
	 */
	int normalFont;
	/**
	 * 按下标签字体色
	 */
	int pressedFont;
	/**
	 * 选中标签字体色
	 */
	int checkedFont;
	/**
	 * 标签展示行图标
	 */
	int imageRes;
	/**
	 * 标签名
	 */
	String text;
	/**
	 * 标签所属分类id
	 */
	int categoryId;
	/**
	 * 图标
	 */
	int icon;

	/**
	 * Final reference to the manager that created this style.
	 */
	final LabelStyleManager manager;

	public int getNormalBg() {
		return normalBg;
	}

	public void setNormalBg(int normalBg) {
		this.normalBg = normalBg;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getPressedBg() {
		return pressedBg;
	}

	public void setPressedBg(int pressedBg) {
		this.pressedBg = pressedBg;
	}

	public int getCheckedBg() {
		return checkedBg;
	}

	public void setCheckedBg(int checkedBg) {
		this.checkedBg = checkedBg;
	}

	public int getNormalFont() {
		return normalFont;
	}

	public void setNormalFont(int normalFont) {
		this.normalFont = normalFont;
	}

	public int getPressedFont() {
		return pressedFont;
	}

	public void setPressedFont(int pressedFont) {
		this.pressedFont = pressedFont;
	}

	public int getCheckedFont() {
		return checkedFont;
	}

	public void setCheckedFont(int checkedFont) {
		this.checkedFont = checkedFont;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getImageRes() {
		return imageRes;
	}

	/**
	 * The manager fills this from its row-image array and fills setIcon from a separate small-icon
	 * array.
	 */
	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getText() {
		return text;
	}

}
