package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO Application Type untuk berbagai tipe aplikasi
 */
public class Application {

	/**
	 * A zero ID is left out of ContentValues because it is marked primary key.
	 */
	@AnnoColumn(isPK = true, name="_id")
	public int ID;

	@AnnoColumn(name = "ApplicationType")
	public int APPLICATION_TYPE;

	@AnnoColumn(name = "flag")
	public int FLAG;

}
