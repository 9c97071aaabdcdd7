/*
 * Wraps a ContentResolver so callers can read rows as typed objects and write objects as rows
 * against content URIs, with DBMapper converting between Cursor or ContentValues and objects. The
 * read methods fill a list: either a fresh one or a caller's list, which is cleared first. Each
 * one queries the resolver, maps every row and then closes the cursor. Single-row lookups append "
 * LIMIT 1" to the sort order argument. Writes add an "isNotifyUri" entry to the values, set to
 * true when the caller does not want a change notification, which lets batches notify only once.
 * Static helpers reset all tables to their default rows and pick an unused temporary id.
 */
package com.vallarel.swarakita.warga.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.mapper.DBMapper;
import com.vallarel.swarakita.db.tables.Tbl_Sql_Query;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;

import java.util.ArrayList;

public class DBAccess {
    /**
     * Prefix for locally generated ids from getIdTmp, which yields "tmp_1", "tmp_2" and so on.
     */
    public static final String tmpId = "tmp_";
    private ContentResolver cr;

    public DBAccess(ContentResolver inCR) {
        this.cr = inCR;
    }

    public DBAccess(Context inCxt) {
        this.cr = inCxt.getContentResolver();
    }

    /*___________ query _________*/
    public <T> ArrayList<T> query(
        Class<? extends T> type, Uri uri,
        String[] projection, String selection, String[] selectionArgs,
        String sortOrder
    ) {
        // Each list-returning overload creates a fresh list and delegates to the matching fill-in
        // overload below, so the query and mapping steps live in one place.
        ArrayList<T> r = new ArrayList();
        query(type, r, uri, projection, selection, selectionArgs, sortOrder);
        return r;
    }
    public <T> ArrayList<T> query_all(Class<? extends T> type, Uri uri) {
        ArrayList<T> r = new ArrayList();
        query_all(type, r, uri);
        return r;
    }
    public <T> ArrayList<T> query_sort(Class<? extends T> type, Uri uri, String sortOrder) {
        ArrayList<T> r = new ArrayList();
        query_sort(type, r, uri, sortOrder);
        return r;
    }
    public <T> ArrayList<T> query_proj(Class<? extends T> type, Uri uri, String[] projection) {
        ArrayList<T> r = new ArrayList();
        query_proj(type, r, uri, projection);
        return r;
    }
    public <T> ArrayList<T> query_where(Class<? extends T> type, Uri uri,
                                        String selection, String[] selectionArgs) {
        ArrayList<T> r = new ArrayList();
        query_where(type, r, uri, selection, selectionArgs);
        return r;
    }

    public <T> void query(Class<? extends T> type, ArrayList<T> r, Uri uri,
                          String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Clearing first makes the passed list hold only this query's rows, so one list can be
        // reused across calls, but its previous contents are lost.
        r.clear();
        Cursor c = cr.query(uri, projection, selection, selectionArgs, sortOrder);
        DBMapper<T> mapper = new DBMapper();

        mapper.serialize(c, type, r);
        // The cursor is closed only after the mapper has copied every row into r, so the returned
        // objects do not depend on the cursor.
        c.close();
    }
    public <T> void query_all(Class<? extends T> type, ArrayList<T> r, Uri uri) {
        r.clear();
        Cursor c = cr.query(uri, null, null, null, null);
        DBMapper<T> mapper = new DBMapper();

        mapper.serialize(c, type, r);
        c.close();
    }
    public <T> void query_sort(Class<? extends T> type, ArrayList<T> r,
                               Uri uri, String sortOrder) {
        r.clear();
        Cursor c = cr.query(uri, null, null, null, sortOrder);
        DBMapper<T> mapper = new DBMapper();

        mapper.serialize(c, type, r);
        c.close();
    }
    public <T> void query_proj(Class<? extends T> type, ArrayList<T> r,
                               Uri uri, String[] projection) {
        r.clear();
        Cursor c = cr.query(uri, projection, null, null, null);
        DBMapper<T> mapper = new DBMapper();

        mapper.serialize(c, type, r);
        c.close();
    }
    public <T> void query_where(Class<? extends T> type, ArrayList<T> r,
                                Uri uri, String selection, String[] selectionArgs) {
        r.clear();
        Cursor c = cr.query(uri, null, selection, selectionArgs, null);
        DBMapper<T> mapper = new DBMapper();

        mapper.serialize(c, type, r);
        c.close();
    }

