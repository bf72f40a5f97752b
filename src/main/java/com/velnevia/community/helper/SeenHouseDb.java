/*
 * Records which houses each user has seen, in the SQLite file "homeapp.db", through a lazily built
 * singleton. Two ORM helpers open the same file, one per table: house details in HouseBasicInfo
 * and user-to-house links in UserSeenHouse. markHouseSeen writes both rows. getSeenHouses pages
 * through the links for a user and then loads the matching houses.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.models.UserSeenHouse;

import info.zenrovik.orm.QueryAble;
import info.zenrovik.orm.SimpleOrmSQLiteHelper;
import info.zenrovik.orm.utils.TableUtils;

import java.util.ArrayList;

public class SeenHouseDb {
    private static SeenHouseDb instance;

    Context appContext;
    SimpleOrmSQLiteHelper houseHelper;
    SimpleOrmSQLiteHelper seenHelper;

    private SeenHouseDb(Context context) {
        try {
            appContext = context.getApplicationContext();
            houseHelper = new SimpleOrmSQLiteHelper(appContext, "homeapp.db", 1, new Class[]{HouseBasicInfo.class});
            // Both helpers name the same file and version, so the two tables live in one database.
            seenHelper = new SimpleOrmSQLiteHelper(appContext, "homeapp.db", 1, new Class[]{UserSeenHouse.class});

            SQLiteDatabase dbConnection = houseHelper.getCurrentDatabase(true);

            // Both tables are created through the houseHelper connection, which is then closed.
            // Any failure here is only printed, and the instance is still stored.
            TableUtils.createTable(dbConnection, HouseBasicInfo.class);
            TableUtils.createTable(dbConnection, UserSeenHouse.class);

            dbConnection.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static SeenHouseDb getInstance(Context context) {
        if (instance == null)
            initInstance(context);

        return instance;
    }

    private static synchronized void initInstance(Context context) {
        if (instance == null)
            instance = new SeenHouseDb(context);
    }

    public int countSeenHouses(int userId){
        int total = 0;
        try {

            // The count is the size of the full result list, so all matching rows are loaded. Any
            // error yields 0.
            total = seenHelper.query(UserSeenHouse.class).where("UserId", userId, "=").execute().size();

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return total;
    }

    public ArrayList<HouseBasicInfo> getSeenHouses(int userId, int pageNumber, int pageSize){
        ArrayList<HouseBasicInfo> res = null;
        try{
            QueryAble<HouseBasicInfo> queryAble = houseHelper.query(HouseBasicInfo.class);
            // pageNumber starts at 1: page 2 with pageSize 10 skips 10 links and takes the next
            // 10, newest HouseId first.
            ArrayList<UserSeenHouse> userSeen = seenHelper.query(UserSeenHouse.class).where("UserId", userId, "=").orderBy("HouseId", "DESC").limit((pageNumber -1) * pageSize, pageSize).execute().toList();

            if(userSeen != null && userSeen.size()>0){
                for(int i = 0;i < userSeen.size();i++){
                    if(i == 0){
                        // The first id becomes the WHERE clause and the rest are OR'd on; with ids
                        // 7 and 5 the query matches HouseId 7 or HouseId 5. The house query has no
                        // orderBy of its own.
                        queryAble.where("HouseId", userSeen.get(i).getHouseId(), "=");
                    }else{
                        queryAble.or("HouseId", String.valueOf(userSeen.get(i).getHouseId()), "=");
                    }
                }

                // res stays null when the user has no links on this page, so callers must handle
                // null as well as an empty list.
                res = queryAble.execute().toList();
            }

        }catch(Exception ex){
            ex.printStackTrace();
            throw ex;
        }

        return res;
    }

    public boolean markHouseSeen(int userId, HouseBasicInfo item){
        boolean res = false;
        try{
            houseHelper.insertOrUpdate(item);
            // An existing link row for this house and user is reused, so marking the same house
            // twice updates that row rather than adding a duplicate.
            UserSeenHouse houseUser = seenHelper.query(UserSeenHouse.class).where("HouseId", item.getHouseId(), "=").and("UserId", String.valueOf(userId), "=").execute().first();

            if(houseUser == null){
                houseUser = new UserSeenHouse();
            }

            houseUser.houseId = item.getHouseId();
            houseUser.userId = userId;

            seenHelper.insertOrUpdate(houseUser);

            res = true;
        }catch(Exception ex){
            ex.printStackTrace();
            throw ex;
        }

        return res;
    }
}
