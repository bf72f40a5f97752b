/*
 * A filter panel with three groups of three check boxes for time, house type and roommate, plus
 * three facility boxes; all of them are inflated from a layout and added as this view's child.
 * Each group shares one change listener, and that listener and featureOptions are built with this
 * view. Pressing OK reports the tab as selected and passes the three index fields and
 * featureOptions to the filter callback. onHide unchecks every box when the region cache is empty.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.velnevia.community.R;
import com.velnevia.community.helper.RegionCache;

import java.util.ArrayList;

public class HouseOtherFilterView  extends RelativeLayout implements View.OnClickListener, TabPanelVisibilityListener {
    Button okButton;
    CheckBox toiletCheckBox;
    CheckBox balconyCheckBox;
    CheckBox windowCheckBox;
    View houseTypeLabel;
    View houseTypeLayout;
    View roommateLabel;
    View roommateGroup;
    ArrayList<CheckBox> timeBoxes = new ArrayList<>();
    ArrayList<CheckBox> houseTypeBoxes = new ArrayList<>();
    ArrayList<CheckBox> roommateBoxes = new ArrayList<>();
    RoommateFilterListener filterCallback;
    /**
     * Each index is -1 until it is set; this class only reads them, in onClick.
     */
    int timeIndex = -1;
    int houseTypeIndex = -1;
    int roommateIndex = -1;
    /**
     * Field initializers run before the constructor body, so featureOptions already exists when
     * initViews runs.
     */
    HouseFeatureOptions featureOptions = new HouseFeatureOptions(this);
    private ExpandTabSelectListener onSelectListener;

    public HouseOtherFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HouseOtherFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public HouseOtherFilterView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Although declared below the constructors, these listeners are created before initViews runs,
     * so the boxes never receive a null listener.
     */
    CompoundButton.OnCheckedChangeListener roommateListener = new HouseOtherRoommateListener(this);
    CompoundButton.OnCheckedChangeListener houseTypeListener = new HouseOtherHouseTypeListener(this);
    CompoundButton.OnCheckedChangeListener timeListener = new HouseOtherTimeListener(this);
    CompoundButton.OnCheckedChangeListener facilityListener = new HouseFeatureCheckListener(this);


    @Override
    public void onShow() {
    }

    void initViews(Context context) {
        // Inflated without a parent, so the layout params from the root's XML are dropped and
        // replaced below with match-parent width and wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filter_others, null);
        view.setLayoutParams(
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        addView(view);
        houseTypeLabel = view.findViewById(R.id.txt_label_housetype);
        houseTypeLayout = view.findViewById(R.id.lyt_filter_housetype);
        roommateLabel = view.findViewById(R.id.txt_label_roommate);
        roommateGroup = view.findViewById(R.id.radiogroup_roommate);
        okButton = (Button)view.findViewById(R.id.button_ok);
        toiletCheckBox = (CheckBox)view.findViewById(R.id.checkbox_toilet);
        balconyCheckBox = (CheckBox)view.findViewById(R.id.checkbox_balcony);
        windowCheckBox = (CheckBox)view.findViewById(R.id.checkbox_window);
        toiletCheckBox.setOnCheckedChangeListener(facilityListener);
        balconyCheckBox.setOnCheckedChangeListener(facilityListener);
        windowCheckBox.setOnCheckedChangeListener(facilityListener);

        // time options
        CheckBox timeBox1 = (CheckBox)view.findViewById(R.id.cbox_filter_time1);
        CheckBox timeBox2 = (CheckBox)view.findViewById(R.id.cbox_filter_time2);
        CheckBox timeBox3 = (CheckBox)view.findViewById(R.id.cbox_filter_time3);

        timeBox1.setOnCheckedChangeListener(timeListener);
        timeBox2.setOnCheckedChangeListener(timeListener);
        timeBox3.setOnCheckedChangeListener(timeListener);

        // Each list holds its boxes in the order of layout ids 1 to 3.
        timeBoxes.add(timeBox1);
        timeBoxes.add(timeBox2);
        timeBoxes.add(timeBox3);

        //house type options
        CheckBox typeBox1 = (CheckBox)view.findViewById(R.id.cbox_filter_htype1);
        CheckBox typeBox2 = (CheckBox)view.findViewById(R.id.cbox_filter_htype2);
        CheckBox typeBox3 = (CheckBox)view.findViewById(R.id.cbox_filter_htype3);

        typeBox1.setOnCheckedChangeListener(houseTypeListener);
        typeBox2.setOnCheckedChangeListener(houseTypeListener);
        typeBox3.setOnCheckedChangeListener(houseTypeListener);

        houseTypeBoxes.add(typeBox1);
        houseTypeBoxes.add(typeBox2);
        houseTypeBoxes.add(typeBox3);

        //roommate options
        CheckBox roomateBox1 = (CheckBox)view.findViewById(R.id.cbox_filter_roomate1);
        CheckBox roomateBox2 = (CheckBox)view.findViewById(R.id.cbox_filter_roomate2);
        CheckBox roomateBox3 = (CheckBox)view.findViewById(R.id.cbox_filter_roomate3);

        roomateBox1.setOnCheckedChangeListener(roommateListener);
        roomateBox2.setOnCheckedChangeListener(roommateListener);
        roomateBox3.setOnCheckedChangeListener(roommateListener);

        roommateBoxes.add(roomateBox1);
        roommateBoxes.add(roomateBox2);
        roommateBoxes.add(roomateBox3);

        // OK is the only point where the chosen values are sent on.
        okButton.setOnClickListener(this);
    }

    /**
     * Only hides the section; passing false leaves the current visibility as it is.
     */
    public void setHouseTypeHidden(boolean hidden) {
        if(hidden) {
            houseTypeLabel.setVisibility(GONE);
            houseTypeLayout.setVisibility(GONE);
        }
    }
    @Override
    public void onHide() {

        // Resets only when RegionCache holds no regions, so otherwise the choices stay when the
        // panel closes. Unchecking a box that was checked fires its listener, and then the tab is
        // reported as unselected with the default label.
        if(RegionCache.getInstance().regions.size() == 0) {
            toiletCheckBox.setChecked(false);
            balconyCheckBox.setChecked(false);
            windowCheckBox.setChecked(false);
            for (CheckBox box : timeBoxes) {
                box.setChecked(false);
            }
            for (CheckBox box : houseTypeBoxes) {
                box.setChecked(false);
            }
            for (CheckBox box : roommateBoxes) {
                box.setChecked(false);
            }

            if (onSelectListener != null) {
                onSelectListener.onTabSelected(false, getResources().getString(R.string.house_more));
            }
        }
    }

    /**
     * Like setHouseTypeHidden, false does not make the section visible again.
     */
    public void setRoommateHidden(boolean hidden) {
        if(hidden) {
            roommateLabel.setVisibility(GONE);
            roommateGroup.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab is told it is selected with an empty label before the callback gets the indices;
        // either listener may be absent and is then skipped.
        if (onSelectListener != null) {
            onSelectListener.onTabSelected(true, "");
        }
        if(filterCallback != null) {
            filterCallback.onFilterChanged(timeIndex, houseTypeIndex, roommateIndex, this.featureOptions);
        }
    }

    public void setFilterCallback(RoommateFilterListener callback) {
        this.filterCallback = callback;
    }

    public void setOnSelectListener(ExpandTabSelectListener listener) {
        this.onSelectListener = listener;
    }


}
