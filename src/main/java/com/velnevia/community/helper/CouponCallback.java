/*
 * Relays a coupon request's outcome to the RequestManager's listener with type 7. It passes the
 * result data on a "200" code and otherwise passes the message with code 400.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.AcquireCouponResult;

class CouponCallback implements ResponseCallback{

    final RequestManager owner;
    CouponCallback(RequestManager owner){
        this.owner = owner;
    }
    @Override
    public void onFailure(RequestException e) {
        // Transport failures and server-side failures both reach the listener as code 400, so the
        // code alone cannot tell them apart.
        e.printStackTrace();
        if(owner.listener != null) {
            owner.listener.onResult(400, 7, e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object response) {
        if(owner.listener != null){
            AcquireCouponResult result = (AcquireCouponResult)response;
            if(result.getCode().equals("200")){
                owner.listener.onResult(200, 7, result.getData());
            }else{
                owner.listener.onResult(400, 7, result.getMsg());
            }
        }
    }

}
