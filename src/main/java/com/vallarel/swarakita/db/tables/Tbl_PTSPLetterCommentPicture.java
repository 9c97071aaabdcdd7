/*
 * Defines the picture table for PTSPLetterComment rows, stored as PTSPCommentPicture.
 * getSQL_create passes one foreign key, CommentId to the _id column of the PTSPComment table, to
 * the inherited builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPLetterCommentPicture extends SirkletTable {

    public static final String TABLE = "PTSPCommentPicture";
    public static final String CI_PK_ID = "_id";
    public static final String CI_FK_COMMENT_ID = "CommentId";
    public static final String CT_PICTURE = "Picture";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_COMMENT_ID, Tbl_PTSPLetterComment.TABLE, Tbl_PTSPLetterComment.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
