/*
 * Names the PinPicture table's columns and builds a create statement that links each picture row
 * to a pin, a profile and a profile history.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PinPicture extends SirkletTable {

    public static final String TABLE = "PinPicture";
    /**
     * Target of Tbl_PinPictureComment's PinPictureId foreign key.
     */
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_PIN_ID = "PinId";

    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CR_PRICE = "Price";
    /**
     * This column has the same name, PinPicture, as the table itself.
     */
    public static final String CT_PIN_PICTURE = "PinPicture";
    public static final String CT_PIN_PICTURE_TITLE = "PinPictureTitle";
    public static final String CI_PIN_PICTURE_TYPE = "PinPictureType";
    public static final String CI_ACTION_STATE = "ActionState";
    public static final String CI_COMMENT_COUNT = "CommentCount";

    /**
     * Tbl_PinComment declares TransactionId, ServerId and OutboxStatus together, but this class
     * declares only OutboxStatus.
     */
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PIN_ID, Tbl_Pin.TABLE, Tbl_Pin.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID)
        };
        return super.getSQL_create(cis_fk);
    }

}
