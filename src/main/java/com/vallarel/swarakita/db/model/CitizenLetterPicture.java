/*
 * Holds one row for DBMapper, matched by AnnoColumn names; the isPK id is left out of
 * ContentValues while it is 0.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO SQLite Tabel CitizenLetterPicture
 */
public class CitizenLetterPicture {

	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "CitizenLetterId")
	public int CITIZENLETTER_ID;

	@AnnoColumn(name = "Picture")
	public String PICTURE;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;
	
}
