/*
 * Serves as a RequestManager ResponseCallback. On success it casts the response to
 * SupportActivityResult and sends its parsed code, with type 17, to owner.listener when one is
 * set. Failures are only printed.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.SupportActivityResult;

class RemoveSupportCallback implements ResponseCallback{

    final RequestManager owner;
    RemoveSupportCallback(RequestManager owner){
        this.owner = owner;
    }
    @Override
    public void onFailure(RequestException e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess(Object response) {
        if(owner.listener != null){
            SupportActivityResult result = (SupportActivityResult)response;
            //需要返回原始code
            owner.listener.onResult(Integer.parseInt(result.getCode()), 17, result);
        }
    }

}
