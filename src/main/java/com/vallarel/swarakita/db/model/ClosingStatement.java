/*
 * Every field here keeps the default isReal of true, so DBMapper writes all of them to
 * ContentValues, or only those named in listAtt.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO SQLite Tabel ClosingStatement
 */
public class ClosingStatement {

	/**
	 * Because isPK is set, a 0 id is left out of ContentValues.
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

	@AnnoColumn(name = "PinId")
	public int PIN_ID;

	@AnnoColumn(name = "Content")
	public String CONTENT;

	@AnnoColumn(name = "Picture")
	public String PICTURE;

	/**
	 * The counts are ints, so they always appear in objToWhere conditions, even at 0.
	 */
	@AnnoColumn(name = "LikeCount")
	public int LIKE_COUNT;

	@AnnoColumn(name = "DislikeCount")
	public int DISLIKE_COUNT;

	@AnnoColumn(name = "IsBroken")
	public int IS_BROKEN;

	@AnnoColumn(name = "LikeStatus")
	public int LIKE_STATUS;

	@AnnoColumn(name = "CreateDate")
	public String CREATE_DATE;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;

	
}
