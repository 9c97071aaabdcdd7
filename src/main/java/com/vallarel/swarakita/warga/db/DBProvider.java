/*
 * Exposes every table in DBHelper.Table_Names as a content URI, plus two extra paths: one runs a
 * caller-supplied SELECT and returns its cursor, the other executes a statement and returns
 * nothing. A static block registers all paths in a UriMatcher and builds a map from match code
 * back to path name. Each operation matches the URI, rejects unknown codes, and for ordinary
 * tables works on the table named by the URI's last path segment. Inserts and updates notify
 * observers of the URI unless the ContentValues carry KEY_CANCEL_NOTIFY_URI set to true, and that
 * key is removed before the write. onCreate must run first, because it creates the DBHelper every
 * method uses.
 */
package com.vallarel.swarakita.warga.db;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.vallarel.swarakita.db.tables.SirkletTable;

import java.util.HashMap;
import java.util.Random;

/**
 * DBProvider terdiri dari keseluruhan tabel dari SWARAKITA ditambah SQL_QUERY dan SQL_RAW
 * */
@SuppressLint("NewApi")
public class DBProvider extends ContentProvider {	
	/**
	 * The authority is the fully qualified class name, so every URI built here resolves to this
	 * provider only if its declared authority is that same string.
	 */
	private static final String AUTHORITY = DBProvider.class.getName();
	
	
	private static final String SQL_QUERY = "SQL_query";
	private static final String SQL_RAW = "SQL_raw";
	private static final boolean CONFIG_RAW_SQL_PERMIT = true;
	
	/**
	 * Base of every URI this provider serves; a table URI appends the table name, as getUri does.
	 */
	public static final String Uri_preString = "content://"+AUTHORITY+"/";
	public static final Uri URI_SQL_QUERY = Uri.parse(Uri_preString+SQL_QUERY);
	public static final Uri URI_SQL_RAW = Uri.parse(Uri_preString+SQL_RAW);
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Codes 0 to n-1 are indexes into DBHelper.Table_Names, and the two SQL paths follow at n and
	 * n+1.
	 */
	private static final HashMap<Integer, String> UMC_List;
	
	static {
		// Table_Names must have at least Table_Classes.length entries, because the loop indexes it
		// by that count.
		int table_num = DBHelper.Table_Classes.length;
		UMC_List = new HashMap<Integer, String>();
		
		//Menambahkan keseluruhan tabel untuk content provider			
		for (int i=0;i<table_num;i++) {
			UMC_List.put(i, DBHelper.Table_Names[i]);
			sURIMatcher.addURI(AUTHORITY, DBHelper.Table_Names[i], i);//AUTHORITY, tablename, index_in_list
		}
		
		//Menambahkan query raw
		if(CONFIG_RAW_SQL_PERMIT){
			// The map size is read as the next code before the entry is added, so with 5 tables
			// SQL_QUERY gets code 5 and SQL_RAW gets 6. addURI must come before put to keep this
			// numbering.
			sURIMatcher.addURI(AUTHORITY, SQL_QUERY, UMC_List.size());
			UMC_List.put(UMC_List.size(), SQL_QUERY);
			
			sURIMatcher.addURI(AUTHORITY, SQL_RAW, UMC_List.size());
			UMC_List.put(UMC_List.size(), SQL_RAW);			
		}
	}	
	
