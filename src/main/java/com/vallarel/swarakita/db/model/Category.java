package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO SQLite Tabel Category: kategori report
 */
public class Category {
	
	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "CategoryTag")
	public String CATEGORY_TAG;

	@AnnoColumn(name = "Sort")
	public int SORT;

	@AnnoColumn(name = "Type")
	public int TYPE;

	@AnnoColumn(name = "Code")
	public String CODE;

	//Reference ID untuk tipe id sub category
	@AnnoColumn(name = "CategotyIdRef")
	public int CATEGORY_ID_REF;

	/**
	 * Two categories are equal when their IDs match, whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Category) {
			return this.ID == ((Category)o).ID;
		}
		return false;
	}
	
}
