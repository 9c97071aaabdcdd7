/*
 * Maps a per-category line of a recapitulation: RecapId and PTSPCategoryId ints, a description,
 * and RecapRejected, RecapAccepted and MyRecap ints. No field here carries isPK = true.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPRecapitulationDetail {
    @AnnoColumn(name = "RecapId")
    public int PTSP_RECAPITULATION_ID;
    @AnnoColumn(name = "PTSPCategoryId")
    public int PTSP_CATEGORY_ID;
    @AnnoColumn(name = "RecapDescription")
    public String RECAP_DESCRIPTION;
    @AnnoColumn(name = "RecapRejected")
    public int RECAP_REJECTED;
    @AnnoColumn(name = "RecapAccepted")
    public int RECAP_ACCEPTED;
    @AnnoColumn(name = "MyRecap")
    public int MY_RECAP;
}
