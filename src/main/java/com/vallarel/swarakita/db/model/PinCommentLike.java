/*
 * Holds one like entry on a pin comment, tied to it through the PinCommentId int column. It
 * carries author ids, anonymity, creation date and outbox status.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PinCommentLike {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "ServerId")
    public int SERVER_ID;
    @AnnoColumn (name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn (name = "ProfileId")
    public int PID;
    @AnnoColumn (name = "ProfileHistoryId")
    public int PHID;
    @AnnoColumn (name = "PinCommentId")
    public int PIN_COMMENT_ID;
    /**
     * A PostType int column also appears on PinComment.
     */
    @AnnoColumn (name = "PostType")
    public int POST_TYPE;
    @AnnoColumn (name = "IsAnonymous")
    public int IS_ANONYMOUS;
    @AnnoColumn (name = "CreateDate")
    public String CREATE_DATE;
    @AnnoColumn (name = "OutboxStatus")
    public int OUTBOX_STATUS;
}
