/*
 * Package-private PTSP category node holding a name, a tag, a government level, a sort order and a
 * child PTSPSubCat array; both constructors take Sort first.
 */
package com.vallarel.swarakita.db.tables;

class PTSPCat{
	
	public PTSPCat(int Sort, String PTSPCategory, int GovLevel, String PTSPCategoryTag, PTSPSubCat ... subCategoryList) {
		this.PTSPCategory = PTSPCategory;
		this.GovLevel = GovLevel;
		this.Sort = Sort;
		this.PTSPCategoryTag = PTSPCategoryTag;
		this.SubCategoryList = subCategoryList;
	}
	
	/**
	 * Overload for a leaf category: it stores an empty array, not null, so SubCategoryList can be
	 * looped over directly.
	 */
	public PTSPCat(int Sort, String PTSPCategory, int GovLevel, String PTSPCategoryTag) {
		this.PTSPCategory = PTSPCategory;
		this.GovLevel = GovLevel;
		this.Sort = Sort;
		this.PTSPCategoryTag = PTSPCategoryTag;
		this.SubCategoryList = new PTSPSubCat[]{};
	}
	
	public String PTSPCategory;
	public int GovLevel;
	public int Sort;
	public String PTSPCategoryTag;
	public PTSPSubCat[] SubCategoryList;
}
