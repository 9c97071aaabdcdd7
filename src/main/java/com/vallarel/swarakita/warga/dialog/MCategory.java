package com.vallarel.swarakita.warga.dialog;

import com.vallarel.swarakita.db.model.Category;

/**
 * Extended class yang tambah field count.
 */
class MCategory extends Category {
	/**
	 * Count shown beside the category as "(COUNT unit)" by MCategoryAdapter.
	 */
	public int COUNT;
}
