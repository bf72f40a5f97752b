/*
 * Lists houses page by page in a pull-to-refresh list with a search bar and a filter button.
 * initViews sets up a GET to the house list URL with an empty keyword and schedules a refresh task
 * 100 ms later. requestHouses adds the city, page index and page size to the current params and
 * sends them by GET or POST, depending on requestType. onActivityResult swaps in the filter params
 * with a POST to the filter URL. onLoadMore asks for the next page until the page count from the
 * server is reached.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.adapter.HouseListAdapter;
import com.velnevia.community.animation.ItemAnimator;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.models.HouseListResult;
import com.velnevia.community.ui.contract.FragmentEventListener;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.log.Logger;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.model.ListItem;
import com.velnevia.superrecyclerview.widgets.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseFragment extends Fragment
  implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener
{
  private SearchBarView searchBar;
  private View filterButton;
  SuperRecyclerView recyclerView;
  private HouseListAdapter houseAdapter;
  private List<ListItem> houses = new ArrayList();

  /**
   * pageIndex starts at 1 and pageCount at 0, so onLoadMore does nothing before the first
   * response.
   */
  private int pageIndex = 1;
  private int pageCount;
  private int pageSize = 10;
  /**
   * In requestHouses, 0 sends a GET and 1 sends a POST; any other value sends nothing.
   */
  int requestType = 0;
  private int cityId = 10000;

  /**
   * One params object is kept and reused: every requestHouses call writes cityId, pageIndex and
   * pageSize into it, overwriting the previous values.
   */
  RequestParams requestParams;
  String requestUrl;
  String keyword = "";
  private SearchBarCallback searchListener = new HouseFragmentSearchListener(this);
  FragmentEventListener host;

  /**
   * A refresh replaces the list and any other load appends to it. A non-200 status shows a toast,
   * stops the refresh spinner and leaves the list unchanged. Only JSON parse errors are caught.
   */
  final void onHousesLoaded(int statusCode, Header[] headers, String responseString, boolean refresh) {
    Logger.info("requestUrl", this.requestUrl);
    Logger.info("requestParams", this.requestParams.toString());
    Logger.info("onSuccess", responseString);
    if (statusCode != 200) {
      ToastUtils.showToast(getActivity(), 
        ErrorMessages.getErrorMessage(getActivity(), statusCode));
      this.recyclerView.getSwipeToRefresh().setRefreshing(false);
      return;
    }
    try {
      JSONObject json = new JSONObject(responseString);
      JSONObject data = json.getJSONObject("data");
      // Only the data object is mapped into HouseListResult; a missing data field throws
      // JSONException, which is caught below and leaves the list as it was.
      HouseListResult result = new Gson().fromJson(
        data.toString(), HouseListResult.class);

      // Each house becomes a list item of type 0.
      ArrayList listItems = new ArrayList();
      for (HouseBasicInfo house : result.getHouses()) {
        listItems.add(new ListItem(0, house));
      }
      // The page index and count come from the server, so the next onLoadMore asks for the page
      // after the one just received.
      this.pageCount = result.getPageCount();
      this.pageIndex = result.getPageIndex();
      if (refresh)
        this.houseAdapter.setItems(listItems);
      else {
        this.houseAdapter.addItems(listItems);
      }

      // Loading more is switched off on the last page and on again when a later load has more.
      // With page 3 of 3, nothing further is asked for.
      this.houseAdapter.setNoMore(this.pageIndex >= this.pageCount);
    }
    catch (JSONException ex)
    {
      ex.printStackTrace();
    }
  }

  private void initViews(View rootView)
  {
    searchBar = ((SearchBarView)rootView.findViewById(R.id.fragment_house_sbar));
    filterButton = rootView.findViewById(R.id.button_house_filter);
    searchBar.setSearchBarListener(searchListener);
    filterButton.setOnClickListener(new HouseFilterOpenListener(this));

    recyclerView = ((SuperRecyclerView)rootView.findViewById(R.id.list));

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    houseAdapter = new HouseListAdapter(houses, R.layout.layout_list_more_progress, 
      getActivity());
    houseAdapter.setOnLoadMoreListener(this);
    recyclerView.setProgressAdapter(houseAdapter);
    recyclerView.setAdapter(houseAdapter);
    recyclerView.setRefreshListener(this);
    recyclerView.setItemAnimator(new ItemAnimator());
    recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
      android.R.color.holo_green_light, android.R.color.holo_red_light);

    this.requestType = 0;
    this.requestUrl = getString(R.string.uri_uoko) + getString(R.string.uri_get_house_list);
    this.requestParams = new RequestParams();
    this.requestParams.put("keyWord", this.keyword);
    // The first load runs through a refresh task posted 100 ms later to the calling thread's
    // Handler, not directly.
    new Handler().postDelayed(new HouseFragmentRefreshTask(this), 100L);
  }

  private void requestHouses(String url, RequestParams params, int pageSize, int pageIndex, int requestType, boolean refresh)
  {
    // The city is read from shared preferences on each request, with 10000 as the fallback, so a
    // city change applies from the next load.
    params.put("cityId", 
      SharedPrefs.getInstance(getActivity()).getInt(R.string.shared_city_id, 10000));
    params.put("pageIndex", String.valueOf(pageIndex));
    params.put("pageSize", String.valueOf(pageSize));

    if (requestType == 0)
      getHouses(url, params, refresh);
    else if (requestType == 1)
      postHouses(url, params, refresh);
  }

  private void postHouses(String url, RequestParams params, boolean refresh)
  {
    AsyncHttpClient client = new AsyncHttpClient();
    client.addHeader("data", "application/json");
    client.post(url, params, new HouseFragmentLoadHandler(this, refresh));
  }

  private void getHouses(String url, RequestParams params, boolean refresh)
  {
    new AsyncHttpClient().get(url, params, new HouseFragmentLoadHandler(this, refresh));
  }

  @Override
  public void onLoadMore(int current)
  {
    // Asks for more only while pages remain: after page 2 of 3 it requests page 3, and after page
    // 3 of 3 it requests nothing.
    if (this.pageIndex < this.pageCount)
      requestHouses(this.requestUrl, this.requestParams, this.pageSize, this.pageIndex + 1, 
        this.requestType, false);
  }

  @Override
  public void onRefresh()
  {
    // A refresh starts again at page 1 with the current url, params and request type, so after a
    // filter it refreshes the filtered search.
    requestHouses(this.requestUrl, this.requestParams, this.pageSize, 1, 
      this.requestType, true);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only RESULT_OK with request code 16 is handled here; any other result keeps the current
    // search.
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 16))
    {
      // The returned filter params replace the keyword params set up in initViews.
      this.requestParams = (RequestParams) data.getSerializableExtra("filter");
      this.requestUrl = (getString(R.string.uri_uoko) + getString(R.string.uri_filter_houses));
      this.requestType = 1;
      // The page size is passed as 10 here, the same value as the pageSize field.
      requestHouses(this.requestUrl, this.requestParams, 10, 1, 
        this.requestType, true);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAttach(Activity activity)
  {
    // The host activity must implement FragmentEventListener, or this cast fails on attach.
    host = (FragmentEventListener)activity;
    super.onAttach(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_house, container, false);
    this.cityId = 
      SharedPrefs.getInstance(getActivity()).getInt(R.string.shared_city_id, 10000);
    initViews(rootView);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden)
  {
    // Showing the fragment again resets the search bar; the null check covers calls made before
    // onCreateView has built it.
    if ((!hidden) && (this.searchBar != null))
      this.searchBar.reset();
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onPause()
  {
    // StatService tracking is paired, with onPause here matching the onResume call in onResume.
    StatService.onPause(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    StatService.onResume(this);
    // The search bar is reset on every resume, as well as when the fragment is shown again.
    if (this.searchBar != null)
      this.searchBar.reset();
    super.onResume();
  }
}
