/*
 * Defines PTSPAskTopicPicture, whose rows hold a picture value for one PTSPAskTopic row.
 * getSQL_create passes one foreign key, PtspAskTopicId to PTSPAskTopic._id, to the inherited
 * builder. The same column name is used for this link in PTSPAskComment.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPAskTopicPicture extends SirkletTable {

    public static final String TABLE = "PTSPAskTopicPicture";
    public static final String CI_PK_ID = "_id";
    public static final String CI_FK_PTSP_ASK_TOPIC_ID = "PtspAskTopicId";
    public static final String CT_PTSP_ASK_TOPIC_PICTURE = "PtspAskTopicPicture";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PTSP_ASK_TOPIC_ID, Tbl_PTSPAskTopic.TABLE, Tbl_PTSPAskTopic.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }

}
