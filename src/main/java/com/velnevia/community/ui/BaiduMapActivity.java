/*
 * Shows one place on a Baidu map and offers navigation to it. The place comes from the launching
 * intent's title, lat, lng and name extras. onCreate reads the extras, sets up the title bar and
 * picks a navigation app, then builds the map with rotate and overlook gestures turned off. It
 * starts a location client that asks for a fix every 1000 ms in bd09ll coordinates, drops a marker
 * on the place and centres the map there at zoom 16. The right button gets a
 * BaiduMapNavigateListener, and updateNavButton hides it unless a location, an app and a target
 * are all known.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.velnevia.community.R;
import com.velnevia.community.db.CityStore;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.City;
import com.velnevia.community.widget.NearbyPanel;

import java.net.URISyntaxException;

public class BaiduMapActivity extends CusTitleActivity {
    MapView mapView;
    BaiduMap baiduMap;
    UiSettings uiSettings;
    LocationClient locationClient;
    BitmapDescriptor locationIcon;
    NearbyPanel nearbyPanel;

    /**
     * Built with this during field initialisation, before onCreate runs.
     */
    BaiduLocationListener locationListener = new BaiduLocationListener(this);
    String title;    // 标题
    double lat; // 纬度
    double lng; // 经度
    String placeName; // 地址
    BDLocation location; // 我的位置
    /**
     * True only when both lat and lng extras were given. -1 is the default that marks a missing
     * value.
     */
    boolean hasLocation; // 获取指定的位置

    /**
     * -1 means neither package was found. Otherwise it indexes both navPackages and
     * navUriTemplates, so the two arrays must stay in the same order.
     */
    int navAppIndex = -1;
    /**
     * The first template takes, in order, origin latitude, longitude and name, destination
     * latitude, longitude and name, region and mode. The second takes the place name, latitude and
     * longitude.
     */
    String[] navUriTemplates = {
            "intent://map/direction?origin=latlng:%1$s,%2$s|name:%3$s|" +
                    "&destination=latlng:%4$s,%5$s|name:%6$s" +
                    "&region=%7$s&mode=%8$s#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end",
            "androidamap://navi?sourceApplication=DemoApp&poiname=%1$s&lat=%2$s&lon=%3$s&dev=1&style=2"
    };

    String[] navPackages = {
            "com.baidu.BaiduMap",
            "com.autonavi.minimap"
    };


    void addMarker(double lat, double lng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(bitmapDescriptor)
                .draggable(true);

        baiduMap.addOverlay(options);
    }

    void moveMapTo(double lat, double lng, int zoom) {
        LatLng latLng = new LatLng(lat, lng);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(zoom).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    // picks the first installed navigation app
    void detectNavApp() {
        // Array order sets the preference: with both apps installed the loop stops at index 0.
        for (int i = 0; i < navPackages.length; i++) {
            // An app counts as installed when the package manager can launch it.
            if (getPackageManager().getLaunchIntentForPackage(navPackages[i]) != null) {
                navAppIndex = i;
                break;
            }
        }
    }

    void initViews() {
        centerTitle.setText(title == null || title.isEmpty() ? "房源位置" : title);

        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new FinishClickListener(this));

        rightButton.setText(R.string.text_nav);
        rightButton.setOnClickListener(new BaiduMapNavigateListener(this));
    }

    void startNavigation() {
        Intent intent = null;
        if (navAppIndex == 0) {
            // The city name is used as the region parameter; it is an empty string when the city
            // is not in the store.
            String cityName = getCityName();
            // location must be non-null here, because its coordinates become the origin.
            String uriString = String.format(navUriTemplates[navAppIndex],
                    location.getLatitude(), location.getLongitude(), "我的位置",
                    lat, lng, placeName, cityName, "driving");

            try {
                // Intent.getIntent parses the intent: URI, including the package named in its
                // fragment.
                intent = Intent.getIntent(uriString);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (navAppIndex == 1) {
            // Only the destination name and coordinates are passed; no origin is given.
            String uriString = String.format(navUriTemplates[navAppIndex], placeName, lat, lng);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            // setPackage restricts the view intent to that one app.
            intent.setPackage("com.autonavi.minimap");
        }

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("title");
        lat = getIntent().getDoubleExtra("lat", -1);
        lng = getIntent().getDoubleExtra("lng", -1);
        placeName = getIntent().getStringExtra("name");
        // The comparison is exact, so a coordinate that really is -1.0 would also count as
        // missing.
        hasLocation = lat != -1 && lng != -1;

        initViews();
        detectNavApp();

        setContentView(R.layout.activity_baidumap);

        mapView = (MapView) findViewById(R.id.abm_mapview);
        nearbyPanel = (NearbyPanel) findViewById(R.id.abm_nearby);

        mapView.setBackgroundColor(getResources().getColor(R.color.content_grey));
        mapView.showZoomControls(false);
        mapView.getMap().setMyLocationEnabled(true);

        baiduMap = mapView.getMap();
        uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        locationClient = new LocationClient(this);

        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        // bd09ll asks for Baidu's latitude/longitude coordinate system.
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(1000);

        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        false, locationIcon));

        // The listener and options are set before start, so the first fix already goes to the
        // listener.
        locationClient.registerLocationListener(locationListener);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();

        // Without coordinates, the panel, the marker and the camera all get (-1, -1).
        nearbyPanel.setLocation(new LatLng(lat, lng));
        nearbyPanel.setBaiduMap(baiduMap);

        addMarker(lat, lng);
        moveMapTo(lat, lng, 16);
    }

    @Override
    protected void onDestroy() {
        // The location client stops before the map view and the activity are destroyed.
        locationClient.stop();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    String getCityName() {
        // Uses the same saved city id and default of 10000 as the other screens.
        int cityId = SharedPrefs.getInstance(this).getInt(R.string.shared_city_id, 10000);
        // The store is searched on the CityId field, with the id given as a string.
        City city = CityStore.getInstance(this).findByField("CityId", String.valueOf(cityId));
        return city != null ? city.getName() : "";
    }

    void updateNavButton() {
        // Hidden when any one of the three is missing: no fix yet, no navigation app, or no target
        // coordinates.
        if (location == null || navAppIndex == -1 || !hasLocation) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }
}
