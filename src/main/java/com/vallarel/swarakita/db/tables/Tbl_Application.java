/*
 * Application table of three integer columns with _id as the primary key; Tbl_Alert refers to its
 * TABLE and CI_PK_ID constants.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_Application extends SirkletTable {
	
	public final static String TABLE = "Application";

	public final static String CI_PK_ID = "_id";
	public final static String CI_APPLICATION_TYPE = "ApplicationType";
	public final static String CI_FLAG = "flag";


}
