/*
 * Filter nested in GetPagingData for citizen letters, selecting by institution id and an int
 * Visibility code.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GetCitizenLetterData")
public class GetCitizenLetterData {
    @Element(name="GovInstId", required=false)
    public int GovInstId;

    @Element(name="Visibility", required=false)
    public int Visibility;
}
