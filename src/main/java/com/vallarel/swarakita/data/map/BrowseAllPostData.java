/*
 * Filter for browsing posts: an IsAllPost switch, two IsInclude flags for citizen and PTSP
 * letters, and integer lists of pin types and gov topic types. Both lists start null, not empty,
 * until assigned.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name = "BrowseAllPostData")
public class BrowseAllPostData {
    @Element(name = "IsAllPost", required = false)
    public boolean IsAllPost;
    @Element(name = "IsIncludeCitizenLetter",required = false)
    public boolean IsIncludeCitizenLetter;
    @Element(name = "IsIncludePTSPLetter", required = false)
    public boolean IsIncludePTSPLetter;
    @Element(name = "PinType",required = false)
    public List<Integer> PinType;
    @Element(name = "GovTopicType",required = false)
    public List<Integer> GovTopicType;
}
