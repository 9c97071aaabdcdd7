/*
 * Writes records received from the server into local content-provider tables: government
 * institutes, institute topics with their comments and likes, citizen letters, and PTSP letters
 * with their comments. A small helper also fills a region label in the UI. Most methods upsert:
 * they build ContentValues or a model object, look up an existing row by server id or key columns,
 * update it if found and insert otherwise, then use the local row id for child rows. For comments
 * and likes whose parent is not stored yet, a placeholder parent holding only the server id is
 * inserted and a detail fetch is requested through CtrlView_Gov. Picture names are stored as child
 * rows and queued for download through HttpDownload_Service, and many methods pass the referenced
 * institute or profile ids to Ctrl_General checks after writing.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallarel.swarakita.data.gov.CitizenLetterCommentData;
import com.vallarel.swarakita.data.gov.CitizenLetterData;
import com.vallarel.swarakita.data.gov.GovInstCatSummaryData;
import com.vallarel.swarakita.data.gov.GovInstData;
import com.vallarel.swarakita.data.gov.GovSuccessStoryData;
import com.vallarel.swarakita.data.gov.GovTopicCommentData;
import com.vallarel.swarakita.data.gov.GovTopicCommentLikeData;
import com.vallarel.swarakita.data.gov.GovTopicData;
import com.vallarel.swarakita.data.gov.PTSPCommentData;
import com.vallarel.swarakita.data.gov.PTSPLetterData;
import com.vallarel.swarakita.db.model.CitizenLetter;
import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.CitizenLetterPicture;
import com.vallarel.swarakita.db.model.GovCatSummary;
import com.vallarel.swarakita.db.model.GovInstituteFollow;
import com.vallarel.swarakita.db.model.GovInstituteTmp;
import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.model.InstituteTopicPicture;
import com.vallarel.swarakita.db.model.PTSPLetter;
import com.vallarel.swarakita.db.model.PTSPLetterComment;
import com.vallarel.swarakita.db.model.PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.model.PTSPLetterPicture;
import com.vallarel.swarakita.db.model.SuccessStory;
import com.vallarel.swarakita.db.model.SuccessStoryExtended;
import com.vallarel.swarakita.db.model.TopicComment;
import com.vallarel.swarakita.db.model.TopicCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_GovCatSummary;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteTmp;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopicPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_SuccessStory;
import com.vallarel.swarakita.db.tables.Tbl_SuccessStoryExtended;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_TopicCommentLike;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.http.HttpDownload_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

/**
 * Holds only static methods and no fields; each method opens its own DBAccess from the given
 * Context, so the methods share no state except the database rows themselves.
 */
public class Ctrl_Gov {
    


    /**
     * Upserts one institute into the main institute table, keyed by its server id, which is also
     * stored as the local _id and as RegionalId. isNotify is passed to both the update and the
     * insert. Example: data with Id 12 first runs an update where _id = '12'; only when that
     * changes zero rows is a new row inserted, so calling twice with the same data still leaves
     * one row.
     */
    public static void insertGovInst(Context context, GovInstData govInstData, boolean isNotify) {

        DBAccess dba = new DBAccess(context);

        // The regional record is written before the institute row, and it uses the raw name
        // without the level prefix added below.
        Ctrl_General.insertRegional(context, govInstData.Id, govInstData.Name, govInstData.Regional, govInstData.RegionLevel, govInstData.ParentGovId);
        
		String government_name=govInstData.Name;
		
		// Levels 4 and 3 get a localized abbreviation string prefixed to the stored name, and
		// every other level keeps the name unchanged. Example: level 3 with name N is stored as
		// the level-3 abbreviation directly followed by N, since no separator is added here.
		if (govInstData.RegionLevel == 4){
			government_name = context.getString(R.string.map_popup_reg_level_4_singkatan)+government_name;
		} else if (govInstData.RegionLevel == 3){
			government_name = context.getString(R.string.map_popup_reg_level_3_singkatan)+government_name;
		} 
		
        ContentValues values = new ContentValues();
        values.put("ChildCount", govInstData.SubGovCount);
        values.put("RegionalId", govInstData.Id);
        values.put("FollowCount", govInstData.FollowerCount);
        // The boolean is stored as 1 for followed and 2 for not followed, not as 0/1, so code
        // reading IsFollowed must use the same mapping.
        if (govInstData.IsFollowed) {
            values.put("IsFollowed", 1);
        } else {
            values.put("IsFollowed", 2);
        }
        values.put("_id", govInstData.Id);
        values.put("Report1", govInstData.ReportCount1);
        values.put("Report2", govInstData.ReportCount2);
        values.put("Report3", govInstData.ReportCount3);
        values.put("ReportCompleteBroken", govInstData.ReportCountCompleteBroken);
        values.put("ReportCompleteNotBroken", govInstData.ReportCountCompleteUnbroken);
        values.put("Review", govInstData.ReviewCount);
        values.put("UKM", govInstData.UKMCount);
        values.put("LocLat", govInstData.LocLat);
        values.put("LocLng", govInstData.LocLng);
        values.put("Address", govInstData.Address);
        values.put("Description", govInstData.Description);
        values.put("Misi", govInstData.Misi);
        values.put("Name", government_name);
        values.put("PhoneNumber", govInstData.PhoneNumber);
        values.put("Picture", govInstData.Picture);
        values.put("StructurePicture", govInstData.GovOrgPicture);
        values.put("Visi", govInstData.Visi);

        // update returns the number of changed rows; zero means no row with this _id exists yet,
        // and that is the only case that leads to the insert.
        int update = dba.update(DBProvider.getUri(new Tbl_GovInstitute()), values,
                "_id = ?", new String[]{String.valueOf(govInstData.Id)}, isNotify);

        if (update == 0) {
            dba.insert(DBProvider.getUri(new Tbl_GovInstitute()), values, isNotify);
        }
        // A picture download is queued only when a picture name is present; a null Picture is
        // still put into values above, so the update sets the stored Picture column to null.
        if (govInstData.Picture!=null){
            HttpDownload_Service.saveDownloadData(context, govInstData.Picture, "EditGovInst", 400);
        }

    }

