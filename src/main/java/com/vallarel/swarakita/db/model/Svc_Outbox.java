/*
 * Maps an outbox row: a sending-status int, a ServerFunction name, a TransactionId string, a text
 * date, an int ReferenceId and an int Counter. _id is the key.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class Svc_Outbox {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "SendingStatus")
    public int SENDING_STATUS;
    @AnnoColumn (name = "ServerFunction")
    public String SERVER_FUNCTION;
    @AnnoColumn (name = "TransactionId")
    public String TRANSACTION_ID;
    @AnnoColumn (name = "OutboxDate")
    public String OUTBOX_DATE;
    @AnnoColumn (name = "ReferenceId")
    public int REFERENCE_ID;
    @AnnoColumn (name = "Counter")
    public int COUNTER;
}
