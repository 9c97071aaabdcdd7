/*
 * Applies server responses for the government-institution features to the local database. Most
 * handlers first check that the ResponseData Code equals the success status. They then deserialize
 * Text with JSONSerializer and write the objects through DBAccess or the Ctrl_Gov, Ctrl_Map and
 * CtrlRcv_Prf helpers, sometimes raising a notification through Ctrl_Notif. Rows the user creates
 * locally carry OutboxStatus 1 and a TransactionId equal to the response TID; a success reply
 * finds them by that pair, stores the ServerId and sets OutboxStatus to 0. Every handler except
 * followGovInst ends by removing its request, from Ctrl_Svc_Outbox for user actions or from
 * Ctrl_Svc_OutboxTemp for fetches. Parse and storage exceptions are caught and printed, so that
 * removal still runs after a failure inside the try block.
 */
package com.vallarel.swarakita.warga.controller.ctrlRcv;

import android.content.ContentValues;
import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.gov.CitizenLetterCommentData;
import com.vallarel.swarakita.data.gov.CitizenLetterData;
import com.vallarel.swarakita.data.gov.FollowGovInstData;
import com.vallarel.swarakita.data.gov.GovInstCatSummaryData;
import com.vallarel.swarakita.data.gov.GovInstData;
import com.vallarel.swarakita.data.gov.GovTopicCommentData;
import com.vallarel.swarakita.data.gov.GovTopicCommentLikeData;
import com.vallarel.swarakita.data.gov.GovTopicData;
import com.vallarel.swarakita.data.gov.PTSPCommentData;
import com.vallarel.swarakita.data.gov.PTSPLetterData;
import com.vallarel.swarakita.data.gov.VotePTSPCommentData;
import com.vallarel.swarakita.data.map.PinData;
import com.vallarel.swarakita.data.warga.ProfileData;
import com.vallarel.swarakita.db.model.CitizenLetter;
import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.CitizenLetterPicture;
import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.model.GovInstituteFollow;
import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.model.PTSPLetter;
import com.vallarel.swarakita.db.model.PTSPLetterComment;
import com.vallarel.swarakita.db.model.PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.model.PTSPLetterPicture;
import com.vallarel.swarakita.db.model.TopicComment;
import com.vallarel.swarakita.db.model.TopicCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteTmp;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_TopicCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_General;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Gov;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.http.HttpUpload_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;

/**
 * Has no fields: each handler builds its own JSONSerializer and DBAccess, so the handlers share
 * state only through the database tables and the two outbox stores.
 */
