/*
 * Maps one ask topic: PID and PHID, title, description, creation and update dates as text, outbox
 * status, an IsSearch flag and a comment count. It is keyed by TransactionId, ServerId and an
 * `_id` flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPAskTopic {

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

    @AnnoColumn(name = "Title")
    public String TITLE;

    @AnnoColumn(name = "Description")
    public String DESCRIPTION;

    @AnnoColumn(name = "CreateDate")
    public String CREATE_DATE;

    @AnnoColumn(name = "UpdatedDate")
    public String UPDATED_DATE;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    /**
     * This flag is an int, and nothing in this class limits it to 0 or 1.
     */
    @AnnoColumn(name = "IsSearch")
    public int IS_SEARCH;

    /**
     * This is a stored value, and nothing here keeps it in step with PTSPAskComment rows.
     */
    @AnnoColumn(name = "CommentCount")
    public int COMMENT_COUNT;

}
