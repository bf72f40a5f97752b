/*
 * Shows a paged city feed in a recycler view, topped by an optional banner row, a type 5 row and a
 * coupon-category row, and keeps it in step with server results and bus messages. Requests go out
 * through one RequestManager that has dataListener registered as its listener. The list handlers
 * either rebuild the adapter (when isRefreshing is true and pageIndex is 1) or append a next page.
 * Banners and coupon categories are cached in fields so that a rebuild can put their rows back on
 * top. Bus messages with known tags either reload the list or patch single items in place by id,
 * and the first refresh runs from onStart.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnevia.community.R;
import com.velnevia.community.adapter.DiscoveryAdapter;
import com.velnevia.community.adapter.OnItemCheckedListener;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.RequestManager;
import com.velnevia.community.helper.ResultCallback;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.Banner;
import com.velnevia.community.models.CouponCategory;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.models.web.SupportActivityResult;
import com.velnevia.community.models.web.SupportActivityResultData;
import com.velnevia.community.models.web.UDiscoveryData;
import com.velnevia.community.models.web.UDiscoveryDetailResult;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.OnItemClickListener;
import com.velnevia.community.widget.ShareDialog;
import com.velnevia.superrecyclerview.model.ListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class DiscoveryFragment extends SuperRecyclerViewFragment {
    /**
     * Handed to the adapter in initData for item clicks; the listener is built with this fragment.
     */
    public OnItemClickListener actionListener = new DiscoveryItemClickListener(this);
    ResultCallback dataListener = new DiscoveryEventListener(this);
    IndexCallback shareImageListener = new DiscoverySharePanelListener(this);
    /**
     * True while the next list result should replace the adapter contents instead of being
     * appended; refresh and the reload tags set it, and loadNextPage clears it.
     */
    boolean isRefreshing = false;
    /**
     * Lets onStart call refresh only once in the fragment's life, not on every restart.
     */
    boolean isFirstLoad = true;
    protected UserInfo userInfo;
    protected RequestManager discoveryRequester;
    /**
     * Holds the last page of items received; each list handler overwrites it.
     */
    List<UDiscovery> discoveries;
    int categoryId;
    ShareDialog shareDialog;
    IWXAPI wxApi;
    /**
     * Page sent with each data request. It is reset to 1 on refresh, incremented by loadNextPage,
     * and compared with the server's total page count to decide whether more can load.
     */
    protected int pageIndex;
    protected int pageSize = 10;
    protected int cityId;
    /**
     * A null or empty list means no banner row is shown, and refresh asks for the column again
     * only in that case.
     */
    List<Banner> banners;
    /**
     * The category row is shown only when this holds exactly 4 entries.
     */
    protected List<CouponCategory> couponCategories;
    UDiscovery currentDiscovery;
    OnItemCheckedListener likeListener = new DiscoveryLikeListener(this);
    /**
     * Advances the page and forces append mode, so a scroll after a refresh adds page 2 below page
     * 1 instead of replacing it.
     */
    @Override
    public void loadNextPage(int totalItemsCount) {
        super.loadNextPage(totalItemsCount);
        pageIndex++;
        isRefreshing = false;
        loadData();
    }

    /**
     * Replaces the data of the first row with view type 1 or 2 whose item id matches the detail
     * result, then redraws; a non-200 code or missing data changes nothing. Rows of these types
     * must carry a UDiscovery, since each one is cast.
     */
    void updateFeedDetail(int code, Object dataModel) {
        if (code == 200) {
            UDiscoveryDetailResult data = (UDiscoveryDetailResult) dataModel;
            if (data != null && data.getData() != null) {
                UDiscovery item = data.getData();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemViewType(i) == 1 || adapter.getItemViewType(i) == 2) {
                        ListItem entity = ((DiscoveryAdapter) adapter).getItem(i);
                        UDiscovery discovery = (UDiscovery) entity.data;
                        if (discovery.getId() == item.getId()) {
                            entity.data = item;
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Works the same way as updateFeedDetail, but only for rows of view type 3, the type that
     * onCouponListLoaded builds.
     */
    void updateDiscoveryDetail(int code, Object dataModel) {
        if (code == 200) {
            UDiscoveryDetailResult data = (UDiscoveryDetailResult) dataModel;
            if (data != null && data.getData() != null) {
                UDiscovery item = data.getData();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemViewType(i) == 3) {
                        ListItem entity = ((DiscoveryAdapter) adapter).getItem(i);
                        UDiscovery discovery = (UDiscovery) entity.data;
                        if (discovery.getId() == item.getId()) {
                            entity.data = item;
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs from onCreate, so the requester and its listener exist before onStart triggers the
     * first refresh.
     */
    protected void init(final Context context) {
        // Falls back to 10000 when no city id is stored.
        cityId = SharedPrefs.getInstance(getActivity()).getInt(R.string.shared_city_id, 10000);
        discoveryRequester = new RequestManager(context.getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        shareDialog = new ShareDialog(getActivity());
        // The listener is registered before any request is sent.
        discoveryRequester.setListener(dataListener);
        userInfo = UokoSdk.ClGetUserInfo();
        // The column request in refresh and in event sends this value.
        setCategoryId(2);
    }

    @Override
    protected void handleArguments(Serializable argument) {
        super.handleArguments(argument);
    }

    /**
     * Returns a copy without the first occurrence of id, e.g. [1,2,3] minus 2 gives [1,3]. If id
     * is absent, or ids is null, the same array is returned.
     */
    int[] removeId(int[] ids, int id) {
        if (ArrayUtils.contains(ids, id)) {
            // The copy is one element shorter because exactly one occurrence is dropped.
            int newIds[] = new int[ids.length - 1];
            // Only the first match is found; for example, [2,5,2] minus 2 gives [5,2].
            int index = ArrayUtils.indexOf(ids, id);
            // Elements before index keep their place, the one at index is skipped, and later ones
            // shift one place left.
            for (int i = 0; i < ids.length; i++) {
                if (i < index) {
                    newIds[i] = ids[i];
                } else if (i > index) {
                    newIds[i - 1] = ids[i];
                }
            }
            ids = newIds;
        }
        return ids;
    }

    /**
     * Reads user info again on every call so that a change since init goes out with the next
     * request.
     */
    protected void loadData() {
        userInfo = UokoSdk.ClGetUserInfo();
        discoveryRequester.requestCityData(userInfo, cityId, pageIndex, pageSize);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Updates in place the first row of type 1 or 2 whose id matches the result: it takes 2 out of
     * the row's opt array and copies the three counters from the server.
     */
    void onSupportRemoved(int code, Object dataModel) {
        if (code == 200) {
            SupportActivityResult data = (SupportActivityResult) dataModel;
            if (data != null && data.getData() != null) {
                SupportActivityResultData result = data.getData();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemViewType(i) == 1 || adapter.getItemViewType(i) == 2) {
                        ListItem entity = ((DiscoveryAdapter) adapter).getItem(i);
                        UDiscovery discovery = (UDiscovery) entity.data;
                        if (discovery.getId() == result.getId()) {
                            // removeId returns the same array when 2 is absent, so a repeated
                            // removal leaves opt unchanged.
                            discovery.setOpt(removeId(discovery.getOpt(), 2));
                            discovery.setPraiseNo(result.getPraiseNo());
                            discovery.setPartakeNo(result.getPartakeNo());
                            discovery.setBrowseNo(result.getBrowseNo());
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns a copy with id appended at the end, e.g. [1,3] plus 2 gives [1,3,2]. If id is
     * already present, ids is returned unchanged. ids must not be null.
     */
    int[] addId(int[] ids, int id) {
        // A present id is not added twice, so [1,2] plus 2 returns [1,2].
        if (!ArrayUtils.contains(ids, id)) {
            // One extra slot; for [1,3] this is a length-3 array whose last slot gets id below.
            int newIds[] = new int[ids.length + 1];
            if (ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    newIds[i] = ids[i];
                }
            }
            newIds[newIds.length - 1] = id;
            ids = newIds;
        }
        return ids;
    }

    /**
     * Mirrors onSupportRemoved: adds 2 at most once to the matching row's opt array and copies the
     * three counters from the result.
     */
    void onSupportAdded(int code, Object dataModel) {
        if (code == 200) {
            SupportActivityResult data = (SupportActivityResult) dataModel;
            if (data != null && data.getData() != null) {
                SupportActivityResultData result = data.getData();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemViewType(i) == 1 || adapter.getItemViewType(i) == 2) {
                        ListItem entity = ((DiscoveryAdapter) adapter).getItem(i);
                        UDiscovery discovery = (UDiscovery) entity.data;
                        if (discovery.getId() == result.getId()) {
                            discovery.setOpt(addId(discovery.getOpt(), 2));
                            discovery.setPraiseNo(result.getPraiseNo());
                            discovery.setPartakeNo(result.getPartakeNo());
                            discovery.setBrowseNo(result.getBrowseNo());
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Delivered by the bus once onCreate has registered this fragment; any tag not tested here is
     * ignored.
     */
    @Subscribe
    public void event(EventBusMessage eventBusMessage) {
        // Tags 257 and 258 run a full reload: banners are dropped, the city id is read again, the
        // column is requested again, and page 1 is loaded in replace mode.
        if (eventBusMessage.getTag() == 257 || eventBusMessage.getTag() == 258) {
            // With banners cleared, a list result that arrives before the new banners does not put
            // the old banner row back on top.
            this.banners = null;
            isRefreshing = true;
            pageIndex = 1;
            cityId = SharedPrefs.getInstance(getActivity()).getInt(R.string.shared_city_id, 10000);
            discoveryRequester.requestCityColumn(cityId, categoryId, 1);
            loadData();
        } else if (eventBusMessage.getTag() == 528 || eventBusMessage.getTag() == 529) {
            pageIndex = 1;
            isRefreshing = true;
            loadData();
        } else if (eventBusMessage.getTag() == -19) {
            updateFeedDetail(200, eventBusMessage.getData());
        } else if (eventBusMessage.getTag() == -20) {
            updateDiscoveryDetail(200, eventBusMessage.getData());
        } else if (eventBusMessage.getTag() == -17) {
            onSupportAdded(200, eventBusMessage.getData());
        } else if (eventBusMessage.getTag() == -18) {
            onSupportRemoved(200, eventBusMessage.getData());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new DiscoveryAdapter(items, R.layout.layout_list_more_progress);
        adapter.setOnLoadMoreListener(this);
        adapter.setNoMore(true);
        // onCouponCategoriesLoaded looks for this type 5 row and places the category row right
        // after it.
        adapter.add(new ListItem(5, null));
        ((DiscoveryAdapter) adapter).setOnItemClickListener(actionListener);
        ((DiscoveryAdapter) adapter).setOnCheckedListener(likeListener);
    }

    /**
     * Stores the categories and passes them to the adapter. With exactly 4 categories, it inserts
     * a type 4 row right after the first type 5 row unless one is already there. For example, rows
     * [6,5,3,3] find 5 at position 1, so index is 2, and the result is [6,5,4,3,3].
     */
    void onCouponCategoriesLoaded(int code, Object dataModel) {
        if (code == 200) {
            couponCategories = (List<CouponCategory>) dataModel;
            ((DiscoveryAdapter) adapter).setCouponCategories(couponCategories);
            if (couponCategories != null && couponCategories.size() == 4) {
                if (adapter.getItemCount() > 0) {
                    int index = -1;
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItemViewType(i) == 5) {
                            index = i + 1;
                            break;
                        }
                    }
                    // index must point inside the list, so a type 5 row in last place gets no
                    // category row here; with rows [6,5], index 2 equals the count and nothing is
                    // inserted.
                    if (index > -1 && index < adapter.getItemCount()) {
                        if (adapter.getItemViewType(index) != 4) {
                            ((DiscoveryAdapter) adapter).addItem(index, new ListItem(4, couponCategories));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Keeps at most one banner row, at position 0. It inserts one when a non-empty list arrives
     * and none is there, and removes it when the result is null or empty.
     */
    void onBannersLoaded(int code, Object dataModel) {
        if (code == 200) {
            banners = (List<Banner>) dataModel;
            ((DiscoveryAdapter) adapter).setBanners(banners);
            if (banners != null && banners.size() > 0) {
                if (adapter.getItemCount() > 0) {
                    int type = adapter.getItemViewType(0);
                    if (type != 6) {
                        ((DiscoveryAdapter) adapter).addItem(0, new ListItem(6, banners));
                    }
                } else {
                    ((DiscoveryAdapter) adapter).addItem(0, new ListItem(6, banners));
                }
            } else {
                if (adapter.getItemCount() > 0) {
                    int type = adapter.getItemViewType(0);
                    if (type == 6) {
                        ((DiscoveryAdapter) adapter).removeItem(0);
                    }
                }
            }
            // Redraws in both the insert and the remove case.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a page of results into type 3 rows. In refresh mode the adapter is replaced by the top
     * rows followed by the page; otherwise the rows are appended. For example, a refresh with
     * banners, 4 categories and two results gives [6,5,4,3,3].
     */
    void onCouponListLoaded(int code, Object dataModel) {
        // Load-more stays off during processing and on any failure; only a success with pages left
        // turns it back on.
        adapter.setNoMore(true);
        ArrayList<ListItem> items = new ArrayList<>();
        if (code == 200) {
            UDiscoveryData data = (UDiscoveryData) dataModel;
            discoveries = data.getList();
            if (discoveries != null && discoveries.size() > 0) {
                for (int i = 0; i < discoveries.size(); i++) {
                    UDiscovery discovery = discoveries.get(i);
                    items.add(new ListItem(3, discovery));
                }
            } else {
                if (isRefreshing) {
                    // An empty page on refresh shows a type 7 row; an empty next page adds
                    // nothing.
                    items.add(new ListItem(7, null));
                }
            }
            // on refresh the banner, header and category rows go on top
            if (isRefreshing) {
                // Each top row is inserted at index 0 in reverse order, so the final order is
                // banner, type 5, category, then the page.
                if (couponCategories != null && couponCategories.size() == 4) {
                    items.add(0, new ListItem(4, couponCategories));
                }
                items.add(0, new ListItem(5, null));
                if (banners != null && banners.size() > 0) {
                    items.add(0, new ListItem(6, banners));
                }
                adapter.setItems(items);
            } else {
                adapter.addItems(items);
            }
            adapter.notifyDataSetChanged();
            // More remains while the total page count exceeds the page just loaded; with total 3
            // and pageIndex 3, load-more turns off.
            if (data.getTotalPage() > pageIndex) {
                adapter.setNoMore(false);
            } else {
                adapter.setNoMore(true);
            }
            Logger.info("COUPON", "aic:" + adapter.getItemCount() + "  total:" + data.getTotalPage() + "   index:" + pageIndex);
        } else {
            // A failed refresh still rebuilds the top rows with no page rows, so the old list is
            // cleared; a failed next page appends nothing.
            if (isRefreshing) {
                if (couponCategories != null && couponCategories.size() == 4) {
                    items.add(0, new ListItem(4, couponCategories));
                }
                items.add(0, new ListItem(5, null));
                if (banners != null && banners.size() > 0) {
                    items.add(0, new ListItem(6, banners));
                }
                adapter.setItems(items);
            } else {
                adapter.addItems(items);
            }

        }
    }

    /**
     * Follows the same flow as onCouponListLoaded but has no category row; an item whose type is 2
     * becomes a type 2 row, and every other item becomes a type 1 row.
     */
    void onActivityListLoaded(int code, Object dataModel) {
        adapter.setNoMore(true);
        ArrayList<ListItem> items = new ArrayList<>();
        if (code == 200) {
            UDiscoveryData data = (UDiscoveryData) dataModel;
            discoveries = data.getList();
            if (discoveries != null && discoveries.size() > 0) {
                for (int i = 0; i < discoveries.size(); i++) {
                    UDiscovery discovery = discoveries.get(i);
                    if (discovery.getType() == 2) {
                        items.add(new ListItem(2, discovery));
                    } else {
                        items.add(new ListItem(1, discovery));
                    }
                }
            } else {
                if (isRefreshing) {
                    items.add(new ListItem(7, null));
                }
            }

            if (isRefreshing) {
                items.add(0, new ListItem(5, null));
                if (banners != null && banners.size() > 0) {
                    items.add(0, new ListItem(6, banners));
                }
                adapter.setItems(items);
            } else {
                adapter.addItems(items);
            }
            adapter.notifyDataSetChanged();
            if (data.getTotalPage() > pageIndex) {
                adapter.setNoMore(false);
            } else {
                adapter.setNoMore(true);
            }
            Logger.error("ACTIVITY", "aic:" + adapter.getItemCount() + "  total:" + data.getTotalPage() + "   index:" + pageIndex);
        } else {
            if (isRefreshing) {
                items.add(0, new ListItem(5, null));
                if (banners != null && banners.size() > 0) {
                    items.add(0, new ListItem(6, banners));
                }
                adapter.setItems(items);
            } else {
                adapter.addItems(items);
            }
        }
    }

    /**
     * Follows the same flow again, but each row's view type is the item's own type as sent by the
     * server.
     */
    void onDiscoveryListLoaded(int code, Object dataModel) {
        adapter.setNoMore(true);
        ArrayList<ListItem> items = new ArrayList<>();
        if (code == 200) {
            UDiscoveryData data = (UDiscoveryData) dataModel;
            discoveries = data.getList();
            if (discoveries != null && discoveries.size() > 0) {
                for (int i = 0; i < discoveries.size(); i++) {
                    UDiscovery discovery = discoveries.get(i);
                    items.add(new ListItem(discovery.getType(), discovery));
                }
            } else {
                if (isRefreshing) {
                    items.add(new ListItem(7, null));
                }
            }
            if (isRefreshing) {
                items.add(0, new ListItem(5, null));
                if (banners != null && banners.size() > 0) {
                    items.add(0, new ListItem(6, banners));
                }
                adapter.setItems(items);
            } else {
                adapter.addItems(items);
            }
            adapter.notifyDataSetChanged();
            if (data.getTotalPage() > pageIndex) {
                adapter.setNoMore(false);
            } else {
                adapter.setNoMore(true);
            }
            Logger.error("DISCOVERY", "aic:" + adapter.getItemCount() + "  total:" + data.getTotalPage() + "   index:" + pageIndex);
        } else {
            if (isRefreshing) {
                items.add(0, new ListItem(5, null));
                if (banners != null && banners.size() > 0) {
                    items.add(0, new ListItem(6, banners));
                }
                adapter.setItems(items);
            } else {
                adapter.addItems(items);
            }
        }
    }

    /**
     * Asks for the column again only when no banners are cached, then loads page 1 in replace
     * mode.
     */
    @Override
    public void refresh() {
        if (banners == null || banners.size() < 1) {
            discoveryRequester.requestCityColumn(cityId, categoryId, 1);
        }
        pageIndex = 1;
        isRefreshing = true;
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before init, means reload messages can arrive as soon as the fragment
        // is created.
        EventBus.getBus().register(this);
        init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that the bus stops delivering messages to a destroyed fragment.
        EventBus.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("OnResume", "*************************");
    }

    /**
     * Puts a new ImageOriginView, sized to fill the dialog, into the shared dialog each time it
     * opens; the selected choice goes to shareImageListener.
     */
    void showShareDialog() {
        ImageOriginView originView = new ImageOriginView(getActivity(), R.layout.layout_view_share);
        originView.setImageOriginSelectedListener(shareImageListener);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareDialog.setContentView(originView, params);
        shareDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start loads page 1; later starts keep the current list.
        if (isFirstLoad) {
            refresh();
            isFirstLoad = false;
        }
    }
}
