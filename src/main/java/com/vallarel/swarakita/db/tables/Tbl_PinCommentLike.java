/*
 * Names the columns of a table called CommentLike and builds its create statement with foreign
 * keys to a profile history, a profile and a pin comment.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PinCommentLike extends SirkletTable {

    /**
     * The table is named CommentLike, which differs from the class name, so SQL written against
     * this table must use this constant's value.
     */
    public static final String TABLE = "CommentLike";
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_PIN_COMMENT_ID = "PinCommentId";

    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_POST_TYPE = "PostType";

    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_IS_ANONYMOUS = "IsAnonymous";

    @Override
    public String getSQL_create() {
        // PinCommentId references Tbl_PinComment's _id column, which ties each like to one pin
        // comment.
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PIN_COMMENT_ID, Tbl_PinComment.TABLE, Tbl_PinComment.CI_PK_ID)
        };
        return super.getSQL_create(cis_fk);
    }

}
