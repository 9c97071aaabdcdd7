/*
 * Row model for a usage log entry: the _id key, a start time stored as text, and an int duration.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class UserLog {
	@AnnoColumn(name="_id",isPK=true)
	public int		ID;
	@AnnoColumn(name = "StartDateTime")
	public String	START_DATE_TIME;
	@AnnoColumn(name = "Duration")
	public int		DURATION;
}
