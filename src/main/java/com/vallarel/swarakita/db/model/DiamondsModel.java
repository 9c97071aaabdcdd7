/*
 * Maps a Count column and an `_id` column, flagged isPK, to public int fields.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class DiamondsModel {
	@AnnoColumn(name = "Count")
	public int COUNT;

	@AnnoColumn(name = "_id", isPK = true)
	public int ID;
}
