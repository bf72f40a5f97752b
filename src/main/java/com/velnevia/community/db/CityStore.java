/*
 * Lazily creates one shared store that opens the shared database file with the City model and
 * makes sure its table exists. It then looks cities up by a column value, lists them ordered by
 * CityId, or bulk-saves them.
 */
package com.velnevia.community.db;

import android.content.Context;

import com.velnevia.community.models.City;

import info.zenrovik.orm.QueryAble;
import info.zenrovik.orm.SimpleOrmSQLiteHelper;
import info.zenrovik.orm.utils.TableUtils;

import java.util.List;

public class CityStore {
    
    static CityStore instance;
    
    /**
     * Double-checked creation: the first caller's context is kept for the life of the instance,
     * and contexts passed on later calls are ignored.
     */
    public static CityStore getInstance(Context context){
        if (instance == null) {
            synchronized (CityStore.class) {
                if (instance == null) {
                    instance = new CityStore(context);
                }
            }
        }
        return instance;
    }
    
    int version = 1;
    String dbName = "uoko.db";
    Context context;
    SimpleOrmSQLiteHelper helper;
    Class modelClass = City.class;
    private CityStore(Context context) {
        this.context = context;
        helper = new SimpleOrmSQLiteHelper(context, dbName, version, modelClass);
        // Creating the table here lets every query below assume it exists.
        TableUtils.createTable(helper.getCurrentDatabase(true), modelClass);
    }
    
    public City findByName(String name) {
        return findByField("Name", name);
    }
    
    public City findByField(String field ,String value) {
        QueryAble able = helper.query(modelClass).where(field,value,"=").execute();
        
        // If several rows share the value, only the first match comes back, cast to City.
        return (City) able.first();
    }
    
    public List<City> listAll() {
        QueryAble able = helper.query(modelClass).orderBy("CityId", "ASC").execute();
        return able.toList();
    }
    
    public long[] saveAll(List<City> cities) {
        return helper.insertOrUpdateAll(cities.toArray());
    }
}
