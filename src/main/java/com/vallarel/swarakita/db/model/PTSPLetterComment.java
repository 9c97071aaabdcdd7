/*
 * Holds one comment on a PTSP letter as a mapped row. Each public field names its database column
 * through AnnoColumn, with _id flagged as the key. The PTSPLetterId column carries the letter id
 * as a plain int.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPLetterComment {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;
    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;
    @AnnoColumn (name = "PTSPLetterId")
    public int PTSP_LETTER_ID;
    @AnnoColumn (name = "TransactionId")
    public String TRANSACTION_ID;
    @AnnoColumn (name = "ProfileId")
    public int PID;
    @AnnoColumn (name = "ProfileHistoryId")
    public int PHID;
    @AnnoColumn (name = "IsAnonymous")
    public int IS_ANONYMOUS;
    @AnnoColumn (name = "Content")
    public String CONTENT;
    @AnnoColumn (name = "CreateDate")
    public String CREATE_DATE;
    @AnnoColumn (name = "HelpStatus")
    public int HELP_STATUS;
}
