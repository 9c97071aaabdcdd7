/*
 * Maps one download record: file id and type as strings, an object state name, an outbox status, a
 * LastByte count, a thumbnail size and an `_id` flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class HttpDownload {

	@AnnoColumn(name = "FileId")
	public String FILE_ID;
	
	@AnnoColumn(name = "FileType")
	public String FILE_TYPE;

	@AnnoColumn(name = "ObjectStateName")
	public String OBJECT_STATE_NAME;
	
	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;
	
	/**
	 * This is an int, so a value above Integer.MAX_VALUE cannot be held.
	 */
	@AnnoColumn(name = "LastByte")
	public int LAST_BYTE;
	
	@AnnoColumn(name = "ThumbSize")
	public int THUMB_SIZE;
	
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;
	
}
