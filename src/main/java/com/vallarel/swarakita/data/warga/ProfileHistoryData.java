/*
 * One position record for a profile: its institute, year, position title, PTSP flag, sort order
 * and a short type code.
 */
package com.vallarel.swarakita.data.warga;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="ProfileHistoryData")
public class ProfileHistoryData {
    /**
     * The serialized key is Id, while the Java field is named ProfileHistoryId.
     */
    @Element(name = "Id", required = false)
    public int ProfileHistoryId;

    @Element(name = "ProfileId", required = false)
    public int ProfileId;

    @Element(name = "ViewSort", required = false)
    public int ViewSort;

    @Element(name = "IsPTSP", required = false)
    public boolean IsPTSP;

    @Element(name = "InstituteId", required = false)
    public int InstituteId;

    @Element(name = "YearPosition", required = false)
    public int YearPosition;

    @Element(name = "Position", required = false)
    public String Position;

    /**
     * Declared short, unlike the other int fields.
     */
    @Element(name = "PejabatType", required = false)
    public short PejabatType;
}
