/*
 * Carries the category id list CatId for a favourite pin query; the list stays null unless
 * assigned.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name = "GetMyFavoritePinData")
public class GetMyFavoritePinData {
    @Element(name = "CatId",required = false)
    public List<Integer> CatId;
}
