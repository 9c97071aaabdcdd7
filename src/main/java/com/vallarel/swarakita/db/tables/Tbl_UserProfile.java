/*
 * Names the UserProfile table's columns. It overrides no create method, so it declares no
 * foreign-key clause, not even for LatestPHID. Other tables reference it through TABLE and
 * CI_PK_ID. _ModelGenerator turns these constants into a model class.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_UserProfile extends SirkletTable{
	public static final String TABLE = "UserProfile";
	
	//PK
	public static final String CI_PK_ID = "_id";
	
	//Public Information
	public static final String CT_PROFILE_NAME_ANONYMOUS = "PROFILE_NAME_ANONYMOUS";
	public static final String CT_PROFILE_PICTURE_ANONYMOUS = "PROFILE_PICTURE_ANONYMOUS";
	public static final String CI_TOTAL_REPORT = "totalReport";
	public static final String CI_TOTAL_REVIEW = "totalReview";
	public static final String CI_TOTAL_BROKEN_REPORT = "totalBrokenReport";
		
	//Private Information
	public static final String CT_PROFILE_PICTURE = "ProfilePicture";
	public static final String CI_POIN_COUNTER = "PoinCounter";
	public static final String CI_YEAR_POSITION = "YearPosition";

	public static final String CT_PROFILE_NAME= "ProfileName";

	public static final String CT_PIN = "Pin";

	public static final String CI_VERIFY= "Verify";

	public static final String CI_ACTIVE_STATUS = "ActiveStatus";

	public static final String CT_LAST_SYNC_DATE = "LastSyncDate";

	//FK
	public static final String CI_FK_LATEST_PHID = "LatestPHID";

	/**
	 * Although placed under the FK heading, these names lack _FK_. _ModelGenerator therefore
	 * strips only three characters, giving fields such as PROFILE_FIRST_NAME.
	 */
	public static final String CT_PROFILE_FIRST_NAME = "ProfileFirstName";
	public static final String CT_PROFILE_LAST_NAME = "ProfileLastName";
	public static final String CT_PROFILE_EMAIL= "ProfileEmail";
	public static final String CT_NIP= "NIP";
	
	/**
	 * Five fixed text columns, one per report slot from Y1 to Y5. A sixth slot would need a new
	 * column constant here.
	 */
	public static final String CT_WEALTH_REPORT_Y1= "WealthReportY1";
	public static final String CT_WEALTH_REPORT_Y2= "WealthReportY2";
	public static final String CT_WEALTH_REPORT_Y3= "WealthReportY3";
	public static final String CT_WEALTH_REPORT_Y4= "WealthReportY4";
	public static final String CT_WEALTH_REPORT_Y5= "WealthReportY5";

}
