/*
 * Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it. sendReq records the
 * request and answers it later as WeChat does: by starting the app's entry activity
 * (<package>.wxapi.WXEntryActivity, or WXPayEntryActivity for a payment) with the response in the
 * intent's extras, which handleIntent hands to the activity's IWXAPIEventHandler. A share
 * answers ERR_OK; a payment answers ERR_USER_CANCEL (unpaid) unless a test called setPaid(true);
 * a paid one is first notified to the merchant, the backend stand-in (POST /uoko/api/pay/notify,
 * out_trade_no = the PayReq's prepayId, trade_status=SUCCESS).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import stubs.Backend;

public class WXAPIFactory {
    private static final List<BaseReq> sent = new ArrayList<>();
    private static boolean paid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored and registerApp always answers true, while the WeChat
     * SDK registers the app id with WeChat and, when asked, checks WeChat's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(final BaseReq req) {
                synchronized (sent) {
                    sent.add(req);
                }
                final boolean pay = req instanceof PayReq;
                final boolean pays = paid;
                Backend.inBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (pay && pays) {
                            try {
                                Backend.post("/uoko/api/pay/notify", "out_trade_no="
                                        + Backend.encode(((PayReq) req).prepayId) + "&trade_status=SUCCESS");
                            } catch (Exception e) {
                                // WeChat keeps retrying its notice; the payment itself stands.
                            }
                        }
                        BaseResp resp = pay ? new PayResp() : new SendMessageToWX.Resp();
                        resp.transaction = req.transaction;
                        resp.errCode = pay && !pays ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
                        Bundle extras = new Bundle();
                        resp.toBundle(extras);
                        final Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName()
                                + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                                .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Backend.onMain(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(intent);
                            }
                        });
                    }
                });
                // True even when WeChat is not installed, since nothing here checks for it; the
                // WeChat SDK answers false then.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only responses reach the handler and onReq is never called, while the WeChat SDK
                // also hands requests coming from WeChat to onReq.
                if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
                    return false;
                }
                BaseResp resp = intent.getIntExtra("_wxapi_command_type", 0) == 5 ? new PayResp() : new SendMessageToWX.Resp();
                resp.fromBundle(intent.getExtras());
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** Whether the (pretend) user pays the next payments; unpaid unless a test sets it. */
    public static void setPaid(boolean userPays) {
        paid = userPays;
    }

    /** The requests sent to WeChat so far. */
    public static List<BaseReq> getSentRequests() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
