/*
 * Holds search input: a Keyword String, null unless assigned, and an IsMyLetterOnly flag that
 * starts false.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "SearchPTSPLetterData")
public class SearchPTSPLetterData {
    @Element(name = "Keyword", required = false)
    public String Keyword;
    @Element(name = "IsMyLetterOnly", required = false)
    public boolean IsMyLetterOnly;
}
