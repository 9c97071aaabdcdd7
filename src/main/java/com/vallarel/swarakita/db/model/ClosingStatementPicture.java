/*
 * Holds one row for DBMapper, matched by AnnoColumn names.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO SQLite Tabel ClosingStatementPicture
 */
public class ClosingStatementPicture {

	/**
	 * Because isPK is set, DBMapper leaves this id out of ContentValues while it is 0.
	 */
	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "ClosingStatementId")
	public int CLOSING_STATEMENT_ID;

	@AnnoColumn(name = "Picture")
	public String PICTURE;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS; //Instruksi outbox
	
}
