/*
 * Paging request wrapper serialized under the root name GetPagingData. PageIndex and PageSize
 * select a page, and the other fields carry the filter object or id for whichever listing is being
 * paged, drawn from the gov, map and ptspask data classes. Every element is declared with
 * required=false, so a caller fills only the members its listing needs and leaves the rest at Java
 * defaults: 0 for the ints and null for the nested objects.
 */
package com.vallarel.swarakita.data.general;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;
import com.vallarel.swarakita.data.gov.GetCitizenLetterData;
import com.vallarel.swarakita.data.gov.GetGovInstData;
import com.vallarel.swarakita.data.gov.GetGovTopicComment;
import com.vallarel.swarakita.data.gov.GetGovTopicCommentLike;
import com.vallarel.swarakita.data.gov.GetGovTopicData;
import com.vallarel.swarakita.data.gov.GetReportListByDateData;
import com.vallarel.swarakita.data.gov.GetReviewData;
import com.vallarel.swarakita.data.gov.GovPinListData;
import com.vallarel.swarakita.data.gov.GovSearchPinData;
import com.vallarel.swarakita.data.gov.SearchPTSPLetterData;
import com.vallarel.swarakita.data.map.BrowseAllPostData;
import com.vallarel.swarakita.data.map.BrowsePin;
import com.vallarel.swarakita.data.map.BrowsePinRadius;
import com.vallarel.swarakita.data.map.BrowsePinSummary;
import com.vallarel.swarakita.data.map.GetMyFavoritePinData;
import com.vallarel.swarakita.data.map.GetPinListByPKLAreaData;
import com.vallarel.swarakita.data.map.GetPinPictureCommentData;
import com.vallarel.swarakita.data.map.PinComment_Comments;
import com.vallarel.swarakita.data.map.PinComments;
import com.vallarel.swarakita.data.map.PinListInCircle;
import com.vallarel.swarakita.data.map.SearchPKLAreaData;
import com.vallarel.swarakita.data.map.SearchPin;
import com.vallarel.swarakita.data.ptspask.GetPTSPAskCommentData;
import com.vallarel.swarakita.data.ptspask.SearchPTSPAskTopicData;

/**
 * Most object fields share the simple name of their own type. Inside this class, Java reads such a
 * name in an expression as the field, not the type, so static members of those types must be
 * reached through the fully qualified class name.
 */
@Root(name="GetPagingData")
public class GetPagingData {
    /**
     * PageIndex and PageSize are plain ints with no bounds check here; a new instance holds 0 for
     * both, and that 0 is what a request carries if they are never set.
     */
    @Element(name="PageIndex", required=false)
    public int PageIndex;

    @Element(name="PageSize", required=false)
    public int PageSize;

    /**
     * Nested filter objects such as this one are null until assigned, and each is written under an
     * element named exactly like its type.
     */
    @Element(name="GetCitizenLetterData", required=false)
    public GetCitizenLetterData GetCitizenLetterData;

    @Element(name="SearchPTSPAskTopicData", required=false)
    public SearchPTSPAskTopicData SearchPTSPAskTopicData;

    @Element(name="GetGovTopicData", required=false)
    public GetGovTopicData GetGovTopicData;

    @Element(name="SearchPTSPLetterData", required=false)
    public SearchPTSPLetterData SearchPTSPLetterData;

    @Element(name="GetGovTopicComment", required=false)
    public GetGovTopicComment GetGovTopicComment;

    /**
     * CitizenLetterId, AskForHelpId, PTSPLetterId, ClosingStatementId and GovInstId are bare int
     * ids rather than nested objects; an unset one holds 0, so at this level 0 cannot be told
     * apart from an id that was never given.
     */
    @Element(name="CitizenLetterId", required=false)
    public int CitizenLetterId;

    @Element(name="AskForHelpId", required=false)
    public int AskForHelpId;

    @Element(name="PTSPLetterId", required=false)
    public int PTSPLetterId;

    @Element(name="GetPTSPAskCommentData", required=false)
    public GetPTSPAskCommentData GetPTSPAskCommentData;

    @Element(name="GetGovTopicCommentLike", required=false)
    public GetGovTopicCommentLike GetGovTopicCommentLike;

    @Element(name="GetReviewData", required=false)
    public GetReviewData GetReviewData;

    @Element(name="ClosingStatementId", required=false)
    public int ClosingStatementId;

    @Element(name="GetPinListByPKLAreaData", required=false)
    public GetPinListByPKLAreaData GetPinListByPKLAreaData;

    @Element(name="GovInstId", required=false)
    public int GovInstId;

    /**
     * The map-side filters start here: pin search, PKL areas, pin picture comments, circles and
     * radii, pin summaries, favorites and pin comments, each as its own nested object.
     */
    @Element(name="SearchPin", required=false)
    public SearchPin SearchPin;

    @Element(name="SearchPKLAreaData", required=false)
    public SearchPKLAreaData SearchPKLAreaData;

    @Element(name="GetPinPictureCommentData", required=false)
    public GetPinPictureCommentData GetPinPictureCommentData;

    @Element(name="PinListInCircle", required=false)
    public PinListInCircle PinListInCircle;

    @Element(name="BrowseAllPostData", required=false)
    public BrowseAllPostData BrowseAllPostData;

    @Element(name="GovSearchPinData", required=false)
    public GovSearchPinData GovSearchPinData;

    @Element(name="GetGovInstData", required=false)
    public GetGovInstData GetGovInstData;

    @Element(name="GovPinListData", required=false)
    public GovPinListData GovPinListData;

    @Element(name="BrowsePinSummary", required=false)
    public BrowsePinSummary BrowsePinSummary;

    @Element(name="BrowsePinRadius", required=false)
    public BrowsePinRadius BrowsePinRadius;

    @Element(name="BrowsePin", required=false)
    public BrowsePin BrowsePin;

    @Element(name="GetReportListByDateData", required=false)
    public GetReportListByDateData GetReportListByDateData;

    @Element(name="GetMyFavoritePinData", required=false)
    public GetMyFavoritePinData GetMyFavoritePinData;

    @Element(name="PinComment_Comments", required=false)
    public PinComment_Comments PinComment_Comments;

    @Element(name="PinComments", required=false)
    public PinComments PinComments;
}
