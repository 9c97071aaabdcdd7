/*
 * Defines PTSPLetter, letter rows linked to a government institute and carrying anonymity and
 * visibility flags. Each row is also tied to a UserProfile row and a UserProfile_History row, and
 * getSQL_create passes these three foreign key clauses to the inherited builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPLetter extends SirkletTable {

    public static final String TABLE = "PTSPLetter";
    public static final String CI_PK_ID = "_id";
    public static final String CT_CONTENT = "Content";
    public static final String CI_IS_ANONYMOUS = "IsAnonymous";
    public static final String CI_VISIBILITY = "Visibility";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovInstituteId";
    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_COMMENT_COUNT = "CommentCount";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";

    @Override
    public String getSQL_create() {
        // The trailing comma after the last clause is legal Java and adds no element, so exactly
        // three clauses reach the builder.
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID),
        };
        return super.getSQL_create(fk);
    }
}