    /**
     * Upserts the per-category report summary for one institute, keyed by the pair (GovId, CatId).
     * The complete counts merge the red and yellow buckets. Example: 2 red and 3 yellow complete
     * reports are stored as REPORT_COMPLETE_COUNT 5, while the red and yellow totals keep separate
     * fields.
     */
    public static void insertGovInstCatSummary(Context context, GovInstCatSummaryData data) {
        GovCatSummary sum = new GovCatSummary();
        sum.GOV_INSTITUTE_ID = data.GovInstId;
        sum.CATEGORY_ID = data.CatId;
        sum.REPORT_COMPLETE_BROKEN_COUNT = data.ReportRedCompleteBrokenCount + data.ReportYellowCompleteBrokenCount;
        sum.REPORT_COMPLETE_COUNT = data.ReportRedCompleteCount + data.ReportYellowCompleteCount;
        sum.REPORT_COUNT = data.ReportCount;
        sum.REPORT_RED_COUNT = data.ReportRedCount;
        sum.REPORT_YELLOW_COUNT = data.ReportYellowCount;

        DBAccess dba = new DBAccess(context);
        // A null column list is passed to update. The WHERE clause matches on both ids, so each
        // institute keeps one row per category, and a zero result falls through to the insert.
        int updated =
                dba.update(DBProvider.getUri(new Tbl_GovCatSummary()), sum, null, "GovId=? AND CatId=?",
                        new String[]{String.valueOf(data.GovInstId), String.valueOf(data.CatId)});
        if (updated == 0) {
            dba.insert(DBProvider.getUri(new Tbl_GovCatSummary()), sum);
        }
        // The institute id is passed to Ctrl_General.checkGovInstitute only after the summary row
        // has been written.
        Ctrl_General.checkGovInstitute(context, data.GovInstId);
    }

    /**
     * Records that the current user, identified by GeneralFunction.getMyPID, follows the
     * institute. A row is inserted only when no row exists for this institute and profile. The
     * method never removes or updates a follow row and ignores govInstData.IsFollowed, so calling
     * it for an unfollowed institute still adds a follow row.
     */
    public static void insertGovInstFollow(Context context, GovInstData govInstData) {

        int myId = GeneralFunction.getMyPID(context);

        DBAccess dba = new DBAccess(context);
        GovInstituteFollow govInstFollow = dba.query_first(GovInstituteFollow.class, DBProvider.getUri(new Tbl_GovInstituteFollow()),
                "GovInstituteId = ? AND ProfileId = ?", new String[]{String.valueOf(govInstData.Id) ,
                        String.valueOf(myId) }, null);

        // The query_first lookup makes repeated calls harmless: a second call with the same
        // institute finds the row and writes nothing. The creation date is the device's current
        // time, not a server value.
        if (govInstFollow == null) {
            GovInstituteFollow follow = new GovInstituteFollow();
            follow.CREATE_DATE = DateTime.getCurrentDateandTime();
            follow.GOV_INSTITUTE_ID = govInstData.Id;
            follow.PID = myId;

            dba.insert(DBProvider.getUri(new Tbl_GovInstituteFollow()), follow);
        }

    }

    /**
     * Performs the same upsert as insertGovInst, including the level prefix and the 1/2 follow
     * mapping, but targets the temporary institute table and leaves out the UKM count column. Rows
     * written here can later be moved into the main table by copyDataFrom_GovInstTempToGovInst.
     */
    public static void insertGovInstTmp(Context context, GovInstData govInstData, boolean isNotify) {
        DBAccess dba = new DBAccess(context);

        // Makes the same Ctrl_General.insertRegional call as insertGovInst, so writing a temporary
        // institute also writes its regional record.
        Ctrl_General.insertRegional(context, govInstData.Id, govInstData.Name, govInstData.Regional, govInstData.RegionLevel, govInstData.ParentGovId);
        
		String government_name=govInstData.Name;
		
		if (govInstData.RegionLevel == 4){
			government_name = context.getString(R.string.map_popup_reg_level_4_singkatan)+government_name;
		} else if (govInstData.RegionLevel == 3){
			government_name = context.getString(R.string.map_popup_reg_level_3_singkatan)+government_name;
		} 
        ContentValues values = new ContentValues();
        values.put("ChildCount", govInstData.SubGovCount);
        values.put("RegionalId", govInstData.Id);
        values.put("FollowCount", govInstData.FollowerCount);
        if (govInstData.IsFollowed) {
            values.put("IsFollowed", 1);
        } else {
            values.put("IsFollowed", 2);
        }
        values.put("_id", govInstData.Id);
        values.put("Report1", govInstData.ReportCount1);
        values.put("Report2", govInstData.ReportCount2);
        values.put("Report3", govInstData.ReportCount3);
        values.put("ReportCompleteBroken", govInstData.ReportCountCompleteBroken);
        values.put("ReportCompleteNotBroken", govInstData.ReportCountCompleteUnbroken);
        values.put("Review", govInstData.ReviewCount);
        values.put("LocLat", govInstData.LocLat);
        values.put("LocLng", govInstData.LocLng);
        values.put("Address", govInstData.Address);
        values.put("Description", govInstData.Description);
        values.put("Misi", govInstData.Misi);
        values.put("Name", government_name);
        values.put("PhoneNumber", govInstData.PhoneNumber);
        values.put("Picture", govInstData.Picture);
        values.put("StructurePicture", govInstData.GovOrgPicture);
        values.put("Visi", govInstData.Visi);

        // Zero updated rows means the temporary table has no row with this _id, so the values are
        // inserted; the picture download uses the same tag as the main-table method.
        int update = dba.update(DBProvider.getUri(new Tbl_GovInstituteTmp()), values,
                "_id = ?", new String[]{String.valueOf(govInstData.Id)}, isNotify);

        if (update == 0) {
            dba.insert(DBProvider.getUri(new Tbl_GovInstituteTmp()), values, isNotify);
        }
        if (govInstData.Picture!=null){
            HttpDownload_Service.saveDownloadData(context, govInstData.Picture, "EditGovInst", 400);
        }
    }

