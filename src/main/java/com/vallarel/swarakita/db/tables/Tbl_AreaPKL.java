/*
 * AreaPKL table built entirely by the base class, where the CR_ prefix makes latitude and
 * longitude REAL columns. Only CI_PK_ID gets PRIMARY KEY: PKL_COUNT does not start with PK_, so
 * PKLCount stays a plain INTEGER.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_AreaPKL extends SirkletTable {
	
	public final static String TABLE = "AreaPKL";
	
	public final static String CI_PK_ID = "_id";
	public final static String CT_AREA_TITLE = "AreaTitle";
	public final static String CT_AREA_DESCRIPTION = "AreaDescription";
	public final static String CR_AREA_LOC_LAT = "AreaLocLat";
	public final static String CR_AREA_LOC_LNG = "AreaLocLng";
	public final static String CT_LOCATION_NAME = "LocName";
	public final static String CT_LOCATION_DETAIL = "LocDetail";
	public final static String CT_CREATE_DATE = "CreateDate";
	public final static String CI_PKL_COUNT = "PKLCount";


}
