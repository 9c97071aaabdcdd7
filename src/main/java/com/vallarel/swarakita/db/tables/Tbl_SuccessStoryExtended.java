/*
 * Names the SuccessStoryExtended table's columns and builds a create statement with five foreign
 * keys to the category, profile, profile history, government institute and institute topic tables.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_SuccessStoryExtended extends SirkletTable {

    public static final String TABLE = "SuccessStoryExtended";
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_CATEGORY_ID = "CategoryId";
    /**
     * The Ori-suffixed profile and profile history columns are the ones getSQL_create references,
     * and there is no plain ProfileId column here.
     */
    public static final String CI_FK_PID_ORI = "ProfileIdOri";
    public static final String CI_FK_PHID_ORI = "ProfileHistoryIdOri";
    /**
     * getSQL_create points this column at Tbl_GovInstitute's key, while InstituteTopicId below
     * references Tbl_InstituteTopic.
     */
    public static final String CI_FK_GOV_INSTITUTE_TOPIC_ID_FROM = "InstituteTopicIdFrom";
    public static final String CI_FK_INSTITUTE_TOPIC_ID = "InstituteTopicId";

    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_ROLLUP_STATUS = "RollUpStatus";

    @Override
    public String getSQL_create() {
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_CATEGORY_ID, Tbl_Category.TABLE, Tbl_Category.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID_ORI, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_TOPIC_ID_FROM, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_INSTITUTE_TOPIC_ID, Tbl_InstituteTopic.TABLE, Tbl_InstituteTopic.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID_ORI, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID),
        };
        return super.getSQL_create(cis_fk);
    }

}
