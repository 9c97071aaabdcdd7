/*
 * Names the Recent table's columns and builds a create statement with foreign keys to the profile
 * history and profile tables.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_Recent extends SirkletTable {

    public static final String TABLE = "Recent";
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_PID = "ProfileId";
    /**
     * This column is spelled ProfileHistoryID, and ServerID below is spelled the same way with a
     * capital D, unlike the ProfileHistoryId and ServerId used by the pin tables.
     */
    public static final String CI_FK_PHID = "ProfileHistoryID";
    public static final String CI_APPS_ID = "AppsId";
    public static final String CI_SERVER_ID = "ServerID";

    @Override
    public String getSQL_create() {
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
        };
        return super.getSQL_create(cis_fk);
    }

}
