/*
 * Holds TableStruct entries in one static map keyed by table name; put replaces any entry for the
 * same table, and get returns null when none exists.
 */
package info.zenrovik.orm.utils;

import java.util.HashMap;

/**
 * 表结构缓存
 */
 final class TableStructCache {
	private static HashMap<String, TableStruct> innerCache = new HashMap<String, TableStruct>();

	public static TableStruct get(String table) {
		return innerCache.get(table);
	}

	public static void put(TableStruct structInfo) {
		innerCache.put(structInfo.table, structInfo);
	}

}
