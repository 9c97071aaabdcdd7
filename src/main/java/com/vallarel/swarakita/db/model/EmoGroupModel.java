/*
 * Maps a row's name, int type, icon, sort number and `_id`, flagged isPK, to public fields through
 * AnnoColumn.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class EmoGroupModel {
	@AnnoColumn(name = "Name")
	public String NAME;

	@AnnoColumn(name = "Type")
	public int TYPE;

	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "Icon")
	public String ICON;

	@AnnoColumn(name = "SortNumber")
	public int SORT_NUMBER;
}
