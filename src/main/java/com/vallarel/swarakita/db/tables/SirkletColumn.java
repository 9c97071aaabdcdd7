package com.vallarel.swarakita.db.tables;

public class SirkletColumn{
	/**
	 * getSQL_create joins these as "name type" without quoting, so both must be valid SQL text.
	 */
	public SirkletColumn(String inCol, String inType){
		this.name = inCol;
		this.type = inType;
	}
	public String name;
	public String type;//tipe harus mengandung sintaks SQL untuk tipe
}
