/*
 * Maps one upload record: file id, type and name, a profile id, an object state name, outbox
 * status, description, file size, an object relation id and an `_id` flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class HttpUpload {

	@AnnoColumn(name = "FileId")
	public String FILE_ID;

	@AnnoColumn(name = "FileType")
	public String FILE_TYPE;

	@AnnoColumn(name = "ProfileId")
	public int PROFILE_ID;

	@AnnoColumn(name = "FileName")
	public String FILE_NAME;
	
	@AnnoColumn(name = "ObjectStateName")
	public String OBJECT_STATE_NAME;
	
	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;
	
	@AnnoColumn(name = "Description")
	public String DESCRIPTION;
	
	/**
	 * This is an int, so a size past Integer.MAX_VALUE, about 2.1 billion, cannot be held.
	 */
	@AnnoColumn(name = "FileSize")
	public int FILE_SIZE;
	
	@AnnoColumn(name = "ObjectRelationId")
	public int OBJECT_RELATION_ID;
	
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;
	
}
