/*
 * Defines the GovInstitute table. Its public constants give the table and column names that code
 * uses to read or write rows. getSQL_create supplies the schema by passing one foreign key clause,
 * RegionalId to the _id column of a table named Region, to the inherited SirkletTable builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_GovInstitute extends SirkletTable {

    /**
     * Tables such as GovInstituteFollow, GovSummary and PTSPLetter name this table through this
     * constant in their foreign keys, so a change here carries over to them.
     */
    public static final String TABLE = "GovInstitute";
    public static final String CI_PK_ID = "_id";
    public static final String CT_NAME = "Name";
    public static final String CT_ADDRESS = "Address";
    public static final String CT_PHONENUMBER = "PhoneNumber";
    public static final String CT_DESCRIPTION = "Description";
    public static final String CT_STRUCTURE_PIC = "StructurePicture";
    public static final String CT_PICTURE = "Picture";
    public static final String CT_VISI = "Visi";
    public static final String CT_MISI = "Misi";
    public static final String CI_FK_REGIONAL_ID = "RegionalId";
    public static final String CR_LOC_LAT = "LocLat";
    public static final String CR_LOC_LNG = "LocLng";
    public static final String CI_UKM = "UKM";
    public static final String CI_IS_FOLLOWED = "IsFollowed";
    public static final String CI_FOLLOW_COUNT = "FollowCount";
    public static final String CI_REVIEW = "Review";
    public static final String CI_REPORT_1 = "Report1";
    public static final String CI_REPORT_2 = "Report2";
    public static final String CI_REPORT_3 = "Report3";
    public static final String CI_REPORT_COMPLETE_NOT_BROKEN = "ReportCompleteNotBroken";
    public static final String CI_REPORT_COMPLETE_BROKEN = "ReportCompleteBroken";
    public static final String CI_CHILD_COUNT = "ChildCount";
    @Override
    public String getSQL_create() {

        // Each entry is one clause from wrap_create_foreignkey, with arguments in the order local
        // column, referenced table, referenced column. Region is written as a literal string, so
        // renaming that table elsewhere will not update this clause.
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_REGIONAL_ID, "Region", "_id")
        };
        return super.getSQL_create(fk);
    }
}
