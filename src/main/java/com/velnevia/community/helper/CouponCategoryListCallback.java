/*
 * Serves as a RequestManager ResponseCallback that always reports type 4. It sends 200 with the
 * category on success and 400 with an empty string otherwise, and calls nothing when
 * owner.listener is null.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.CouponCategoryResult;

/**
 * Reports result type 4. Request failures are only printed and never reach the listener.
 */
class CouponCategoryListCallback implements ResponseCallback{
    final RequestManager owner;
    CouponCategoryListCallback(RequestManager owner){
        this.owner = owner;
    }
    @Override
    public void onFailure(RequestException ex) {
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(Object obj) {

        if(owner.listener != null){
            CouponCategoryResult result = (CouponCategoryResult)obj;
            // A null result or missing category is passed on as code 400 with an empty string.
            if(result != null && result.getCategory() != null){
                // The listener receives the category object itself, not the wrapping result.
                owner.listener.onResult(200, 4, result.getCategory());
            }else{
                owner.listener.onResult(400, 4, "");
            }
        }

    }
}
