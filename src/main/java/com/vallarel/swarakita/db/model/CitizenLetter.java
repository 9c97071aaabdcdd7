/*
 * Holds one row that DBMapper fills from a cursor by column name and writes back into
 * ContentValues; when a listAtt array is given, only the named columns are written.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO SQLite Tabel CitizenLetter
 */
public class CitizenLetter {

	/**
	 * Because isPK is set, DBMapper skips this key when it is 0, so the resulting ContentValues
	 * carry no id.
	 */
	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	//profile yang menulis, relasi dgn object Profile berdasarkan PROFILE_ID
	@AnnoColumn(name = "ProfileId")
	public int PID;

	@AnnoColumn(name = "ProfileHistoryId")
	public int PHID;

	//instansi yang ditunjuk owner
	@AnnoColumn(name = "GovInstituteId")
	public int GOV_INSTITUTE_ID;

	@AnnoColumn(name = "Visibility")
	public int VISIBILITY;

	@AnnoColumn(name = "Content")
	public String CONTENT;

	@AnnoColumn(name = "IsAnonymous")
	public int IS_ANONYMOUS;

	@AnnoColumn(name = "CommentCount")
	public int COMMENT_COUNT;

	@AnnoColumn(name = "LastUpdatedDate")
	public String LAST_UPDATED_DATE;

	/**
	 * Dates are plain String fields, stored and compared as text.
	 */
	@AnnoColumn(name = "CreateDate")
	public String CREATE_DATE;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;
	
}
