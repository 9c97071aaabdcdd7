/*
 * Names the SvcOutbox table and its columns without overriding getSQL_create, so its create
 * statement comes from SirkletTable.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_Svc_Outbox extends SirkletTable {

    public static final String TABLE = "SvcOutbox";
    public static final String CI_PK_ID = "_id";

    public static final String CI_REFERENCE_ID = "ReferenceId";
    public static final String CT_SERVER_FUNCTION = "ServerFunction";
    public static final String CI_COUNTER = "Counter";
    public static final String CT_OUTBOX_DATE = "OutboxDate";
    /**
     * Uses the same column name as the TransactionId declared in Tbl_Pin and several other tables.
     */
    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_SENDING_STATUS = "SendingStatus";

}
