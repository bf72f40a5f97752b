/*
 * Provides a horizontally scrolling row of category radio buttons and runs Baidu nearby POI
 * searches around a set location. initViews builds one button per name in the map_nearbys string
 * array, with the matching selector icon, and sends the radio group's check changes to
 * NearbyCategoryCheckListener. setBaiduMap installs a NearbyPoiOverlay, which also handles marker
 * clicks, plus a map click listener. searchNearby uses the map, the location and the PoiSearch, so
 * setBaiduMap and setLocation must be called before any search.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.velnevia.community.R;

public class NearbyPanel extends HorizontalScrollView {
    LinearLayout container;
    RadioGroup radioGroup;
    RadioGroup.OnCheckedChangeListener checkListener;
    String[] categoryNames;
    int[] selectorIcons;
    int[] poiIcons;
    int selectedIndex;

    LatLng location;
    BaiduMap baiduMap;
    PoiSearch poiSearch;
    PoiInfoWindowView infoWindowView;
    PoiOverlay poiOverlay;
    InfoWindow infoWindow;

    public NearbyPanel(Context context) {
        super(context);
        checkListener = new NearbyCategoryCheckListener(this);
        initViews(context);
    }

    public NearbyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkListener = new NearbyCategoryCheckListener(this);
        initViews(context);
    }

    void searchNearby(String keyword) {
        // Closes any open info window before new results arrive. It throws NullPointerException if
        // setBaiduMap was never called.
        baiduMap.hideInfoWindow();
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.keyword(keyword);//关键字
        option.location(location);
        option.radius(1000); // 检索半径，单位是米

        // Each call replaces the result listener with a new NearbyPoiSearchListener bound to this
        // panel.
        poiSearch.searchNearby(option);

        //设置POI的回调
        poiSearch.setOnGetPoiSearchResultListener(new NearbyPoiSearchListener(this));
    }

    void loadResources(Context context) {
        categoryNames = getResources().getStringArray(R.array.map_nearbys);
        // Indexed in parallel with categoryNames, and poiIcons below uses the same order. The
        // string array must have at most eight entries, or initViews throws
        // ArrayIndexOutOfBoundsException.
        selectorIcons = new int[]{
                R.drawable.ic_trading_selector
                , R.drawable.ic_subway_selector
                , R.drawable.ic_bus_selector
                , R.drawable.ic_supermart_selector
                , R.drawable.ic_vegetable_selector
                , R.drawable.ic_bank_selector
                , R.drawable.ic_restaurant_selector
                , R.drawable.ic_hospital_selector};

        poiIcons = new int[]{
                R.drawable.ic_poi_trading
                , R.drawable.ic_poi_subway
                , R.drawable.ic_poi_bus
                , R.drawable.ic_poi_supermart
                , R.drawable.ic_poi_vegetable
                , R.drawable.ic_poi_bank
                , R.drawable.ic_poi_restaurant
                , R.drawable.ic_poi_hospital};
    }

    void initViews(Context context) {
        loadResources(context);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        FlowLayout.LayoutParams contentParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(contentParams);

        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        radioParams.gravity = Gravity.CENTER_VERTICAL;
        radioGroup.setLayoutParams(radioParams);
        container.addView(radioGroup);

        addView(container);

        // One PoiSearch per panel, reused by every searchNearby call.
        poiSearch = PoiSearch.newInstance();

        // The listener is attached before the buttons are added, so it is in place for any check
        // change.
        radioGroup.setOnCheckedChangeListener(checkListener);

        //one radio button per nearby category
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        for (int i = 0; i < categoryNames.length; i++) {
            NearbyRadioButton radio = new NearbyRadioButton(this, context);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.foront_size_s));
            radio.setPadding(padding * 2, 0, padding * 2, 0);
            radio.setText(categoryNames[i]);
            // The selector icon goes in the top slot; the other three slots get the
            // R.color.transparent resource id.
            radio.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, selectorIcons[i], R.color.transparent, R.color.transparent);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.MATCH_PARENT);

            radioGroup.addView(radio, params);
        }
    }

    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        // Each setBaiduMap call creates and adds a new overlay, which then also receives marker
        // clicks.
        poiOverlay = new NearbyPoiOverlay(this, this.baiduMap);
        poiOverlay.addToMap();
        this.baiduMap.setOnMarkerClickListener(poiOverlay);
        this.baiduMap.setOnMapClickListener(new NearbyMapClickListener(this));
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

}
