/*
 * Maps a category row: its category and tag-category strings, a GovLevel, a sort number, an `_id`
 * flagged isPK and a CategoryRefId.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPCategory {
	@AnnoColumn(name = "PTSPCategory")
	public String PTSP_CATEGORY;
	
	@AnnoColumn(name = "GovLevel")
	public int GOV_LEVEL;
	
	@AnnoColumn(name = "Sort")
	public int SORT;
	
	@AnnoColumn(name = "PTSPTagCategory")
	public String PTSP_TAG_CATEGORY;
	
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;
	
	/**
	 * Field PTSP_CATEGORY_REF_ID stores the column named "CategoryRefId".
	 */
	@AnnoColumn(name = "CategoryRefId")
	public int PTSP_CATEGORY_REF_ID;
}
