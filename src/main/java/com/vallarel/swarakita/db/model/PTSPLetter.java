/*
 * Maps one letter row: content addressed to a GovInstituteId from PID and PHID, a creation date as
 * text, outbox status, visibility, an IsAnonymous flag and a comment count. It carries a
 * TransactionId string, an int ServerId and a local `_id` flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPLetter {
    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;

    @AnnoColumn(name = "ProfileId")
    public int PID;

    @AnnoColumn(name = "ProfileHistoryId")
    public int PHID;

    @AnnoColumn(name = "Content")
    public String CONTENT;

    @AnnoColumn(name = "GovInstituteId")
    public int GOV_INSTITUTE_ID;

    @AnnoColumn(name = "CreateDate")
    public String CREATE_DATE;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "Visibility")
    public int VISIBILITY;

    /**
     * This flag is an int, and nothing here limits it to 0 or 1.
     */
    @AnnoColumn(name = "IsAnonymous")
    public int IS_ANONYMOUS;

    @AnnoColumn(name = "CommentCount")
    public int COMMENT_COUNT;


}
