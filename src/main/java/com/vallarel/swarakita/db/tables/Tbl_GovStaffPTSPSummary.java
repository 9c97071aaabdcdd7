/*
 * Defines GovStaffPTSPSummary, which carries the response count columns of GovPTSPSummary but not
 * StaffCount or SpeedOfResponse, and adds PID and PHID. getSQL_create passes three foreign keys to
 * the inherited builder. They tie each row to a GovInstitute row, a UserProfile row and a
 * UserProfile_History row.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_GovStaffPTSPSummary extends SirkletTable {

    public static final String TABLE = "GovStaffPTSPSummary";
    public static final String CI_PK_ID = "_id";
    public static final String CI_MONTH1_RESPONSE_COUNT = "Month1ResponseCount";
    public static final String CI_MONTH3_RESPONSE_COUNT = "Month3ResponseCount";
    public static final String CI_VOTETYPE_RESPONSE1_COUNT = "VoteTypeResponse1Count";
    public static final String CI_VOTETYPE_RESPONSE2_COUNT = "VoteTypeResponse2Count";
    public static final String CI_VOTETYPE_RESPONSE3_COUNT = "VoteTypeResponse3Count";
    public static final String CI_VOTETYPE_NORESPONSE_COUNT = "VoteTypeNoResponseCount";
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovId";
    public static final String CI_WEEK1_RESPONSE_COUNT = "Week1ResponseCount";
    public static final String CI_WEEK2_RESPONSE_COUNT = "Week2ResponseCount";
    /**
     * These two columns are stored under the short names PID and PHID, whereas tables such as
     * PTSPLetter and InstituteTopic use ProfileId and ProfileHistoryId for links to the same
     * tables.
     */
    public static final String CI_FK_PID = "PID";
    public static final String CI_FK_PHID = "PHID";

    @Override
    public String getSQL_create(){

        String[] fk = {
            SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID),
            SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
            SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id")

        };
        return super.getSQL_create(fk);

    }
}
