/*
 * Defines PTSPAskCommentPicture, whose rows hold a picture value for one PTSPAskComment row.
 * getSQL_create passes one foreign key, PtspAskCommentId to PTSPAskComment._id, to the inherited
 * builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPAskCommentPicture extends SirkletTable {

    public static final String TABLE = "PTSPAskCommentPicture";
    public static final String CI_PK_ID = "_id";
    public static final String CT_PTSP_ASK_COMMENT_PICTURE = "PtspAskCommentPicture";
    public static final String CI_FK_PTSP_ASK_COMMENT_ID = "PtspAskCommentId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PTSP_ASK_COMMENT_ID, Tbl_PTSPAskComment.TABLE, Tbl_PTSPAskComment.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
