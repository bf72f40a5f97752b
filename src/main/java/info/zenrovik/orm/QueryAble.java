/*
 * Builds one SELECT over an entity's table from chained conditions, ordering and paging, then runs
 * it on execute and keeps the mapped rows for first, size and toList. Conditions collect as
 * column-operator-placeholder text in where, with their values in args; the helper's delete also
 * reads these through whereClause and whereArgs. A query can be executed again, and each run
 * replaces the previous results.
 */
package info.zenrovik.orm;

import java.util.ArrayList;
import java.util.List;

import info.zenrovik.orm.utils.TableStruct;
import info.zenrovik.orm.utils.TableUtils;

import android.database.Cursor;

/**
 * 查询：先设置条件、排序、分页，execute后读取结果<br>
 * 条件值以参数(?)传入
 */
public class QueryAble<T> {
	
	private final SimpleOrmSQLiteHelper helper;
	/**
	 * Package-visible so the helper's delete can take the table name from it.
	 */
	final TableStruct struct;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private final StringBuilder order = new StringBuilder();
	private String limit;
	private ArrayList<T> results = new ArrayList<T>();
	
	QueryAble(SimpleOrmSQLiteHelper helper, Class<?> entity) {
		this.helper = helper;
		this.struct = TableUtils.getTableStruct(entity);
	}
	
	/**
	 * Every value becomes a ? placeholder plus its String.valueOf text. For example, where("age",
	 * 18, ">=") then or("name", "a", "=") gives age >= ? OR name = ? with args 18 and a; no
	 * connector goes before the first condition.
	 */
	private QueryAble<T> condition(String logic, String column, Object value, String op) {
		if(where.length() > 0)
			where.append(' ').append(logic).append(' ');
		where.append(column).append(' ').append(op).append(" ?");
		args.add(String.valueOf(value));
		return this;
	}
	
	/**
	 * 条件，已有条件时以AND连接
	 * @param op - 比较符，如=，&lt;=，&gt;=
	 */
	public QueryAble<T> where(String column, Object value, String op) {
		return condition("AND", column, value, op);
	}
	
	public QueryAble<T> and(String column, String value, String op) {
		return condition("AND", column, value, op);
	}
	
	public QueryAble<T> or(String column, String value, String op) {
		return condition("OR", column, value, op);
	}
	
	/**
	 * @param direction - ASC或DESC
	 */
	public QueryAble<T> orderBy(String column, String direction) {
		if(order.length() > 0)
			order.append(", ");
		// Any direction other than DESC, ignoring case and including null, sorts ascending.
		order.append(column).append("DESC".equalsIgnoreCase(direction) ? " DESC" : " ASC");
		return this;
	}
	
	public QueryAble<T> limit(int offset, int count) {
		// limit(20, 10) yields LIMIT 10 OFFSET 20.
		limit = count + " OFFSET " + offset;
		return this;
	}
	
	String whereClause() {
		// Null rather than empty text, so a query without conditions makes delete remove every
		// row.
		return where.length() > 0 ? where.toString() : null;
	}
	
	String[] whereArgs() {
		return args.isEmpty() ? null : args.toArray(new String[args.size()]);
	}
	
	/**
	 * 执行查询，结果通过first，toList，size读取
	 */
	public QueryAble<T> execute() {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(struct.table);
		if(where.length() > 0)
			sql.append(" WHERE ").append(where);
		if(order.length() > 0)
			sql.append(" ORDER BY ").append(order);
		if(limit != null)
			sql.append(" LIMIT ").append(limit);
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = helper.getCurrentDatabase(false).rawQuery(sql.toString(), whereArgs());
		try {
			while(cursor.moveToNext())
				list.add(TableUtils.<T>fromCursor(struct, cursor));
		} finally {
			// The cursor is closed even when mapping a row throws; in that case results keep their
			// previous value.
			cursor.close();
		}
		results = list;
		return this;
	}
	
	public int size() {
		return results.size();
	}
	
	/**
	 * @return 第一行，没有时为null
	 */
	public T first() {
		return results.isEmpty() ? null : results.get(0);
	}
	
	public ArrayList<T> toList() {
		return results;
	}
}
