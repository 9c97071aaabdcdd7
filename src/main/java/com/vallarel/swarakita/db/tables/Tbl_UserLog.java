/*
 * Only names the UserLog table and its columns. It overrides nothing, so creation is left entirely
 * to the base class.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_UserLog extends SirkletTable {
	public static final String TABLE = "UserLog";
	
	//PK
	public static final String CI_PK_ID = "_id";
	
	//attribute
	public static final String CT_START_DATE_TIME = "StartDateTime";
	public static final String CI_DURATION = "Duration";
}
