/*
 * Maps one row's name, picture, EmoGroupID, sort number and last-used date to public fields, with
 * `_id` flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class EmoDetailModel {
	@AnnoColumn(name = "Name")
	public String NAME;

	@AnnoColumn(name = "Picture")
	public String PICTURE;

	@AnnoColumn(name = "EmoGroupID")
	public int EMOGROUP_ID;

	@AnnoColumn(name = "SortNumber")
	public int SORT_NUMBER;

	/**
	 * The date is stored as text, so comparing two values orders them character by character, not
	 * by time.
	 */
	@AnnoColumn(name = "LastUsedDate")
	public String LASTUSED_DATE;

	@AnnoColumn(name = "_id", isPK = true)
	public int Id;
}
