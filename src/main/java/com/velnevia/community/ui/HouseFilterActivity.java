/*
 * Lets the user pick house search filters and returns them to the caller. A search sends the built
 * RequestParams back under the "filter" extra with RESULT_OK; back or the left icon sends
 * RESULT_CANCELED with a null filter. onCreate reads the city and room type, builds the title bar,
 * views, colors and adapters, then requests the city's districts. District and trading choices
 * live in shared lists that the parse methods refill with an extra entry at index 0, which
 * buildParams turns into an empty name. Other choices live in radio groups, check boxes and a
 * price range bar.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.adapter.CheckBoxGroupAdapter;
import com.velnevia.community.adapter.RadioGroupAdapter;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.log.Logger;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.community.widget.rangeseekbar.RangeSeekBar;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseFilterActivity extends CusTitleActivity implements View.OnClickListener {
	/**
	 * Used when the intent carries no city_id; it is also sent as cityId with the search.
	 */
	int cityId = 10000;
	/**
	 * Read from the room_type extra; the value 204 hides two filter groups in initViews.
	 */
	int roomType = -1;
	int districtIndex;
	int tradingIndex;
	int minPrice, maxPrice;
	String liveDate = "";
	String roomMate = "";
	String houseType = "";
	/**
	 * Each flag is "1" or "0". buildParams re-reads them from the check boxes, so the check box
	 * state is what gets sent.
	 */
	String restRoomFlag = "0", curtainFlag = "0", balconyFlag = "0", doubleRoomFlag = "0";
	/**
	 * Built in initColors and handed to the adapters, so initColors must run before initAdapters.
	 */
	ColorStateList selectedColors, unselectedColors;

	View districtGroup;
	RadioGroup checkinGroup;
	RadioGroup consistGroup;
	RadioGroup roomieGroup;
	RangeSeekBar priceSeekBar;
	TextView foldLabel;
	CheckBox doubleCheck, restRoomCheck, balconyCheck, curtainCheck;
	ImageView foldIcon;
	RecyclerView districtList;
	RecyclerView tradingList;

	/**
	 * Each list is shared with its adapters. The parse methods clear and refill it in place rather
	 * than replacing it, so the adapters see the new entries after notifyDataSetChanged.
	 */
	ArrayList<String> districts;
	ArrayList<String> tradings;
	RadioGroupAdapter districtAdapter;
	RadioGroupAdapter tradingAdapter;
	CheckBoxGroupAdapter tradingGridAdapter;

	CompoundButton.OnCheckedChangeListener checkBoxListener = new HouseFilterCheckListener(this);
	/**
	 * radioListener is set on the three radio groups in initViews; the district and trading
	 * listeners are set on their adapters in initAdapters.
	 */
	RadioGroup.OnCheckedChangeListener radioListener = new HouseFilterRadioListener(this);
	RadioGroup.OnCheckedChangeListener districtListener = new HouseFilterDistrictListener(this);

	RadioGroup.OnCheckedChangeListener tradingListener = new HouseFilterTradingListener(this);

	/**
	 * Sends a GET to the region endpoint for the city's districts. The response goes to a handler
	 * built with this activity, and this method does not wait for it.
	 */
	private void loadDistricts(int cityId) {
		String uri = getString(R.string.uri_uoko) + getString(R.string.uri_region);
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("data", "application/json");
		Logger.info("获取城市下的区#Url", uri);
		Logger.info("获取城市下的区#Params", params.toString());
		client.get(uri, params, new HouseFilterDistrictsHandler(this));
	}

	/**
	 * Puts the filter, which may be null, under "filter" and then closes the activity.
	 */
	private void finishWithResult(int resultCode, Serializable filter) {
		Intent data = new Intent();
		data.putExtra("filter", filter);
		setResult(resultCode, data);
		finish();
	}

	void onTradingsResponse(int statusCode, Header[] headers, String responseString) {
		// A non-200 status shows the message ErrorMessages gives for that code and leaves the
		// trading list as it was.
		if (statusCode != 200) {
			ToastUtils.showToast(HouseFilterActivity.this, ErrorMessages.getErrorMessage(
					HouseFilterActivity.this, statusCode));
			return;
		}
		try {
			JSONObject response = new JSONObject(responseString);
			int code = response.getInt("code");
			if (code == 0) {
				JSONObject data = response.getJSONObject("data");
				JSONArray innerList = data.getJSONArray("housingList");
				// An empty housingList leaves the previous trading areas on screen, whereas
				// parseDistricts resets them.
				if (innerList.length() > 0) {
					parseTradings(innerList);
				}

			} else {
				// Any code other than 0 shows the server's message. A missing field or bad JSON
				// throws into the catch, which only prints the trace.
				String message = response.getString("message");
				ToastUtils.showToast(HouseFilterActivity.this, message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void parseDistricts(JSONArray jsonDistricts) {
		try {
			districts.clear();
			for (int i = 0; i < jsonDistricts.length(); i++) {
				districts.add(jsonDistricts.getString(i));
			}
			// The index 0 entry goes in after the server's names, so three districts make a list
			// of four whose first entry means no district.
			districts.add(0, "全部");
			districtIndex = 0;
			districtAdapter.setSelectedIndex(districtIndex);
			districtAdapter.setData(districts);
			districtAdapter.notifyDataSetChanged();
			foldLabel.setText(R.string.select_house_district);
			// A new district list cuts the trading list down to its index 0 entry and selects that
			// entry.
			parseTradings(null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void onDistrictsResponse(int statusCode, Header[] headers, String responseString) {
		if (statusCode != 200) {
			ToastUtils.showToast(HouseFilterActivity.this, ErrorMessages.getErrorMessage(
					HouseFilterActivity.this, statusCode));
			return;
		}
		try {
			JSONObject response = new JSONObject(responseString);
			int code = response.getInt("code");
			if (code == 0) {
				JSONObject data = response.getJSONObject("data");
				JSONArray innerList = data.getJSONArray("regionList");
				// As with trading areas, an empty regionList changes nothing on screen.
				if (innerList.length() > 0) {
					parseDistricts(innerList);
				}

			} else {
				String message = response.getString("message");
				ToastUtils.showToast(HouseFilterActivity.this, message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 加载商圈列表
	void loadTradings(String districtName) {
		// Trading areas are fetched by district name, not by id; the response goes to a handler
		// built with this activity.
		String uri = getString(R.string.uri_uoko) + getString(R.string.uri_trading);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("regionName", districtName);
		client.addHeader("data", "application/json");
		Logger.info("获取商圈#Url", uri);
		Logger.info("获取商圈#Params", params.toString());
		client.get(uri, params, new HouseFilterTradingsHandler(this));
	}

	// 解析商圈列表并显示
	void parseTradings(JSONArray jsonTradings) {
		try {
			tradings.clear();
			// A null or empty array leaves only the index 0 entry, which is how parseDistricts
			// empties the trading list.
			if (jsonTradings != null && jsonTradings.length() > 0) {
				for (int i = 0; i < jsonTradings.length(); i++) {
					tradings.add(jsonTradings.getString(i));
				}
			}

			tradings.add(0, "全部");
			tradingIndex = 0;
			tradingAdapter.setData(tradings);
			tradingAdapter.setSelectedIndex(tradingIndex);
			tradingAdapter.notifyDataSetChanged();
			// Both trading adapters wrap the same tradings list. The grid adapter has its old checks
			// cleared before index 0 is selected.
			tradingGridAdapter.setData(tradings);
			tradingGridAdapter.clearChecked();
			tradingGridAdapter.addCheckedPosition(tradingIndex);
			tradingGridAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 还原所有ITEM状态
	private void resetFilters() {
		// Puts every control back to its first state: index 0 in the district and trading lists,
		// no radio choice, no checks, and the 600 to 1200 price range that initViews sets. The
		// district and trading lists are not fetched again.
		districtIndex = 0;
		tradingIndex = 0;
		districtAdapter.setSelectedIndex(districtIndex);
		tradingAdapter.setSelectedIndex(tradingIndex);
		tradingGridAdapter.clearChecked();
		tradingGridAdapter.addCheckedPosition(0);
		districtAdapter.notifyDataSetChanged();
		tradingAdapter.notifyDataSetChanged();
		tradingGridAdapter.notifyDataSetChanged();
		foldLabel.setText(R.string.select_house_district);
		// Clearing a radio group can fire radioListener; the string fields are set to empty after
		// this, so they end up empty either way.
		checkinGroup.clearCheck();
		roomieGroup.clearCheck();
		consistGroup.clearCheck();
		liveDate = "";
		roomMate = "";
		houseType = "";
		restRoomCheck.setChecked(false);
		balconyCheck.setChecked(false);
		curtainCheck.setChecked(false);
		doubleCheck.setChecked(false);
		doubleRoomFlag = "0";
		curtainFlag = "0";
		balconyFlag = "0";
		restRoomFlag = "0";
		priceSeekBar.setSelectedMinValue(600);
		priceSeekBar.setSelectedMaxValue(1200);
	}

	// 构建搜索参数
	private RequestParams buildParams() {
		// A selected minimum of 0 or less falls back to the bar's absolute minimum; with the 500
		// to 2000 range, a choice of 600 stays 600.
		minPrice = priceSeekBar.getSelectedMinValue().intValue() > 0
				? priceSeekBar.getSelectedMinValue().intValue()
				: priceSeekBar.getAbsoluteMinValue().intValue();
		// A maximum at or above the top of the bar is sent as 9999: with the 500 to 2000 range,
		// 2000 becomes 9999 while 1200 stays 1200.
		maxPrice = priceSeekBar.getSelectedMaxValue().intValue() >= priceSeekBar
				.getAbsoluteMaxValue().intValue() ? 9999
				: priceSeekBar.getSelectedMaxValue().intValue();

		restRoomFlag = restRoomCheck.isChecked() ? "1" : "0";
		balconyFlag = balconyCheck.isChecked() ? "1" : "0";
		curtainFlag = curtainCheck.isChecked() ? "1" : "0";
		doubleRoomFlag = doubleCheck.isChecked() ? "1" : "0";

		String district = "", trading = "";
		// Only an index above 0 picks a name; index 0, the catch-all entry, sends an empty
		// regionName.
		if (districtAdapter.getSelectedIndex() > 0) {
			district = districts.get(districtAdapter.getSelectedIndex());
		}

		// The trading name comes from the radio adapter's selection, not from the grid adapter's
		// checked positions.
		if (tradingAdapter.getSelectedIndex() > 0) {
			trading = tradings.get(tradingAdapter.getSelectedIndex());
		}
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		params.put("regionName", district);
		params.put("plateName", trading);
		params.put("liveDate", liveDate);
		params.put("leastPrice", minPrice);
		params.put("mostPrice", String.valueOf(maxPrice));
		params.put("houseType", String.valueOf(houseType));
		params.put("roomMate", roomMate);
		// Flags go in the order rest room, curtain, balcony, a fixed 0, then double room: with
		// rest room and double room checked this gives "1,0,0,0,1".
		params.put("allocation",
				String.format("%1$s,%2$s,%3$s,0,%4$s", restRoomFlag, curtainFlag, balconyFlag, doubleRoomFlag));

		return params;
	}

	// 初始化列表
	private void initAdapters() {
		// The grid adapter shares the trading list with the radio adapter, so both show the same
		// entries; only the two radio adapters are attached to views here.
		districts = new ArrayList<String>();
		tradings = new ArrayList<String>();
		districtAdapter = new RadioGroupAdapter(districts);
		tradingAdapter = new RadioGroupAdapter(tradings);
		tradingGridAdapter = new CheckBoxGroupAdapter(tradings);
		tradingGridAdapter.setTextColor(unselectedColors);
		districtAdapter.setOnCheckedChangeListener(districtListener);
		// District entries use the selected color set and trading entries the unselected one; the
		// two sets differ only in their unchecked color.
		districtAdapter.setTextColor(selectedColors);
		tradingAdapter.setTextColor(unselectedColors);
		tradingAdapter.setOnCheckedChangeListener(tradingListener);
		tradingList.setAdapter(tradingAdapter);
		districtList.setAdapter(districtAdapter);
	}

	// 初始化标题
	private void initTitleBar() {
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(this);
		centerTitle.setText(R.string.house_filter);
		// The right button shows only the reset icon and leads to resetFilters through onClick.
		rightButton.setOnClickListener(this);
		rightButton.setText("");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reset, R.color.transparent,
				R.color.transparent, R.color.transparent);
	}

	// 初始化颜色
	private void initColors() {
		// Index 0 of each array is the checked color and index 1 the color for every other state.
		int[] selectedColors = { getResources().getColor(R.color.uoko_main),
				getResources().getColor(R.color.title_black) };
		int[] unselectedColors = { getResources().getColor(R.color.uoko_main),
				getResources().getColor(R.color.content_black) };
		// The empty state set matches any state, so it must come after the checked set or the
		// checked color would never show.
		int[][] states = new int[][] { new int[] { android.R.attr.state_checked }, new int[] {} };
		this.selectedColors = new ColorStateList(states, selectedColors);
		this.unselectedColors = new ColorStateList(states, unselectedColors);
	}

	// 初始化界面
	private void initViews() {
		priceSeekBar = (RangeSeekBar) findViewById(R.id.house_filter_price);
		foldIcon = (ImageView) findViewById(R.id.house_filter_fold);
		districtGroup = findViewById(R.id.house_filter_district_group);
		districtList = (RecyclerView) findViewById(R.id.house_filter_district);
		tradingList = (RecyclerView) findViewById(R.id.house_filter_trading);
		checkinGroup = (RadioGroup) findViewById(R.id.filter_checkin_group);
		consistGroup = (RadioGroup) findViewById(R.id.filter_consist_group);
		roomieGroup = (RadioGroup) findViewById(R.id.filter_roomie_group);
		foldLabel = (TextView) findViewById(R.id.house_filter_fold_lab);
		restRoomCheck = (CheckBox) findViewById(R.id.filter_rest_room);
		balconyCheck = (CheckBox) findViewById(R.id.filter_balcony);
		curtainCheck = (CheckBox) findViewById(R.id.filter_curtain);
		doubleCheck = (CheckBox) findViewById(R.id.filter_double);
		checkinGroup.setOnCheckedChangeListener(radioListener);
		consistGroup.setOnCheckedChangeListener(radioListener);
		roomieGroup.setOnCheckedChangeListener(radioListener);

		// Both lists scroll horizontally, and each gets its own layout manager because a layout
		// manager can serve only one RecyclerView.
		LinearLayoutManager districtLayoutManager = new LinearLayoutManager(this);
		districtLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		districtList.setLayoutManager(districtLayoutManager);
		districtList.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager tradingLayoutManager = new LinearLayoutManager(this);
		tradingLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		tradingList.setLayoutManager(tradingLayoutManager);
		tradingList.setItemAnimator(new DefaultItemAnimator());

		// The fold icon starts selected; onClick shows the district group while the icon is
		// selected and then flips the icon.
		foldIcon.setSelected(true);
		// The range is 500 to 2000 with 600 to 1200 preselected; resetFilters restores the same
		// pair.
		priceSeekBar.setRangeValues(500, 2000);
		priceSeekBar.setSelectedMinValue(600);
		priceSeekBar.setSelectedMaxValue(1200);
		// roomType is read from the intent before initViews runs, so this check sees the caller's
		// value.
		if (roomType == 204) {
			findViewById(R.id.house_filter_congroup).setVisibility(View.GONE);
			findViewById(R.id.house_filter_romgroup).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// The cancel result is set before the base class runs, so the caller gets RESULT_CANCELED
		// with a null filter.
		finishWithResult(RESULT_CANCELED, null);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.uoko_custitle_lefticonview:
			onBackPressed();
			break;
		case R.id.uoko_custitle_rightbuttonview:
			resetFilters();
			break;
		// A click from any of these three ids toggles the district list: the first click shows it
		// and the next one hides it.
		case R.id.house_filter_fold_lab:
		case R.id.house_filter_disgroup:
		case R.id.house_filter_fold:
			districtGroup.setVisibility(foldIcon.isSelected() ? View.VISIBLE : View.GONE);
			foldIcon.setSelected(!foldIcon.isSelected());
			break;
		case R.id.house_filter_search:
			// The caller receives these params under the "filter" extra.
			RequestParams params = buildParams();
			finishWithResult(RESULT_OK, params);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_filter);
		cityId = getIntent().getIntExtra("city_id", 10000);
		this.roomType = getIntent().getIntExtra("room_type", -1);
		// Order matters: views must exist before the adapters are attached to them, colors before
		// the adapters use them, and adapters before the district request is sent.
		initTitleBar();
		initViews();
		initColors();
		initAdapters();
		loadDistricts(cityId);
	}

}
