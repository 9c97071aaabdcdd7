/*
 * Defines the picture table for PTSPLetter rows. getSQL_create passes one foreign key, PTSPId to
 * PTSPLetter._id, to the inherited builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPLetterPicture extends SirkletTable {

    /**
     * This name uses underscores, unlike PTSPLetter or PTSPCommentPicture, so it cannot be derived
     * from the class name.
     */
    public static final String TABLE = "PTSP_Letter_Picture";
    public static final String CI_PK_ID = "_id";
    public static final String CI_FK_PTSP_ID = "PTSPId";
    public static final String CT_PICTURE = "Picture";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PTSP_ID, Tbl_PTSPLetter.TABLE, Tbl_PTSPLetter.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }

}
