/*
 * Holds one comment on a pin as a mapped row, with the PinId int column naming its pin. It also
 * carries author ids, an anonymity flag, the text, a creation date, outbox status and per-comment
 * like figures.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PinComment {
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
    @AnnoColumn (name = "PinId")
    public int PIN_ID;
    @AnnoColumn (name = "PostType")
    public int POST_TYPE;
    @AnnoColumn (name = "IsAnonymous")
    public int IS_ANONYMOUS;
    @AnnoColumn (name = "Content")
    public String CONTENT;
    @AnnoColumn (name = "CreateDate")
    public String CREATE_DATE;
    @AnnoColumn (name = "OutboxStatus")
    public int OUTBOX_STATUS;

    /**
     * LikeStatus sits beside the two counts as its own int column; the class keeps no link between
     * the status and the totals.
     */
    @AnnoColumn(name = "LikeStatus")
    public int LIKE_STATUS;
    @AnnoColumn(name = "LikeCount")
    public int LIKE_COUNT;
    @AnnoColumn(name = "DislikeCount")
    public int DISLIKE_COUNT;
}
