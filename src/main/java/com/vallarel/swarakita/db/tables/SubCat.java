package com.vallarel.swarakita.db.tables;

class SubCat{
	public SubCat(String SubCatName, String SubCatTag, int sort){
		this.SubCatName = SubCatName;
		this.SubCatTag = SubCatTag;
		this.Sort = sort;
	}
	public String SubCatName;
	public String SubCatTag;
	public int Sort;
}
