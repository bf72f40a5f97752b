/*
 * Holds the context, ORM helper, model class, schema version and database file name that
 * subclasses fill in.
 */
package com.velnevia.community.db;

import android.content.Context;

import info.zenrovik.orm.SimpleOrmSQLiteHelper;

public class BaseDbHelper {
    protected Context context;
    protected SimpleOrmSQLiteHelper helper;
    protected Class modelClass;
    
    protected final int version = 1;
    protected final String dbName = "uoko.db";
}
