/*
 * Row model for a user profile. Each public field maps to the column named in its AnnoColumn tag,
 * and _id is the only primary key. Most values are text. The history link, position year, point
 * counter, report and review totals, and the verify and active flags are ints.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class UserProfile {

	@AnnoColumn(name="_id",isPK=true)
	public int ID;
	@AnnoColumn(name="Pin")
	public String PIN;
	@AnnoColumn(name="ProfileName")
	public String PROFILE_NAME;
	@AnnoColumn(name="ProfileEmail")
	public String PROFILE_EMAIL;
	@AnnoColumn(name="ProfilePicture")
	public String PROFILE_PICTURE;
	/**
	 * These two columns use the upper-case field names themselves as column names, unlike the
	 * camel-case names elsewhere, so raw queries must spell them exactly this way.
	 */
	@AnnoColumn(name="PROFILE_NAME_ANONYMOUS")
	public String PROFILE_NAME_ANONYMOUS;
	@AnnoColumn(name="PROFILE_PICTURE_ANONYMOUS")
	public String PROFILE_PICTURE_ANONYMOUS;
	@AnnoColumn(name="WealthReportY1")
	public String WEALTH_REPORT_Y1;
	@AnnoColumn(name="WealthReportY2")
	public String WEALTH_REPORT_Y2;
	@AnnoColumn(name="WealthReportY3")
	public String WEALTH_REPORT_Y3;
	@AnnoColumn(name="WealthReportY4")
	public String WEALTH_REPORT_Y4;
	@AnnoColumn(name="WealthReportY5")
	public String WEALTH_REPORT_Y5;
	@AnnoColumn(name="ProfileFirstName")
	public String PROFILE_FIRST_NAME;
	@AnnoColumn(name="ProfileLastName")
	public String PROFILE_LAST_NAME;
	@AnnoColumn(name = "LatestPHID")
	public int LATEST_PHID;
	@AnnoColumn(name="NIP")
	public String NIP;
	@AnnoColumn(name = "YearPosition")
	public int YEAR_POSITION;
	@AnnoColumn(name = "PoinCounter")
	public int POIN_COUNTER;
	@AnnoColumn(name="totalBrokenReport")
	public int TOTAL_BROKEN_REPORT;
	@AnnoColumn(name="totalReport")
	public int TOTAL_REPORT;
	@AnnoColumn(name="totalReview")
	public int TOTAL_REVIEW;
	@AnnoColumn(name = "Verify")
	public int VERIFY;
	@AnnoColumn(name="ActiveStatus")
	public int ACTIVE_STATUS;
	@AnnoColumn(name="LastSyncDate")
	public String LAST_SYNC_DATE;

}
