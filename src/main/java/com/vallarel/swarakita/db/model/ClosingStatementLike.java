/*
 * Holds one row that DBMapper maps to and from SQLite columns by AnnoColumn name, supporting only
 * int, String and double fields.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO SQLite Tabel ClosingStatementLike
 */
public class ClosingStatementLike {

	/**
	 * Left out of ContentValues while it is 0, because isPK is set.
	 */
	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	//profile yang menulis, relasi dgn object Profile berdasarkan PROFILE_ID
	@AnnoColumn(name = "ProfileId")
	public int PID;

	@AnnoColumn(name = "ProfileHistoryId")
	public int PHID;

	@AnnoColumn(name = "ClosingStatementId")
	public int CLOSING_STATEMENT_ID;

	@AnnoColumn(name = "IsAnonymous")
	public int IS_ANONYMOUS;

	@AnnoColumn(name = "PostType")
	public int POST_TYPE;

	/**
	 * Unlike int fields, null String fields are left out of objToWhere conditions.
	 */
	@AnnoColumn(name = "CreateDate")
	public String CREATE_DATE;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS; //Instruksi outbox
	
}
