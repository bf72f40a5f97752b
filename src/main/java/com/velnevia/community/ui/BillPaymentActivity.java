/*
 * Shows one bill's details and coupon state, and leads to payment, rejection or coupon selection.
 * onCreate reads the Bill from the intent, builds a details loader and a coupon-calculation
 * loader, registers a broadcast receiver and the event bus, then calls loadBill. showDetails
 * renders a BillDetails into the summary, the buttons and the line views. A coupon picked in
 * CardSelectActivity comes back through onActivityResult, is shown by showCoupon and is sent by
 * applyCoupon to the calculation loader. onDestroy undoes both registrations.
 */
package com.velnevia.community.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.velnevia.community.IntentExtras;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.R;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.models.Bill;
import com.velnevia.community.models.BillDetails;
import com.velnevia.community.models.BillLine;
import com.velnevia.community.models.CardInfo;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class BillPaymentActivity extends CusTitleActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to recognise the reply from the coupon picker.
     */
    private static final int REQUEST_CARD_SELECT = 0x01;

    LinearLayout linesContainer;
    View paymentButton;
    View rejectButton;
    LinearLayout couponGroup;
    TextView couponTagView;
    TextView categoryView;
    TextView periodView;
    TextView paymentDateView;
    TextView billAmountView;
    TextView couponAmountView;
    TextView payAmountView;

    MaterialDialog progressDialog;
    RequestApi billLoader;
    /**
     * Used only by fetchBillDetails, which builds a new loader for each call; loadBill instead
     * reuses billLoader with billCallback.
     */
    ResponseCallback loadCallback = new BillPaymentCallback(this);

    RequestApi couponLoader;

    Bill bill;
    BillDetails billDetails;

    UserInfo userInfo;
    CardInfo coupon;
    /**
     * Set from the details in showDetails and passed to PayPageActivity as billAmount.
     */
    double billAmount;

    ResponseCallback billCallback = new BillPaymentDetailsCallback(this);
    ResponseCallback couponCallback = new BillCouponCallback(this);

    /**
     * Unlike loadBill, this reloads userInfo and creates a fresh loader; event tag 560 triggers
     * it.
     */
    final void fetchBillDetails() {
        showProgress();
        RequestApi loader = UokoApi.getBillDetails(getApplicationContext(), loadCallback);
        RequestParams params = new RequestParams();
        userInfo = UokoSdk.ClGetUserInfo();
        params.put("UserId", userInfo.userId);
        params.put("Token", userInfo.token);
        params.put("billId", bill.getId());
        loader.get(params);
    }

    private void showProgress() {
        // progressDialog is built in onCreate before loadBill runs, so any call before that point
        // would have no dialog to show.
        progressDialog.show();
    }

    final void hideProgress() {
        // The isShowing check lets this run even when no request is pending.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    String formatAmount(double amount) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(amount);
    }

    /**
     * Sets an empty result intent with the given code and closes; both back paths pass
     * RESULT_CANCELED.
     */
    void finishWithResult(int resultCode, Serializable serializable) {
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }

    void showDetails(BillDetails details) {
        hideProgress();
        billAmount = details.getAmount();
        // Reject is offered only when the server allows it and the state is 0, awaiting payment.
        boolean canReject = details.isCanReject() && (details.getState() == 0);
         this.showSummary(canReject, details.getCategory(), details.getBillPeriod(), details.getPaymentDate(), billAmount);

        // State 0 shows the payment button and the coupon row; any other state hides both, and the
        // reject button as well.
        if (details.getState() == 0) {//待支付

            paymentButton.setVisibility(View.VISIBLE);
            couponGroup.setVisibility(View.VISIBLE);
        } else {
            paymentButton.setVisibility(View.GONE);
            couponGroup.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        }
        // For a bill already in payment, a coupon code stored on the bill is rebuilt as a CardInfo
        // holding only that code. The coupon amount shows 0.00 until the calculation request
        // returns.
        if (details.isPaying()) {//支付中
            rejectButton.setVisibility(View.GONE);
            //不显示下一步按钮
            couponTagView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent,R.color.transparent,R.color.transparent,R.color.transparent);
            if (details.getUsingCouponCode() != null && details.getUsingCouponCode().length() > 0) {
                coupon = new CardInfo();
                coupon.code = details.getUsingCouponCode();//使用的优惠券code
                couponAmountView.setText("0.00");
                //计算优惠券金额
                showCoupon(coupon);
                applyCoupon();
            } else {
                showCoupon(null);
            }
        }


        ArrayList<BillLine> lines = details.getLines();
        // Clearing first keeps a reload, for example from event 560, from stacking duplicate rows.
        linesContainer.removeAllViews();
        if (lines != null && lines.size() > 0) {
            for (int i = 0; i < lines.size(); i++) {
                BillLineView lineView = new BillLineView(this);
                lineView.setData(lines.get(i));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Each line row is spaced from the one above by the shared space dimension.
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.space);
                linesContainer.addView(lineView, lp);
            }
        }

    }

    /**
     * 显示优惠券状态, coupon 为 null 表示没有使用优惠券
     * @param coupon
     */
    void showCoupon(CardInfo coupon) {
        // Whether the arrow shows depends on isPaying from the Bill passed in the intent, not from
        // the latest BillDetails.
        if (coupon == null) {
            couponTagView.setText("没有可用的优惠券");
            couponTagView.setTextColor(getResources().getColor(R.color.content_black));
            if (bill.isPaying()) {// 支付中的不显示优惠券
                couponTagView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent,R.color.transparent,R.color.transparent,R.color.transparent);
            } else {//待支付
                couponTagView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent,R.color.transparent,R.drawable.ic_next,R.color.transparent);
            }
            // With no coupon the amount shows "0", because the "#.##" pattern drops the decimals.
            couponAmountView.setText(formatAmount(0));
        } else {
            // Only one coupon code is ever held in coupon, so the text always reports a single
            // coupon.
            couponTagView.setText("已使用1张优惠券");
            couponTagView.setTextColor(getResources().getColor(R.color.uoko_main));
            if (bill.isPaying()) {// 支付中的不显示优惠券
                couponTagView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent,R.color.transparent,R.color.transparent,R.color.transparent);
            } else {//待支付
                couponTagView.setCompoundDrawablesWithIntrinsicBounds(R.color.transparent,R.color.transparent,R.drawable.ic_next,R.color.transparent);
            }
        }
    }

    void showSummary(boolean canReject, String category, String period, String paymentDate, double billAmount) {
        if (canReject) {
            rejectButton.setVisibility(View.VISIBLE);
        } else {
            rejectButton.setVisibility(View.GONE);
        }
        categoryView.setText(category);
        periodView.setText(period);
        paymentDateView.setText(paymentDate);
        billAmountView.setText(formatAmount(billAmount));
        // The pay amount starts equal to the bill amount; nothing in this method applies a
        // discount.
        payAmountView.setText(formatAmount(billAmount));//账单金额
    }


    /**
     * Otto delivers events here only while the bus registration made in onCreate is active.
     */
    @Subscribe
    public void event(EventBusMessage event) {
        // Tag 560 reloads the details; tag 563 closes this screen.
        if (event.getTag() == 560) {
            fetchBillDetails();
        } else if (event.getTag() == 563) {
            finish();//关闭this
        }
    }

    void initViews() {
        paymentButton = findViewById(R.id.abp_payment);
        rejectButton = findViewById(R.id.abp_reject);
        categoryView = (TextView)findViewById(R.id.abp_category);
        periodView = (TextView)findViewById(R.id.abp_billperiod);
        paymentDateView = (TextView)findViewById(R.id.abp_paymentdate);
        billAmountView= (TextView)findViewById(R.id.abp_billamount);
        couponAmountView = (TextView)findViewById(R.id.abp_couponamount);
        payAmountView = (TextView)findViewById(R.id.abp_payamount);
        couponTagView = (TextView)findViewById(R.id.abp_coupon_tag);

        linesContainer = (LinearLayout)findViewById(R.id.abp_lines);
        couponGroup = (LinearLayout)findViewById(R.id.abp_coupon_group);

        paymentButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        // Tapping the coupon row opens the picker only when the bill is not in payment; onClick
        // checks this.
        couponGroup.setOnClickListener(this);
    }

    /**
     * Uses the userInfo read in onCreate and the reusable billLoader, so its reply goes to
     * billCallback.
     */
    void loadBill() {
        showProgress();
        RequestParams params = new RequestParams();
        params.put("UserId", userInfo.userId);
        params.put("Token", userInfo.token);
        params.put("billId", bill.getId());
        billLoader.get(params);
    }


    @Override
    protected ProgressHandler createPresenter() {
        return new BillCardHandler(this, this);
    }
    /**
     * Same call shape as CardSelectActivity.loadData, with 0 where that call passes cityId, page 1
     * and 20 coupons per page. The presenter is made non-cancelable first.
     */
    void loadCoupons() {
        presenter.setCancelable(false);
        //加载账单可用的优惠券
        com.velnevia.community.sdk.UokoApi.loadAvailableCoupons(userInfo.userId, userInfo.token, bill.getBillType(), 0 , 1, 20, presenter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentExtras extras = IntentExtras.from(data);
        // Only an OK result from the picker replaces coupon; the amount is reset to 0.00 before
        // recalculating.
        if (requestCode == REQUEST_CARD_SELECT && resultCode == RESULT_OK) {
            coupon = (CardInfo)extras.getSerializable("card_info");

            couponAmountView.setText("0.00");
            showCoupon(coupon);
            //计算优惠券金额
            applyCoupon();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(RESULT_CANCELED, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.uoko_custitle_lefticonview) {
            finishWithResult(RESULT_CANCELED, null);
        } else if (id == R.id.abp_coupon_group) {//点击了优惠券
            if (!bill.isPaying()) {
                //跳转到优惠券页面
                Intent couponIntent = new Intent(BillPaymentActivity.this, CardSelectActivity.class);
                // The current code lets the picker pre-select it. An empty string means none,
                // which CardSelectActivity skips via StringUtils.isEmpty.
                couponIntent.putExtra("select_id", coupon == null ? "" : coupon.code);
                couponIntent.putExtra("bill_type", bill.getBillType());
                startActivityForResult(couponIntent, REQUEST_CARD_SELECT);
            }
        } else if (id == R.id.abp_reject) {
            Intent intent = new Intent(this, BillRejectActivity.class);
            intent.putExtra("BILL_ID", bill.getId());//需要bill中的ID 驳回时传递给服务器的是id 而非billProId
            startActivity(intent);
        } else if (id == R.id.abp_payment) {
            Intent intent = new Intent(this, PayPageActivity.class);
            // 将账单信息和支付相关的信息传递过去
            intent.putExtra("billId", billDetails.getId());//把ID传递过去
            intent.putExtra("billAmount", billAmount);
            intent.putExtra("billCategory" , billDetails.getCategory());//账单类型
            // cardId is a one-element array holding the coupon code, or null when no coupon is
            // chosen.
            intent.putExtra("cardId",coupon != null?new String[]{coupon.code}:null);//使用的卡券
            intent.putExtra("orderNumber" , billDetails.getOrderNumber());

            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment);
        bill = (Bill)getIntent().getSerializableExtra("bill");
        userInfo = UokoSdk.ClGetUserInfo();
        billLoader = UokoApi.getBillDetails(getApplicationContext(), billCallback);
        couponLoader = UokoApi.calculateBill(getApplicationContext(), couponCallback);

        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        centerTitle.setText("账单支付");
        initViews();

        progressDialog = new MaterialDialog.Builder(this)
                .title("正在查询账单信息")
                .content(R.string.please_wait)
                .cancelable(false)
                .progress(true, 0)
                .build();

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.coupon.status.change");
        // The receiver registered here is unregistered in onDestroy.
        this.registerReceiver(couponStatusReceiver, filter);
        EventBus.getBus().register(this);
        // Runs last, after the views and progressDialog exist, because loadBill shows the dialog
        // straight away.
        loadBill();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(couponStatusReceiver);
        EventBus.getBus().unregister(this);
    }

    void applyCoupon() {
        // No request is sent without a coupon and a bill. The single coupon code goes out as
        // couponIdList, and the reply goes to couponCallback.
        if (coupon != null && bill != null) {
            RequestParams params = new RequestParams();
            params.put("UserId", userInfo.userId);
            params.put("Token", userInfo.token);
            params.put("billId", bill.getId());
            params.put("couponIdList", coupon.code);
            couponLoader.get(params);
        }
    }

    final BroadcastReceiver couponStatusReceiver = new CouponStatusReceiver(this);

}
