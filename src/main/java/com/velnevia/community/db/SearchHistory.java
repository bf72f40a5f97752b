/*
 * Keeps search keywords in the shared database, one SearchKey row per distinct text, each stamped
 * with when it was last searched. add either refreshes an existing row's time or creates a new
 * row. getRecent reads back the newest entries, and clear empties the table.
 */
package com.velnevia.community.db;

import android.content.Context;

import com.velnevia.community.models.SearchKey;

import info.zenrovik.orm.SimpleOrmSQLiteHelper;
import info.zenrovik.orm.utils.TableUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 搜索历史缓存
 *
 */
public class SearchHistory {

    static SearchHistory instance;
    
    public static SearchHistory getInstance(Context context){
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }
    
    private synchronized static void initInstance(Context context){
        if (instance == null) {
            instance = new SearchHistory(context);
        }
    }
    
    int version = 1;
    String dbName = "uoko.db";
    Context context;
    SimpleOrmSQLiteHelper helper;
    Class modelClass = SearchKey.class;
    
    private SearchHistory(Context context){
        this.context = context;
        helper = new SimpleOrmSQLiteHelper(context, dbName, version, modelClass);
        TableUtils.createTable(helper.getCurrentDatabase(true), modelClass);
    }
    
    /**
     * 获取最近的搜索记录
     * @param count - 只获取最近count的记录
     */
    @SuppressWarnings("unchecked")
    public Set<String> getRecent(int count){
        Set<String> results = new HashSet<>();
        // Rows come newest first, and limit(0, count) keeps at most count of them.
        ArrayList<SearchKey> keys = helper.query(modelClass).orderBy("LastTime", "desc").limit(0, count).execute().toList();
        if(keys != null){
            for(int i = 0; i < keys.size(); i++){
                // The HashSet drops the newest-first order, so callers get the texts without their
                // ranking.
                results.add(keys.get(i).getText());
            }
        }
        return results;
    }
    
    public void clear(){
        helper.clear(modelClass);
    }
    
    /**
     * 添加搜索记录
     * @param key - 搜索关键字
     */
    @SuppressWarnings("unchecked")
    public void add(String key){
        // Looking the text up first keeps one row per keyword instead of adding a duplicate for
        // each repeated search.
        SearchKey k = (SearchKey) helper.query(modelClass).where("Text", key, "=").execute().first();
        if(k == null){
            k = new SearchKey();
            k.setText(key);
        }
        // The time is refreshed on both new and existing entries before saving.
        k.setlTime(new Date());
        helper.insertOrUpdate(k);
    }
    
}
