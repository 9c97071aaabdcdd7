/*
 * Wraps a list of UsedTimeData entries.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name = "UsedTimeDataList")
public class UsedTimeDataList {
    /**
     * The element name is Data, not the field name; the list stays null until assigned.
     */
    @Element(name = "Data", required = false)
    public List<UsedTimeData> UsedTimeData;

}
