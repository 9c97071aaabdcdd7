/*
 * Row model for a profile history entry, pairing a ProfileId with a GovInstituteId, a text
 * Position, an int IsPTSP flag and an int sort number for the position.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class UserProfileHistory {
	
	@AnnoColumn(name="_id",isPK=true)
	public int	ID;
	@AnnoColumn(name = "GovInstituteId")
	public int	GOV_INSTITUTE_ID;
	@AnnoColumn(name = "Position")
	public String POSITION;

	@AnnoColumn(name="ProfileId")
	public int PID;
	@AnnoColumn(name="IsPTSP")
	public int IS_PTSP;
	@AnnoColumn(name="PositionSortNumber")
	public int POSITION_SORT_NUMBER;
}
