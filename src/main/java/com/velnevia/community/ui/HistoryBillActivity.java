/*
 * Shows the details of one paid bill. onCreate reads the Bill passed in the intent under "bill",
 * gets the user info and builds a bill-details requester around billCallback. Each onStart then
 * sends that requester the user id, token and bill id. showDetails fills the header text views and
 * rebuilds the line list from a BillDetails. The views it writes are looked up by initViews at the
 * end of onCreate, so that lookup has to run before any details are shown.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.models.Bill;
import com.velnevia.community.models.BillDetails;
import com.velnevia.community.models.BillLine;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryBillActivity extends CusTitleActivity implements View.OnClickListener{
	Bill bill;
	/**
	 * Created with this activity when the activity is constructed, and handed to the bill-details
	 * requester in onCreate.
	 */
	ResponseCallback billCallback = new HistoryBillCallback(this);
	RequestApi billRequester;
	UserInfo userInfo;
	TextView categoryView;
	TextView billPeriodView;
	TextView paymentDateView;
	TextView billAmountView;
	TextView couponAmountView;
	TextView payAmountView;
	LinearLayout linesContainer;
	/**
	 * Keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5", 3.456 gives "3.46"
	 * and 20.0 gives "20".
	 */
	String formatAmount(double n) {
		return new DecimalFormat("#.##").format(n);
	}
	/**
	 * 显示详情
	 * */
	void showDetails(BillDetails details) {
		categoryView.setText(details.getCategory());
		// Without pay info, the payment date, coupon and bill amount views keep whatever text they
		// already had.
		if(details.getBillPayInfo()!=null) {
			paymentDateView.setText(details.getBillPayInfo().getPayTime());
			couponAmountView.setText(formatAmount(details.getBillPayInfo().getCouponAmount()));
			// The bill amount is rebuilt as the paid amount plus the coupon: 90 paid with a 10
			// coupon shows 100.
			billAmountView.setText(formatAmount(details.getAmount()+details.getBillPayInfo().getCouponAmount()));
		}
		billPeriodView.setText(details.getBillPeriod());
		payAmountView.setText(formatAmount(details.getAmount()));
		// Old line views are removed first so a repeated load does not stack rows; with no lines
		// the container stays empty.
		this.linesContainer.removeAllViews();
		ArrayList<BillLine> lines = details.getLines();
		if(lines == null || lines.size()<1) return;
		for(int i=0;i<lines.size();i++) {
			BillLineView cell = new BillLineView(this);
			cell.setData(lines.get(i));
			// Each line row fills the container's width and sits one space dimension below the row
			// above it.
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParam.topMargin = getResources().getDimensionPixelSize(R.dimen.space);
			linesContainer.addView(cell,layoutParam);
		}
	}
	/**
	 * 初始化界面
	 * */
	void initViews(){
		categoryView = (TextView)findViewById(R.id.ahb_category);
		billPeriodView = (TextView)findViewById(R.id.ahb_billperiod);
		paymentDateView = (TextView)findViewById(R.id.ahb_paymentdate);
		billAmountView = (TextView)findViewById(R.id.ahb_billamount);
		linesContainer = (LinearLayout)findViewById(R.id.ahb_lines);
		couponAmountView = (TextView)findViewById(R.id.ahb_couponamount);
		payAmountView = (TextView)findViewById(R.id.ahb_payamount);

	}
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.uoko_custitle_lefticonview){
			onBackPressed();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_bill);
		bill=(Bill)getIntent().getSerializableExtra("bill");
		userInfo= UokoSdk.ClGetUserInfo();
		// The requester is built once here and reused by every onStart.
		billRequester=UokoApi.getBillDetails(HistoryBillActivity.this.getApplicationContext(),billCallback);
		this.leftIcon.setVisibility(View.VISIBLE);
		this.leftIcon.setOnClickListener(this);
		this.centerTitle.setText("账单详情");
		initViews();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Without a bill in the intent no request is sent, and the views keep their layout text.
		if(bill == null) return;
		RequestParams params=new RequestParams();
		params.put("UserId", userInfo.userId);
		params.put("Token", userInfo.token);
		params.put("billId",bill.getId());
		// This runs on every start, so returning to the activity fetches the details again.
		billRequester.get(params);
	}
}
