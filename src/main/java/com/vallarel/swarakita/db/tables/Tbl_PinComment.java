/*
 * Names the PinComment table's columns and builds a create statement that ties each comment to a
 * profile history, a profile and a pin.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PinComment extends SirkletTable {

    public static final String TABLE = "PinComment";
    /**
     * Target of Tbl_PinCommentLike's PinCommentId foreign key.
     */
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_PIN_ID = "PinId";

    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CT_CONTENT = "Content";

    /**
     * The like counts and LikeStatus are only column names here. Nothing in this class keeps them
     * in step with Tbl_PinCommentLike rows.
     */
    public static final String CI_LIKE_COUNT = "LikeCount";
    public static final String CI_DISLIKE_COUNT = "DislikeCount";
    public static final String CI_LIKE_STATUS = "LikeStatus";
    public static final String CI_POST_TYPE = "PostType";

    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_IS_ANONYMOUS = "IsAnonymous";

    @Override
    public String getSQL_create() {
        // PinId references Tbl_Pin's key, so this table depends on the names Tbl_Pin declares.
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PIN_ID, Tbl_Pin.TABLE, Tbl_Pin.CI_PK_ID)
        };
        return super.getSQL_create(cis_fk);
    }

}
