/*
 * Holds the mapping TableUtils reads from an entity class: the table name, the class, and one
 * ColumnStruct per annotated field, with the primary key column picked out.
 */
package info.zenrovik.orm.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 表结构：表名、实体类与各列
 */
public final class TableStruct {
	
	/**
	 * 列结构
	 */
	public static final class ColumnStruct {
		public final String name;
		public final Field field;
		/** INTEGER，REAL，TEXT或BLOB */
		public final String type;
		public final boolean primaryKey;
		public final boolean autoincrement;
		
		ColumnStruct(String name, Field field, String type, boolean primaryKey, boolean autoincrement) {
			this.name = name;
			this.field = field;
			this.type = type;
			this.primaryKey = primaryKey;
			this.autoincrement = autoincrement;
		}
	}
	
	public final String table;
	public final Class<?> clazz;
	/**
	 * In scan order: the class's own fields first, then each superclass's.
	 */
	public final List<ColumnStruct> columns = new ArrayList<ColumnStruct>();
	/** 主键列，没有时为null */
	public ColumnStruct primaryKey;
	
	/**
	 * Built and filled by TableUtils.getTableStruct.
	 */
	TableStruct(String table, Class<?> clazz) {
		this.table = table;
		this.clazz = clazz;
	}
}
