/*
 * Keeps at most one saved login in its own user database. init opens that database, and
 * saveCurrentUser replaces every stored row with the user reported by UokoSdk. deleteUser removes
 * rows by username.
 */
package com.velnevia.community.db;

import android.content.Context;

import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import info.zenrovik.orm.QueryAble;
import info.zenrovik.orm.SimpleOrmSQLiteHelper;

public class UserDbManager {

    private static volatile UserDbManager instance;

    public static UserDbManager getInstance() {
        if (instance == null) {
            instance = new UserDbManager();
        }
        return instance;
    }

    public UserDbManager() {
    }

    private Context context;
    private SimpleOrmSQLiteHelper helper;
    private final String dbName = "user.db";

    /**
     * Must run before the other methods, since helper is only created here.
     */
    public void init(Context context) {
        this.context = context;
        helper = new SimpleOrmSQLiteHelper(context, dbName, 1,
                UserEntity.class);
    }

    public SimpleOrmSQLiteHelper getHelper() {
        return helper;
    }

    public void saveCurrentUser() {
        UserInfo info = UokoSdk.ClGetUserInfo();
        QueryAble able = helper.query(UserEntity.class).execute();
        if (able != null && able.size() > 0) {
            // Clearing all existing rows first leaves only the user inserted below.
            helper.delete(able);
        }
        UserEntity user = new UserEntity();
        user.username = info.phone;
        user.password = info.password;
        helper.insert(user);
    }

    public void deleteUser(UserInfo info) {
        UserEntity entity = new UserEntity();
        if(info != null){
            entity.username = info.phone;
            entity.password = info.password;
        }
        // Rows are matched on the username column of this probe entity.
        helper.deleteBy(entity, "username");
    }

}
