/*
 * AreaPKLPicture table whose CREATE statement adds one foreign key, from AreaId to AreaPKL's _id.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_AreaPKLPicture extends SirkletTable {
	
	public final static String TABLE = "AreaPKLPicture";

	public final static String CI_PK_ID = "_id";
	public final static String CI_FK_AREA_ID = "AreaId";
	public final static String CT_AREA_PICTURE = "AreaPicture";
	public final static String CT_CREATE_DATE = "CreateDate";
	public final static String CI_ACTION_STATE = "ActionState";
	public final static String CI_OUTBOX_STATUS = "OutboxStatus";
	

	/**
	 * The columns come out as ActionState INTEGER, AreaId INTEGER, OutboxStatus INTEGER, _id
	 * INTEGER PRIMARY KEY, AreaPicture TEXT and CreateDate TEXT, followed by the foreign-key
	 * clause.
	 */
	@Override
	public String getSQL_create() {
		
		String r;
		String[] fk = new String[]{
				SQLWrapper.wrap_create_foreignkey(CI_FK_AREA_ID, Tbl_AreaPKL.TABLE, Tbl_AreaPKL.CI_PK_ID)
			};
		r = super.getSQL_create(fk );
		return r;
		
	}
	

}
