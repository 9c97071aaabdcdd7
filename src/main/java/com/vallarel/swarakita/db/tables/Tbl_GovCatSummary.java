/*
 * Column names and CREATE statement for summary rows keyed by category and government institute.
 * Each row holds report, completed, completed-broken, yellow and red counts.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_GovCatSummary extends SirkletTable {

    public static final String TABLE = "GovCatSummary";
    public static final String CI_PK_ID = "_id";
    public static final String CI_FK_CATEGORY_ID = "CatId";
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovId";

    public static final String CI_REPORT_COUNT = "ReportCount";

    public static final String CI_REPORT_COMPLETE_COUNT = "ReportCompleteCount";

    public static final String CI_REPORT_COMPLETE_BROKEN_COUNT = "ReportCompleteBrokenCount";

    public static final String CI_REPORT_YELLOW_COUNT = "YellowCount";
    public static final String CI_REPORT_RED_COUNT = "RedCount";

    @Override
    public String getSQL_create() {
        // CatId references Category's _id through Tbl_Category's constants, and GovId references
        // GovInstitute by literal name. The trailing comma is legal Java and adds no element.
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_CATEGORY_ID, Tbl_Category.TABLE, Tbl_Category.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, "GovInstitute", "_id"),
        };

        return super.getSQL_create(fk);
    }
}
