/*
 * Second level of the PTSP category tree: a name, a government level and a sort order, plus a
 * PTSPSubSubCat child array.
 */
package com.vallarel.swarakita.db.tables;

class PTSPSubCat{
	
	public PTSPSubCat(int Sort, String PTSPCategory, int GovLevel, PTSPSubSubCat ... subSubCategoryList) {
		this.PTSPCategory = PTSPCategory;
		this.GovLevel = GovLevel;
		this.Sort = Sort;
		this.SubSubCategoryList = subSubCategoryList;
	}
	
	/**
	 * Leaf overload: SubSubCategoryList becomes an empty array rather than null.
	 */
	public PTSPSubCat(int Sort, String PTSPCategory, int GovLevel) {
		this.PTSPCategory = PTSPCategory;
		this.GovLevel = GovLevel;
		this.Sort = Sort;
		this.SubSubCategoryList = new PTSPSubSubCat[]{};
	}
	
	public String PTSPCategory;
	public int GovLevel;
	public int Sort;
	public PTSPSubSubCat[] SubSubCategoryList;
}
