package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_UserProfile_History extends SirkletTable {
	public static final String TABLE = "UserProfile_History";

	//PK
	public static final String CI_PK_ID = "_id";

	//Attribute
	public static final String CT_POSITION = "Position";

	// Jika ada 2 element dengan update tahun yang berbeda dan sama2 posisi active, maka lihat yang paling tinggi.
	public static final String CI_POSITION_SORT_NUMBER = "PositionSortNumber";		// 1 aktif
																					// 2 terpilih
																					// 3 tahun bukan berjalan
	
	//Foreign Key
	public static final String CI_FK_PID = "ProfileId";

	/**
	 * No foreign key is declared for this column or for IsPTSP. getSQL_create constrains only
	 * ProfileId.
	 */
	public static final String CI_GOV_INSTITUTE_ID = "GovInstituteId";

	public static final String CI_IS_PTSP = "IsPTSP";
	

	@Override
	public String getSQL_create() {
		String[] FKs = {SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID)};
		return super.getSQL_create(FKs);
	}

}
