/*
 * Maps the same outbox columns as Svc_Outbox, except that a String Data column takes the place of
 * Counter. It is the only model here that extends SirkletTable, and its fields are bound by
 * AnnoColumn like the rest.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;
import com.vallarel.swarakita.db.tables.SirkletTable;

public class Svc_OutboxTemp extends SirkletTable {

    @AnnoColumn(name = "_id", isPK = true)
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

    @AnnoColumn(name = "Data")
    public String DATA;
}
