/*
 * Leaf of the PTSP category tree, holding only a name, a government level and a sort order.
 */
package com.vallarel.swarakita.db.tables;

class PTSPSubSubCat{
	public PTSPSubSubCat(int Sort, String PTSPCategory, int GovLevel) {
		this.PTSPCategory = PTSPCategory;
		this.GovLevel = GovLevel;
		this.Sort = Sort;
	}
	public String PTSPCategory;
	public int GovLevel;
	public int Sort;
}
