/*
 * Relays the response of the activity-detail request made by RequestManager.requestActivityDetails
 * to the manager's current listener, tagged as result type 20. A failure becomes code 400 with the
 * exception message, and a success passes the server's code with the whole result object.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.UDiscoveryDetailResult;

class DiscoveryDetailCallback implements ResponseCallback{
    final RequestManager owner;
    DiscoveryDetailCallback(RequestManager owner)
    {
        this.owner = owner;
    }
    @Override
    public void onFailure(RequestException ex) {
        ex.printStackTrace();
        if(owner.listener != null){
            owner.listener.onResult(400, 20, ex.getMessage());
        }
    }

    @Override
    public void onSuccess(Object obj) {
        if(owner.listener != null)
        {
            UDiscoveryDetailResult result = (UDiscoveryDetailResult)obj;
            // Integer.parseInt turns a server code of "200" into 200, and it throws
            // NumberFormatException if the code is null or not numeric.
            owner.listener.onResult(Integer.parseInt(result.getCode()), 20, result);
        }
    }
}
