/*
 * Delivers the response of RequestManager.requestDiscoveryList to the manager's listener as result
 * type 1. Only a server code of exactly "200" yields code 200 with the UDiscoveryData payload. Any
 * other code, or a failed request, yields 400 with a message String, so a listener must check the
 * code before casting the payload.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.UDiscoveryData;
import com.velnevia.community.models.web.UDiscoveryResult;

class DiscoveryListCallback implements ResponseCallback {
    final RequestManager owner;
    DiscoveryListCallback(RequestManager owner){
        this.owner = owner;
    }
    @Override
    public void onFailure(RequestException ex) {
        ex.printStackTrace();
        if(owner.listener != null){
            owner.listener.onResult(400, 1,ex.getMessage());
        }
    }

    @Override
    public void onSuccess(Object obj) {
        if(owner.listener != null){
            UDiscoveryResult result = (UDiscoveryResult)obj;

            // getCode() must be non-null here, since equals is called on it; a code of "201" takes
            // the 400 branch.
            if(result.getCode().equals("200")){
                UDiscoveryData data = result.getData();
                owner.listener.onResult(200, 1, data);
            }else{
                owner.listener.onResult(400, 1, result.getMsg());
            }
        }
    }
}
