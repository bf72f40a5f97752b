/*
 * Maps a calendar date to a constellation name. It encodes the month and day as one number and
 * asks the Constellation table for the row whose MINI to MAXI range contains that number. The
 * store is a lazily created singleton that creates its table on first use.
 */
package com.velnevia.community.db;

import android.content.Context;

import com.velnevia.community.models.Constellation;

import info.zenrovik.orm.QueryAble;
import info.zenrovik.orm.SimpleOrmSQLiteHelper;
import info.zenrovik.orm.utils.TableUtils;

import java.util.Calendar;
import java.util.Date;

public class ConstellationStore {
    
    static ConstellationStore instance;
    
    public static ConstellationStore getInstance(Context context){
        if (instance == null) {
            synchronized (ConstellationStore.class) {
                if (instance == null) {
                    instance = new ConstellationStore(context);
                }
            }
        }
        return instance;
    }
    
    int version = 1;
    String dbName = "uoko.db";
    Context context;
    SimpleOrmSQLiteHelper helper;
    Class modelClass = Constellation.class;
    private ConstellationStore(Context context) {
        this.context = context;
        helper = new SimpleOrmSQLiteHelper(context, dbName, version, modelClass);
        TableUtils.createTable(helper.getCurrentDatabase(true), modelClass);
    }
    
    /**
     * 根据日期获得对应的星座名称，找不到时返回空字符串
     */
    public String getConstellationName(Date date) {
        String cons = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;// 获得月
        int day = calendar.get(Calendar.DAY_OF_MONTH);// 获得日
        // Calendar months are 0-based, hence the +1; March 21 becomes 3*100+21 = 321, so ranges
        // compare as month-day numbers.
        int monthDay = month*100 + day;
        QueryAble able = helper.query(modelClass).where("MINI", 
                String.valueOf(monthDay), "<=")
                .and("MAXI", String.valueOf(monthDay), ">=")
                .execute();
        Constellation c = (Constellation) able.first();
        // When no range matches, the empty string set above is returned instead of null.
        if (c != null) {
            cons = c.getName();
        }
        return cons;
    }
}
