/*
 * Receives WeChat SDK callbacks for sharing, passing each launch intent to onReq or onResp through
 * the IWXAPI created in onCreate. On success a response first shows a toast. Every response is
 * then posted on the app EventBus as a share-cache message carrying the whole BaseResp, and the
 * activity closes. Requests are received without any action.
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
import com.velnevia.community.widget.ToastUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the callback about to be
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:// 0表示分享成功；
                ToastUtils.showToast(WXEntryActivity.this, "已成功分享至微信");
                break;
            default:
                break;
        }
        // Posted for every error code, so subscribers also see failures and cancels and must read
        // errCode themselves.
        EventBus.getBus().post(new EventBusMessage(EventBusMessage.EVENT_TYPE_SHARECACHE, resp));
        finish();
    }
}
