/*
 * Alert table that reuses the base CREATE builder but adds foreign-key clauses.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_Alert extends SirkletTable{
	
	public final static String TABLE = "Alert";

	public final static String CI_PK_ID = "_id";
	public final static String CI_FK_APPLICATION_TYPE_ID = "ApplicationTypeId";
	public final static String CT_ALERT_DATE = "AlertDate";
	public final static String CI_FK_PID = "ProfileId";
	public final static String CI_FK_PHID = "ProfileHistoryId";
	public final static String CT_ALERT_MESSAGE = "AlertMessage";
	public final static String CI_PENDING_PID = "PendingPID";
	public final static String CI_PENDING_RID = "PendingRID";
	public final static String CI_FLAG = "flag";
	public final static String CI_REFERENCE_ID = "ReferenceId";
	
	/**
	 * The three clauses are appended after all the columns. ProfileHistoryId refers to
	 * UserProfile_History._id and ProfileId to UserProfile._id by literal names, while
	 * ApplicationTypeId refers to Application._id through Tbl_Application's constants. The FK_ in
	 * the field names adds no SQL by itself, so these columns are still plain INTEGER.
	 */
	@Override
	public String getSQL_create() {
		String r;
		String[] fk = new String[]{
				SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
				SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
				SQLWrapper.wrap_create_foreignkey(CI_FK_APPLICATION_TYPE_ID, Tbl_Application.TABLE, Tbl_Application.CI_PK_ID)
			};
		r = super.getSQL_create(fk);
		return r;
	}

}
