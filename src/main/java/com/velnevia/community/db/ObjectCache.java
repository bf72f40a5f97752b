/*
 * Caches any Serializable object in the shared database. It turns the object into
 * Java-serialization bytes and stores them in a CachingObject row under a string key, then turns
 * them back on read. put and get go through serialize and deserialize, and both of those helpers
 * swallow failures and yield null rather than throwing.
 */
package com.velnevia.community.db;

import android.content.Context;

import com.velnevia.community.models.CachingObject;

import info.zenrovik.orm.QueryAble;
import info.zenrovik.orm.SimpleOrmSQLiteHelper;
import info.zenrovik.orm.utils.TableUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectCache extends BaseDbHelper {

    static ObjectCache instance;
    
    /**
     * The unsynchronized null check skips locking on the common path; initInstance checks again
     * under the class lock so only one instance gets built.
     */
    public static ObjectCache getInstance(Context context){
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }
    
    synchronized static void initInstance(Context context){
        if (instance == null) {
            instance = new ObjectCache(context);
        }
    }
    
    ObjectCache(Context context){
        this.context = context;
        modelClass = CachingObject.class;
        helper = new SimpleOrmSQLiteHelper(context, dbName, version, modelClass);
        TableUtils.createTable(helper.getCurrentDatabase(true), modelClass);
    }
    
    public long put(String key ,Serializable object){
        
        byte[] body = serialize(object);
        CachingObject entity = new CachingObject(key, body);
        // If serialization failed, the stored body is null, which get later reports as a miss.
        return helper.insertOrUpdate(entity);
    }
    
    public Object get(String key){
        //先取出，再转对象
        QueryAble able = helper.query(modelClass).where("Key", key, "=").execute();
        CachingObject result = (CachingObject) able.first();
        // Missing rows, null bodies and empty bodies all read as a miss and return null.
        if(result != null && result.getBody() != null && result.getBody().length > 0){
            return deserialize(result.getBody());
        }
        return null;
    }
    
    Object deserialize(byte[] body){
        Object object = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(body);
        ObjectInputStream ois = null;
        try{
            ois = new ObjectInputStream(bis);
            object = ois.readObject();
        }catch(Exception ex){
        }finally{
            // If the ObjectInputStream could not be built, ois is still null here, and the catch
            // of Throwable also absorbs that close failure.
            try{
                ois.close();
            }catch(Throwable t){
            }
        }
        return object;
    }
    
    byte[] serialize(Serializable object){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try{
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
        }catch(IOException ex){
            // serialization failed, no body
            return null;
        }finally{
            try{
                oos.close();
            }catch(IOException t){
            }
        }
        return bos.toByteArray();
    }
}
