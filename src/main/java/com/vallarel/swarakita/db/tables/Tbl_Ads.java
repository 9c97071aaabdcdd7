/*
 * Ads table with no overrides, so its CREATE statement comes from SirkletTable alone. The integer
 * columns come first in name order, with _id fourth as INTEGER PRIMARY KEY, followed by the text
 * columns and no foreign keys.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_Ads extends SirkletTable {
	
	public final static String TABLE = "Ads";

	public final static String CI_PK_ID = "_id";
	public final static String CT_URL_BANNER = "UrlBanner";
	public final static String CT_URL_CONTENT = "UrlContent";
	public final static String CI_CLAIMABLE_DIAMOND = "ClaimableDiamond";
	public final static String CI_SIZE = "Size";
	public final static String CI_CONTENT_TYPE = "ContentType";
	public final static String CI_IS_CLAIMED = "isClaimed";
	public final static String CI_PRIORITY = "Priority";
	public final static String CT_DESCRIPTION = "Description";
	public final static String CT_START_TIME = "StartTime";
	public final static String CT_END_TIME = "EndTime";


}
