/*
 * Holds one row for DBMapper, matched by AnnoColumn names.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class AreaPKLPicture {

	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "AreaId")
	public int AREA_ID;

	@AnnoColumn(name = "AreaPicture")
	public String AREA_PICTURE;

	@AnnoColumn(name = "CreateDate")
	public String CREATE_DATE;

	/**
	 * SQLWrapper.objToWhere always includes int fields, so an unset 0 here still becomes a
	 * condition.
	 */
	@AnnoColumn(name = "ActionState")
	public int ACTION_STATE;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;
}
