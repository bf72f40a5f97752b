/*
 * Relays a discovery request's outcome to the RequestManager's listener with type 5. A "200" reply
 * yields code 200 with the UDiscoveryData, and any failure yields code 400 with a message.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.UDiscoveryData;
import com.velnevia.community.models.web.UDiscoveryResult;

class DiscoveryCallback implements ResponseCallback {
    
    final RequestManager owner;
    DiscoveryCallback(RequestManager owner){
        this.owner = owner;
    }
    
    @Override
    public void onFailure(RequestException e) {
        e.printStackTrace();
        if(owner.listener != null){
            owner.listener.onResult(400, 5, e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object response) {
        // With no listener the response is not even cast, so a response of the wrong type goes
        // unnoticed.
        if(owner.listener != null){
            UDiscoveryResult result = (UDiscoveryResult) response;
            if(result.getCode().equals("200")){
                UDiscoveryData data = result.getData();
                owner.listener.onResult(200, 5, data);
            }else{
                owner.listener.onResult(400, 5, result.getMsg());
            }
            
        }

    }

}
