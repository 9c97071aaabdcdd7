/*
 * Maps a picture row: the _id key, the int CommentId column, the Picture text and an OutboxStatus
 * int.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPLetterCommentPicture {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "CommentId")
    public int COMMENT_ID;
    @AnnoColumn (name = "Picture")
    public String PICTURE;
    @AnnoColumn (name = "OutboxStatus")
    public int OUTBOX_STATUS;
}
