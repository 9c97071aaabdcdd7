/*
 * Defines GovPTSPSummary, a per-institute table of response counts grouped by month, week and vote
 * type, plus a staff count and a response speed. getSQL_create passes one foreign key, GovId to
 * GovInstitute._id, to the inherited builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_GovPTSPSummary extends SirkletTable {

    public static final String TABLE = "GovPTSPSummary";
    public static final String CI_PK_ID = "_id";
    public static final String CI_MONTH1_RESPONSE_COUNT = "Month1ResponseCount";
    public static final String CI_MONTH3_RESPONSE_COUNT = "Month3ResponseCount";
    public static final String CI_VOTETYPE_RESPONSE1_COUNT = "VoteTypeResponse1Count";
    public static final String CI_VOTETYPE_RESPONSE2_COUNT = "VoteTypeResponse2Count";
    public static final String CI_VOTETYPE_RESPONSE3_COUNT = "VoteTypeResponse3Count";
    public static final String CI_VOTETYPE_NORESPONSE_COUNT = "VoteTypeNoResponseCount";
    /**
     * The stored column is GovId, not GovInstituteId as in GovInstituteFollow or PTSPLetter, so
     * queries must use this constant rather than assume a shared column name.
     */
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovId";
    public static final String CI_STAFF_COUNT = "StaffCount";
    public static final String CI_SPEED_OF_RESPONSE = "SpeedOfResponse";
    public static final String CI_WEEK1_RESPONSE_COUNT = "Week1ResponseCount";
    public static final String CI_WEEK2_RESPONSE_COUNT = "Week2ResponseCount";

    @Override
    public String getSQL_create(){

        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID),
        };
        return super.getSQL_create(fk);

    }
}
