/*
 * Maps a picture string to a comment through the "PtspAskCommentId" column, with its own `_id` key
 * and an outbox status.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPAskCommentPicture {
    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

    @AnnoColumn(name = "PtspAskCommentId")
    public int PTSP_ASK_COMMENT_ID;

    @AnnoColumn(name = "PtspAskCommentPicture")
    public String PTSP_ASK_COMMENT_PICTURE;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

}
