/*
 * Declares the CitizenLetter table's column names and builds its CREATE statement by handing three
 * foreign-key clauses to the base class's getSQL_create. Each letter row links to a profile
 * history entry, a profile and a government institute. It also carries content, dates, visibility,
 * server and transaction IDs, outbox status, an anonymity flag and a comment count.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_CitizenLetter extends SirkletTable {

    public static final String TABLE = "CitizenLetter";
    public static final String CI_PK_ID = "_id";
    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovInstituteId";
    public static final String CT_CONTENT = "Content";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CT_LAST_UPDATED_DATE = "LastUpdatedDate";
    public static final String CI_VISIBILITY = "Visibility";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_IS_ANONYMOUS = "IsAnonymous";
    public static final String CI_COMMENT_COUNT = "CommentCount";

    @Override
    public String getSQL_create() {

        // All three referenced tables are named by literal strings, so renaming UserProfile,
        // UserProfile_History or GovInstitute needs a matching edit here.
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, "GovInstitute", "_id")
        };

        return super.getSQL_create(fk);
    }
}
