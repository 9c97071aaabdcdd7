/*
 * Defines the comment table for PTSPLetter rows, with a help status and an anonymity flag.
 * getSQL_create passes foreign keys to UserProfile_History, UserProfile and PTSPLetter to the
 * inherited builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPLetterComment extends SirkletTable {

    /**
     * The stored table name is PTSPComment, not PTSPLetterComment, so raw SQL and other tables
     * must use this constant rather than the class name. Tbl_PTSPLetterCommentPicture already
     * does.
     */
    public static final String TABLE = "PTSPComment";
    public static final String CI_PK_ID = "_id";
    public static final String CT_CONTENT = "Content";
    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_FK_PTSP_LETTER_ID = "PTSPLetterId";
    public static final String CI_HELP_STATUS = "HelpStatus";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_IS_ANONYMOUS = "IsAnonymous";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";

    @Override
    public String getSQL_create(){

        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PTSP_LETTER_ID, Tbl_PTSPLetter.TABLE, Tbl_PTSPLetter.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
