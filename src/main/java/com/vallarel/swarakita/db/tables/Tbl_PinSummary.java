/*
 * Names the PinSummary table's columns and builds a create statement with a single foreign key
 * from GovInstituteId to the government institute table.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PinSummary extends SirkletTable {

    public static final String TABLE = "PinSummary";
    public static final String CI_PK_ID = "_id";

    /**
     * This is the only column given a foreign key. The name, location, level and count columns
     * carry no references.
     */
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovInstituteId";

    public static final String CT_NAME = "Name";
    public static final String CR_LOC_LAT = "LocLat";
    public static final String CR_LOC_LNG = "LocLng";
    public static final String CI_LEVEL = "Level";
    public static final String CI_NUM_OF_REVIEW = "NumOfReview";
    public static final String CI_NUM_OF_UKM = "NumOfUkm";
    public static final String CI_NUM_OF_REPORT1 = "NumOfReport1";
    public static final String CI_NUM_OF_REPORT2 = "NumOfReport2";
    public static final String CI_NUM_OF_REPORT3 = "NumOfReport3";
    public static final String CI_NUM_OF_REPORTCOMPLETE = "NumOfReportComplete";

    @Override
    public String getSQL_create() {
        // A one-element array, which the inherited overload receives in the same way as the longer
        // arrays in the other tables.
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID)
        };
        return super.getSQL_create(cis_fk);
    }

}
