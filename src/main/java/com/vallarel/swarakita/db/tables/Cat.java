/*
 * Package-private category holder whose varargs constructor stores the given SubCat array itself
 * as SubCategoryList.
 */
package com.vallarel.swarakita.db.tables;

class Cat{
	public Cat(String CategoryName, int Sort, SubCat ... subCategoryList) {
		this.CategoryName = CategoryName;
		this.Sort = Sort;
		this.SubCategoryList = subCategoryList;
	}
	public String CategoryName;
	public int Sort;
	public SubCat[] SubCategoryList;
}
