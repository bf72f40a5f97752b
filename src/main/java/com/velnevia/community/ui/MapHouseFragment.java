/*
 * Shows a map of the selected city with one marker per community, each labelled with its room
 * count. onCreateView loads the stored city from the local database, sets up the map and the
 * location client, centres on the city and requests the communities inside a latitude/longitude
 * box around its centre. The HTTP response is parsed in onHousesLoaded and drawn by
 * showCommunityMarkers. These steps share the pendingCenter flag: when it is set, the first
 * community returned recentres the map, and both outcomes of onHousesLoaded clear it. Event-bus
 * registration and the map view lifecycle follow the fragment's own callbacks.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.City;
import com.velnevia.community.models.Community;
import com.velnevia.community.models.web.CommunitiesResult;
import com.velnevia.community.ui.contract.CityPickListener;
import com.velnevia.community.ui.contract.FragmentEventListener;
import com.velnevia.community.widget.ToastUtils;

import info.zenrovik.orm.SimpleOrmSQLiteHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONObject;

public class MapHouseFragment extends Fragment {
    MapView mapView;
    BaiduMap baiduMap;
    UiSettings uiSettings;

    View progressView;
    View locateButton;
    SearchBar searchBar;
    View rootView;

    LocationClient locationClient;
    BitmapDescriptor locationIcon;
    BDLocation location;
    /**
     * Filled by loadCity before anything else in onCreateView; the initial map centre, the request
     * box, the city id sent to the server and searchPois all read it.
     */
    City city;

    final int mapType = 1;
    LocationListener locationListener = new LocationListener(this);
    CityPickListener searchBarListener = new MapSearchBarListener(this);

    int minZoom = 10;
    int minLevel = 1;
    /**
     * Zoom used for the whole-city view at start (12) and for the closer view used when recentring
     * on a community (16).
     */
    int initialZoom = 12;
    int focusZoom = 16;

    FragmentEventListener host;
    boolean ready = true;
    /**
     * When true, the next non-empty result moves the map onto its first community; every path out
     * of onHousesLoaded resets it to false.
     */
    boolean pendingCenter = false;
    /**
     * Holds the last keyword returned by the search screen in onActivityResult; loadHousesInRange
     * takes its own keyword argument rather than reading this field.
     */
    String keyword = "";

    /**
     * Half-sizes of the request box: it spans the city centre plus or minus 0.6 in latitude and
     * plus or minus 0.4 in longitude.
     */
    double latSpan = 0.6;
    double lngSpan = 0.4;

    /**
     * Kept in fields and attached to the map in initMap.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);

    public MapHouseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the hosting activity does not implement
        // FragmentEventListener.
        host = (FragmentEventListener) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber in event() receives
        // city-change messages for the fragment's whole life.
        EventBus.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because the map centre, the request box and the city id below all come
        // from city.
        loadCity();
        rootView = inflater.inflate(R.layout.fragment_map_house, container, false);

        searchBar = (SearchBar) rootView.findViewById(R.id.maphouse_sbar);
        searchBar.setSearchBarListener(searchBarListener);

        mapView = (MapView) rootView.findViewById(R.id.fragment_maphouse_map);
        locateButton = rootView.findViewById(R.id.fmh_mylocation);
        progressView = rootView.findViewById(R.id.fragment_maphouse_progress);

        // initMap assigns baiduMap, so it has to run before moveMapTo.
        initMap();
        moveMapTo(city.getCenterLat(), city.getCenterLng(), initialZoom);

        // Request houses within a box around the city centre
        double fromLat = city.getCenterLat() - latSpan;
        // For a centre of 30.0, 104.0 this gives a box from 29.4 to 30.6 in latitude and from
        // 103.6 to 104.4 in longitude.
        double fromLng = city.getCenterLng() - lngSpan;
        double toLat = city.getCenterLat() + latSpan;
        double toLng = city.getCenterLng() + lngSpan;

        // With an empty keyword, the first load asks for every community in the box.
        loadHousesInRange(fromLat, fromLng, toLat, toLng, city.getId(), "");

        // throttleFirst lets the first tap through and drops further taps for two seconds, so
        // rapid taps reach LocateClickCallback at most once per two-second window.
        RxView
                .clicks(locateButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new LocateClickCallback(this));

        return rootView;
    }

    /**
     * Inflates the marker layout with no parent and writes the room count into its text view; the
     * caller renders the view to a bitmap, so it is never attached to the view hierarchy.
     */
    private View createMarkerView(String count) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.view_map_mark_symble, null, false);
        TextView countView = (TextView) (view.findViewById(R.id.ic_mark_symble_text));
        countView.setText(count);

        return view;
    }

    /**
     * Looks up the stored city id, which is 10000 when none is saved, in the local City table and
     * keeps the first matching row.
     */
    private void loadCity() {
        try {
            SimpleOrmSQLiteHelper dbHelper = new SimpleOrmSQLiteHelper(getActivity(), "uoko.db", 1, new Class[]{City.class});
            city = dbHelper.query(City.class).where("CityId", SharedPrefs.getInstance(getActivity()).getInt(R.string.shared_city_id, 10000), "=").execute().first();
            // If no row matches, a City is built that carries only the id.
            if (city == null) {
                city = new City();
                city.setId(SharedPrefs.getInstance(getActivity()).getInt(R.string.shared_city_id, 10000));
                // Only the default id gets an explicit empty name; any other unknown id keeps
                // whatever name a new City starts with.
                if (city.getId() == 10000) city.setName("");
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed, and city keeps its previous value.
            ex.printStackTrace();
        }
    }

    /**
     * Shows the progress view and sends an asynchronous GET with the box corners, the city id and
     * the keyword; the view stays visible until the response is handled, and onHousesLoaded hides
     * it.
     */
    final void loadHousesInRange(double fromLat, double fromLng, double toLat, double toLng, int cityId, String keyword) {
        try {
            progressView.setVisibility(View.VISIBLE);

            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams requestParams = new RequestParams();
            requestParams.put("fromLng", fromLng);
            requestParams.put("toLng", toLng);
            requestParams.put("fromLat", fromLat);
            requestParams.put("toLat", toLat);
            requestParams.put("cityId", cityId);
            requestParams.put("keyword", keyword);

            Logger.info("MapHouseFragment.Url", getString(R.string.uri_uoko) + getString(R.string.uri_map_house));
            Logger.info("MapHouseFragment.RequestParams", requestParams.toString());
            // The full URL is the base string resource followed by the map-house path; the
            // response goes to a MapHouseResponseHandler built with this fragment.
            httpClient.get(getString(R.string.uri_uoko) + getString(R.string.uri_map_house), requestParams, new MapHouseResponseHandler(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            // If building the request throws, no response will arrive, so the spinner is hidden
            // here.
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Jumps to the point at the given zoom in a single status update, with no animation.
     */
    void moveMapTo(double latitude, double longitude, int zoomLevel) {
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoomLevel).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    void onHousesLoaded(int statusCode, Header[] headers, String content) {
        progressView.setVisibility(View.INVISIBLE);
        // Any status other than 200 (for example 500) shows the message that ErrorMessages maps to
        // that code and returns without touching the markers.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            ToastUtils.showToast(getActivity(), ErrorMessages.getErrorMessage(getActivity(), statusCode));
            pendingCenter = false;
            return;
        } else {
            try {
                progressView.setVisibility(View.INVISIBLE);
                JSONObject object = new JSONObject(content);
                // The text is parsed by JSONObject first, so malformed JSON throws here and lands
                // in the catch below; Gson then maps it into CommunitiesResult.
                CommunitiesResult result = new Gson().fromJson(object.toString(), CommunitiesResult.class);
                if (result != null) {
                    showCommunityMarkers(result.getData());
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.nohouse_in_thisrange));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtils.showToast(getActivity(), getString(R.string.nohouse_in_thisrange));
            }
        }

        // Cleared on the success and parse-failure paths as well, so the next load does not
        // recentre unless the flag is set again.
        pendingCenter = false;
    }

    /**
     * Replaces the map overlays with one marker per community, or shows a toast when the list is
     * null or empty.
     */
    private void showCommunityMarkers(ArrayList<Community> communities) {
        try {
            if (communities != null && communities.size() > 0) {
                // Overlays are cleared only when there is something to draw, so an empty result
                // leaves the previous markers on the map.
                baiduMap.clear();
                for (int i = 0; i < communities.size(); i++) {
                    Community item = communities.get(i);
                    int roomCount = item.getRoomCount();
                    double lat = item.getLat();
                    double lng = item.getLng();
                    // Only the first community triggers recentring, because the flag is reset
                    // straight away.
                    if (pendingCenter) {
                        moveMapTo(lat, lng, focusZoom);
                        pendingCenter = false;
                    }

                    View markerView = createMarkerView(String.valueOf(roomCount));
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .icon(bitmapDescriptor)
                            .zIndex(i + 10)
                            .draggable(true);
                    Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                    Bundle bundle = new Bundle();
                    // The whole Community travels with the marker under "markbinfo", so a click
                    // handler can read it back through getExtraInfo.
                    bundle.putSerializable("markbinfo", item);
                    marker.setExtraInfo(bundle);
                }
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.nohouse_in_thisrange));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (pendingCenter) pendingCenter = false;
    }

    /**
     * Configures the map view and its gestures, attaches the three map listeners and starts
     * location updates.
     */
    private void initMap() {
        locationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();

        mapView.setBackgroundColor(getResources().getColor(R.color.content_grey));
        mapView.showZoomControls(false);
        mapView.getMap().setMyLocationEnabled(true);

        baiduMap = mapView.getMap();
        uiSettings = baiduMap.getUiSettings();
        // Rotation and tilt gestures are switched off, which keeps the map flat and unrotated.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        baiduMap.setOnMarkerClickListener(markerClickListener);
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        baiduMap.setOnMapTouchListener(new MapTouchListener(this));

        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon));

        locationClient.registerLocationListener(locationListener);

        option.setOpenGps(true);
        option.setCoorType("");
        // The client asks for a fix every 1000 ms while it runs and sends results to
        // locationListener; onDestroy stops it.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Starts a POI keyword search limited to the current city's name.
     */
    private void searchPois(String keyword) {
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.city(city.getName());
        poiCitySearchOption.keyword(keyword);
        PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.searchInCity(poiCitySearchOption);
        poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener(this));
    }

    /**
     * Otto calls this for each posted EventBusMessage; only city-change messages are handled, and
     * their data is unboxed to the city id passed to the search bar.
     */
    @Subscribe
    public void event(EventBusMessage msg) {
        if (msg.getTag() == EventBusMessage.EVENT_TYPE_CITYCHANGE) {
            int cityId = (int) msg.getData();
            searchBar.selectCityById(cityId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK carries the keyword in the "KEY" extra; other codes and
        // cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    keyword = data.getStringExtra("KEY");
                    searchPois(keyword);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops location updates, releases the map view and unregisters from the bus, undoing the
        // setup done in initMap and onCreate.
        locationClient.stop();
        mapView.onDestroy();
        EventBus.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This callback can fire before onCreateView has created the search bar, hence the null
        // check; the city is refreshed on both hide and show.
        if (searchBar != null) {
            searchBar.refreshCity();
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // The map view needs the pause and resume calls forwarded to it; it is also hidden while
        // paused and shown again in onResume.
        StatService.onPause(this);
        mapView.setVisibility(View.INVISIBLE);
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onResume(this);
        mapView.setVisibility(View.VISIBLE);
        mapView.onResume();
        if (searchBar != null) {
            // Refreshing on resume picks up a city chosen while the fragment was in the
            // background.
            searchBar.refreshCity();
        }

        super.onResume();
    }
}