	@Override
	public boolean onCreate() {
		this.mDB = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		/* 
		 * 1. id pada cursor wajib dilengkapi
		 * 2. Jika uri merupakan query_raw, maka input_sql masuk ke selection
		 * 		kemudian untuk memudahkan melakukan cancel_notify, masukkan string
		 * 		uri untuk cancel_notify ke selectionArgs[0] 
		 * 3. Jika uri merupakan sql_raw, maka input_sql masuk ke selection
		 * 		dan dieksekusi tanpa mengembalikan cursor
		 * */		
		
		SQLiteDatabase db = mDB.getReadableDatabase();	
		int UMC_Code = sURIMatcher.match(uri);
		
		// UriMatcher returns NO_MATCH (-1) for unregistered paths, and -1 is never a key in the
		// map.
		if(!UMC_List.containsKey(UMC_Code)){
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}else{
			/*
			 * sortOrder diisikan hasil limit atau orderby
			 * */
			
			String table = UMC_List.get(UMC_Code);
			// A sortOrder of the form "LIMIT n" becomes the limit instead of an ordering, so
			// ordering and limit cannot be combined. For example, " LIMIT 20 " is trimmed, gives
			// limit "20" and clears sortOrder. A bare "LIMIT" fails the prefix test and is passed
			// on as the order.
			sortOrder = (sortOrder != null)? sortOrder.trim() : sortOrder;
			String limit = null;
			if(sortOrder!=null && sortOrder.startsWith("LIMIT ") && sortOrder.length()>6){
				limit = sortOrder.substring(6);
				sortOrder = null;	
			}
			
			Cursor c = null;
			// The name "SqlQuery" also selects this branch. The statement comes from selection and
			// selectionArgs are not bound. Only the first argument, if present, is used, parsed as
			// the URI the cursor watches for change notifications.
			if(table.equals(SQL_QUERY) || table.equals("SqlQuery")){
				c = db.rawQuery(selection, null);
				if(selectionArgs!=null && selectionArgs.length>0){
					Uri notifUri = Uri.parse(selectionArgs[0]);
					c.setNotificationUri(getContext().getContentResolver(), notifUri);					
				}
			}else if(table.equals(SQL_RAW)){
				new Random().nextInt();
				// Switches to a writable database to run selection. c stays null, so callers of
				// this path always get a null cursor.
				db = mDB.getWritableDatabase();
				db.execSQL(selection);
			}else {
				SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
			    // The table name comes from the URI's last path segment, which for registered
			    // table URIs is the same string as the matched map entry.
			    sqLiteQueryBuilder.setTables(uri.getLastPathSegment());
			    
			    //beri keterangan notifikasi Uri
				c = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
				// Registering the table URI makes observers of this cursor hear the notifyChange
				// calls from insert, update and delete on that URI.
				c.setNotificationUri(getContext().getContentResolver(), uri);			
			}
			
			
			return c;
		}			
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri uri_return = null;
		SQLiteDatabase db = mDB.getWritableDatabase();
		int UMC_Code = sURIMatcher.match(uri);
		// getAsBoolean may replace this with null when the key is absent, and null is treated the
		// same as false.
		Boolean cancelNotify = false;
		
		if(!UMC_List.containsKey(UMC_Code)){
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}else{	
			String table = UMC_List.get(UMC_Code);
			// Writes to the two SQL paths do nothing, and insert then returns null.
			if(table.equals(SQL_QUERY) || table.equals(SQL_RAW)){
			}else{
				// The flag is read and removed before inserting, so it is never written as a
				// column; values must be non-null for table URIs.
				cancelNotify = values.getAsBoolean(KEY_CANCEL_NOTIFY_URI);
				values.remove(KEY_CANCEL_NOTIFY_URI);				
				
				long id = db.insert(uri.getLastPathSegment(), null, values);
				// The returned URI appends the new row id, e.g. .../Category plus id 42 gives
				// .../Category/42.
				if (id > 0) {				
					uri_return = ContentUris.withAppendedId(uri, id);
					if((cancelNotify==null) || !cancelNotify)
						notifyChange(uri,null);
				} else {
					throw new SQLException("Failed to insert row into " + uri);
				}							
			}	
			return uri_return;
		}	
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = mDB.getWritableDatabase();
		int id = 0;
		
		int UMC_Code = sURIMatcher.match(uri);
		if(!UMC_List.containsKey(UMC_Code)){
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}else{			
			String table = UMC_List.get(UMC_Code);
			if(table.equals(SQL_QUERY) || table.equals(SQL_RAW)){
			}else{
				// Unlike insert and update, delete has no cancel flag and notifies even when no
				// rows matched; the SQL paths return 0.
				id = sqlDB.delete(uri.getLastPathSegment(), selection, selectionArgs);
				notifyChange(uri, null);
			}			 	
			return id;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		new Random().nextInt();
		SQLiteDatabase sqlDB = mDB.getWritableDatabase();
		Boolean cancelNotify = false;
		int rowsUpdated = 0;
		
		int UMC_Code = sURIMatcher.match(uri);
		if(!UMC_List.containsKey(UMC_Code)){
			throw new IllegalArgumentException("Unknown URI " + uri);
		}else{
			String table = UMC_List.get(UMC_Code);
			if(table.equals(SQL_QUERY) || table.equals(SQL_RAW)){				
			}else{
				cancelNotify = values.getAsBoolean(KEY_CANCEL_NOTIFY_URI);				
				values.remove(KEY_CANCEL_NOTIFY_URI);				
				rowsUpdated = sqlDB.update(uri.getLastPathSegment(), values, selection, selectionArgs);
				// Notifies only when at least one row changed and the cancel flag is not true.
				if(rowsUpdated>0 && ((cancelNotify==null) || !cancelNotify)){
					notifyChange(uri, null);
				}
			}			
		}
		return rowsUpdated;
	}
	
	/**
	 * Callers put this key, set to true, into ContentValues to suppress the change notification
	 * for one insert or update.
	 */
	public static final String KEY_CANCEL_NOTIFY_URI = "isNotifyUri";
	/**
	 * Set in onCreate; every operation dereferences it without a check.
	 */
	private DBHelper mDB;
			
	/**
	 * The result matches a registered path only when tbl.getName() is one of DBHelper.Table_Names.
	 */
	public static Uri getUri(SirkletTable tbl){
		Uri r = Uri.parse(Uri_preString+tbl.getName());
		return r;
	}
	
	/**
	 * Public, so callers can send the same notification the write methods send; a null observer
	 * excludes no observer from delivery.
	 */
	public void notifyChange(Uri uri, ContentObserver observer){
		getContext().getContentResolver().notifyChange(uri, observer);
	}
}
