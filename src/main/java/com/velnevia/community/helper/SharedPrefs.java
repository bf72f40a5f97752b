/*
 * Wraps one private SharedPreferences file, named by the R.string.shared_root resource, in a
 * lazily built singleton. Methods that take an int key look up that string resource to get the
 * preference key, while the ByKey variants use the string as given. Each put method commits
 * synchronously and returns false if an exception is thrown. Each get method returns the supplied
 * default when the key is missing or reading throws.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnevia.community.R;

public class SharedPrefs {
    private static SharedPrefs instance;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * The Context of the first call to getInstance is kept and used for every later key lookup;
     * contexts passed to later calls are ignored.
     */
    Context context;

    private SharedPrefs(Context context, int fileNameKey) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getString(fileNameKey), Context.MODE_PRIVATE);
        // One Editor is created here and reused by every put method.
        this.editor = this.prefs.edit();
    }

    public static SharedPrefs getInstance(Context context){
        return SharedPrefs.getInstanceWithKey(context, R.string.shared_root);
    }

    private static SharedPrefs getInstanceWithKey(Context context, int fileNameKey) {
        // The check outside the lock skips synchronization once the instance exists; initInstance
        // repeats the check under its lock.
        if (instance == null) {
            initInstance(context, fileNameKey);
        }
        return instance;
    }

    private static synchronized void initInstance(Context context, int fileNameKey) {
        if (instance == null) {
            instance = new SharedPrefs(context, fileNameKey);
        }
    }
    /*
    * Save data into the Shared Preferences
    */
    public Boolean putInt(int key, int value){
        try {
            editor.putInt(context.getString(key), value);
            editor.commit();
            return true;
        }catch(Exception error){
            return false;
        }

    }

    public Boolean putBoolean(int key, Boolean value){
        try {
            editor.putBoolean(context.getString(key), value);
            editor.commit();
            return true;
        }catch(Exception error){
            return false;
        }

    }

    public Boolean putString(int key, String value){
        try {
            editor.putString(context.getString(key), value);
            editor.commit();
            return true;
        }catch(Exception error){
            return false;
        }
    }

    public Boolean putBooleanByKey(String key, Boolean value){
        try {
            editor.putBoolean(key, value);
            editor.commit();
            return true;
        }catch(Exception error){
            return false;
        }
    }

    /*
     * Get data from the Shared Preferences
     */
    public int getInt(int key, int defValue){
        try {
            // A value stored under this key with another type makes SharedPreferences throw
            // ClassCastException, so the default comes back instead.
            return prefs.getInt(context.getString(key), defValue);
        }catch(Exception error){
            return defValue;
        }
    }

    public Boolean getBoolean(int key, Boolean defVal){
        try {
            return prefs.getBoolean(context.getString(key), defVal);
        }catch(Exception error){
            return defVal;
        }
    }

    public Boolean getBooleanByKey(String key, Boolean defVal){
        try {
            return prefs.getBoolean(key, defVal);
        }catch(Exception error){
            return defVal;
        }
    }

    public String getString(int key, String defVal){
        try {
            return prefs.getString(context.getString(key), defVal);
        }catch(Exception error){
            return defVal;
        }
    }
}
