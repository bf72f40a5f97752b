/*
 * Receives an add-support outcome for RequestManager. On success it casts the response to
 * SupportActivityResult and reports its parsed code, with result type 16, to owner.listener when
 * one is set. Failures are only printed.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.SupportActivityResult;

class AddSupportCallback implements ResponseCallback{

    final RequestManager owner;
    AddSupportCallback(RequestManager owner){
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
            
            owner.listener.onResult(Integer.parseInt(result.getCode()), 16, result);
        }
    }

}
