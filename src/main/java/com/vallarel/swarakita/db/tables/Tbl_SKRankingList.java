/*
 * Names the SKRankingList table's columns and builds a create statement whose one foreign key ties
 * each ranking row to a user profile.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_SKRankingList extends SirkletTable {

    public static final String TABLE = "SKRankingList";
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_RANKING_NUMBER = "RankingNumber";
    /**
     * The constant is CI_VALUE, but the column it names is PinValue.
     */
    public static final String CI_VALUE = "PinValue";
    public static final String CI_TYPE = "Type";

    @Override
    public String getSQL_create() {
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
        };
        return super.getSQL_create(cis_fk);
    }

}
