/*
 * Shows one bill and drives its payment through to the end. onCreate reads the bill from the
 * intent extras and registers on the event bus. A tap on one of three buttons calls pay with a
 * type code, which posts the order request and picks a response handler based on whether coupons
 * were passed and on the type. The handlers call back into processPayOrder or processPayUrl, which
 * start Alipay on a worker thread, send a WeChat PayReq, or open the web page. payType is stored
 * in pay so the later reply knows which route to take.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.models.WechatPrepayResult;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ToastUtils;

import java.text.DecimalFormat;

/**
 * Pays one bill. The chosen way (9 Alipay, 8 WeChat pay, 3 web page) asks the backend for an order;
 * coupons that cover the bill pay it at once. The outcome goes out on the bus: 560 paid, 561 failed,
 * 562 cancelled.
 */
public class PayPageActivity extends CusTitleActivity implements View.OnClickListener {

    /**
     * -1 when the intent has no billId extra; it is sent to the backend unchanged.
     */
    int billId;
    /**
     * Only displayed, formatted with at most two decimals: 12.456 shows as 12.46, and 12.0 as 12.
     */
    double billAmount;
    String billCategory;
    /**
     * Codes of the coupons used, or null.
     */
    String[] cardIds;
    String orderNumber;
    /**
     * Set by pay before the request goes out; processPayOrder reads it when the reply arrives.
     */
    int payType;
    UserInfo userInfo;
    /**
     * Created in onCreate and used only by startWechatPay.
     */
    IWXAPI wxApi;

    /**
     * Receives the Alipay outcome that AlipayTask sends from its own thread.
     */
    Handler payHandler = new PayResultHandler(this);

    /**
     * Called from the Alipay thread too, so it goes through the presenter.
     */
    void dismissProgress() {
        presenter.sendEmpty(ProgressHandler.DISMISS_DIALOG);
    }

    /**
     * Asks the backend for the order: with coupons their reply may be that the bill is paid.
     */
    void pay(int payType) {
        this.payType = payType;
        RequestParams params = new RequestParams();
        params.put("UserId", userInfo.userId);
        params.put("Token", userInfo.token);
        params.put("billId", billId);
        // Coupon codes are joined with commas, so {"A","B"} becomes "A,B". Without coupons an
        // empty string is sent.
        params.put("couponIdList", cardIds != null ? TextUtils.join(",", cardIds) : "");
        params.put("payType", payType);
        // The dialog stays up until a handler or the chosen pay route dismisses it.
        showProgressDialog();
        String url = getString(R.string.uri_uoko) + getString(R.string.uri_pay_order);
        // Coupons take precedence over the pay type: when cardIds is present, every type,
        // including 3, goes to CouponPayHandler along with the codes and the type.
        if (cardIds != null) {
            new AsyncHttpClient().post(url, params, new CouponPayHandler(this, cardIds, payType));
        } else if (payType == 3) {
            new AsyncHttpClient().post(url, params, new PayUrlHandler(this));
        } else {
            new AsyncHttpClient().post(url, params, new PayOrderHandler(this));
        }
    }

    /**
     * The order without coupons: an Alipay order string or a WeChat prepay.
     */
    void processPayOrder(String body) {
        // Only 9 takes the Alipay route; every other value goes to WeChat.
        if (payType == 9) {
            startAlipay(body);
        } else {
            startWechatPay(body);
        }
    }

    /**
     * The address of the web pay page, as a plain or quoted string.
     */
    void processPayUrl(String body) {
        dismissProgress();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("activity_title", "在线支付");
        // Quotes are stripped, so a body of "abc" in quotes becomes abc.
        intent.putExtra("web_url", body.replace("\"", ""));
        startActivity(intent);
        // The pay screen closes once the web page is launched; its bus subscription ends in
        // onDestroy.
        finish();
    }

    /**
     * Alipay: PayTask blocks, so it runs on its own thread and answers through payHandler.
     */
    void startAlipay(String orderInfo) {
        showProgressDialog();
        new Thread(new AlipayTask(this, orderInfo)).start();
    }

    /**
     * WeChat pay: the prepay fields go to WeChat, which answers through WXPayEntryActivity.
     */
    void startWechatPay(String prepay) {
        // The dialog is closed before WeChat takes over, because the outcome arrives later as a
        // bus event, not as a return value.
        dismissProgress();
        // The prepay reply is parsed with Gson, and its fields are copied one by one into the
        // PayReq.
        WechatPrepayResult result = new Gson().fromJson(prepay, WechatPrepayResult.class);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.prepayId = result.getPrepayId();
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = result.getSign();
        wxApi.sendReq(req);
    }

    @Subscribe
    public void event(EventBusMessage event) {
        // 560 is the only outcome that closes the screen. Failure and cancel leave it open with a
        // toast, so another way can be tried.
        if (event.getTag() == 560) {
            dismissProgress();
            finish();
        } else if (event.getTag() == 561) {
            ToastUtils.showToast(this, "支付失败,请重试");
        } else if (event.getTag() == 562) {
            ToastUtils.showToast(this, "支付已取消");
        }
    }

    @Override
    public void onClick(View view) {
        // The three button ids map to codes 9, 8 and 3; any other view does nothing.
        int id = view.getId();
        if (id == R.id.app_alipay) {
            pay(9);
        } else if (id == R.id.app_wechat) {
            pay(8);
        } else if (id == R.id.app_web) {
            pay(3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_page);
        Intent intent = getIntent();
        billId = intent.getIntExtra("billId", -1);
        billAmount = intent.getDoubleExtra("billAmount", 0);
        billCategory = intent.getStringExtra("billCategory");
        // When the extra is absent, cardIds is null, which pay treats as having no coupons.
        cardIds = intent.getStringArrayExtra("cardId");
        orderNumber = intent.getStringExtra("orderNumber");
        userInfo = UokoSdk.ClGetUserInfo();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new PayPageCloseListener(this));
        centerTitle.setText("选择支付方式");
        ((TextView) findViewById(R.id.app_category)).setText(billCategory);
        ((TextView) findViewById(R.id.app_number)).setText(orderNumber);
        ((TextView) findViewById(R.id.app_amount)).setText(new DecimalFormat("#.##").format(billAmount));
        findViewById(R.id.app_alipay).setOnClickListener(this);
        findViewById(R.id.app_wechat).setOnClickListener(this);
        findViewById(R.id.app_web).setOnClickListener(this);
        // Registered after all views are bound; onDestroy unregisters it.
        EventBus.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed here so it does not outlive the activity's window.
        presenter.dismissDialog();
        EventBus.getBus().unregister(this);
    }
}
