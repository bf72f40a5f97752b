/*
 * Opens the SQLite database, creates a table for each entity class given to the constructor, and
 * maps entity objects to inserts, replaces and deletes through TableUtils. Reads go through query,
 * which returns a QueryAble bound to this helper; delete and deleteBy take the condition of such a
 * query.
 */
package info.zenrovik.orm;

import info.zenrovik.orm.utils.TableStruct;
import info.zenrovik.orm.utils.TableUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 简单ORM数据库帮助类<br>
 * 实体类以{@link info.zenrovik.orm.annotation.Table}，{@link info.zenrovik.orm.annotation.Column}标注
 */
public class SimpleOrmSQLiteHelper extends SQLiteOpenHelper {
	
	private final Class<?>[] tables;
	
	public SimpleOrmSQLiteHelper(Context context, String dbName, int version, Class<?>... tables) {
		super(context, dbName, null, version);
		this.tables = tables;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		for(Class<?> table : tables)
			TableUtils.createTable(db, table);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables are created with IF NOT EXISTS, so an upgrade only adds missing tables; existing
		// ones keep their columns and rows.
		onCreate(db);
	}
	
	/**
	 * 每次调用都取得连接，连接被关闭后会重新打开
	 */
	public SQLiteDatabase getCurrentDatabase(boolean writable) {
		return writable ? getWritableDatabase() : getReadableDatabase();
	}
	
	public <T> QueryAble<T> query(Class<T> entity) {
		return new QueryAble<T>(this, entity);
	}
	
	/**
	 * 插入，值为0的自增主键由数据库分配
	 * @return 行id，失败时-1
	 */
	public long insert(Object entity) {
		TableStruct struct = TableUtils.getTableStruct(entity.getClass());
		ContentValues values = TableUtils.toContentValues(struct, entity, true);
		return getCurrentDatabase(true).insert(struct.table, null, values);
	}
	
	/**
	 * 按主键插入或替换；没有主键或自增主键为0时插入
	 */
	public long insertOrUpdate(Object entity) {
		TableStruct struct = TableUtils.getTableStruct(entity.getClass());
		ContentValues values = TableUtils.toContentValues(struct, entity, true);
		// An autoincrement key holding 0 is left out of values. So an entity with id 0 is inserted
		// with a new id, while one with id 5 replaces the row whose key is 5.
		if(struct.primaryKey == null || !values.containsKey(struct.primaryKey.name))
			return getCurrentDatabase(true).insert(struct.table, null, values);
		return getCurrentDatabase(true).insertWithOnConflict(struct.table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	public long[] insertOrUpdateAll(Object[] entities) {
		long[] result = new long[entities.length];
		SQLiteDatabase db = getCurrentDatabase(true);
		// The nested insertOrUpdate calls get the same helper connection and so run inside this
		// transaction. An exception skips setTransactionSuccessful, and endTransaction then rolls
		// every row back.
		db.beginTransaction();
		try {
			for(int i = 0; i < entities.length; i++)
				result[i] = insertOrUpdate(entities[i]);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * 删除查询条件匹配的行
	 * @return 删除的行数
	 */
	public int delete(QueryAble<?> query) {
		return getCurrentDatabase(true).delete(query.struct.table, query.whereClause(), query.whereArgs());
	}
	
	/**
	 * 删除各列值与实体相同的行
	 * @return 删除的行数
	 */
	public int deleteBy(Object entity, String... columns) {
		TableStruct struct = TableUtils.getTableStruct(entity.getClass());
		QueryAble<?> query = new QueryAble<Object>(this, entity.getClass());
		for(String column : columns) {
			// Values pass through getValue, so a Date is matched by its milliseconds and a boolean
			// by 1 or 0. Column names not mapped on the entity add no condition; if none match,
			// the query is empty and every row is deleted.
			for(TableStruct.ColumnStruct c : struct.columns) {
				if(c.name.equals(column))
					query.and(column, String.valueOf(TableUtils.getValue(c, entity)), "=");
			}
		}
		return delete(query);
	}
	
	/**
	 * 清空实体对应的表
	 */
	public void clear(Class<?> entity) {
		// A null where clause removes all rows; the table itself stays.
		getCurrentDatabase(true).delete(TableUtils.getTableStruct(entity).table, null, null);
	}
}
