/*
 * Creates and rebuilds the app's SQLite database from a fixed list of table classes, each driven
 * by reflection. Each class must be instantiable with no arguments. Its getName gives the table
 * name, collected once into Table_Names by the static block. Its getSQL_create gives the CREATE
 * statement, and an optional getSQL_insertDef gives default rows. onCreate runs every create and
 * default insert in one transaction, while onUpgrade drops every listed table, clears some
 * preference keys and calls onCreate, so any version change discards local rows.
 */
package com.vallarel.swarakita.warga.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallarel.swarakita.db.tables.SirkletTable;
import com.vallarel.swarakita.db.tables.Tbl_Ads;
import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.db.tables.Tbl_Application;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKLPicture;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.db.tables.Tbl_Circle;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatement;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementLike;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementPicture;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.db.tables.Tbl_Diamonds;
import com.vallarel.swarakita.db.tables.Tbl_EmoDetail;
import com.vallarel.swarakita.db.tables.Tbl_EmoGroup;
import com.vallarel.swarakita.db.tables.Tbl_GovCatSummary;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteTmp;
import com.vallarel.swarakita.db.tables.Tbl_HttpDownload;
import com.vallarel.swarakita.db.tables.Tbl_HttpUpload;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopicPicture;
import com.vallarel.swarakita.db.tables.Tbl_LoginHistory;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_PinCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPictureComment;
import com.vallarel.swarakita.db.tables.Tbl_PinSummary;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_Recent;
import com.vallarel.swarakita.db.tables.Tbl_Region;
import com.vallarel.swarakita.db.tables.Tbl_SKRankingList;
import com.vallarel.swarakita.db.tables.Tbl_Sql_Query;
import com.vallarel.swarakita.db.tables.Tbl_SuccessStory;
import com.vallarel.swarakita.db.tables.Tbl_SuccessStoryExtended;
import com.vallarel.swarakita.db.tables.Tbl_Svc_Outbox;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_TopicCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_UserLog;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import java.lang.reflect.Method;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = DBHelper.class.getCanonicalName();

    /**
     * The array order sets the creation order in onCreate and the index of each name in
     * Table_Names. Every class needs a public no-argument constructor and public getName and
     * getSQL_create methods.
     */
    public static final Class[] Table_Classes = {
            Tbl_Ads.class,
            Tbl_Alert.class,
            Tbl_Application.class,
            Tbl_AreaPKL.class,
            Tbl_AreaPKLPicture.class,
            Tbl_Category.class,
            Tbl_Circle.class,
            Tbl_CitizenLetter.class,
            Tbl_CitizenLetterComment.class,
            Tbl_CitizenLetterPicture.class,
            Tbl_ClosingStatement.class,
            Tbl_ClosingStatementLike.class,
            Tbl_ClosingStatementPicture.class,
            Tbl_Config.class,
            Tbl_Diamonds.class,
            Tbl_EmoDetail.class,
            Tbl_EmoGroup.class,
            Tbl_GovCatSummary.class,
            Tbl_GovInstitute.class,
            Tbl_GovInstituteFollow.class,
            Tbl_GovInstituteTmp.class,
            Tbl_HttpDownload.class,
            Tbl_HttpUpload.class,
            Tbl_InstituteTopic.class,
            Tbl_InstituteTopicPicture.class,
            Tbl_LoginHistory.class,
            Tbl_Pin.class,
            Tbl_Pin_Src.class,
            Tbl_PinComment.class,
            Tbl_PinCommentLike.class,
            Tbl_PinPicture.class,
            Tbl_PinPictureComment.class,
            Tbl_PinSummary.class,
            Tbl_PTSPLetter.class,
            Tbl_PTSPLetterComment.class,
            Tbl_PTSPLetterCommentPicture.class,
            Tbl_PTSPLetterPicture.class,
            Tbl_Recent.class,
            Tbl_Region.class,
            Tbl_SKRankingList.class,
            Tbl_Sql_Query.class,
            Tbl_SuccessStory.class,
            Tbl_SuccessStoryExtended.class,
            Tbl_Svc_Outbox.class,
            Tbl_Svc_OutboxTemp.class,
            Tbl_TopicComment.class,
            Tbl_TopicCommentLike.class,
            Tbl_UserLog.class,
            Tbl_UserProfile.class,
            Tbl_UserProfile_History.class,
    };
    /**
     * Filled by the static block below. An entry stays null if its class cannot be instantiated or
     * its getName call fails, since that exception is only printed.
     */
    public static final String[] Table_Names = new String[DBHelper.Table_Classes.length];


    static {
        for(int i = 0; i < Table_Classes.length; i++) {
            try {
                Object o = Table_Classes[i].newInstance();
                Method mtd = Table_Classes[i].getMethod("getName");
                String name = (String)mtd.invoke(o);
                Table_Names[i] = name;
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final String DB_NAME = "SK_User.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created with a lower
     * version.
     */
    static final int DB_VERSION = 15;

    private Context context;

    public Context getContext(){
        return  this.context;
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase inDB) {
        // All tables are created in one transaction. On the first failure the transaction ends
        // without being marked successful, so everything is rolled back and the remaining classes
        // are not attempted.
        inDB.beginTransaction();
        for (Class<SirkletTable> c : Table_Classes ) {
            try {
                Object o = c.newInstance();
                Method mtd_create = c.getMethod("getSQL_create");
                String sqlCreate = (String) mtd_create.invoke(o);
                inDB.execSQL(sqlCreate);
                // Default rows for each table are inserted right after its CREATE, inside the same
                // transaction.
                insertDefault(inDB, c);
            }
            catch(Exception e) {
                e.printStackTrace();
                inDB.endTransaction();
                return;
            }
        }
        inDB.setTransactionSuccessful();
        inDB.endTransaction();
    }

    /**
     * Used after rows were deleted, as in DBAccess.insertDefaultData. Unlike onCreate, there is no
     * transaction, so a failing class is printed and skipped while the others still insert.
     */
    public void insertDefaultAll(SQLiteDatabase db) {
        for (Class<SirkletTable> c : Table_Classes ) {
            insertDefault(db, c);
        }
    }
    public void insertDefault(SQLiteDatabase db, Class c) {
        try{
            // getDeclaredMethod only finds a method declared on c itself, not an inherited one.
            // When it is absent, the NoSuchMethodException branch treats the table as having no
            // default rows.
            Method mtd_insert = c.getDeclaredMethod("getSQL_insertDef");
            Object o = c.newInstance();
            String[] sqlInsert = (String[]) mtd_insert.invoke(o);;

            for(String sql : sqlInsert)
                db.execSQL(sql);
        }
        catch(NoSuchMethodException e)
        {
            //do nothing, no error
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IS_CONNECTING is raised for the whole rebuild, and the listed preference keys are
        // removed together with the tables.
        NotifConnector.IS_CONNECTING = true;
        SharedPrefAccess.deleteFromXML(context, "File3", "iden");
        SharedPrefAccess.deleteFromXML(context, "File3", "AccountActive");
        SharedPrefAccess.deleteFromXML(context, "File2", "K1");
        SharedPrefAccess.deleteFromXML(context, "File2", "KT");
        SharedPrefAccess.deleteFromXML(context, "File2", "K2");


        // Drops use the names collected in Table_Names, then onCreate rebuilds everything.
        // oldVersion and newVersion are not consulted, so every upgrade loses all local rows.
        for(int i = 0; i < Table_Names.length; i++)
            db.execSQL("DROP TABLE IF EXISTS " + Table_Names[i]);
        onCreate(db);

        NotifConnector.IS_CONNECTING = false;
    }
    public synchronized void drop_DB() {
        // Deletes the whole database file through the Context rather than dropping individual
        // tables.
        DBHelper.this.getContext().deleteDatabase(DB_NAME);
    }
    @Override
    public synchronized void close() {
        // getReadableDatabase opens or creates the database if needed, so this check may open it
        // just before closing. super.close runs only when a database object was returned.
        if(getReadableDatabase()!=null) {
            getReadableDatabase().close();
            super.close();
        }
    }
}
