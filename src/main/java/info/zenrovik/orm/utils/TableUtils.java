/*
 * Reads @Table and @Column from an entity class into a TableStruct, then uses that struct to issue
 * CREATE TABLE, to turn an entity into ContentValues, and to turn a Cursor row back into a new
 * entity. Field values are read and written by reflection, with Date stored as milliseconds and
 * boolean as 0 or 1 in both directions.
 */
package info.zenrovik.orm.utils;

import java.lang.reflect.Field;
import java.util.Date;

import info.zenrovik.orm.annotation.Column;
import info.zenrovik.orm.annotation.Table;
import info.zenrovik.orm.utils.TableStruct.ColumnStruct;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 表工具：建表，实体与ContentValues、Cursor之间的转换
 */
public final class TableUtils {
	
	/**
	 * 创建实体对应的表，已存在时不处理
	 */
	public static void createTable(SQLiteDatabase db, Class<?> entity) {
		TableStruct struct = getTableStruct(entity);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(struct.table).append(" (");
		for(int i = 0; i < struct.columns.size(); i++) {
			ColumnStruct column = struct.columns.get(i);
			if(i > 0)
				sql.append(", ");
			// Each column is written as its name, its SQL type, then any PRIMARY KEY and
			// AUTOINCREMENT flags, for example id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT.
			sql.append(column.name).append(' ').append(column.type);
			if(column.primaryKey)
				sql.append(" PRIMARY KEY");
			if(column.autoincrement)
				sql.append(" AUTOINCREMENT");
		}
		db.execSQL(sql.append(')').toString());
	}
	
	/**
	 * 读取(并缓存)实体的表结构
	 */
	public static TableStruct getTableStruct(Class<?> entity) {
		Table table = entity.getAnnotation(Table.class);
		if(table == null)
			throw new IllegalArgumentException(entity.getName() + " has no @Table");
		// The cached struct is reused only when it was built for this same class; two classes
		// naming the same table cause a rebuild.
		TableStruct struct = TableStructCache.get(table.name());
		if(struct != null && struct.clazz == entity)
			return struct;
		struct = new TableStruct(table.name(), entity);
		// Walks up to but not including Object. If several fields are marked primaryKey, the last
		// one scanned becomes struct.primaryKey.
		for(Class<?> cls = entity; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for(Field field : cls.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if(column == null)
					continue;
				// Needed so private fields can be read in getValue and set in fromCursor.
				field.setAccessible(true);
				ColumnStruct c = new ColumnStruct(column.name(), field, sqlType(field.getType()),
						column.primaryKey(), column.autoincrement());
				struct.columns.add(c);
				if(c.primaryKey)
					struct.primaryKey = c;
			}
		}
		TableStructCache.put(struct);
		return struct;
	}
	
	private static String sqlType(Class<?> type) {
		if(type == float.class || type == double.class || type == Float.class || type == Double.class)
			return "REAL";
		// Every primitive other than float and double, every other Number such as Integer or Long,
		// Boolean and Date all map to INTEGER.
		if(type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Date.class)
			return "INTEGER";
		if(type == byte[].class)
			return "BLOB";
		return "TEXT";
	}
	
	/**
	 * 列值，Date保存为毫秒，boolean保存为0/1
	 */
	public static Object getValue(ColumnStruct column, Object entity) {
		try {
			Object value = column.field.get(entity);
			// Date becomes a long and Boolean an Integer, which toContentValues then stores as
			// numbers.
			if(value instanceof Date)
				return ((Date) value).getTime();
			if(value instanceof Boolean)
				return ((Boolean) value) ? 1 : 0;
			return value;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 实体转ContentValues
	 * @param skipAutoId - true时跳过值为0的自增主键
	 */
	public static ContentValues toContentValues(TableStruct struct, Object entity, boolean skipAutoId) {
		ContentValues values = new ContentValues();
		for(ColumnStruct column : struct.columns) {
			Object value = getValue(column, entity);
			// An autoincrement column holding 0 is left out, so the database assigns the key, and
			// insertOrUpdate sees no key and does a plain insert.
			if(skipAutoId && column.autoincrement && value instanceof Number && ((Number) value).longValue() == 0)
				continue;
			// Float and Double go in as double, other numbers as long, byte[] as a blob, and
			// anything else as its toString text.
			if(value == null)
				values.putNull(column.name);
			else if(value instanceof byte[])
				values.put(column.name, (byte[]) value);
			else if(value instanceof Double || value instanceof Float)
				values.put(column.name, ((Number) value).doubleValue());
			else if(value instanceof Number)
				values.put(column.name, ((Number) value).longValue());
			else
				values.put(column.name, value.toString());
		}
		return values;
	}
	
	/**
	 * Cursor当前行转实体，实体需有无参构造
	 */
	public static <T> T fromCursor(TableStruct struct, Cursor cursor) {
		try {
			// Needs a no-argument constructor the reflection can reach; otherwise the exception is
			// wrapped in IllegalStateException.
			@SuppressWarnings("unchecked")
			T entity = (T) struct.clazz.newInstance();
			for(ColumnStruct column : struct.columns) {
				int index = cursor.getColumnIndex(column.name);
				// Columns absent from the cursor, or NULL in this row, leave the field at the
				// value the constructor gave it.
				if(index < 0 || cursor.isNull(index))
					continue;
				// The field's declared type picks the Cursor getter. A byte is read as an int and
				// cast, a boolean is true for any nonzero value, a Date is rebuilt from
				// milliseconds, and other types are read as strings.
				Class<?> type = column.field.getType();
				Object value;
				if(type == int.class || type == Integer.class)
					value = cursor.getInt(index);
				else if(type == long.class || type == Long.class)
					value = cursor.getLong(index);
				else if(type == short.class || type == Short.class)
					value = cursor.getShort(index);
				else if(type == byte.class || type == Byte.class)
					value = (byte) cursor.getInt(index);
				else if(type == boolean.class || type == Boolean.class)
					value = cursor.getInt(index) != 0;
				else if(type == float.class || type == Float.class)
					value = cursor.getFloat(index);
				else if(type == double.class || type == Double.class)
					value = cursor.getDouble(index);
				else if(type == Date.class)
					value = new Date(cursor.getLong(index));
				else if(type == byte[].class)
					value = cursor.getBlob(index);
				else
					value = cursor.getString(index);
				column.field.set(entity, value);
			}
			return entity;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
