/*
 * Bound service that starts UokoSdk, points it at the server address held in string resources, and
 * signs in again with the first stored user. Messages arriving on its handler pass through
 * MessageHandler into postEvent. postEvent repackages them under the same bundle keys and forwards
 * them to UokoSdk.ServiceHandler when one is set. Binding clients get a LocalBinder that holds
 * this service.
 */
package com.velnevia.community.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velnevia.community.R;
import com.velnevia.community.db.UserDbManager;
import com.velnevia.community.db.UserEntity;
import com.velnevia.community.sdk.UokoSdk;

/**
 * 服务，用于转发各种事件
 */
public class UokoService extends Service {
    private LocalBinder binder = new LocalBinder(this);
    private Handler handler = new Handler(new MessageHandler(this));

    /**
     * 自动登录
     */
    private void autoLogin() {
        // first() of the UserEntity query is null when no user row is stored, and then no login is
        // attempted.
        UserEntity user = (UserEntity) UserDbManager.getInstance().getHelper().query(UserEntity.class).execute().first();
        if (user != null) {
            UokoSdk.ClUserAutoLogin(user.username, user.password);
        }
    }

    private void registerHandler() {
        UokoSdk.setHandler(handler);
    }


    protected void postEvent(int event, int status, int errno, String errorMsg) {

        // Events are dropped without notice while no ServiceHandler is registered.
        if (UokoSdk.ServiceHandler != null) {
            Message msg = UokoSdk.ServiceHandler.obtainMessage();
            msg.what = event;
            Bundle bundle = new Bundle();
            bundle.putInt("event", event);
            bundle.putInt("status_code", status);
            bundle.putInt("err_no", errno);
            bundle.putString("err_msg", errorMsg);
            msg.setData(bundle);
            UokoSdk.ServiceHandler.sendMessage(msg);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("clib Init");
        // The handler is registered before ClInit and autoLogin run.
        registerHandler();
        //初始化
        UokoSdk.ClInit();
        //设置请求地址
        UokoSdk.ClSetServerUrl(getString(R.string.uri_uoko));
        //自动登录
        autoLogin();
    }

    @Override
    public void onDestroy() {
        // Clearing the SDK handler first stops further messages reaching this service;
        // System.exit(0) below then ends the whole app process.
        UokoSdk.setHandler(null);
        super.onDestroy();
        ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityMgr.restartPackage(getPackageName());
        System.exit(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