    /**
     * Upserts an institute topic by its server id and returns the local row id. That id keys the
     * success-story extension, story questions and picture rows written below, so the topic row
     * must be written first for localTopicId to be valid in those child rows.
     */
    public static int insertGovTopic(Context context, GovTopicData govTopicData, boolean isNotify) {

        DBAccess dba = new DBAccess(context);
        ContentValues values = new ContentValues();

        values.put("CommentCount", govTopicData.CommentCount);
        values.put("DisLikeCount", govTopicData.DislikeCount);
        values.put("GovInstituteId", govTopicData.GovInstituteId);
        values.put("ProfileHistoryId", govTopicData.ProfileHistoryId);
        values.put("ProfileId", govTopicData.ProfileId);
        values.put("LikeCount", govTopicData.LikeCount);
        values.put("ServerId", govTopicData.Id);
        values.put("TopicType", govTopicData.TopicType);
        values.put("Visibility", govTopicData.Visibility);
        values.put("CreateDate", govTopicData.CreatedDate);
        values.put("Description", govTopicData.Description);
        values.put("LastUpdatedDate", govTopicData.LastUpdatedDate);
        // Only the first picture name goes into the topic's own Picture column, and only when it
        // is non-null; every picture, including the first, is also stored as a separate row
        // further down.
        if (govTopicData.Pictures != null && govTopicData.Pictures.length > 0) {
            if (govTopicData.Pictures[0] != null) {
                values.put("Picture", govTopicData.Pictures[0]);
            }
        }
        values.put("Title", govTopicData.Title);

        int localTopicId = 0;
        InstituteTopic topic = dba.query_byServerID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), govTopicData.Id);
        // A new topic takes the server LikeStatus and starts with OutboxStatus 0. insert returns a
        // long row id, which is narrowed to int here.
        if (topic == null) {
            values.put("LikeStatus", govTopicData.LikeStatus);
            values.put("OutboxStatus", 0); //outbox status for like
            localTopicId = (int) dba.insert(DBProvider.getUri(new Tbl_InstituteTopic()), values, isNotify);
        } else {
            localTopicId = topic.ID;
            //Perhatikan outbox status
            if (topic.LIKE_STATUS != 401 && topic.LIKE_STATUS != 201
                    && topic.LIKE_STATUS != 402 && topic.LIKE_STATUS != 202) {
                // Runs only when the stored LikeStatus is none of 401, 201, 402 or 202. For those
                // four values the LikeStatus column is left out of values, so the update keeps the
                // local status while changing every other column.
                values.put("LikeStatus", govTopicData.LikeStatus);
            }
            // The update is keyed by ServerId, not by the local id, and passes isNotify just like
            // the insert above.
            dba.update(DBProvider.getUri(new Tbl_InstituteTopic()), values, "ServerId = ? ", new String[]{String.valueOf(govTopicData.Id)}, isNotify);
        }

        // Topic type 3 also gets one SuccessStoryExtended row keyed by the local topic id. By
        // default an update writes only CategoryId and RollUpStatus, so an update for a topic with
        // an empty reference list leaves any stored origin columns unchanged.
        if (govTopicData.TopicType == 3) {

            SuccessStoryExtended ext = new SuccessStoryExtended();
            ext.CATEGORY_ID = govTopicData.CategoryId;
            ext.INSTITUTE_TOPIC_ID = localTopicId;
            ext.ROLLUP_STATUS = 0;

            String[] updateArgs = {"CategoryId", "RollUpStatus"};
            // The reference list is read as follows. If its first element has oriGovTopicId 0,
            // only the rollup flag is taken. Otherwise the first element names the original topic
            // and the second-to-last element carries the original poster. A null or empty list
            // leaves ROLLUP_STATUS at 0.
            if (govTopicData.SuccessStoryRefDataList != null && govTopicData.SuccessStoryRefDataList.size() > 0) {

                if (govTopicData.SuccessStoryRefDataList.get(0).oriGovTopicId == 0) { //newly made success story, includes rollup
                    if (govTopicData.SuccessStoryRefDataList.get(0).isRollup) {
                        ext.ROLLUP_STATUS = 1;
                    } else {
                        ext.ROLLUP_STATUS = 0;
                    }
                } else {  //dummy success story, the first element is the original institute topic

                    // The original topic is resolved to its local id. When it is not stored yet, a
                    // placeholder InstituteTopic holding only SERVER_ID is inserted and its new
                    // row id is used, so the extension always points at a local row.
                    InstituteTopic oriTopic = dba.query_byServerID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), govTopicData.SuccessStoryRefDataList.get(0).oriGovTopicId);
                    if (oriTopic != null) {
                        ext.GOV_INSTITUTE_TOPIC_ID_FROM = oriTopic.ID;
                    } else {
                        InstituteTopic tmpTop = new InstituteTopic();
                        tmpTop.SERVER_ID = govTopicData.SuccessStoryRefDataList.get(0).oriGovTopicId;
                        ext.GOV_INSTITUTE_TOPIC_ID_FROM = (int) dba.insert(DBProvider.getUri(new Tbl_InstituteTopic()), tmpTop);
                    }
                    int pidOri = 0, phidOri = 0;
                    // The original profile comes from index size - 2. Example: with 4 elements,
                    // element 2 supplies oriPID and ProfileHistoryId; with exactly 1 element both
                    // stay 0.
                    if (govTopicData.SuccessStoryRefDataList.size() > 1) {
                        pidOri = govTopicData.SuccessStoryRefDataList.get(govTopicData.SuccessStoryRefDataList.size() - 2).oriPID;
                        phidOri = govTopicData.SuccessStoryRefDataList.get(govTopicData.SuccessStoryRefDataList.size() - 2).ProfileHistoryId;
                    }
                    ext.PHID_ORI = phidOri;
                    ext.PID_ORI = pidOri;

                    if (govTopicData.SuccessStoryRefDataList.get(0).isRollup) {
                        ext.ROLLUP_STATUS = 1;
                    } else {
                        ext.ROLLUP_STATUS = 0;
                    }
                    // In this branch the update also writes the origin columns, so a later sync
                    // can set InstituteTopicIdFrom and the original profile ids on an extension
                    // row that already exists.
                    updateArgs = new String[]{"CategoryId", "InstituteTopicIdFrom", "ProfileHistoryIdOri", "ProfileIdOri", "RollUpStatus"};
                    // Two profiles are passed to Ctrl_General.checkUserProfile: the first
                    // element's oriPID with history id 0, and the second-to-last element's ids,
                    // which are both 0 for a one-element list.
                    Ctrl_General.checkUserProfile(context, 0, govTopicData.SuccessStoryRefDataList.get(0).oriPID);
                    Ctrl_General.checkUserProfile(context, phidOri, pidOri);

                }
            }
            // Zero updated rows means the topic has no extension row yet, so the whole object is
            // inserted with every field set above.
            int update =
                    dba.update(DBProvider.getUri(new Tbl_SuccessStoryExtended()), ext, updateArgs,
                            "InstituteTopicId = ?", new String[]{String.valueOf(localTopicId)});
            if (update == 0) {
                dba.insert(DBProvider.getUri(new Tbl_SuccessStoryExtended()), ext);
            }

        }

        // Each story question is upserted keyed by local topic id and question type, not by its
        // server id. When two stories in one list share a question type, the second updates the
        // row written by the first.
        if (govTopicData.Stories != null) {
            for (int a = 0; a < govTopicData.Stories.size(); a++) {
                GovSuccessStoryData ssData = govTopicData.Stories.get(a);

                SuccessStory story = new SuccessStory();
                story.SERVER_ID = ssData.Id;
                story.INSTITUTE_TOPIC_ID = localTopicId;
                story.SUCCESS_STORY_QUESTION_CONTENT = ssData.QuestionContent;
                story.SUCCESS_STORY_QUESTION_TYPE = ssData.QuestionType;

                int update =
                        dba.update(DBProvider.getUri(new Tbl_SuccessStory()), story, null,
                                "InstituteTopicId = ? AND SuccessStoryQuestionType = ?",
                                new String[]{String.valueOf(localTopicId), String.valueOf(ssData.QuestionType)});

                if (update == 0) {
                    dba.insert(DBProvider.getUri(new Tbl_SuccessStory()), story);
                }
            }
        }

        if (govTopicData.Pictures != null && govTopicData.Pictures.length > 0) {
            InstituteTopicPicture topicPic;
            for (int a = 0; a < govTopicData.Pictures.length; a++) {
                // Picture rows are deduplicated by topic id and picture name, so a resync adds
                // only names not yet stored and never removes names the server no longer sends.
                topicPic = dba.query_first(InstituteTopicPicture.class, DBProvider.getUri(new Tbl_InstituteTopicPicture()),
                        "TopicId = ? AND TopicPicture = ?", new String[]{String.valueOf(localTopicId), govTopicData.Pictures[a]}, null);
                if (topicPic == null) {
                    topicPic = new InstituteTopicPicture();
                    topicPic.INSTITUTE_TOPIC_ID = localTopicId;
                    topicPic.INSTITUTE_TOPIC_PICTURE = govTopicData.Pictures[a];
                    topicPic.OUTBOX_STATUS = 0;

                    dba.insert(DBProvider.getUri(new Tbl_InstituteTopicPicture()), topicPic);
                }

                // The download is queued for every picture on each call, not only for newly
                // inserted picture rows.
                HttpDownload_Service.saveDownloadData(context, govTopicData.Pictures[a], "CreateGovTopic", 400);

            }
        }
        
        // The institute and the author profile are passed to the Ctrl_General checks only after
        // all topic rows have been written.
        Ctrl_General.checkGovInstitute(context, govTopicData.GovInstituteId);
        Ctrl_General.checkUserProfile(context, govTopicData.ProfileHistoryId, govTopicData.ProfileId);
        
        // Returns the local topic _id, either freshly inserted or taken from the existing row.
        return localTopicId;

    }

    /**
     * Upserts a topic comment by server id and returns the comment's local row id. The parent
     * topic is resolved first because the comment row stores the parent's local id, not its server
     * id.
     */
    public static int insertGovTopicComment(Context context, GovTopicCommentData commentData) {

        DBAccess dba = new DBAccess(context);
        InstituteTopic instTopic = dba.query_byServerID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), commentData.GovTopicId);
        int localTopicId = 0;
        // When the parent topic is unknown, a placeholder holding only SERVER_ID is inserted to
        // obtain a local id, and CtrlView_Gov.getGovTopicDetail is asked for the topic's details.
        if (instTopic == null) {
            instTopic = new InstituteTopic();
            instTopic.SERVER_ID = commentData.GovTopicId;
            localTopicId = (int) dba.insert(DBProvider.getUri(new Tbl_InstituteTopic()), instTopic);
            CtrlView_Gov.getGovTopicDetail(context, commentData.GovTopicId);
        } else {
            localTopicId = instTopic.ID;
        }

        ContentValues values = new ContentValues();
        values.put("DislikeCount", commentData.DislikeCount);
        values.put("InstituteTopicId", localTopicId);
        values.put("ProfileHistoryId", commentData.ProfileHistoryId);
        values.put("ProfileId", commentData.ProfileId);
        // anonymous is stored as 2, named as 1
        if (commentData.IsAnonymous) {
            values.put("IsAnonymous", 2);
        } else {
            values.put("IsAnonymous", 1);
        }
        values.put("LikeCount", commentData.LikeCount);
        values.put("PostType", commentData.PostType);
        values.put("ServerId", commentData.Id);
        values.put("Content", commentData.Comment);
        values.put("CreateDate", commentData.CreatedDate);

        // From here localTopicId is reused: after the insert or lookup below it holds the
        // comment's local id, which is the value returned, while InstituteTopicId in values keeps
        // the topic id already put above.
        TopicComment topicComment = dba.query_byServerID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), commentData.Id);
        if (topicComment == null) {
            values.put("LikeStatus", commentData.LikeStatus);
            values.put("OutboxStatus", 0);
            localTopicId = (int) dba.insert(DBProvider.getUri(new Tbl_TopicComment()), values);

        } else {
            localTopicId = topicComment.ID;
            // As for topics, a stored LikeStatus of 401, 201, 402 or 202 is kept, and any other
            // value is replaced by the server's.
            if (topicComment.LIKE_STATUS != 401 && topicComment.LIKE_STATUS != 201
                    && topicComment.LIKE_STATUS != 402 && topicComment.LIKE_STATUS != 202) {
                values.put("LikeStatus", commentData.LikeStatus);
            }
            // The update is keyed by ServerId and, unlike insertGovTopic, takes no isNotify
            // argument.
            dba.update(DBProvider.getUri(new Tbl_TopicComment()), values, "ServerId = ? ", new String[]{String.valueOf(commentData.Id)});
        }
        Ctrl_General.checkUserProfile(context, commentData.ProfileHistoryId, commentData.ProfileId);
        
        return localTopicId;

    }

    /**
     * Upserts one like on a topic comment, keyed by the like's server id. The parent comment is
     * resolved first, using the same placeholder-and-fetch step as for comments, here through
     * CtrlView_Gov.getGovTopicCommentDetail.
     */
    public static void insertGovTopicCommentLike(Context context, GovTopicCommentLikeData likeData) {

        DBAccess dba = new DBAccess(context);

        int localTopicCommentId = 0;
        TopicComment topicComment = dba.query_byServerID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), likeData.GovTopicCommentId);
        if (topicComment == null) {
            topicComment = new TopicComment();
            topicComment.SERVER_ID = likeData.GovTopicCommentId;

            localTopicCommentId = (int) dba.insert(DBProvider.getUri(new Tbl_TopicComment()), topicComment);
            CtrlView_Gov.getGovTopicCommentDetail(context, likeData.GovTopicCommentId);

        } else {
            localTopicCommentId = topicComment.ID;
        }

        ContentValues values = new ContentValues();
        values.put("ProfileHistoryId", likeData.ProfileHistoryId);
        values.put("ProfileId", likeData.ProfileId);
        values.put("TopicCommentId", localTopicCommentId);
        if (likeData.IsAnonymous) {
            values.put("IsAnonymous", 2);
        } else {
            values.put("IsAnonymous", 1);
        }
        values.put("PostType", likeData.PostType);
        values.put("ServerId", likeData.Id);
        values.put("CreateDate", likeData.CreatedDate);

        // A new like starts with OutboxStatus 0. An existing like keeps its OutboxStatus because
        // the update values never contain that column. The method returns nothing, so callers
        // cannot learn the local like id.
        TopicCommentLike topicCommentLike = dba.query_byServerID(TopicCommentLike.class, DBProvider.getUri(new Tbl_TopicCommentLike()), likeData.Id);
        if (topicCommentLike == null) {
            values.put("OutboxStatus", 0);
            dba.insert(DBProvider.getUri(new Tbl_TopicCommentLike()), values);
        } else {
            dba.update(DBProvider.getUri(new Tbl_TopicCommentLike()), values, "ServerId = ? ", new String[]{String.valueOf(likeData.Id)});
        }
        Ctrl_General.checkUserProfile(context, likeData.ProfileHistoryId, likeData.ProfileId);
    }

    /**
     * Upserts a citizen letter by server id and then attaches its pictures. Unlike insertGovTopic,
     * the letter has no Picture column of its own and no like state, and the method returns
     * nothing.
     */
    public static void insertCitizenLetter(Context context, CitizenLetterData letterData) {

        DBAccess dba = new DBAccess(context);

        ContentValues values = new ContentValues();
        values.put("CommentCount", letterData.TotalComment);
        values.put("GovInstituteId", letterData.GovInstituteId);
        values.put("ProfileHistoryId", letterData.ProfileHistoryId);
        values.put("ProfileId", letterData.ProfileId);
        if (letterData.IsAnonymous) {
            values.put("IsAnonymous", 2);
        } else {
            values.put("IsAnonymous", 1);
        }
        values.put("ServerId", letterData.Id);
        values.put("Visibility", letterData.Visibility);
        values.put("Content", letterData.Description);
        values.put("CreateDate", letterData.CreatedDate);
        values.put("LastUpdatedDate", letterData.LastUpdatedDate);

        int localCitizenLetterId = 0;
        CitizenLetter citizenLetter = dba.query_byServerID(CitizenLetter.class,
                DBProvider.getUri(new Tbl_CitizenLetter()), letterData.Id);
        // OutboxStatus 0 is set only for new letters; the update path leaves it out, so a stored
        // outbox value survives a resync. The update is keyed by the local _id found through the
        // server-id lookup.
        if (citizenLetter == null) {
            values.put("OutboxStatus", 0);
            localCitizenLetterId = (int) dba.insert(DBProvider.getUri(new Tbl_CitizenLetter()), values);
        } else {
            localCitizenLetterId = citizenLetter.ID;
            dba.update(DBProvider.getUri(new Tbl_CitizenLetter()), values, "_id = ?",
                    new String[]{String.valueOf(localCitizenLetterId)});
        }

        // Each picture name gets a row for this letter unless the pair (letter id, picture)
        // already exists, and a download is queued for each name on every call. A null Pictures
        // array skips both steps, and an empty array does nothing.
        if (letterData.Pictures != null) {
            for (int a = 0; a < letterData.Pictures.length; a++) {
                CitizenLetterPicture letterPicture = dba.query_first(CitizenLetterPicture.class,
                        DBProvider.getUri(new Tbl_CitizenLetterPicture()), "CitizenLetterId = ? AND Picture = ?",
                        new String[]{String.valueOf(localCitizenLetterId), letterData.Pictures[a]}, null);
                if (letterPicture == null) {
                    letterPicture = new CitizenLetterPicture();
                    letterPicture.CITIZENLETTER_ID = localCitizenLetterId;
                    letterPicture.PICTURE = letterData.Pictures[a];
                    letterPicture.OUTBOX_STATUS = 0;

                    dba.insert(DBProvider.getUri(new Tbl_CitizenLetterPicture()), letterPicture);
                }
                HttpDownload_Service.saveDownloadData(context, letterData.Pictures[a], "AddCitizenLetter", 400);

            }
        }
        
        Ctrl_General.checkUserProfile(context, letterData.ProfileHistoryId, letterData.ProfileId);
        

    }

    /**
     * Upserts a citizen-letter comment and returns its local id. If the parent letter is missing
     * locally, a placeholder with only SERVER_ID is inserted and
     * CtrlView_Gov.getCitizenLetterDetail is called, so the comment can reference a local letter
     * id at once.
     */
    public static int insertCitizenLetterComment(Context context, CitizenLetterCommentData commentData) {
        DBAccess dba = new DBAccess(context);
        int localCitizenLetterId = 0;
        CitizenLetter citizenLetter = dba.query_byServerID(CitizenLetter.class,
                DBProvider.getUri(new Tbl_CitizenLetter()), commentData.CitizenLetterId);
        if (citizenLetter != null) {
            localCitizenLetterId = citizenLetter.ID;
        } else {
            citizenLetter = new CitizenLetter();
            citizenLetter.SERVER_ID = commentData.CitizenLetterId;
            localCitizenLetterId = (int) dba.insert(DBProvider.getUri(new Tbl_CitizenLetter()), citizenLetter);
            CtrlView_Gov.getCitizenLetterDetail(context, commentData.CitizenLetterId);

        }

        // The comment is built as a model object, so the insert and the update below write the
        // same field values.
        CitizenLetterComment comment = new CitizenLetterComment();
        comment.CITIZEN_LETTER_ID = localCitizenLetterId;
        comment.CONTENT = commentData.Comment;
        comment.CREATE_DATE = commentData.CreatedDate;

        if (commentData.IsAnonymous) {
            comment.IS_ANONYMOUS = 2;
        } else {
            comment.IS_ANONYMOUS = 1;
        }
        comment.OUTBOX_STATUS = 0;
        comment.PHID = commentData.ProfileHistoryId;
        comment.PID = commentData.ProfileId;
        comment.SERVER_ID = commentData.Id;
        comment.TRANSACTION_ID = "";

        int localCommentId = 0;

        // Existence is checked with query_isEmpty on ServerId. When a row exists, its local id is
        // read with a second query before the update, so both paths return a local id. The update
        // passes a null column list.
        if (dba.query_isEmpty(DBProvider.getUri(new Tbl_CitizenLetterComment()), "ServerId=?", new String[]{String.valueOf(commentData.Id)})){
            localCommentId = (int) dba.insert(DBProvider.getUri(new Tbl_CitizenLetterComment()), comment);
        } else {
            localCommentId = dba.query_byServerID(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment()), commentData.Id).ID;
            dba.update(DBProvider.getUri(new Tbl_CitizenLetterComment()), comment, null, "ServerId=?", new String[]{String.valueOf(commentData.Id)});
        }

        Ctrl_General.checkUserProfile(context, commentData.ProfileHistoryId, commentData.ProfileId);

        return localCommentId;

    }

    /**
     * Upserts a PTSP letter by server id and returns its local id, which the picture rows then
     * reference. Unlike insertCitizenLetter, no LastUpdatedDate is written.
     */
    public static int insertPTSPLetter(Context context, PTSPLetterData letterData) {

        DBAccess dba = new DBAccess(context);

        ContentValues values = new ContentValues();
        values.put("CommentCount", letterData.CommentCount);
        values.put("GovInstituteId", letterData.GovInstId);
        values.put("ProfileHistoryId", letterData.ProfileHistoryId);
        values.put("ProfileId", letterData.ProfileId);
		if (letterData.IsAnonymous) {
			values.put("IsAnonymous", 2);
		} else {
			values.put("IsAnonymous", 1);
		}
		values.put("ServerId", letterData.Id);
        values.put("Visibility", letterData.Visibility);
        values.put("Content", letterData.Content);
        values.put("CreateDate", letterData.CreatedDate);

        int localPTSPLetterId = 0;
        PTSPLetter ptspLetter =
                dba.query_byServerID(PTSPLetter.class, DBProvider.getUri(new Tbl_PTSPLetter()),
                        letterData.Id);
        // OutboxStatus is set only on insert, so the update path leaves any stored outbox value
        // unchanged.
        if (ptspLetter == null) {
            values.put("OutboxStatus", 0);
            localPTSPLetterId = (int) dba.insert(DBProvider.getUri(new Tbl_PTSPLetter()), values);
        } else {
            localPTSPLetterId = ptspLetter.ID;
            dba.update(DBProvider.getUri(new Tbl_PTSPLetter()), values, "_id = ?",
                    new String[]{String.valueOf(localPTSPLetterId)});
        }

        // pictures are kept only for public letters or the user's own letters
        if (letterData.Picture != null
                && (letterData.Visibility == 0 || letterData.ProfileId == GeneralFunction
                .getMyPID(context))) {
            // Inside the visibility check, each picture is deduplicated by (PTSPId, Picture) and
            // its download is queued. Example: a letter with Visibility other than 0 posted by
            // another profile stores no picture rows and queues no downloads, even when Picture is
            // non-null.
            for (int a = 0; a < letterData.Picture.length; a++) {
                PTSPLetterPicture letterPicture =
                        dba.query_first(PTSPLetterPicture.class,
                                DBProvider.getUri(new Tbl_PTSPLetterPicture()),
                                "PTSPId = ? AND Picture = ?",
                                new String[]{String.valueOf(localPTSPLetterId),
                                        letterData.Picture[a]}, null);
                if (letterPicture == null) {
                    letterPicture = new PTSPLetterPicture();
                    letterPicture.PTSP_ID = localPTSPLetterId;
                    letterPicture.PICTURE = letterData.Picture[a];
                    letterPicture.OUTBOX_STATUS = 0;

                    dba.insert(DBProvider.getUri(new Tbl_PTSPLetterPicture()), letterPicture);
                }
                HttpDownload_Service.saveDownloadData(context, letterData.Picture[a],
                        "CreatePTSPLetter", 400);
            }
        }
        
        Ctrl_General.checkUserProfile(context, letterData.ProfileHistoryId, letterData.ProfileId);
        
        return localPTSPLetterId;

    }

    /**
     * Upserts a PTSP letter comment and returns its local id. When the parent letter is not stored
     * yet, a placeholder letter is created and CtrlView_Gov.getPTSPLetterDetail is called.
     * Pictures are then attached under the comment's local id.
     */
    public static int insertPTSPLetterComment(Context context, PTSPCommentData commentData) {

        DBAccess dba = new DBAccess(context);

        int localPTSPLetterId = 0;
        PTSPLetter PTSPLetter = dba.query_byServerID(PTSPLetter.class, DBProvider.getUri(new Tbl_PTSPLetter()), commentData.PTSPLetterId);
        if (PTSPLetter != null) {
            localPTSPLetterId = PTSPLetter.ID;
        } else {
            PTSPLetter = new PTSPLetter();
            PTSPLetter.SERVER_ID = commentData.PTSPLetterId;
            localPTSPLetterId = (int) dba.insert(DBProvider.getUri(new Tbl_PTSPLetter()), PTSPLetter);
            CtrlView_Gov.getPTSPLetterDetail(context, commentData.PTSPLetterId);
        }


        PTSPLetterComment comment = new PTSPLetterComment();
        comment.PTSP_LETTER_ID = localPTSPLetterId;
        comment.CONTENT = commentData.Comment;
        comment.CREATE_DATE = commentData.CreatedDate;

        if (commentData.IsAnonymous) {
            comment.IS_ANONYMOUS = 2;
        } else {
            comment.IS_ANONYMOUS = 1;
        }
        comment.PHID = commentData.ProfileHistoryId;
        comment.PID = commentData.ProfileId;
        comment.SERVER_ID = commentData.Id;

        PTSPLetterComment oldComment = dba.query_byServerID(PTSPLetterComment.class, DBProvider.getUri(new Tbl_PTSPLetterComment()), commentData.Id);
        int localCommentId = 0;
        // A new comment starts with OUTBOX_STATUS 0 and takes the server's HelpStatus.
        if (oldComment == null) {
            comment.OUTBOX_STATUS = 0;
            comment.HELP_STATUS = commentData.HelpStatus;
            localCommentId = (int) dba.insert(DBProvider.getUri(new Tbl_PTSPLetterComment()), comment);

        } else {
            localCommentId = oldComment.ID;
            // while a local change is pending, keep the local help status
            if (oldComment.OUTBOX_STATUS == 1) {
                // The column list names every written column except HelpStatus and OutboxStatus,
                // so only those two keep their local values; the row is addressed by its local id.
                dba.update_byID(DBProvider.getUri(new Tbl_PTSPLetterComment()), comment, new String[]{"ProfileHistoryId", "ProfileId", "PTSPLetterId", "IsAnonymous", "ServerId", "Content", "CreateDate"}, localCommentId);
            } else {
                // With an OUTBOX_STATUS other than 1, the server HelpStatus wins and the null
                // column list writes the whole object.
                comment.HELP_STATUS = commentData.HelpStatus;
                dba.update_byID(DBProvider.getUri(new Tbl_PTSPLetterComment()), comment, null, localCommentId);
            }
        }

        // Picture rows are deduplicated by comment id and picture name. Unlike PTSP letters,
        // comment pictures are stored without any visibility check.
        if (commentData.Picture != null) {
            for (int a = 0; a < commentData.Picture.length; a++) {
                PTSPLetterCommentPicture letterCommentPicture = dba.query_first(PTSPLetterCommentPicture.class,
                        DBProvider.getUri(new Tbl_PTSPLetterCommentPicture()), "CommentId = ? AND Picture = ?",
                        new String[]{String.valueOf(localCommentId), commentData.Picture[a]}, null);
                if (letterCommentPicture == null) {
                    letterCommentPicture = new PTSPLetterCommentPicture();
                    letterCommentPicture.COMMENT_ID = localCommentId;
                    letterCommentPicture.PICTURE = commentData.Picture[a];
                    letterCommentPicture.OUTBOX_STATUS = 0;

                    dba.insert(DBProvider.getUri(new Tbl_PTSPLetterCommentPicture()), letterCommentPicture);
                }
                HttpDownload_Service.saveDownloadData(context, commentData.Picture[a], "AddPTSPComment", 400);
            }
        }

        Ctrl_General.checkUserProfile(context, commentData.ProfileHistoryId, commentData.ProfileId);
        
        return localCommentId;

    }

    /**
     * Copies one row from the temporary institute table into the main one under the same _id,
     * inserting when the row is absent and updating otherwise. Name is copied as stored, so rows
     * written by insertGovInstTmp already carry the level prefix and get no second one. Review and
     * UKM are not copied, so an update keeps the main table's values for them.
     */
    public static void copyDataFrom_GovInstTempToGovInst(Context context, GovInstituteTmp govInstTmp){
        DBAccess dba = new DBAccess(context);

        ContentValues values = new ContentValues();
        values.put("ChildCount", govInstTmp.CHILD_COUNT);
        values.put("RegionalId", govInstTmp.REGIONAL_ID);
        values.put("FollowCount", govInstTmp.FOLLOW_COUNT);
        values.put("IsFollowed", govInstTmp.IS_FOLLOWED);
        values.put("_id", govInstTmp.ID);
        values.put("Report1", govInstTmp.REPORT_1);
        values.put("Report2", govInstTmp.REPORT_2);
        values.put("Report3", govInstTmp.REPORT_3);
        values.put("ReportCompleteBroken", govInstTmp.REPORT_COMPLETE_BROKEN);
        values.put("ReportCompleteNotBroken", govInstTmp.REPORT_COMPLETE_NOT_BROKEN);
        values.put("LocLat", govInstTmp.LOC_LAT);
        values.put("LocLng", govInstTmp.LOC_LNG);
        values.put("Address", govInstTmp.ADDRESS);
        values.put("Description", govInstTmp.DESCRIPTION);
        values.put("Misi", govInstTmp.MISI);
        values.put("Name", govInstTmp.NAME);
        values.put("PhoneNumber", govInstTmp.PHONENUMBER);
        values.put("Picture", govInstTmp.PICTURE);
        values.put("StructurePicture", govInstTmp.STRUCTURE_PICTURE);
        values.put("Visi", govInstTmp.VISI);

        // Unlike the other upserts, existence is checked first with query_isEmpty rather than
        // inferred from the update count, and no notify flag is passed.
        if (dba.query_isEmpty(DBProvider.getUri(new Tbl_GovInstitute()), "_id=?", new String[]{String.valueOf(govInstTmp.ID)})){
            dba.insert(DBProvider.getUri(new Tbl_GovInstitute()), values);
        } else {
            dba.update(DBProvider.getUri(new Tbl_GovInstitute()), values, "_id=?", new String[]{String.valueOf(govInstTmp.ID)});
        }
    }
    
    /**
     * Shows the region name for govId in tvRegion and can also wire both views to open that
     * institute's page. tv_RegionDesc may be null, and each access to it is guarded.
     */
    public static void setGovName(TextView tvRegion, TextView tv_RegionDesc, final int govId, boolean isClickable) {
    	// Both views are made visible first, so a view hidden by an earlier call is shown again
    	// when a region is found.
    	tvRegion.setVisibility(View.VISIBLE);
    	if (tv_RegionDesc != null) {
    		tv_RegionDesc.setVisibility(View.VISIBLE);
    	}
    	
    	String region = GeneralFunction.getRegion(tvRegion.getContext(), govId);
    	
    	// An empty region string hides both views and leaves their text and click listeners
    	// untouched.
    	if (region.equalsIgnoreCase("")) {
    		tvRegion.setVisibility(View.GONE);
    		if (tv_RegionDesc != null) {
    			tv_RegionDesc.setVisibility(View.GONE);
    		}
    		
    	} else {
    		tvRegion.setText(region);
    		// govId is declared final so the anonymous listeners can capture it; both views open
    		// the same page through Ctrl_Page.open_Gov_Trc_Trc_Act.
    		if (isClickable) {
                        tvRegion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Ctrl_Page.open_Gov_Trc_Trc_Act(v.getContext(), govId);
                            }
                        });
                        if (tv_RegionDesc != null) {
                            tv_RegionDesc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Ctrl_Page.open_Gov_Trc_Trc_Act(v.getContext(), govId);
                                }
                            });
                        }
                    } else {
                        // Clearing the listeners removes any that an earlier clickable call set on
                        // the same views.
                        tvRegion.setOnClickListener(null);
                        if (tv_RegionDesc != null) {
                            tv_RegionDesc.setOnClickListener(null);
                        }
                    }
        }
    }

   
   
}
