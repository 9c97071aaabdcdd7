/*
 * Maps a named region row. Three fields carry isPK = true: _id, RegionLevel and RefId.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class Region {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "Name")
    public String NAME;
    @AnnoColumn (name = "RegionLevel", isPK = true)
    public int REGION_LEVEL;
    @AnnoColumn (name = "RefId", isPK = true)
    public int REF_ID;
}
