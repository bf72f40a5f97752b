/*
 * Keeps one badge controller that asks the server for a bill count, and BadgeCallback then shows
 * or hides the view. Each getInstance call rebinds the context and view, so the callback always
 * works on the most recently supplied view.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.sdk.UserInfo;

public class UserInfoBadge {

    static UserInfoBadge instance;
    
    public static UserInfoBadge getInstance(Context context,View view){
        if (instance == null) {
            synchronized (UserInfoBadge.class) {
                if (instance == null) {
                    instance = new UserInfoBadge(context,view);
                }
            }
        }
        instance.context = context;
        instance.view = view;
        return instance;
    }

    Context context;
    View view;
    ResponseCallback callback = new BadgeCallback(this);
    RequestApi request;

    UserInfoBadge(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void refreshBadge(UserInfo userInfo) {

        if (userInfo == null || !userInfo.isLogin) {
            // require login
            view.setVisibility(View.GONE);
            return;
        }

        // The request object is created once with the shared callback and reused for later
        // refreshes.
        if (request == null) {
            request = UokoApi.getBillCount(context, callback);
        }

        RequestParams params = new RequestParams();
        params.put("UserId", userInfo.userId);
        params.put("Token", userInfo.token);

        // Each refresh sends the current user's id and token, and the answer arrives in
        // BadgeCallback.
        request.get(params);
    }
}
