/*
 * Filter nested in GetPagingData selecting reports by GovId and Date, which is an int here rather
 * than a string.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GetReportListByDateData")
public class GetReportListByDateData {
    @Element(name="Date", required=false)
    public int Date;

    @Element(name="GovId", required=false)
    public int GovId;
}
