/*
 * Maps one comment linked by "PtspAskTopicId". It holds PID and PHID, the comment text, a creation
 * date as text and an outbox status.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPAskComment {

    /**
     * Like the topic classes, a comment carries a TransactionId string, an int ServerId and a
     * local `_id` flagged isPK.
     */
    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;

    @AnnoColumn(name = "PtspAskTopicId")
    public int PTSP_ASK_TOPIC_ID;

    @AnnoColumn(name = "ProfileId")
    public int PID;

    @AnnoColumn(name = "ProfileHistoryId")
    public int PHID;

    @AnnoColumn(name = "Comment")
    public String COMMENT;

    @AnnoColumn(name = "CreateDate")
    public String CREATE_DATE;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;
    
}
