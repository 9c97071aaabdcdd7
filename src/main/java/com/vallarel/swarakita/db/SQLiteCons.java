package com.vallarel.swarakita.db;

/**
 * Konstanta untuk keperluan memberikan jenis kolom pada table SQLITE
 * 
 * Dokumentasi mengenai Query SQLite dapat dipelajari pada tautan berikut:
 * https://www.sqlite.org/docs.html
 */
public class SQLiteCons {
	public final static String SQLITE_TYPE_PRIMARYKEY = "PRIMARY KEY";
	public final static String SQLITE_TYPE_TEXT = "TEXT";
	public final static String SQLITE_TYPE_INT = "INTEGER";
	public final static String SQLITE_TYPE_BLOB = "BLOB";
	public final static String SQLITE_TYPE_REAL = "REAL";
	public final static String SQLITE_TYPE_TEXT_PK = "TEXT PRIMARY KEY";
	/**
	 * An INTEGER PRIMARY KEY column is SQLite's rowid, so it is assigned when left out of an
	 * insert.
	 */
	public final static String SQLITE_TYPE_INT_PK = "INTEGER PRIMARY KEY";
	
	/**
	 * The leading space lets these follow a column name directly, e.g. "distance" +
	 * SQLITE_ORDER_ASC gives "distance ASC".
	 */
	public static final String SQLITE_ORDER_ASC = " ASC";
	public static final String SQLITE_ORDER_DESC = " DESC";
	
}
