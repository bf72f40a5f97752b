/*
 * Relays a banner request's outcome to the RequestManager's listener with type 6: code 200 and the
 * banner list on success, code 400 and an error message otherwise.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.Banner;
import com.velnevia.community.models.web.BannerResult;

import java.util.List;

class BannerCallback implements ResponseCallback{

    final RequestManager owner;
    BannerCallback(RequestManager owner){
        this.owner = owner;
    }
    @Override
    public void onFailure(RequestException e) {
        e.printStackTrace();
        // The listener is read when the response arrives; with none set, the result is dropped.
        if(owner.listener != null) {
            owner.listener.onResult(400, 6, e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object response) {
        if(owner.listener != null){
            BannerResult result = (BannerResult)response;
            // A reply that arrives but carries a code other than "200" is reported as 400 with the
            // server's message.
            if(result.getCode().equals("200")){
                List<Banner> banners = result.getData().getList();
                owner.listener.onResult(200, 6, banners);
            }else{
                owner.listener.onResult(400, 6, result.getMsg());
            }
        }
    }

}