    public <T> T query_first(Class<? extends T> type, Uri uri,
                             String selection, String[] selectionArgs, String sortOrder) {
        T r = null;
        // This query signature has no limit argument, so LIMIT 1 is appended to the sort order;
        // for example "Date DESC" becomes "Date DESC LIMIT 1". The result is null when no row
        // matches.
        ArrayList<T> pre_r =  query(type, uri, null, selection, selectionArgs, sortOrder + " LIMIT 1");
        if (pre_r.size() > 0)
            r = pre_r.get(0);
        return r;
    }
    public <T> T query_byID(Class<? extends T> type, Uri uri, long id) {
        T r = null;
        // Only the limit is passed as sort order, with no ordering; the result is null when no row
        // has this _id.
        ArrayList<T> pre_r = query(type, uri, null, "_id=?", new String[]{String.valueOf(id)}, " LIMIT 1");
        if (pre_r.size() > 0)
            r = pre_r.get(0);
        return r;
    }
    public <T> T query_byServerID(Class<? extends T> type, Uri uri, int id) {
        T r = null;
        // Same single-row lookup as query_byID, but on the ServerId column instead of the local
        // _id.
        ArrayList<T> pre_r = query(type, uri, null, "ServerId=?", new String[]{String.valueOf(id)}, " LIMIT 1");
        if (pre_r.size() > 0)
            r = pre_r.get(0);
        return r;
    }
    public boolean query_isEmpty(Uri uri, String selection, String[] selectionArgs) {
        Cursor c = cr.query(uri, null, selection, selectionArgs, " LIMIT 1");
        // moveToFirst returns false on a cursor with no rows, so true means nothing matched the
        // selection.
        boolean r = !c.moveToFirst();
        c.close();
        return r;
    }
    public boolean query_isEmpty(Uri uri) {
        return query_isEmpty(uri, null, null);
    }

    public int query_count(Uri uri) {
        return query_count(uri, null, null);
    }
    public int query_count(Uri uri, String selection, String[] selectionArgs) {
        int r = 0;

        // Projecting COUNT(*) makes the database do the counting and return one row with one
        // column, read at index 0; r stays 0 if no row comes back.
        Cursor c = cr.query(uri, new String[]{"COUNT(*)"}, selection, selectionArgs, null);
        if (c.moveToFirst())
            r = c.getInt(0);
        c.close();
        return r;
    }

    public Cursor rawQuery(String sql) {
        // The SQL text is passed as the selection of the Tbl_Sql_Query URI, and the open cursor is
        // handed back, so the caller must close it.
        Cursor c = cr.query(DBProvider.getUri(new Tbl_Sql_Query()), null, sql, null, null);
        return c;
    }
    public void rawSQL(String sql) {
        // Runs the statement through the URI_SQL_RAW query path; any cursor the resolver returns
        // is ignored.
        cr.query(DBProvider.URI_SQL_RAW, null, sql, null, null);
    }
    /*_________ INSERT __________*/

    public <T> int insert(Uri uri, T t) {
        return insert(uri, t, true);
    }
    public <T> int insert(Uri uri, T t, boolean isNotify) {
        int r = -1;
        DBMapper<T> mapper = new DBMapper();
        ContentValues cv = mapper.serialize(t);

        // Setting the flag to true tells the provider, inside the values themselves, to skip the
        // change notification for this insert.
        if(!isNotify)
            cv.put("isNotifyUri", true);

        Uri u = cr.insert(uri, cv);
        try {
            // parseId reads the trailing numeric path segment of the returned URI and the long is
            // narrowed to int. If that fails, the exception is printed and -1 is returned.
            r = (int) ContentUris.parseId(u);
        }
        catch(Exception e) {
            e.printStackTrace();

        }

        return r;
    }
    public int insert(Uri uri, ContentValues values) {
        return insert(uri, values, true);
    }

