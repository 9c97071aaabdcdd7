/*
 * Holds one comment on a pin picture, linked through the PinPictureId int column. It carries
 * server id, transaction id, author ids, anonymity, text, creation date and outbox status.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PinPictureComment {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "PinPictureId")
    public int PIN_PICTURE_ID;
    @AnnoColumn (name = "ServerId")
    public int SERVER_ID;
    @AnnoColumn (name = "TransactionId")
    public String TRANSACTION_ID;
    @AnnoColumn (name = "ProfileId")
    public int PID;
    @AnnoColumn (name = "ProfileHistoryId")
    public int PHID;
    @AnnoColumn(name = "IsAnonymous")
    public int IS_ANONYMOUS;
    /**
     * The text column here is named Comment, while PinComment uses Content for the same role.
     */
    @AnnoColumn(name = "Comment")
    public String COMMENT;
    @AnnoColumn(name = "CreateDate")
    public String CREATE_DATE;
    @AnnoColumn (name = "OutboxStatus")
    public int OUTBOX_STATUS;
}
