/*
 * Defines GovSummary, a per-institute table of report tallies. It holds totals, completed and
 * completed-broken counts, one-month and three-month counts, one-week and two-week counts, and
 * unresponded counts. It also keeps red and yellow variants of the total, completed and
 * completed-broken counts, a closing speed and a last update date. getSQL_create passes one
 * foreign key, GovId to GovInstitute._id, to the inherited builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_GovSummary extends SirkletTable{

    public static final String TABLE = "GovSummary";
    public static final String CI_PK_ID = "_id";
    public static final String CI_MONTH1_REPORT_COUNT = "Month1ReportCount";
    public static final String CI_MONTH3_REPORT_COUNT = "Month3ReportCount";
    public static final String CI_MONTH1_UNRESPONDED_COUNT = "Month1UnrespondedCount";
    public static final String CI_MONTH3_UNRESPONDED_COUNT = "Month3UnrespondedCount";
    public static final String CI_CLOSING_SPEED = "ClosingSpeed";
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovId";
    public static final String CI_REPORT_COUNT = "ReportCount";
    public static final String CI_REPORT_COMPLETE_COUNT = "ReportCompleteCount";
    public static final String CI_REPORT_COMPLETE_BROKEN_COUNT = "ReportCompleteBrokenCount";
    public static final String CI_WEEK1_REPORT_COUNT = "Week1ReportCount";
    public static final String CI_WEEK2_REPORT_COUNT = "Week2ReportCount";
    public static final String CI_WEEK1_UNRESPONDED_COUNT = "Week1UnrespondedCount";
    public static final String CI_WEEK2_UNRESPONDED_COUNT = "Week2UnrespondedCount";
    /**
     * The stored names drop the Report prefix that these constant names carry, so RedCount through
     * YellowCompleteBrokenCount are the names to use in raw SQL.
     */
    public static final String CI_REPORT_RED_COUNT = "RedCount";
    public static final String CI_REPORT_YELLOW_COUNT = "YellowCount";
    public static final String CI_REPORT_RED_COMPLETE_COUNT = "RedCompleteCount";
    public static final String CI_REPORT_YELLOW_COMPLETE_COUNT = "YellowCompleteCount";
    public static final String CI_REPORT_RED_COMPLETE_BROKEN_COUNT = "RedCompleteBrokenCount";
    public static final String CI_REPORT_YELLOW_COMPLETE_BROKEN_COUNT = "YellowCompleteBrokenCount";
    public static final String CT_LAST_UPDATE_DATE = "LastUpdateDate";

    @Override
    public String getSQL_create(){
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
