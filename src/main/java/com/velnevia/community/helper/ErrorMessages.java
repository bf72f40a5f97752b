/*
 * Maps a status code to a message string from the app's resources for display after a request.
 */
package com.velnevia.community.helper;

import android.content.Context;

import com.velnevia.community.AppResources;
import com.velnevia.community.R;

import org.zw.android.framework.util.NetworkUtil;

public class ErrorMessages {
    public static String getErrorMessage(Context context, int errorCode){
        String msg = "";
        switch (errorCode){
            // Code 200 leaves msg at its initial value, so success yields no resource lookup.
            case 200:{
                break;
            }

            // These statuses fall through to the generic request-failure text, the same text the
            // default branch returns.
            case 400:
            case 403:
            case 404:

            case 500:
            case 504:
            case 408:{
                msg = context.getResources().getString(R.string.info_fequest_failure);
                break;
            }
            // For code 0, current connectivity chooses between the generic failure text and the
            // no-internet text. This branch reads the failure text through AppResources instead of
            // the passed context.
            case 0:{
                if(NetworkUtil.isNetworkConnected()) {
                    msg = AppResources.getString(R.string.info_fequest_failure);
                }else{
                    msg = context.getResources().getString(R.string.info_no_internet);
                }
                break;
            }
            default:{
                msg = context.getResources().getString(R.string.info_fequest_failure);
            }
        }

        return msg;
    }
}
