/*
 * Builds a horizontal bar of three check-box tabs (region, price, more) and shows each tab's
 * filter panel in one shared drop-down PopupWindow. init creates the panels, wraps each in a
 * RelativeLayout and adds a check box per panel, with a divider between them, keeping tabLayouts,
 * checkBoxes and titles index-aligned. toggle reads mainToggle and selectedIndex and lazily
 * creates the popup before opening, swapping or closing it. A swap dismisses the popup with this
 * class as dismiss listener, and onDismiss reopens it on the current index. Panels that implement
 * TabPanelVisibilityListener are notified when the popup opens and when it closes.
 */
package com.velnevia.community.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.models.HouseFilterInfo;

import java.util.ArrayList;

/**
 * 分类条目的的分类栏
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

    /**
     * Assigned in init before addTabs runs, and addTabs adds nothing while it is null.
     */
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Display size taken from the hosting Activity in init; the popup is sized to it, and each
     * panel gets 70 percent of the height.
     */
    private int screenWidth;
    private int screenHeight;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<RelativeLayout> tabLayouts = new ArrayList<>();
    private HousePriceFilterView priceFilterView;
    private HouseRegionFilterView regionFilterView;
    private HouseOtherFilterView otherFilterView;
    /**
     * Index into tabLayouts of the panel the popup shows; it starts at 0, and this class never
     * assigns it.
     */
    int selectedIndex;

    /**
     * This class never assigns it, so it must be set before toggle runs, because toggle reads it
     * with no null check; dismissPopup allows null.
     */
    CheckBox mainToggle;
    ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    HouseFilterInfo filterInfo = new HouseFilterInfo();
    HouseFilterSelectListener filterCallback;
    IndexClickListener buttonClickListener;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //动态设置每个分类条目的名称
    public void setTabText(String name, int index) {
        // Indexes at or beyond the number of tabs are ignored, while a negative index still throws
        // from ArrayList.get.
        if (index < checkBoxes.size()) {
            checkBoxes.get(index).setText(name);
        }
    }

    private void showPopup(int index) {
        // onHide goes to the panel at selectedIndex, read before any content swap, not necessarily
        // to the panel at index.
        View currentView = tabLayouts.get(selectedIndex).getChildAt(0);

        if (currentView instanceof TabPanelVisibilityListener) {
            TabPanelVisibilityListener visibilityListener = (TabPanelVisibilityListener) currentView;
            visibilityListener.onHide();
        }

        // The content is replaced only when a different tab layout is requested, so reopening the
        // same tab keeps its current view.
        if (popupWindow.getContentView() != tabLayouts.get(index)) {
            popupWindow.setContentView(tabLayouts.get(index));
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }

    //初始化
    private void init(Context context) {
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        regionFilterView = new HouseRegionFilterView(context);
        priceFilterView = new HousePriceFilterView(context);
        otherFilterView = new HouseOtherFilterView(context);

        ArrayList<View> filterViews = new ArrayList<View>();
        filterViews.add(regionFilterView);
        filterViews.add(priceFilterView);
        filterViews.add(otherFilterView);

        // Titles must stay in the same order as filterViews, because addTabs pairs titles.get(i)
        // with view i.
        titles.clear();
        titles.add(context.getString(R.string.house_region));
        titles.add(context.getString(R.string.house_price));
        titles.add(context.getString(R.string.house_more));

        // Each panel gets two listener objects that hold this bar, so their callbacks can act on
        // it.
        regionFilterView.setOnSelectListener(new ExpandTabFirstTabListener(this));
        regionFilterView.setFilterCallback(new ExpandTabAreaListener(this));
        priceFilterView.setOnSelectListener(new ExpandTabSecondTabListener(this));
        priceFilterView.setFilterCallback(new ExpandTabPriceListener(this));
        otherFilterView.setOnSelectListener(new ExpandTabDismissListener(this));
        otherFilterView.setFilterCallback(new ExpandTabFilterListener(this));


        // Must come before addTabs, which checks this field and would build no tabs if it were
        // still null.
        this.context = context;
        // Casting the Context to Activity means that building this view with any other Context
        // throws ClassCastException.
        this.screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
        this.setOrientation(LinearLayout.HORIZONTAL);
        addTabs(filterViews);
    }

    private void addTabs(ArrayList<View> views) {
        if (this.context != null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < views.size(); i++) {
                RelativeLayout tabLayout = new RelativeLayout(this.context);
                // Seventy percent of the screen height, truncated: a height of 1920 gives 1344
                // pixels.
                int tabHeight = (int) (screenHeight * 0.7);

                RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);
                tabLayout.addView(views.get(i), tabLayoutParams);
                tabLayouts.add(tabLayout);
                tabLayout.setTag(0);
                // A divider goes before every check box except the first, so three tabs give
                // check, divider, check, divider, check.
                if (i > 0) {
                    View view = layoutInflater.inflate(R.layout.vertical_divider, this, false);
                    addView(view);
                }

                CheckBox checkBox = (CheckBox) layoutInflater.inflate(R.layout.toggle_button, this, false);
                addView(checkBox);
                checkBoxes.add(checkBox);
                // Tags the check box with its index, which matches its position in checkBoxes and
                // tabLayouts.
                checkBox.setTag(i);
                checkBox.setText(titles.get(i));
                tabLayout.setOnClickListener(new ExpandTabClickListener(this));
                tabLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                checkBox.setOnCheckedChangeListener(new ExpandTabItemCheckListener(this));
            }
        }
    }

    final void toggle() {
        // Created on the first toggle with screen size, not focusable, and closed by touches
        // outside it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(tabLayouts.get(selectedIndex), screenWidth, screenHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }

        if (mainToggle.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectedIndex);
            } else {
                // Already open while checked: registering this before dismissing makes onDismiss
                // reopen the popup on the current selectedIndex, and this is how a panel is
                // swapped.
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
                notifyTabDismissed();
            }
        } else {
            // When unchecked, the popup is closed only if it is open, and a closed popup stays
            // closed.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                notifyTabDismissed();
            }
        }
    }

    private void notifyTabDismissed() {
        // Calls onShow on the panel at selectedIndex when the popup closes, the counterpart of the
        // onHide call in showPopup.
        View currentView = tabLayouts.get(selectedIndex).getChildAt(0);

        if (currentView instanceof TabPanelVisibilityListener) {
            TabPanelVisibilityListener visibilityListener = (TabPanelVisibilityListener) currentView;
            visibilityListener.onShow();
        }
    }

    public boolean isPopupShowing() {
        // Returns false when the popup has never been created.
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public boolean dismissPopup() {
        // Returns true only when it closed an open popup, and it also unchecks mainToggle so the
        // toggle matches the popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            notifyTabDismissed();
            if (mainToggle != null)
                mainToggle.setChecked(false);
            return true;
        }
        return false;
    }

    public void setTitle(String text) {
        // 空实现
    }


    public HouseOtherFilterView getOtherFilterView() {
        return otherFilterView;
    }

    /**
     * The region and price views register on the event bus when they are built and stay on it
     * while their panel is closed, to follow city changes. The screen holding this bar calls this
     * once, when it is destroyed.
     */
    public void unregisterFilterViews() {
        EventBus.getBus().unregister(regionFilterView);
        EventBus.getBus().unregister(priceFilterView);
    }

    @Override
    public void onDismiss() {
        showPopup(selectedIndex);
        // Clearing the listener limits the reopen to the one dismissal started by toggle, so later
        // dismissals, such as a touch outside, do not reopen it.
        popupWindow.setOnDismissListener(null);

    }

    public void setHouseFilterCallback(HouseFilterSelectListener callback) {
        filterCallback = callback;
    }
    public void setOnButtonClickListener(IndexClickListener listener) {
        buttonClickListener = listener;
    }
}
