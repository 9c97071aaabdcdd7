/*
 * Names the PinPictureComment table's columns and builds a create statement whose foreign keys tie
 * each comment to a pin picture, a profile and a profile history.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PinPictureComment extends SirkletTable {

    public static final String TABLE = "PinPictureComment";
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_PIN_PICTURE_ID = "PinPictureId";

    public static final String CT_CREATE_DATE = "CreateDate";
    /**
     * The text column is named Comment here, while Tbl_PinComment uses Content.
     */
    public static final String CT_COMMENT = "Comment";

    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_IS_ANONYMOUS = "IsAnonymous";

    @Override
    public String getSQL_create() {
        // The first clause references Tbl_PinPicture, so that class's TABLE and CI_PK_ID values
        // decide which table and column this key points at.
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PIN_PICTURE_ID, Tbl_PinPicture.TABLE, Tbl_PinPicture.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID)
        };
        return super.getSQL_create(cis_fk);
    }

}
