/*
 * Same shape as the comment picture row, except the owner id sits in a PTSPId column instead of
 * CommentId.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPLetterPicture {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "PTSPId")
    public int PTSP_ID;
    @AnnoColumn (name = "Picture")
    public String PICTURE;
    @AnnoColumn (name = "OutboxStatus")
    public int OUTBOX_STATUS;
}