    public int insert(Uri uri, ContentValues values, boolean isNotify) {
        // This overload writes the flag into the caller's own ContentValues, so the same object
        // passed again still carries it.
        if(!isNotify)
            values.put("isNotifyUri", true);

        Uri rUri = cr.insert(uri, values);
        if (rUri != null) {
            // The new id is read from the last path segment. The result is 0 when the URI is null
            // or the segment is not an integer, unlike -1 from the object overload.
            String str_id = rUri.getLastPathSegment();
            int newId = 0;
            try {
                newId = Integer.parseInt(str_id);
                return newId;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public <T> long[] insert(Uri uri, T[] t) {
        long[] r = new long[t.length];
        for (int i = 0; i < t.length; i++) {
            // Only the last element's insert notifies, so observers get one notification per
            // batch. For three items, elements 0 and 1 are inserted silently and element 2
            // notifies.
            if(i == t.length-1)
                r[i] = insert(uri, t[i]);
            else
                r[i] = insert(uri, t[i], false);

        }
        return r;
    }

    /*_________ UPDATE __________*/
    public <T> int update(Uri uri, T t, String[] projection, String selection, String[] args, boolean notify) {
        DBMapper<T> mapper = new DBMapper();
        ContentValues cv =  mapper.serialize(t, projection);
        // The flag is the inverse of notify: notify true stores isNotifyUri false, so every object
        // update carries the entry either way.
        cv.put("isNotifyUri", !notify);
        return cr.update(uri, cv, selection, args);
    }
    public <T> int update(Uri uri, T t, String[] projection, String selection, String[] args) {
        int r = update(uri, t, projection, selection, args, true);
        return r;
    }

    public <T> int update_byID(Uri uri, T t, String[] projection, int id, boolean notify) {
        return update(uri, t, projection, "_id=?", new String[]{String.valueOf(id)}, notify);
    }
    public <T> int update_byID(Uri uri, T t, String[] projection, int id) {
        return update_byID(uri, t, projection, id, true);
    }
    public <T> int update_byServerID(Uri uri, T t, String[] projection, int id, boolean notify) {
        return update(uri, t, projection, "Serverid=?", new String[]{String.valueOf(id)}, notify);
    }
    public <T> int update_byServerID(Uri uri, T t, String[] projection, int id) {
        return update_byServerID(uri, t, projection, id, true);
    }

    public <T> int update_byID_ifChanged(Uri uri, T t, String[] projection , int id) {
        int r = 0;
        // The existing row is fetched only to confirm it exists; its values are not compared here.
        Object old = query_byID(t.getClass(), uri, id);
        if(old != null)
        {
            String sql_where = SQLWrapper.objToWhere(t);
            // Counts rows with this _id that also satisfy a condition built from t by
            // SQLWrapper.objToWhere. A count of zero means the stored row does not match t under
            // that condition, so only then is the update issued. The method returns 0 when the row
            // is missing or matches.
            int candidate = query_count(uri, "_id=" + id + " AND " + sql_where, null);
            if(candidate <= 0)
                r = update_byID(uri, t, projection, id, true);
        }
        return r;
    }

    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return cr.update(uri, values, where, selectionArgs);
    }

    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs, boolean isNotify) {
        // Same inversion as the object update, and it writes into the caller's ContentValues.
        values.put("isNotifyUri", !isNotify);
        return cr.update(uri, values, where, selectionArgs);
    }


    /*_________ DELETE __________*/
    public int delete(Uri uri, String selection, String[] args) {
        return cr.delete(uri, selection, args);
    }
    public int delete_table(Uri uri) {
        int r = delete(uri, null, null);
        return r;
    }
    public int delete_byID(Uri uri, long id) {
        return delete(uri, "_id=?", new String[]{id + ""});
    }
    public int delete_all() {
        int r = 0;

        // Builds one content URI per name in DBHelper.Table_Names on the provider authority and
        // sums the deleted row counts; the tables themselves remain.
        for (int i = 0; i < DBHelper.Table_Names.length; i++) {
            Uri tableUri = Uri.parse("content://com.vallarel.swarakita.warga.db.DBProvider/" +  DBHelper.Table_Names[i]);
            r += cr.delete(tableUri, null, null);
        }

        return r;
    }

    public static void insertDefaultData(Context context) {
        try {
            NotifConnector.IS_CONNECTING = true;
            // Rows are removed through the provider first, then the default rows are written
            // directly on a writable database from a new DBHelper.
            new DBAccess(context).delete_all();
            DBHelper dbh = new DBHelper(context);
            dbh.insertDefaultAll(dbh.getWritableDatabase());
            dbh.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        NotifConnector.IS_CONNECTING = false;
    }

    public static String getIdTmp(Context context, Uri table) {
        return DBAccess.getIdTmp(context.getContentResolver(), table);
    }

    public static String getIdTmp(ContentResolver cr, Uri table) {
        String id = "";
        int counter = 1;
        // Reads every _id and tries tmp_1, tmp_2, and so on, comparing case-insensitively, until
        // no row uses the candidate. For example, with ids "tmp_1", "TMP_2" and "5", counters 1
        // and 2 match and "tmp_3" is returned. Every candidate rescans all rows. A null cursor
        // gives "tmp_1" unchecked.
        Cursor cursor = cr.query(table, new String[]{"_id"}, null, null, null);
        if (cursor != null) {
            boolean isAlreadyUse = true;
            int a;
            int index = 0;
            counter = 1;
            // find the first "tmp_N" id not yet present in the table
            while (isAlreadyUse) {
                for (a = 0; a < cursor.getCount(); a++) {
                    cursor.moveToPosition(a);
                    if (cursor.getString(0).equalsIgnoreCase(tmpId+counter))
                        index++;
                }
                if (index == 0) {
                    isAlreadyUse = false;
                    id = tmpId+counter;
                } else {
                    index = 0;
                    counter++;
                }
            }
            cursor.close();
        }
        else
        {
            id = tmpId + counter;
        }
        return id;
    }

}
