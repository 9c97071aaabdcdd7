/*
 * Holds one row for DBMapper, which reads each int or String field with getInt or getString by its
 * AnnoColumn name.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO SQLite Tabel CitizenLetterComment
 */
public class CitizenLetterComment {

	/**
	 * Left out of ContentValues while it is 0, because isPK is set.
	 */
	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "CitizenLetterId")
	public int CITIZEN_LETTER_ID;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	//profile yang menulis, relasi dgn object Profile berdasarkan PROFILE_ID
	@AnnoColumn(name = "ProfileId")
	public int PID;

	@AnnoColumn(name = "ProfileHistoryId")
	public int PHID;

	/**
	 * SQLWrapper.objToWhere doubles any double quote in this text before quoting it.
	 */
	@AnnoColumn(name = "Content")
	public String CONTENT;

	@AnnoColumn(name = "IsAnonymous")
	public int IS_ANONYMOUS;

	@AnnoColumn(name = "CreateDate")
	public String CREATE_DATE;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;
	
}
