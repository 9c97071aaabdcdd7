/*
 * Holds one optional Keyword string, bound by the JSONSerializer annotations to an element under a
 * root named SearchPKLAreaData.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "SearchPKLAreaData")
public class SearchPKLAreaData {
    @Element(name = "Keyword", required = false)
    public String Keyword;
}
