/*
 * Holds one row for DBMapper, which maps by column name; LocLng is declared before LocLat, but
 * since mapping goes by name, the field order does not matter.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO SQLite Table Pin/point
 */
public class Circle {

	/**
	 * While this key is 0, it is left out of ContentValues because isPK is set.
	 */
	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	@AnnoColumn(name = "LocLng")
	public double LOC_LNG;

	@AnnoColumn(name = "LocLat")
	public double LOC_LAT;

	@AnnoColumn(name = "Name")
	public String NAME;

	@AnnoColumn(name = "Detail")
	public String DETAIL;

	@AnnoColumn(name = "radius")
	public int RADIUS;

	@AnnoColumn(name = "TotalReport")
	public int TOTAL_REPORT;

	@AnnoColumn(name = "TotalReview")
	public int TOTAL_REVIEW;

	@AnnoColumn(name = "TotalUkm")
	public int TOTAL_UKM;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;

}
