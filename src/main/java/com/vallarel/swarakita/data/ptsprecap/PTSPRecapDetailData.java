/*
 * Holds one row of PTSPRecapData's detail list. The row has RecapId and CategoryId ints, a
 * Description, and three integer counts: MyRecap, RecapAccepted and RecapRejected.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class PTSPRecapDetailData {
    @Element(name = "RecapId", required = false)
    public int RecapId;

    @Element(name = "CategoryId", required = false)
    public int CategoryId;

    @Element(name = "Description", required = false)
    public String Description;

    @Element(name = "MyRecap", required = false)
    public int MyRecap;

    @Element(name = "RecapAccepted", required = false)
    public int RecapAccepted;

    @Element(name = "RecapRejected", required = false)
    public int RecapRejected;
}
