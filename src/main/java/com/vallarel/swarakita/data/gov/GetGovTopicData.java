/*
 * Filter nested in GetPagingData for government topics by institution, TopicType and Visibility.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GetGovTopicData")
public class GetGovTopicData {
    @Element(name="GovInstId", required=false)
    public int GovInstId;

    @Element(name="TopicType", required=false)
    public int TopicType;

    @Element(name="Visibility", required=false)
    public int Visibility;

    /**
     * IsCheckPTSP and IsPTSP are separate flags, both false when unset; this class does not tie
     * one to the other.
     */
    @Element(name="IsCheckPTSP", required=false)
    public boolean IsCheckPTSP;

    @Element(name="IsPTSP", required=false)
    public boolean IsPTSP;
}
