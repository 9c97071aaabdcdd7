/*
 * Holds search filter values in mapped-row form: institute id, IsComplete, MyRecap, RecapRejected,
 * RecapAccepted and IsTotal ints, plus a DateFrom/DateTo pair kept as text.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPRecapitulationSearch {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "GovId")
    public int GOV_INSTITUTE_ID;
    @AnnoColumn(name = "IsComplete")
    public int IS_COMPLETE;
    @AnnoColumn (name = "MyRecap")
    public int MY_RECAP;
    @AnnoColumn (name = "DateFrom")
    public String DATE_FROM;
    @AnnoColumn (name = "DateTo")
    public String DATE_TO;
    @AnnoColumn (name = "RecapRejected")
    public int RECAP_REJECTED;
    @AnnoColumn (name = "RecapAccepted")
    public int RECAP_ACCEPTED;
    /**
     * This is one String column, so any set of category ids it carries must be encoded and decoded
     * outside this class.
     */
    @AnnoColumn (name = "PTSPCategoryIdList")
    public String PTSP_CATEGORY_ID_LIST;
    @AnnoColumn (name = "IsTotal")
    public int IS_TOTAL;

}
