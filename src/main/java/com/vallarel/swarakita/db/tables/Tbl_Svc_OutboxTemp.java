package com.vallarel.swarakita.db.tables;

/**
 * Column names for the outbox queue. CI_ names hold int values and CT_ names hold text. The class
 * is not in _ModelGenerator's list, so no model is generated for it.
 */
public class Tbl_Svc_OutboxTemp extends SirkletTable {
	public static final String TABLE = "SvcOutboxTemp";
	
	//PK
	public static final String CI_PK_ID = "_id";
	
	//attribute
	public static final String CT_TRANSACTION_ID = "TransactionId";	//GUID
	public static final String CT_SERVER_FUNCTION = "ServerFunction";
	public static final String CI_REFERENCE_ID = "ReferenceId";	//localId OR mostrecent (serverId OR characterId)
	public static final String CT_DATA = "Data";
	public static final String CT_OUTBOX_DATE = "OutboxDate"; 	//format yyyy-MM-dd HH:mm:ss
	public static final String CI_SENDING_STATUS = "SendingStatus";	//0 : tidak depend, siap dikirim 
																	  		//1 : tidak depend, sedang dikirim
																	  		//2 : depends on
}
