/*
 * Names the PTSPRecapitulation table and its columns as public constants, and builds its create
 * statement with three foreign keys. Other classes read these constants, as
 * Tbl_PTSPRecapitulationDetail does with TABLE and CI_PK_ID, so changing a value here changes what
 * those classes point at.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPRecapitulation extends SirkletTable {

    public static final String TABLE = "PTSPRecapitulation";
    /**
     * Primary-key column name, used as the target of Tbl_PTSPRecapitulationDetail's RecapId
     * foreign key.
     */
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovId";
    public static final String CI_IS_HOLIDAY = "IsHoliday";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CT_RECAP_DESCRIPTION = "RecapDescription";
    public static final String CT_RECAP_DATE = "RecapDate";
    public static final String CI_COMPLAINT_TOTAL = "ComplaintTotal";
    public static final String CI_COMPLAINT_RESPONSED_TOTAL = "ComplaintResponsedTotal";
    public static final String CI_COMPLAINT_FOLLOWUP_TOTAL = "ComplaintFollowupTotal";
    public static final String CI_COMPLAINT_COMPLETED_TOTAL = "ComplaintCompletedTotal";

    public static final String CT_COMPLAINT_DESC = "ComplaintDesc";
    public static final String CT_COMPLAINT_RESPONSED_DESC = "ComplaintResponsedDesc";
    public static final String CT_COMPLAINT_FOLLOWUP_DESC = "ComplaintFollowupDesc";
    public static final String CT_COMPLAINT_COMPLETED_DESC = "ComplaintCompletedDesc";

    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        // SQLWrapper.wrap_create_foreignkey builds each entry from a local column, the referenced
        // table and that table's key column. The three entries link a row to a profile history, a
        // profile and a government institute.
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID)
        };
        // Passes the clauses to the inherited overload and returns its result unchanged.
        return super.getSQL_create(cis_fk);
    }

}
