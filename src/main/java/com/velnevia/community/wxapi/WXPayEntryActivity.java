/*
 * Receives WeChat SDK callbacks for payment results, passing each intent to the IWXAPI handler
 * built in onCreate. Only responses of type 5 are acted on. For those, errCode 0, -1 and -2 become
 * EventBus messages with codes 560, 561 and 562, and the activity then finishes. Other error codes
 * post nothing, and responses of any other type leave the activity open.
 */
package com.velnevia.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.log.Logger;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent matches the one being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.debug("onPayFinish, errCode = "+resp.errCode);
        int type = resp.getType();
        // 5: pay response
        if (type == 5) {
            if (resp.errCode == 0) {
                EventBus.getBus().post(new EventBusMessage(560, ""));
            } else if (resp.errCode == -1) {
                EventBus.getBus().post(new EventBusMessage(561, ""));
            } else if (resp.errCode == -2) {
                EventBus.getBus().post(new EventBusMessage(562, ""));
            }
            // Runs for every type 5 response, including error codes that have no matching event.
            finish();
        }
    }
}
