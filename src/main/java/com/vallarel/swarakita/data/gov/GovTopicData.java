/*
 * Serializable government topic record: title, description and pictures, owning institution and
 * author ids, topic type, visibility, dates, comment and like tallies, and two attached lists.
 * Stories holds GovSuccessStoryData entries and SuccessStoryRefDataList holds SuccessStoryRefData
 * entries. TopicType and Visibility use the same element names as the GetGovTopicData filter
 * fields.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name="GovTopicData")
public class GovTopicData {
    @Element(name="DislikeCount", required=false)
    public int DislikeCount;

    @Element(name="CommentCount", required=false)
    public int CommentCount;

    /**
     * LikeStatus is an int code kept beside the like and dislike totals, as in
     * GovTopicCommentData.
     */
    @Element(name="LikeStatus", required=false)
    public int LikeStatus;

    @Element(name="CreatedDate", required=false)
    public String CreatedDate;

    /**
     * Both list fields are null until assigned, so callers must check before iterating them.
     */
    @Element(name="SuccessStoryRefDataList", required=false)
    public List<SuccessStoryRefData> SuccessStoryRefDataList;

    @Element(name="LastUpdatedDate", required=false)
    public String LastUpdatedDate;

    @Element(name="TopicType", required=false)
    public int TopicType;

    @Element(name="Description", required=false)
    public String Description;

    @Element(name="Stories", required=false)
    public List<GovSuccessStoryData> Stories;

    @Element(name="Visibility", required=false)
    public int Visibility;

    /**
     * Pictures is a plain String array, so adding a picture means allocating a new array.
     */
    @Element(name="Pictures", required=false)
    public String[] Pictures;

    @Element(name="GovInstituteId", required=false)
    public int GovInstituteId;

    @Element(name="Title", required=false)
    public String Title;

    @Element(name="Id", required=false)
    public int Id;

    @Element(name="LikeCount", required=false)
    public int LikeCount;

    @Element(name="ProfileId", required=false)
    public int ProfileId;

    @Element(name="CategoryId", required=false)
    public int CategoryId;

    @Element(name="ProfileHistoryId", required=false)
    public int ProfileHistoryId;
}
