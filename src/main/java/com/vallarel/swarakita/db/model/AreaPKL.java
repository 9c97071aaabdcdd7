/*
 * Holds one row for DBMapper; the two double fields are read with getDouble and, in
 * SQLWrapper.objToWhere, compared as quoted text.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class AreaPKL {

	/**
	 * Left out of ContentValues while it is 0, because isPK is set.
	 */
	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "AreaTitle")
	public String AREA_TITLE;

	@AnnoColumn(name = "AreaLocLat")
	public double AREA_LOC_LAT;

	@AnnoColumn(name = "AreaLocLng")
	public double AREA_LOC_LNG;

	@AnnoColumn(name = "LocName")
	public String LOCATION_NAME;

	@AnnoColumn(name = "LocDetail")
	public String LOCATION_DETAIL;

	@AnnoColumn(name = "PKLCount")
	public int PKL_COUNT;

	@AnnoColumn(name = "AreaDescription")
	public String AREA_DESCRIPTION;

	@AnnoColumn(name = "CreateDate")
	public String CREATE_DATE;
}
