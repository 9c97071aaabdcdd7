/*
 * Column names and CREATE statement for likes on closing statements. Each like is keyed to the
 * liking profile history entry, the profile and the liked statement, and carries a post type, an
 * anonymity flag and sync fields.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_ClosingStatementLike extends SirkletTable {

    public static final String TABLE = "ClosingStatementLike";
    public static final String CI_PK_ID = "_id";
    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_POST_TYPE = "PostType";
    public static final String CI_FK_CLOSING_STATEMENT_ID = "ClosingStatementId";
    public static final String CI_IS_ANONYMOUS = "IsAnonymous";

    @Override
    public String getSQL_create() {
        // The statement key reuses Tbl_ClosingStatement's constants, so a rename there carries
        // over. The profile keys use literal table names.
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_CLOSING_STATEMENT_ID, Tbl_ClosingStatement.TABLE, Tbl_ClosingStatement.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