public class CtrlRcv_Gov {
    /**
     * Confirms an institute profile edit by copying the returned description, address, phone
     * number, misi and visi onto the local GovInstitute row whose ID equals the returned Id, then
     * raises an edit notification for that institute.
     */
    public static void editGovInst(Context mContext, ResponseData tmp){
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                GovInstData govInstData = serializer.deserialize(GovInstData.class, tmp.Text);
                DBAccess dba = new DBAccess(mContext);
                // Only these five fields are filled, and the same five column names are passed to
                // update_byID, so this blank GovInstitute is used just to carry the new values.
                GovInstitute govInst = new GovInstitute();
                govInst.DESCRIPTION = govInstData.Description;
                govInst.ADDRESS = govInstData.Address;
                govInst.PHONENUMBER = govInstData.PhoneNumber;
                govInst.MISI = govInstData.Misi;
                govInst.VISI = govInstData.Visi;
                dba.update_byID(DBProvider.getUri(new Tbl_GovInstitute()), govInst, new String[]{"Description", "Address", "PhoneNumber", "Misi", "Visi"}, govInstData.Id);
                Ctrl_Notif.create_notif_edit_gov(mContext, govInstData.Id);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whatever the response code is, so a failed edit is also taken off the outbox.
        Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, tmp.TID);
    }

    /**
     * Stores each topic of a list reply through Ctrl_Gov.insertGovTopic with the flag false. It
     * then sends one notifyChange on the topic table after the loop instead of one per row.
     */
    public static void getGovTopicList(Context mContext, ResponseData tmp){
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                ArrayList<GovTopicData> arrTopicData = serializer.deserializeArray(GovTopicData.class, tmp.Text);
                for (int i = 0; i < arrTopicData.size(); i++){
                    Ctrl_Gov.insertGovTopic(mContext, arrTopicData.get(i), false);
                }
                mContext.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_InstituteTopic()), null);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }

    /**
     * Stores each category summary through Ctrl_Gov.insertGovInstCatSummary. Unlike the topic
     * list, this handler sends no change notification of its own.
     */
    public static void getCatSummary(Context mContext, ResponseData tmp){
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                ArrayList<GovInstCatSummaryData> datas = serializer.deserializeArray(GovInstCatSummaryData.class, tmp.Text);
                for (GovInstCatSummaryData data : datas ) {
                    Ctrl_Gov.insertGovInstCatSummary(mContext, data);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }

    /**
     * Stores a single topic with the flag true. It then passes the local id that insertGovTopic
     * returns, together with the TopicType, to Ctrl_Notif.checkRcvGovTopic.
     */
    public static void getGovTopicDetail(Context mContext, ResponseData tmp){
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                GovTopicData govTopic = serializer.deserialize(GovTopicData.class, tmp.Text);
                int topicId =  Ctrl_Gov.insertGovTopic(mContext, govTopic, true);
                Ctrl_Notif.checkRcvGovTopic(mContext, topicId, govTopic.TopicType);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }

    /**
     * Stores every comment of a list reply through Ctrl_Gov.insertGovTopicComment, without
     * touching the parent topic's counters; compare addGovTopicComment, which adjusts them.
     */
    public static void getGovTopicCommentList(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
            JSONSerializer serializer = new JSONSerializer();
            try {
                ArrayList<GovTopicCommentData> arrTopicCommentData = serializer.deserializeArray(GovTopicCommentData.class, rd.Text);
                for(int i = 0; i < arrTopicCommentData.size(); i++) {
                    Ctrl_Gov.insertGovTopicComment(mContext, arrTopicCommentData.get(i));
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Single-comment form of getGovTopicCommentList: one object is parsed and handed to the same
     * insert helper.
     */
    public static void getGovTopicCommentDetail(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
            JSONSerializer serializer = new JSONSerializer();
            try {
                GovTopicCommentData govTopicCommentData = serializer.deserialize(GovTopicCommentData.class, rd.Text);
                Ctrl_Gov.insertGovTopicComment(mContext, govTopicCommentData);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Stores every comment like or dislike through Ctrl_Gov.insertGovTopicCommentLike; the parent
     * comment's counters are left as they are.
     */
    public static void getGovTopicCommentLikeList(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
            JSONSerializer serializer = new JSONSerializer();
            try {
                ArrayList<GovTopicCommentLikeData> arrTopicCommentLikeData = serializer.deserializeArray(GovTopicCommentLikeData.class, rd.Text);
                for(int i = 0; i < arrTopicCommentLikeData.size(); i++) {
                    Ctrl_Gov.insertGovTopicCommentLike(mContext, arrTopicCommentLikeData.get(i));
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Stores each returned pin through Ctrl_Map.insertPin.
     */
    public static void getPinByRate(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                ArrayList<PinData> arrayOfPinData = serializer.deserializeArray(PinData.class, rd.Text);
                for(int i = 0; i < arrayOfPinData.size(); i++){
                    Ctrl_Map.insertPin(mContext, arrayOfPinData.get(i));
                }
                // This is the only notifyChange this method sends, and it fires only for an empty
                // list, so observers of Tbl_Pin still receive a change signal when the reply held
                // no pins.
                if(arrayOfPinData.size() == 0){
                    mContext.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Stores one page of pin search results in the search table. The cursor argument tells the
     * first page (0) from later pages, and vTownId and type are passed on to every inserted row.
     */
    public static void getPinByRate_NonLurah(Context mContext, ResponseData rd, int vTownId, int type, int cursor){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                // first page replaces the previous search results
                if(cursor == 0) {
                    DBAccess dba = new DBAccess(mContext);
                    // The delete runs before the reply text is parsed, so if parsing the first
                    // page throws, the rows whose SrcPinType equals vTownId are already gone and
                    // nothing replaces them.
                    dba.delete(DBProvider.getUri(new Tbl_Pin_Src()), "SrcPinType = ?", new String[]{vTownId + ""});
                }
                ArrayList<PinData> arrayOfPinData = serializer.deserializeArray(PinData.class, rd.Text);
                for(int i = 0; i < arrayOfPinData.size(); i++){
                    // The final argument is false for each row, and a single notifyChange on
                    // Tbl_Pin_Src follows the loop even when the page was empty.
                    Ctrl_Map.insertPinSrc(mContext, arrayOfPinData.get(i), vTownId,type,false);
                }
                mContext.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin_Src()), null);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Confirms a topic the user posted, or receives one posted elsewhere, stores it with the flag
     * true and raises a notification that depends on TopicType.
     */
    public static void createGovTopic(Context mContext, ResponseData rd){
        // A null TID is replaced by an empty string so that the outbox removal at the end receives
        // a string.
        if(rd.TID == null){
            rd.TID = "";
        }
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                GovTopicData govTopicData = serializer.deserialize(GovTopicData.class, rd.Text);
                int id = Ctrl_Gov.insertGovTopic(mContext, govTopicData, true);
                // Types 1 (announcement) and 4 (blog) put a shortened description in the
                // notification, while types 2 and 3 put the Title; any other type stores the topic
                // without a notification.
                if(govTopicData.TopicType == 1) {
                    String notifDescription = govTopicData.Description;
                    // Caps the text at 50 characters: a 120-character description becomes its
                    // first 50 characters, and a 30-character one is used unchanged.
                    if(govTopicData.Description.length() > 50) {
                        notifDescription = govTopicData.Description.substring(0, 50);
                    }
                    Ctrl_Notif.create_notif_gov_anc(mContext, id, govTopicData.ProfileHistoryId, govTopicData.ProfileId, notifDescription, govTopicData.CreatedDate);
                } else if(govTopicData.TopicType == 2) {
                    Ctrl_Notif.create_notif_gov_documentation(mContext, id, govTopicData.ProfileHistoryId, govTopicData.ProfileId, govTopicData.Title, govTopicData.CreatedDate);
                } else if(govTopicData.TopicType == 3) {
                    Ctrl_Notif.create_notif_gov_successstory(mContext, id, govTopicData.ProfileHistoryId, govTopicData.ProfileId, govTopicData.Title, govTopicData.CreatedDate);
                } else if(govTopicData.TopicType == 4){
                    String notifDescription = govTopicData.Description;
                    if(govTopicData.Description.length() > 50){
                        notifDescription = govTopicData.Description.substring(0,50);
                    }
                    Ctrl_Notif.create_notif_gov_blog(mContext, id, govTopicData.ProfileHistoryId, govTopicData.ProfileId, notifDescription, govTopicData.CreatedDate);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, rd.TID);
    }

    /**
     * Stores each sub-institution of a reply in the temporary institute table through
     * Ctrl_Gov.insertGovInstTmp, with the flag true.
     */
    public static void getSubGovList(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try{
                ArrayList<GovInstData> govDataArr = serializer.deserializeArray(GovInstData.class, rd.Text);
                for(int i = 0; i < govDataArr.size(); i++){
                    Ctrl_Gov.insertGovInstTmp(mContext, govDataArr.get(i), true);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Stores one institute detail in the main institute table through Ctrl_Gov.insertGovInst, with
     * the flag true.
     */
    public static void getGovInstDetail(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                GovInstData govData = serializer.deserialize(GovInstData.class, rd.Text);
                Ctrl_Gov.insertGovInst(mContext, govData, true);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Stores each member profile through CtrlRcv_Prf.getProfile with the flag true. It then
     * notifies the profile history table once, after all profiles are written.
     */
    public static void getGovUserList(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try{
                ArrayList<ProfileData> arrProfileData = serializer.deserializeArray(ProfileData.class, rd.Text);
                for(int i = 0; i <arrProfileData.size(); i++){
                    CtrlRcv_Prf.getProfile(mContext, arrProfileData.get(i), true);
                }
                mContext.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_UserProfile_History()), null);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Handles the reply to a topic post, which may be a comment, like or dislike. When a row this
     * device queued matches the TID, that row is confirmed and the topic counters are raised.
     * Otherwise the post came from elsewhere, so it is inserted and counted only if its server id
     * is new. A not-found or not-authorized reply deletes the queued row instead.
     */
    public static void addGovTopicComment(Context mContext, ResponseData rd){
        if(rd.TID == null){
            rd.TID = "";
        }
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try{
                GovTopicCommentData govTopicCommentData = serializer.deserialize(GovTopicCommentData.class, rd.Text);
                DBAccess dba = new DBAccess(mContext);
                // Finds the comment this device created for this request: a row still marked
                // OutboxStatus 1 whose TransactionId equals the response TID.
                TopicComment topicComment = dba.query_first(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), "OutboxStatus = ? AND TransactionId = ?", new String[]{"1", rd.TID}, null);
                if(topicComment != null){
                    topicComment.CREATE_DATE = govTopicCommentData.CreatedDate;
                    topicComment.SERVER_ID = govTopicCommentData.Id;
                    topicComment.OUTBOX_STATUS = 0;
                    // Only the date, server id and status are written, so the comment text and
                    // other fields stored when the post was queued stay as they were.
                    dba.update_byID(DBProvider.getUri(new Tbl_TopicComment()), topicComment, new String[]{"CreateDate", "ServerId", "OutboxStatus"}, topicComment.ID);
                    InstituteTopic topic = dba.query_byID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), topicComment.INSTITUTE_TOPIC_ID);
                    if(topic != null){
                        // post type 2 is a like, 4 a dislike, anything else a comment
                        if(topicComment.POST_TYPE == 2){
                            topic.LIKE_COUNT = topic.LIKE_COUNT + 1;
                            topic.LIKE_STATUS = 2;
                        } else if(topicComment.POST_TYPE == 4){
                            topic.DISLIKE_COUNT = topic.DISLIKE_COUNT + 1;
                            topic.LIKE_STATUS = 4;
                        } else {
                            topic.COMMENT_COUNT = topic.COMMENT_COUNT + 1;
                        }
                        topic.LAST_UPDATED_DATE = govTopicCommentData.CreatedDate;
                        // The topic row read above is written back with its changed counters,
                        // LIKE_STATUS and LAST_UPDATED_DATE.
                        dba.update_byID(DBProvider.getUri(new Tbl_InstituteTopic()), topic, null, topicComment.INSTITUTE_TOPIC_ID);
                    }
                } else {
                    // isNew is worked out before insertGovTopicComment runs, so it records whether
                    // this ServerId was already stored. A second delivery of the same post then
                    // leaves the counters unchanged.
                    boolean isNew = dba.query_isEmpty(DBProvider.getUri(new Tbl_TopicComment()), "ServerId = ?", new String[]{govTopicCommentData.Id+""});
                    // Stays 0 when the parent topic is not stored locally, and that 0 is what the
                    // notification below receives as the topic id.
                    int topicId = 0;
                    int id = Ctrl_Gov.insertGovTopicComment(mContext, govTopicCommentData);
                    InstituteTopic topic = dba.query_byServerID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), govTopicCommentData.GovTopicId);
                    if (topic != null){
                        topicId = topic.ID;
                        // Same counter rule as the queued branch, but LIKE_STATUS is left alone
                        // because the reaction belongs to whoever posted it, not necessarily to
                        // this user.
                        if(isNew){
                            if(govTopicCommentData.PostType == 2){
                                topic.LIKE_COUNT = topic.LIKE_COUNT + 1;
                            } else if(govTopicCommentData.PostType == 4){
                                topic.DISLIKE_COUNT = topic.DISLIKE_COUNT + 1;
                            } else {
                                topic.COMMENT_COUNT = topic.COMMENT_COUNT + 1;
                            }
                            topic.LAST_UPDATED_DATE = govTopicCommentData.CreatedDate;
                            dba.update_byID(DBProvider.getUri(new Tbl_InstituteTopic()), topic, null, topic.ID);
                        }
                    }
                    // Only plain comments (PostType 1) from other profiles raise a notification;
                    // the user's own posts and any likes or dislikes do not.
                    if(govTopicCommentData.ProfileId != GeneralFunction.getMyPID(mContext)) {
                        if(govTopicCommentData.PostType == 1) {
                            Ctrl_Notif.create_notif_gov_topic_comment(mContext, topicId, id, govTopicCommentData.Comment, govTopicCommentData.ProfileHistoryId, govTopicCommentData.ProfileId, govTopicCommentData.CreatedDate);
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else if (rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_NOT_FOUND) || rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_NOT_AUTHORIZED)){
            DBAccess dba = new DBAccess(mContext);
            dba.delete(DBProvider.getUri(new Tbl_TopicComment()), "TransactionId = ?",new String[]{rd.TID});
        }
        Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, rd.TID);
    }

    /**
     * Stores every citizen letter of a list reply through Ctrl_Gov.insertCitizenLetter, then
     * notifies observers of the citizen-letter table once.
     */
    public static void getCitizenLetter(Context mContext, ResponseData tmp){
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                ArrayList<CitizenLetterData> arrCitizenLetter = serializer.deserializeArray(CitizenLetterData.class, tmp.Text);
                for (int i = 0; i < arrCitizenLetter.size(); i++) {
                    Ctrl_Gov.insertCitizenLetter(mContext, arrCitizenLetter.get(i));
                }
                mContext.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_CitizenLetter()), null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }

    /**
     * Single-letter form of getCitizenLetter; it sends no notifyChange of its own.
     */
    public static void getCitizenLetterDetail(Context mContext, ResponseData tmp) {
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
            JSONSerializer serializer = new JSONSerializer();
            try {
                CitizenLetterData citizenLetterData = serializer.deserialize(CitizenLetterData.class, tmp.Text);
                 Ctrl_Gov.insertCitizenLetter(mContext, citizenLetterData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }

    /**
     * Stores every PTSP letter of a list reply through Ctrl_Gov.insertPTSPLetter, then notifies
     * observers of the PTSP letter table once.
     */
    public static void getPTSPLetter(Context mContext, ResponseData tmp) {
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
            JSONSerializer serializer = new JSONSerializer();
            try {
                ArrayList<PTSPLetterData> arrPTSPLetter = serializer.deserializeArray(PTSPLetterData.class, tmp.Text);
                for (int i = 0; i < arrPTSPLetter.size(); i++) {
                    Ctrl_Gov.insertPTSPLetter(mContext, arrPTSPLetter.get(i));
                }
                mContext.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_PTSPLetter()), null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }

    /**
     * Single-letter form of getPTSPLetter; it sends no notifyChange of its own.
     */
    public static void getPTSPLetterDetail(Context mContext, ResponseData tmp) {
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
            JSONSerializer serializer = new JSONSerializer();
            try {
                PTSPLetterData PTSPLetterData = serializer.deserialize(PTSPLetterData.class, tmp.Text);
                Ctrl_Gov.insertPTSPLetter(mContext, PTSPLetterData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }

    /**
     * Reverses a like or dislike on a topic. It deletes the matching reaction row and lowers the
     * matching counter by one, for example LIKE_COUNT 3 becomes 2. LIKE_STATUS is reset to 0 only
     * when the reacting profile is the current user.
     */
    public static void undoLikeDislikeGovTopic(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try{
                GovTopicCommentData topicCommentData = serializer.deserialize(GovTopicCommentData.class, rd.Text);
                DBAccess dba = new DBAccess(mContext);
                // Stays 0 when the topic's server id is not stored locally, so the delete below
                // then looks for InstituteTopicId 0.
                int topicId = 0;
                InstituteTopic topic = dba.query_byServerID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), topicCommentData.GovTopicId);
                if (topic != null) {
                    topicId = topic.ID;
                }
                // Matches the local topic id, the reacting profile and the post type, so only that
                // profile's reaction of that type is removed and its other reactions remain.
                String where = "InstituteTopicId = ? AND ProfileId = ? AND PostType = ?";
                String[] whereArgs = new String[]{topicId +"", topicCommentData.ProfileId + "", topicCommentData.PostType +""};
                dba.delete(DBProvider.getUri(new Tbl_TopicComment()), where, whereArgs);
                if(topic != null){
                    // Any post type other than 2 or 4 deletes its rows without changing a counter.
                    if(topicCommentData.PostType == 2) {
                        topic.LIKE_COUNT = topic.LIKE_COUNT - 1;
                    } else if(topicCommentData.PostType == 4) {
                        topic.DISLIKE_COUNT = topic.DISLIKE_COUNT - 1;
                    }
                    if(topicCommentData.ProfileId == GeneralFunction.getMyPID(mContext)) {
                        topic.LIKE_STATUS = 0;
                    }
                    dba.update_byID(DBProvider.getUri(new Tbl_InstituteTopic()), topic, null, topicId);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Handles the reply to a like or dislike on a topic comment, following the pattern of
     * addGovTopicComment. A queued row matched by TID is confirmed and the comment's counters and
     * LIKE_STATUS are raised. Otherwise the reaction is inserted and counted only if its ServerId
     * is new.
     */
    public static void addGovTopicCommentLike(Context mContext, ResponseData rd){
        if(rd.TID == null){
            rd.TID = "";
        }
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try{
                GovTopicCommentLikeData likeData = serializer.deserialize(GovTopicCommentLikeData.class, rd.Text);
                DBAccess dba = new DBAccess(mContext);
                // Finds the reaction row this device created for the request: OutboxStatus 1 with
                // TransactionId equal to the response TID.
                TopicCommentLike topicCommentLike = dba.query_first(TopicCommentLike.class, DBProvider.getUri(new Tbl_TopicCommentLike()), "OutboxStatus = ? AND TransactionId = ?", new String[]{"1", rd.TID}, null);
                if(topicCommentLike!=null){
                    topicCommentLike.CREATE_DATE = likeData.CreatedDate;
                    topicCommentLike.SERVER_ID = likeData.Id;
                    topicCommentLike.OUTBOX_STATUS = 0;
                    dba.update_byID(DBProvider.getUri(new Tbl_TopicCommentLike()), topicCommentLike, new String[]{"CreateDate", "ServerId", "OutboxStatus"}, topicCommentLike.ID);
                    TopicComment topicComment = dba.query_byID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), topicCommentLike.TOPIC_COMMENT_ID);
                    if(topicComment != null) {
                        // Example: a comment with DISLIKE_COUNT 1 receiving a confirmed POST_TYPE
                        // 4 is saved with 2 and LIKE_STATUS 4; any other type changes no counter
                        // but the comment is still written back.
                        if(topicCommentLike.POST_TYPE == 2){
                            topicComment.LIKE_COUNT = topicComment.LIKE_COUNT + 1;
                            topicComment.LIKE_STATUS = 2;
                        } else if(topicCommentLike.POST_TYPE == 4){
                            topicComment.DISLIKE_COUNT = topicComment.DISLIKE_COUNT + 1;
                            topicComment.LIKE_STATUS = 4;
                        }
                        dba.update_byID(DBProvider.getUri(new Tbl_TopicComment()), topicComment, null, topicCommentLike.TOPIC_COMMENT_ID);
                    }
                } else{
                    // Checked before the insert so that a repeated delivery of the same reaction
                    // does not raise the count a second time.
                    boolean isNew = dba.query_isEmpty(DBProvider.getUri(new Tbl_TopicCommentLike()), "ServerId = ?", new String[]{likeData.Id+""});
                    Ctrl_Gov.insertGovTopicCommentLike(mContext, likeData);
                    TopicComment topicComment = dba.query_byServerID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), likeData.GovTopicCommentId);
                    if(topicComment != null && isNew){
                        if(likeData.PostType == 2){
                            topicComment.LIKE_COUNT = topicComment.LIKE_COUNT + 1;
                        } else if(likeData.PostType == 4){
                            topicComment.DISLIKE_COUNT = topicComment.DISLIKE_COUNT + 1;
                        }
                        dba.update_byID(DBProvider.getUri(new Tbl_TopicComment()), topicComment, null, topicComment.ID);
                    }
                    // Requests the comment's detail from the server when the comment is not stored
                    // locally, or when it belongs to the current user.
                    if(topicComment == null || topicComment.PID == GeneralFunction.getMyPID(mContext)){
                        CtrlView_Gov.getGovTopicCommentDetail(mContext, likeData.GovTopicCommentId);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, rd.TID);
    }

    /**
     * Reverses a like or dislike on a topic comment, mirroring undoLikeDislikeGovTopic: it deletes
     * the reaction rows, lowers the matching counter by one and resets LIKE_STATUS only for the
     * current user's own undo.
     */
    public static void undoLikeDislikeGovTopicComment(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try {
                GovTopicCommentLikeData likeData = serializer.deserialize(GovTopicCommentLikeData.class, rd.Text);
                DBAccess dba = new DBAccess(mContext);
                // Stays 0 when the comment is not stored locally, so the delete then targets
                // TopicCommentId 0 and no counter is changed.
                int commentId = 0;
                TopicComment topicComment = dba.query_byServerID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), likeData.GovTopicCommentId);
                if (topicComment != null) {
                    commentId = topicComment.ID;
                }
                // Matches the local comment id, the reacting profile and the post type, so other
                // profiles' reactions on the same comment are kept.
                String where = "TopicCommentId = ? AND ProfileId = ? AND PostType = ?";
                String[] whereArgs = new String[]{commentId +"", likeData.ProfileId + "", likeData.PostType +""};
                dba.delete(DBProvider.getUri(new Tbl_TopicCommentLike()), where, whereArgs);
                if(topicComment != null){
                    if(likeData.PostType == 2) {
                        topicComment.LIKE_COUNT = topicComment.LIKE_COUNT - 1;
                    } else if(likeData.PostType == 4) {
                        topicComment.DISLIKE_COUNT = topicComment.DISLIKE_COUNT - 1;
                    }
                    if(likeData.ProfileId == GeneralFunction.getMyPID(mContext)) {
                        topicComment.LIKE_STATUS = 0;
                    }
                    dba.update_byID(DBProvider.getUri(new Tbl_TopicComment()), topicComment, null, commentId);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Handles a comment on a citizen letter. It confirms the user's own queued comment or inserts
     * one from another profile, then raises the letter's comment count by one and sets its
     * last-updated date. The count is left alone when nothing was confirmed or the comment was
     * already stored.
     */
    public static void commentCitizenLetter(Context mContext, ResponseData rd){
        if(rd.TID == null){
            rd.TID = "";
        }
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try{
                CitizenLetterCommentData commentData = serializer.deserialize(CitizenLetterCommentData.class, rd.Text);
                DBAccess dba = new DBAccess(mContext);
                // Becomes false in the two cases that must not raise the comment count: the
                // confirming update matched no row, or a comment with this ServerId is already
                // stored.
                boolean isComment = true;
                int id;
                int commentCount;
                CitizenLetter cl = dba.query_byServerID(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()), commentData.CitizenLetterId);
                if(cl != null){
                    id = cl.ID;
                    commentCount = cl.COMMENT_COUNT;
                } else{
                    // placeholder letter until its detail arrives
                    commentCount = 0;
                    cl = new CitizenLetter();
                    cl.SERVER_ID = commentData.CitizenLetterId;
                    id = dba.insert(DBProvider.getUri(new Tbl_CitizenLetter()), cl);
                    CtrlView_Gov.getCitizenLetterDetail(mContext, commentData.CitizenLetterId);
                }
                // Finds the user's own queued comment for this request by TransactionId, limited
                // to rows with OutboxStatus 1.
                CitizenLetterComment clc = dba.query_first(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment()), "OutboxStatus = ? AND TransactionId = ?", new String[]{"1", rd.TID}, null);
				if (clc != null){
					// The query above only returns rows with OutboxStatus 1, so for any row found
					// here this block sets the server id and clears the status.
					if(clc.OUTBOX_STATUS!=0){
						clc.SERVER_ID = commentData.Id;
						clc.OUTBOX_STATUS = 0;
						// The update repeats the TransactionId and OutboxStatus 1 condition; when
						// it returns 0 rows, nothing was confirmed and the count below is not
						// raised.
						int update = dba.update(DBProvider.getUri(new Tbl_CitizenLetterComment()), clc,new String[]{"ServerId", "OutboxStatus"},"TransactionId = ? AND OutboxStatus = ?", new String[]{rd.TID +"", "1"});
						if (update == 0) isComment = false;
					}
				} else {
					CitizenLetterComment comment = dba.query_byServerID(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment()), commentData.Id);
					if (comment != null) isComment = false;
					else{
					   int cmtId =  Ctrl_Gov.insertCitizenLetterComment(mContext, commentData);
                       // A notification is raised only for comments written by another profile.
                       if(commentData.ProfileId != GeneralFunction.getMyPID(mContext))
                       {
                           Ctrl_Notif.create_notif_gov_citizenletter_comment(mContext, cmtId, commentData.ProfileHistoryId, commentData.ProfileId, commentData.CreatedDate);
                       }
					}
                }
				if(isComment) {
					// A blank CitizenLetter carries just the two named columns. Example: a letter
					// stored with COMMENT_COUNT 4 is written as 5, and a stub letter created above
					// goes from 0 to 1.
					CitizenLetter citizenLetter = new CitizenLetter();
                	citizenLetter.LAST_UPDATED_DATE = commentData.CreatedDate;
					citizenLetter.COMMENT_COUNT = commentCount + 1;
					dba.update_byID(DBProvider.getUri(new Tbl_CitizenLetter()), citizenLetter, new String[]{"LastUpdatedDate","CommentCount"}, id);
				}
                // Makes sure the commenter's profile is available locally, in every success case
                // including duplicates.
                Ctrl_General.checkUserProfile(mContext, commentData.ProfileHistoryId, commentData.ProfileId);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, rd.TID);
    }


    /**
     * Handles a comment on a PTSP letter. Compared with commentCitizenLetter, there is no
     * duplicate check on ServerId, and the letter's count changes only when a comment not queued
     * by this device is inserted. Confirming the user's own comment instead queues its pictures
     * for upload.
     */
    public static void commentPTSPLetter(Context mContext, ResponseData rd){
        if(rd.TID == null){
            rd.TID = "";
        }
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try{
                PTSPCommentData commentData = serializer.deserialize(PTSPCommentData.class, rd.Text);
                DBAccess dba = new DBAccess(mContext);
                int id;
                int commentCount;
                PTSPLetter ptspLetter = dba.query_byServerID(PTSPLetter.class, DBProvider.getUri(new Tbl_PTSPLetter()), commentData.PTSPLetterId);
                if(ptspLetter != null){
                    id = ptspLetter.ID;
                    commentCount = ptspLetter.COMMENT_COUNT;
                } else{
                    // As with citizen letters, an unknown PTSP letter gets a stub row holding only
                    // its server id, and its detail is requested from the server.
                    commentCount = 0;
                    ptspLetter = new PTSPLetter();
                    ptspLetter.SERVER_ID = commentData.PTSPLetterId;
                    id = dba.insert(DBProvider.getUri(new Tbl_PTSPLetter()), ptspLetter);
                    CtrlView_Gov.getPTSPLetterDetail(mContext, commentData.PTSPLetterId);
                }
                PTSPLetterComment clc = dba.query_first(PTSPLetterComment.class, DBProvider.getUri(new Tbl_PTSPLetterComment()), "OutboxStatus = ? AND TransactionId = ?", new String[]{"1", rd.TID}, null);
                if (clc == null){
                    // Inserted without a prior ServerId lookup, so this branch runs and raises
                    // CommentCount for each reply that has no queued row matching its TID.
                    int cmtId =  Ctrl_Gov.insertPTSPLetterComment(mContext, commentData);
                    if(commentData.ProfileId != GeneralFunction.getMyPID(mContext))
                    {
                       Ctrl_Notif.create_notif_gov_PTSPLetter_comment(mContext, cmtId, commentData.ProfileHistoryId, commentData.ProfileId, commentData.Comment, commentData.CreatedDate);
                    }
                    PTSPLetter ptsLetter = new PTSPLetter();
                    ptsLetter.COMMENT_COUNT = commentCount + 1;
                    // Only CommentCount is written here: a letter at 2 comments becomes 3.
                    // LastUpdatedDate is not touched, unlike the citizen-letter handler.
                    dba.update_byID(DBProvider.getUri(new Tbl_PTSPLetter()), ptsLetter, new String[]{"CommentCount"}, id);
                }
                else
                {
                    if(clc.OUTBOX_STATUS!=0){
                        clc.SERVER_ID = commentData.Id;
                        clc.OUTBOX_STATUS = 0;
                        // This update matches on TransactionId alone, without the OutboxStatus
                        // condition used in the lookup above.
                        dba.update(DBProvider.getUri(new Tbl_PTSPLetterComment()), clc,new String[]{"ServerId", "OutboxStatus"},"TransactionId = ? ", new String[]{rd.TID +""});
                    }
                    // queue the comment's pictures for upload under the server id
					ArrayList<PTSPLetterCommentPicture> arrPTSPPic = dba.query(PTSPLetterCommentPicture.class, DBProvider.getUri(new Tbl_PTSPLetterCommentPicture()),null,"CommentId=?", new String[]{clc.ID+""},null);
			        for(int i = 0;i < arrPTSPPic.size();i++) {
						HttpUpload_Service.saveUploadData(mContext, arrPTSPPic.get(i).PICTURE,"", commentData.Id,"AddPTSPComment");
					}
                }
                Ctrl_General.checkUserProfile(mContext, commentData.ProfileHistoryId, commentData.ProfileId);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, rd.TID);
    }

    /**
     * Confirms a vote on a PTSP comment by setting OutboxStatus 0 on the comment whose server id
     * is PTSPCommentId. A null parse result is skipped, and the outbox entry is removed either
     * way.
     */
    public static void votePTSPComment(Context mContext, ResponseData tmp) {
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
            JSONSerializer serializer = new JSONSerializer();
            try {
                VotePTSPCommentData votePTSPCommentData = serializer.deserialize(VotePTSPCommentData.class, tmp.Text);
                if(votePTSPCommentData != null){
                    DBAccess dba = new DBAccess(mContext);
                    PTSPLetterComment comment = new PTSPLetterComment();
                    comment.OUTBOX_STATUS = 0;
                    dba.update_byServerID(DBProvider.getUri(new Tbl_PTSPLetterComment()), comment, new String[]{"OutboxStatus"}, votePTSPCommentData.PTSPCommentId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, tmp.TID);
    }

    /**
     * Stores search results for institutes. With isFollowed, each institute goes to the main table
     * together with a follow record and the main table is notified. Otherwise the results go only
     * to the temporary table and that table is notified.
     */
    public static void searchGovInstitute(Context mContext, ResponseData rd, boolean isFollowed){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            JSONSerializer serializer = new JSONSerializer();
            try{
                ArrayList<GovInstData> arrGovInst = serializer.deserializeArray(GovInstData.class, rd.Text);
                if(isFollowed) {
                    for(int i = 0; i < arrGovInst.size(); i++) {
                        Ctrl_Gov.insertGovInst(mContext, arrGovInst.get(i), false);
                        Ctrl_Gov.insertGovInstFollow(mContext, arrGovInst.get(i));
                    }
                    mContext.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_GovInstitute()), null);
                } else {
                    for(int i = 0; i < arrGovInst.size(); i++) {
                        Ctrl_Gov.insertGovInstTmp(mContext, arrGovInst.get(i), false);
                    }
                    mContext.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_GovInstituteTmp()), null);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, rd.TID);
    }

    /**
     * Applies a follow or unfollow reply for an institute. On follow it adds or refreshes the
     * current user's follow row, sets IsFollowed to 1 and raises FollowCount. On unfollow it
     * deletes that row, sets IsFollowed to 2 and lowers the count, never below 0. Outbox entries
     * are removed by server function and institute id rather than by TID.
     */
    public static void followGovInst(Context mContext, ResponseData rd){
        if(rd.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            DBAccess dba = new DBAccess(mContext);
            JSONSerializer serializer = new JSONSerializer();
            try{
                FollowGovInstData followGovInstData = serializer.deserialize(FollowGovInstData.class, rd.Text);
                if(followGovInstData.IsFollowing){
                    int id = 0;
                    int followCount = 0;
                    // The institute is looked up by its local ID using the GovInstituteId from the
                    // reply.
                    GovInstitute gi = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), followGovInstData.GovInstituteId);
                    if(gi == null){
                        // An unknown institute gets a stub row with that ID, and its full detail
                        // is requested right after so the stub gets filled in.
                        gi = new GovInstitute();
                        gi.ID = followGovInstData.GovInstituteId;
                        id = dba.insert(DBProvider.getUri(new Tbl_GovInstitute()), gi);
                        CtrlView_Gov.getGovInstituteDetail(mContext, followGovInstData.GovInstituteId);
                    } else {
                        id = gi.ID;
                        followCount = gi.FOLLOW_COUNT;
                    }
                    int myPID = GeneralFunction.getMyPID(mContext);
                    GovInstituteFollow followGovInst = new GovInstituteFollow();
                    followGovInst.CREATE_DATE = DateTime.getCurrentDateandTime();
                    followGovInst.GOV_INSTITUTE_ID = id;
                    followGovInst.OUTBOX_STATUS = 0;
                    followGovInst.PID = myPID;
                    // Updating first and inserting only when no row matched keeps at most one
                    // follow row per institute and profile when the same follow arrives twice.
                    int update = dba.update(DBProvider.getUri(new Tbl_GovInstituteFollow()),followGovInst, null, "GovInstituteId = ? AND ProfileId = ?", new String[]{id + "", myPID + ""});
                    if(update == 0){
                        dba.insert(DBProvider.getUri(new Tbl_GovInstituteFollow()), followGovInst);
                    }
                    // IsFollowed: 1 = followed, 2 = not followed
                    gi = new GovInstitute();
                    gi.IS_FOLLOWED = 1;
                    // Built on a blank object so that only IsFollowed and FollowCount are written.
                    // Example: an institute with 10 followers is stored with 11.
                    gi.FOLLOW_COUNT = followCount + 1;
                    dba.update_byID(DBProvider.getUri(new Tbl_GovInstitute()), gi, new String[]{"IsFollowed", "FollowCount"}, id);
                    Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(mContext, "FollowGovInst", followGovInstData.GovInstituteId);
                } else {
                    int id = 0;
                    int followCount = 0;
                    // When the institute is not stored, id stays 0, so the delete and update below
                    // target id 0.
                    GovInstitute gi = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), followGovInstData.GovInstituteId);
                    if(gi != null){
                        id = gi.ID;
                        followCount = gi.FOLLOW_COUNT;
                    }
                    dba.delete(DBProvider.getUri(new Tbl_GovInstituteFollow()), "GovInstituteId = ? AND ProfileId = ?", new String[]{id + "", GeneralFunction.getMyPID(mContext)+""});
                    // Guards the decrement: a count of 0 stays 0, while a count of 3 becomes 2.
                    if (followCount > 0) {
                        followCount = followCount - 1;
                    }
                    gi = new GovInstitute();
                    gi.IS_FOLLOWED = 2;
                    gi.FOLLOW_COUNT = followCount;
                    dba.update_byID(DBProvider.getUri(new Tbl_GovInstitute()), gi, new String[]{"IsFollowed", "FollowCount"}, id);
                    Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(mContext, "UnFollowGovInst", followGovInstData.GovInstituteId);

                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        } else {
            JSONSerializer serializer = new JSONSerializer();
            try{
                FollowGovInstData followGovInstData = serializer.deserialize(FollowGovInstData.class, rd.Text);
                Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(mContext, "FollowGovInst", followGovInstData.GovInstituteId);
                Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(mContext, "UnFollowGovInst", followGovInstData.GovInstituteId);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stores each comment of a list reply through Ctrl_Gov.insertCitizenLetterComment, without
     * changing the letters' comment counts.
     */
    public static void getCitizenLetterComment(Context mContext, ResponseData tmp) {
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
            JSONSerializer serializer = new JSONSerializer();
            try {
                ArrayList<CitizenLetterCommentData> arrCommentData = serializer.deserializeArray(CitizenLetterCommentData.class, tmp.Text);
                for (int i = 0; i < arrCommentData.size(); i++) {
                    Ctrl_Gov.insertCitizenLetterComment(mContext, arrCommentData.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }

    /**
     * Handles a citizen letter reply. The user's own queued letter is confirmed and its pictures
     * are queued for upload. A letter from elsewhere is stored in full with a notification, but
     * only if its ServerId is not stored yet. A letter already stored by ServerId is left as it
     * is.
     */
    public static void addCitizenLetter(Context mContext, ResponseData tmp){
        if (tmp.TID == null) tmp.TID = "";
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            DBAccess dba = new DBAccess(mContext);
            JSONSerializer serializer = new JSONSerializer();
            try	{
                CitizenLetterData citizenLetterData = serializer.deserialize(CitizenLetterData.class, tmp.Text);
                // Finds the user's own pending letter: TransactionId equal to the response TID and
                // OutboxStatus 1.
                CitizenLetter citizenLetter = dba.query_first(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()), "TransactionId = ? AND OutboxStatus = ?", new String[]{tmp.TID, "1"}, null);
                if(citizenLetter != null){
                    citizenLetter.CREATE_DATE = citizenLetterData.CreatedDate;
                    citizenLetter.LAST_UPDATED_DATE = citizenLetterData.LastUpdatedDate;
                    citizenLetter.SERVER_ID = citizenLetterData.Id;
                    citizenLetter.OUTBOX_STATUS = 0;
                    dba.update_byID(DBProvider.getUri(new Tbl_CitizenLetter()), citizenLetter, new String[]{"CreateDate", "LastUpdatedDate", "ServerId", "OutboxStatus"}, citizenLetter.ID);
					// Pictures are selected by the local letter ID but queued for upload under the
					// server id returned in the reply.
					ArrayList<CitizenLetterPicture> arrCLPic = dba.query(CitizenLetterPicture.class, DBProvider.getUri(new Tbl_CitizenLetterPicture()),null,"CitizenLetterId=?",new String[]{citizenLetter.ID+""},null);
			        for(int i = 0; i < arrCLPic.size(); i++) {
						HttpUpload_Service.saveUploadData(mContext, arrCLPic.get(i).PICTURE, "", citizenLetterData.Id, "AddCitizenLetter");
					}
                } else {
                    citizenLetter = dba.query_byServerID(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()), citizenLetterData.Id);
                    if(citizenLetter == null){
                        citizenLetter = new CitizenLetter();
                        citizenLetter.COMMENT_COUNT = citizenLetterData.TotalComment;
                        citizenLetter.CONTENT = citizenLetterData.Description;
                        citizenLetter.CREATE_DATE = citizenLetterData.CreatedDate;
                        citizenLetter.GOV_INSTITUTE_ID = citizenLetterData.GovInstituteId;
                        // The local column stores anonymity as a number: 2 when the letter is
                        // anonymous, 1 when it is not.
                        if (citizenLetterData.IsAnonymous)
                            citizenLetter.IS_ANONYMOUS = 2;
                        else
                            citizenLetter.IS_ANONYMOUS = 1;
                        citizenLetter.LAST_UPDATED_DATE = citizenLetterData.LastUpdatedDate;
                        citizenLetter.OUTBOX_STATUS = 0;
                        citizenLetter.PHID = citizenLetterData.ProfileHistoryId;
                        citizenLetter.PID = citizenLetterData.ProfileId;
                        citizenLetter.SERVER_ID = citizenLetterData.Id;
                        citizenLetter.VISIBILITY = citizenLetterData.Visibility;
                        int id = dba.insert(DBProvider.getUri(new Tbl_CitizenLetter()), citizenLetter);
                        // Makes sure the addressed institute and the author's profile exist
                        // locally once the new letter row is in place.
                        Ctrl_General.checkGovInstitute(mContext, citizenLetterData.GovInstituteId);
                        Ctrl_General.checkUserProfile(mContext, citizenLetterData.ProfileHistoryId, citizenLetterData.ProfileId);
                        // Letters written by the current user do not produce a notification.
                        if(citizenLetterData.ProfileId != GeneralFunction.getMyPID(mContext)){
                            Ctrl_Notif.create_notif_citizenletter(mContext, id, citizenLetterData.ProfileHistoryId, citizenLetterData.ProfileId, citizenLetterData.CreatedDate);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, tmp.TID);
    }

    /**
     * Stores each comment of a list reply through Ctrl_Gov.insertPTSPLetterComment, without
     * changing the letters' comment counts.
     */
    public static void getPTSPLetterComment(Context mContext, ResponseData tmp) {
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
            JSONSerializer serializer = new JSONSerializer();
            try {
                ArrayList<PTSPCommentData> arrCommentData = serializer.deserializeArray(PTSPCommentData.class, tmp.Text);
                for (int i = 0; i < arrCommentData.size(); i++) {
                    Ctrl_Gov.insertPTSPLetterComment(mContext, arrCommentData.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }

    /**
     * Handles a PTSP letter reply in the same way as addCitizenLetter. The difference for letters
     * from elsewhere is that the whole row is built by Ctrl_Gov.insertPTSPLetter.
     */
    public static void addPTSPLetter(Context mContext, ResponseData tmp){
        if (tmp.TID == null) tmp.TID = "";
        if (tmp.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
            DBAccess dba = new DBAccess(mContext);
            JSONSerializer serializer = new JSONSerializer();
            try	{
                PTSPLetterData ptspLetterData = serializer.deserialize(PTSPLetterData.class, tmp.Text);
                PTSPLetter ptspLetter = dba.query_first(PTSPLetter.class, DBProvider.getUri(new Tbl_PTSPLetter()), "TransactionId = ? AND OutboxStatus = ?", new String[]{tmp.TID, "1"}, null);
                if(ptspLetter != null){
                    ptspLetter.CREATE_DATE = ptspLetterData.CreatedDate;
                    ptspLetter.SERVER_ID = ptspLetterData.Id;
                    ptspLetter.OUTBOX_STATUS = 0;
                    dba.update_byID(DBProvider.getUri(new Tbl_PTSPLetter()), ptspLetter, new String[]{"CreateDate", "ServerId", "OutboxStatus"}, ptspLetter.ID);
					// Pictures are found through the local PTSPId and queued under the returned
					// server id with the CreatePTSPLetter function name.
					ArrayList<PTSPLetterPicture> arrPTSPPic = dba.query(PTSPLetterPicture.class, DBProvider.getUri(new Tbl_PTSPLetterPicture()),null,"PTSPId=?",new String[]{ptspLetter.ID+""},null);
			        for(int i = 0; i < arrPTSPPic.size(); i++) {
						HttpUpload_Service.saveUploadData(mContext, arrPTSPPic.get(i).PICTURE, "", ptspLetterData.Id, "CreatePTSPLetter");
					}
                } else {
                    // The institute check runs before the server-id lookup, so it happens even
                    // when the letter turns out to be stored already.
                    Ctrl_General.checkGovInstitute(mContext, ptspLetterData.GovInstId);
                    ptspLetter = dba.query_byServerID(PTSPLetter.class, DBProvider.getUri(new Tbl_PTSPLetter()), ptspLetterData.Id);
                    if(ptspLetter == null){
                        int id = Ctrl_Gov.insertPTSPLetter(mContext, ptspLetterData);
                        if(ptspLetterData.ProfileId != GeneralFunction.getMyPID(mContext)){
                            Ctrl_Notif.create_notif_PTSPletter(mContext, id, ptspLetterData.ProfileHistoryId, ptspLetterData.ProfileId, ptspLetterData.CreatedDate);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, tmp.TID);
    }

    /**
     * Stores the follower list of the institute identified by servId. This is the only handler
     * that does not check the response Code and parses Text directly. A parse failure is caught,
     * and the temporary outbox entry is still removed.
     */
    public static void getGovFollower(Context mContext,ResponseData tmp, int servId){
        JSONSerializer serializer = new JSONSerializer();
        try{
            DBAccess dba = new DBAccess(mContext);
            ArrayList<ProfileData> arr = serializer.deserializeArray(ProfileData.class, tmp.Text);
            for(int i = 0; i < arr.size(); i++){
                CtrlRcv_Prf.getProfile(mContext, arr.get(i), true);
                // A follow row is added only when none exists for this institute and profile, so
                // refetching the list does not create duplicates.
                if(dba.query_isEmpty(DBProvider.getUri(new Tbl_GovInstituteFollow()), "GovInstituteId = ? AND ProfileId = ?", new String[]{servId+"",arr.get(i).Id+""})){
                    // Raw ContentValues are used here, with servId stored as GovInstituteId and
                    // OutboxStatus 0 marking the row as already known to the server.
                    ContentValues cv = new ContentValues();
                    cv.put("GovInstituteId", servId);
                    cv.put("ProfileId", arr.get(i).Id);
                    cv.put("CreateDate", DateTime.getCurrentDateandTime());
                    cv.put("OutboxStatus", 0);
                    dba.insert(DBProvider.getUri(new Tbl_GovInstituteFollow()), cv);
                }
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(mContext, tmp.TID);
    }
}
