/*
 * Maps a picture string to an ask topic through "PtspAskTopicId", with its own `_id` key and an
 * outbox status.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPAskTopicPicture {
    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

    @AnnoColumn(name = "PtspAskTopicId")
    public int PTSP_ASK_TOPIC_ID;

    @AnnoColumn(name = "PtspAskTopicPicture")
    public String PTSP_ASK_TOPIC_PICTURE;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

}
