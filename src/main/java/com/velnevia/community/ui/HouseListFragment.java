/*
 * Shows the house list inside a fragment, with a city spinner, a filter button and a recycler view
 * that supports pull-to-refresh and load-more. initViews wires the views, sets the list URL and
 * base parameters, then posts a refresh runnable 100 ms later. Every request goes through
 * requestHouses, which stamps page index and size onto the shared params and sends a GET for the
 * plain list or a POST for a filtered one. onRequestSucceeded turns a JSON reply into rows and
 * paging state, and onRequestFailed only stops the spinner. A confirmed filter result swaps in the
 * filter's parameters and URL, and later refreshes and page loads keep using them.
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.adapter.HouseListAdapter;
import com.velnevia.community.animation.ItemAnimator;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.models.HouseListResult;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.model.ListItem;
import com.velnevia.superrecyclerview.widgets.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		OnLoadMoreListener {

	/**
	 * Display names for the city spinner, in the order they are shown.
	 */
	private static final String[] cities = { "成都" , "武汉", "北京"};
	private View filterButton;
	private Spinner citySpinner;
	private ArrayAdapter<String> cityAdapter;
	private HouseListAdapter adapter;
	SuperRecyclerView recyclerView;

	/**
	 * Backing list handed to the adapter in initViews; rows are changed through the adapter's
	 * setItems and addItems.
	 */
	private List<ListItem> houses = new ArrayList<ListItem>();
	/**
	 * Stays 0 until the first successful reply, so onLoadMore asks for nothing before then (1 < 0
	 * is false).
	 */
	private int pageCount;
	private int pageIndex = 1; // 默认page index 都从1开始
	private int pageSize = 10; // 默认每次加载10条记录
	private String url; // 请求初始地址
	private RequestParams params; // 请求参数
	private int filterType = 0;
	private String cityId = "10000"; // 默认城市

	/**
	 * Only stops the refresh spinner; rows and paging state stay unchanged.
	 */
	void onRequestFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		recyclerView.getSwipeToRefresh().setRefreshing(false);
	}

	void onRequestSucceeded(int statusCode, Header[] headers, JSONObject response, boolean refresh) {
		Logger.info("requestUrl", url);
		Logger.info("requestParams", params.toString());
		Logger.info("onSuccess", response.toString());

		try {
			// A reply without a data object makes getJSONObject throw JSONException, which is only
			// printed, leaving rows and paging unchanged.
			HouseListResult houseListResult = new Gson().fromJson(
					response.getJSONObject("data").toString(),
					HouseListResult.class);
			ArrayList<ListItem> listItems = new ArrayList<ListItem>();
			for (HouseBasicInfo houseBasicInfo : houseListResult.getHouses()) {
				listItems.add(new ListItem(0, houseBasicInfo));
			}
			// Paging follows the page numbers the server reports, not the page that was requested.
			pageCount = houseListResult.getPageCount();
			pageIndex = houseListResult.getPageIndex();
			
			if (refresh) {
				adapter.setItems(listItems);
			} else {
				adapter.addItems(listItems);
			}
			// Set after the rows change. For example, pageIndex 2 of pageCount 5 keeps loading on,
			// while 5 of 5 turns it off.
			adapter.setNoMore(pageIndex >= pageCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews(View view) {
		// spinner
		filterButton = view.findViewById(R.id.button_house_filter);
		citySpinner = (Spinner) view.findViewById(R.id.spinner_chose_city);
		cityAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, cities);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
		// Spinner selections and filter clicks are handled by separate listener objects that hold
		// this fragment.
		citySpinner.setOnItemSelectedListener(new HouseListSelectListener(this));
		filterButton.setOnClickListener(new HouseListFilterClickListener(this));

		// recycler view
		recyclerView = (SuperRecyclerView) view.findViewById(R.id.list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new HouseListAdapter(houses, R.layout.layout_list_more_progress, getActivity());
		// This fragment is both the adapter's load-more listener and the recycler view's refresh
		// listener.
		adapter.setOnLoadMoreListener(this);
		recyclerView.setProgressAdapter(adapter);
		recyclerView.setAdapter(adapter);
		recyclerView.setRefreshListener(this);
		recyclerView.setItemAnimator(new ItemAnimator());
		recyclerView.setRefreshingColorResources(
				android.R.color.holo_orange_light,
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light,
				android.R.color.holo_red_light);
		
		// init data source for adapter
		url = getString(R.string.uri_uoko)
				+ getString(R.string.uri_get_house_list);
		filterType = 0;
		params = new RequestParams();
		params.put("cityId", cityId);
		params.put("keyWord", "");
		// The first load is deferred 100 ms through a runnable holding this fragment, after the
		// views and params above are ready.
		new Handler().postDelayed(new HouseListRefreshRunnable(this), 100);
	}

	/**
	 * Changes the given params in place, so the pageIndex and pageSize keys stay on the shared
	 * object for later requests. A type other than 0 or 1 sends nothing.
	 */
	private void requestHouses(String url, RequestParams params, int pageSize, int pageIndex, int type, boolean refresh) {
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		if (type == 0) {	// default type, get houses in order
			getRequest(url, params, refresh);
		} else if (type == 1) {	// filtered, post houses
			postRequest(url, params, refresh);
		}
	}
	
	private void postRequest(String url, RequestParams params, boolean refresh) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Only the POST path adds this header; GET requests use a client without it.
		client.addHeader("data", "application/json");
		// Each request uses a new client, and the refresh flag is carried by the handler object.
		client.post(url, params, new HouseListJsonHandler(this, refresh));
	}
	
	private void getRequest(String url, RequestParams params, boolean refresh) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new HouseListJsonHandler(this, refresh));

	}

	@Override
	public void onLoadMore(int currentPage) {
		// The currentPage argument is ignored; the next page is pageIndex + 1 from the last reply.
		// For example, pageIndex 2 with pageCount 3 requests page 3 and appends it.
		if (pageIndex < pageCount)
			requestHouses(url, params, pageSize, pageIndex + 1, filterType, false);
	}

	@Override
	public void onRefresh() {
		// A refresh reloads page 1 and replaces the items.
		requestHouses(url, params, pageSize, 1, filterType, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) // 如果用户确认过滤
	    {
			switch(requestCode)
			{
			// Request code 16 is the only one handled. The returned filter replaces params
			// entirely, so the city and keyword set in initViews remain only if the filter holds
			// them. filterType 1 makes later refreshes and page loads POST to the filter URL.
			case 16:
				params = (RequestParams) data.getSerializableExtra("filter");
				url = getString(R.string.uri_uoko)
						+ getString(R.string.uri_filter_houses);
				filterType = 1;
				// Passes page size 10 directly rather than the pageSize field, which is also 10.
				requestHouses(url, params, 10, 1, filterType, true);
				break;
			}
	    }
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are wired, and the first load scheduled, each time the view is created.
		View view = inflater.inflate(R.layout.fragment_house, container, false);
		initViews(view);
		return view;
	}
}
