/*
 * Shows the home list: two fixed header rows followed by house rows loaded from a web request,
 * with pull to refresh, paging and an offline fallback. items is the list handed to the adapter:
 * keepHeaderItems trims it to the headers, and a refresh, an empty result or an error then fills
 * it again. loadData sends the request through a handler object built with this fragment.
 * handleResponse parses the reply into a HouseListResult, updates the paging fields and writes the
 * result to an object cache when asked. From onCreate until onDestroy the fragment listens on the
 * event bus for city changes, and it closes the filter popup when the host forwards a back press.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.adapter.MixedHouseListAdapter;
import com.velnevia.community.db.ObjectCache;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.helper.RegionCache;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.models.HouseListResult;
import com.velnevia.community.ui.contract.CityPickListener;
import com.velnevia.community.ui.contract.FragmentEventListener;
import com.velnevia.community.ui.contract.ItemEventHandler;
import com.velnevia.community.widget.ExpandTabView;
import com.velnevia.community.widget.HouseFilterSelectListener;
import com.velnevia.community.widget.IndexClickListener;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.model.ListItem;
import com.velnevia.superrecyclerview.widgets.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.zw.android.framework.util.NetworkUtil;

public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemEventHandler,
        OnLoadMoreListener {
    View rootView;
    SearchBar searchBar;
    SuperRecyclerView recyclerView;
    // 真正的RecyclerView
    RecyclerView innerRecyclerView;
    CoordinatorLayout coordinatorLayout;

    // 适配器
    MixedHouseListAdapter adapter;

    /**
     * 用于新	楼盘接口的请求
     */
    // 城市id
    int cityId;
    String requestUrl;
    String keyword;
    RequestParams requestParams;

    // Activity帮助元素
    FragmentEventListener host;

    /**
     * 缓存数据
     */
    HouseListResult cachedResult;

    /**
     * 当前显示数据项目条目
     */
    ArrayList<ListItem> items = new ArrayList<>();
    // 空数据项
    ListItem emptyItem = new ListItem(80, null);
    // request error item
    ListItem errorItem = new ListItem(83, null);

    /**
     * 分页参数
     */
    int currentPage = 1;
    /**
     * pageSize is sent only by the POST branch of loadData. pageCount is 0 until a reply sets it,
     * and currentPage starts at 1.
     */
    int pageSize = 10; // Fixed size
    int pageCount = 0;
    /**
     * 0 selects a GET and 1 a POST in loadData; other values send nothing.
     */
    int requestType = 0;

    /**
     * Listeners
     */
    IndexClickListener indexClickListener = new ScrollToTopListener(this);
    /**
     * Each listener holds this fragment. The search bar gets cityPickListener in onCreateView, and
     * the adapter gets filterSelectListener in onCreate.
     */
    CityPickListener cityPickListener = new MainSearchBarListener(this);
    HouseFilterSelectListener filterSelectListener = new MainFilterCallback(this);

    void openSearch(int cityId, int houseType, String keyword, String title) {
        // Needs the fragment to be attached, since getActivity supplies both the context and the
        // caller of startActivity.
        Intent intent = new Intent(getActivity(), HouseSearchActivity.class);
        intent.putExtra("CITY_ID", cityId);
        intent.putExtra("KEY_WORD", keyword);
        intent.putExtra("HOUSE_TYPE", houseType);
        intent.putExtra("ACTIVITY_TITLE", title);
        getActivity().startActivity(intent);
    }

    /**
     * 处理正常响应的消息
     *
     * @param statusCode
     * @param headers
     * @param responseText
     * @param isRefreshing
     * @param toCache
     */
    void handleResponse(
            int statusCode, Header[] headers, String responseText,
            boolean isRefreshing, boolean toCache) {
        Logger.info("requestUrl", requestUrl);
        Logger.info("requestParams", requestParams.toString());
        Logger.info("responseText", responseText != null ? responseText : "");
        // noMore is set first, so the empty, error and non-200 paths all leave load-more off;
        // showHouses decides it again from the page counts.
        adapter.setNoMore(true);

        if (statusCode == 200) {
            try {
                // A null or empty body counts as no data, not as an error.
                if (responseText == null || responseText.equals("")) {
                    showEmpty();
                } else {
                    JSONObject json = new JSONObject(responseText);
                    // org.json's get throws JSONException for a missing data key, and
                    // getJSONObject throws when data is JSON null or not an object. The catch
                    // below turns both cases into the empty row.
                    if (json.get("data") == null) {
                        showEmpty();
                    } else {
                        HouseListResult result = new Gson()
                                .fromJson(json.getJSONObject("data")
                                        .toString(), HouseListResult.class);
                        // An empty or missing house list shows the empty row instead of keeping
                        // the old rows.
                        if (result.getHouses() != null && result.getHouses().size() > 0) {
                            showHouses(result, isRefreshing);
                            if (toCache) {
                                // When caching, load-more is switched off again, even if
                                // showHouses turned it on.
                                adapter.setNoMore(true);
                                // The fragment may be detached when the reply arrives, so without
                                // an activity the cache write is skipped. The key is the one
                                // onCreate reads back into cachedResult.
                                if (getActivity() != null) {
                                    ObjectCache.getInstance(getActivity().getApplicationContext())
                                            .put("KEY_BQUTIQUE_HOUSE", result);
                                }
                            }
                        } else {
                            showEmpty();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showEmpty();
            }
        } else {
            // Rows are left as they were; only the refresh spinner is stopped, and the status code
            // is turned into a message.
            ToastUtils.showToast(getActivity(),
                    ErrorMessages.getErrorMessage(getActivity(), statusCode));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        }
    }

    void showHouses(HouseListResult result, boolean isRefreshing) {
        // The reply, not the request, sets the page fields. For example, pageIndex 2 with
        // pageCount 3 keeps load-more on; pageIndex 3 with pageCount 3 turns it off, and so does a
        // pageCount of 0.
        pageCount = result.getPageCount();
        currentPage = result.getPageIndex();
        if (currentPage >= pageCount) {
            adapter.setNoMore(true);
        } else {
            adapter.setNoMore(false);
        }

        if (result.getHouses() != null && result.getHouses().size() > 0) {
            ArrayList<HouseBasicInfo> houses = result.getHouses();
            ArrayList<ListItem> houseItems = new ArrayList<>();
            for (HouseBasicInfo house : houses) {
                houseItems.add(new ListItem(0, house));

            }
            // A refresh replaces everything below the headers, while a page load appends to the
            // adapter. Before appending, the empty row (the same emptyItem instance showEmpty
            // adds) is taken out of items.
            if (isRefreshing) {
                keepHeaderItems();
                items.addAll(houseItems);
                adapter.setItems(items);
            } else {
                // 1个Item只加载一次
                if (items.contains(emptyItem)) {
                    items.remove(emptyItem);
                }
                adapter.addItems(houseItems);
            }
        }
    }

    void loadData(final boolean isRefreshing) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Each call uses a new client. The GET sends requestParams as they stand, which after
        // initParams means count 5 and cityId. The POST adds the page index, the fixed page size
        // and an empty type to the same params object, so these stay in it for later calls.
        if (requestType == 0) {
            client.get(requestUrl, requestParams, new MainHouseListHandler(this, isRefreshing));
        } else if (requestType == 1) {
            // Post
            requestParams.put("pageIndex", String.valueOf(currentPage));
            requestParams.put("pageSize", String.valueOf(pageSize));
            requestParams.put("type", "");
            /**
             * {"pageIndex":1,"pageSize":10,"type":""}
             */
            client.post(requestUrl, requestParams, new MainHouseRefreshHandler(this, isRefreshing));
        }
    }

    @Override
    public boolean handleItemEvent(int eventType, Object data) {
        // Returns true only when event type 1 arrives while the filter popup is open, after
        // closing the popup; the host then treats back as consumed. Any other case returns false,
        // so the host handles back itself.
        boolean result = true;
        // back_press 点击标签弹出框外部的位置
        if (eventType == 1
                && adapter.getExpandTabView().isPopupShowing()) {
            adapter.getExpandTabView().dismissPopup();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 初始化请求参数
     */
    void initParams() {
        // Resets paging and points requests back at the new house address with a new params
        // object. cityId must already hold the wanted city, since it is copied into the params
        // here.
        currentPage = 1;
        pageCount = 0;
        requestType = 0;
        requestUrl = getString(R.string.uri_uoko) + getString(R.string.uri_new_house);
        requestParams = new RequestParams();
        requestParams.put("count", 5);
        requestParams.put("cityId", cityId);
    }

    void showEmpty() {
        // Header rows stay; one empty row follows them and load-more is turned off.
        keepHeaderItems();
        items.add(emptyItem);
        adapter.setItems(items);
        adapter.setNoMore(true);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1 and turns load-more back on until the reply decides.
        // Without a network the spinner is stopped at once, since no reply will arrive to stop it.
        if (NetworkUtil.isNetworkConnected()) {
            currentPage = 1;
            adapter.setNoMore(false);
            loadData(true);
            // 刷新头部
            adapter.getBannerNavView().refresh();
        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.no_network));
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore(int position) {
        if (NetworkUtil.isNetworkConnected()) {
            // The page number is advanced before the request; without a network it stays
            // unchanged.
            currentPage += 1;
            loadData(false);
        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.no_network));
        }
    }

    void showError() {
        // Same shape as showEmpty, but with the error row.
        keepHeaderItems();
        items.add(errorItem);
        adapter.setItems(items);
        adapter.setNoMore(true);
    }

    /**
     * 清空数据，头部保留2个（搜索栏目+业务栏目）
     */
    void keepHeaderItems() {
        // Keeps only the first two items. A list of size 2 or less is kept as is. items may become
        // a new list, so callers pass it to setItems afterwards.
        if (items.size() > 2) {
            ArrayList<ListItem> headerItems = new ArrayList<>();
            headerItems.add(items.get(0));
            headerItems.add(items.get(1));
            items = headerItems;
        }
        // The load-more row is removed from the adapter even when nothing is trimmed.
        adapter.removeLoadMore();
    }

    /**
     * 消息总线处理事件
     *
     * @param message
     */
    @Subscribe
    public void event(EventBusMessage message) {
        // Only city change messages are handled. The data must be an Integer city id, since the
        // cast unboxes it, and the search bar then selects that city.
        if (message.getTag() == EventBusMessage.EVENT_TYPE_CITYCHANGE) {
            int cityId = (int) message.getData();
            searchBar.selectCityById(cityId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 搜索界面的消息回调
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            keyword = data.getStringExtra("KEY");
            openSearch(cityId, -1, keyword, getString(R.string.search_result));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement FragmentEventListener, or this cast throws
        // ClassCastException.
        host = (FragmentEventListener) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved city is read before initParams, which copies it into the request params; 10000
        // is used when nothing is saved.
        cityId = SharedPrefs.getInstance(getActivity())
                .getInt(R.string.shared_city_id, 10000);
        // The two header rows always sit at indices 0 and 1, and keepHeaderItems relies on this
        // order. The adapter is built on this same list.
        items.add(0, new ListItem(81, null));
        items.add(1, new ListItem(82, null));
        adapter = new MixedHouseListAdapter(items, R.layout.layout_list_more_progress, getActivity(),
                filterSelectListener);
        // 设置加载事件监听
        adapter.setOnLoadMoreListener(this);
        // 参数初始化
        initParams();
        // 得到缓存数据
        cachedResult = (HouseListResult) ObjectCache
                .getInstance(getActivity().getApplicationContext())
                .get("KEY_BQUTIQUE_HOUSE");
        // 注册EventBus事件
        EventBus.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_main_fragment, container, false);
        recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.mf_super_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        // 加载更多适配器
        recyclerView.setProgressAdapter(adapter);
        // 普通数据适配器
        recyclerView.setAdapter(adapter);
        innerRecyclerView = (RecyclerView) recyclerView.findViewById(R.id.list);
        // Assumes the SuperRecyclerView sits directly inside a CoordinatorLayout; the cast fails
        // otherwise.
        coordinatorLayout = (CoordinatorLayout) recyclerView.getParent();
        searchBar = (SearchBar) rootView.findViewById(R.id.mf_sbar);
        // 搜索条目监听
        searchBar.setSearchBarListener(cityPickListener);
        // The first load is not a refresh, so its rows are appended after the headers. Offline,
        // the cached list task runs instead and a toast asks for a refresh.
        if (NetworkUtil.isNetworkConnected()) {
            loadData(false);
        } else {
            new CachedHouseListTask(this).execute(inflater.getContext());
            ToastUtils.showToast(getActivity(), getString(R.string.no_network_refresh));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Balances the register call in onCreate.
        EventBus.getBus().unregister(this);
        // The filter bar of the list's header row, once built, leaves the bus with this screen.
        if (adapter.getExpandTabView() != null) {
            adapter.getExpandTabView().unregisterFilterViews();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 更新SearchBar状态
        if (searchBar != null) {
            // The search bar's city is refreshed on both hide and show.
            searchBar.refreshCity();
        }
        // 当前显示
        if (!hidden) {
            if (adapter != null) {
                ExpandTabView expandTabView = adapter.getExpandTabView();
                if (expandTabView != null) {
                    expandTabView.dismissPopup();
                    List<String> regions = RegionCache.getInstance().regions;
                    // Tab labels go back to their defaults only when the region cache holds an
                    // empty list; a null list leaves them as they are.
                    if (regions != null && regions.size() == 0) {
                        expandTabView.setTabText(getString(R.string.house_region), 0);
                        expandTabView.setTabText(getString(R.string.house_price), 1);
                        expandTabView.setTabText(getString(R.string.house_more), 2);
                    }
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // Reports the pause to the stats library.
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (searchBar != null) {
            searchBar.refreshCity();
        }
        super.onResume();
    }

}
