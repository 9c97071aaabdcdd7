/*
 * Column names and CREATE statement for comments on citizen letters. getSQL_create gives the base
 * class three foreign keys: the profile history entry, the profile and the parent letter.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_CitizenLetterComment extends SirkletTable {

    public static final String TABLE = "CitizenLetterComment";
    public static final String CI_PK_ID = "_id";
    public static final String CI_FK_CITIZEN_LETTER_ID = "CitizenLetterId";
    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CT_CONTENT = "Content";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_IS_ANONYMOUS = "IsAnonymous";

    @Override
    public String getSQL_create() {

        // The parent-letter key is built from Tbl_CitizenLetter's constants, so a rename there
        // carries over. The two profile tables are named by literal strings.
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_CITIZEN_LETTER_ID, Tbl_CitizenLetter.TABLE, Tbl_CitizenLetter.CI_PK_ID)
        };

        return super.getSQL_create(fk);
    }
}
