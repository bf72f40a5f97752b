/*
 * Serves as a RequestManager ResponseCallback. On success it casts the response to WebResult
 * before checking the listener, then sends the parsed code with type 9. Failures are only printed
 * and never reach the listener.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.WebResult;

class OptInCallback implements ResponseCallback{

    final RequestManager owner;
    OptInCallback(RequestManager owner){
        this.owner = owner;
    }
    @Override
    public void onFailure(RequestException e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess(Object response) {
        WebResult result = (WebResult)response;
        if(owner.listener != null){
            //需要返回原始code
            owner.listener.onResult(Integer.parseInt(result.getCode()), 9, result);
        }
    }

}
