/*
 * Holds one optional Keyword string, mapped by its Element annotation.
 */
package com.vallarel.swarakita.data.ptspask;

import com.vallarel.swarakita.JSONSerializer.Element;

public class SearchPTSPAskTopicData {
    @Element(name = "Keyword", required = false)
    public String Keyword;
}
