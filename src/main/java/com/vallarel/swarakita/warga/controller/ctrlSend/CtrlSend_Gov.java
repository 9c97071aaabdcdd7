/*
 * Builds and dispatches server requests for government-institution features: topic lists and
 * comments, comment likes, followers, pin searches, citizen letters, and PTSP letters with their
 * comments and votes. Each static method fills a request payload and wraps it in a SendData with a
 * server function name, a transaction code and an IConnectorRcvListener, then hands it to the
 * Connector singleton. When a response arrives, the listener forwards it to the matching
 * CtrlRcv_Gov method, so the receive side runs later and separately from the caller. Read requests
 * take their transaction code from the caller; write requests driven by a local row ID load that
 * row through DBAccess and reuse its stored TRANSACTION_ID. Several of those write methods remove
 * the matching Ctrl_Svc_Outbox entry when the row no longer exists, and the class keeps no state
 * between calls.
 */
package com.vallarel.swarakita.warga.controller.ctrlSend;

import android.content.Context;

import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.SendData;
import com.vallarel.swarakita.data.general.GetPagingData;
import com.vallarel.swarakita.data.gov.CitizenLetterCommentData;
import com.vallarel.swarakita.data.gov.CitizenLetterData;
import com.vallarel.swarakita.data.gov.FollowGovInstData;
import com.vallarel.swarakita.data.gov.GetCitizenLetterData;
import com.vallarel.swarakita.data.gov.GetGovInstData;
import com.vallarel.swarakita.data.gov.GetGovTopicComment;
import com.vallarel.swarakita.data.gov.GetGovTopicCommentLike;
import com.vallarel.swarakita.data.gov.GetGovTopicData;
import com.vallarel.swarakita.data.gov.GovTopicCommentData;
import com.vallarel.swarakita.data.gov.GovTopicCommentLikeData;
import com.vallarel.swarakita.data.gov.PTSPCommentData;
import com.vallarel.swarakita.data.gov.PTSPLetterData;
import com.vallarel.swarakita.data.gov.SearchPTSPLetterData;
import com.vallarel.swarakita.data.gov.VotePTSPCommentData;
import com.vallarel.swarakita.data.map.SearchPin;
import com.vallarel.swarakita.data.ptspstat.GetGovInstCatSummaryData;
import com.vallarel.swarakita.db.model.CitizenLetter;
import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.model.PTSPLetter;
import com.vallarel.swarakita.db.model.PTSPLetterComment;
import com.vallarel.swarakita.db.model.TopicComment;
import com.vallarel.swarakita.db.model.TopicCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_TopicCommentLike;
import com.vallarel.swarakita.warga.Gov_Search_Frag;
import com.vallarel.swarakita.warga.Gov_Trc_Report_GovSummary_Act;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrlRcv.CtrlRcv_Gov;
import com.vallarel.swarakita.warga.core.connection.Connector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.UUID;

/**
 * Has no fields and only static methods, so nothing in this class links one call to another; each
 * method builds its own SendData and listener from scratch.
 */
public class CtrlSend_Gov {

    /**
     * Requests one page of topics for an institution. The topic filter is nested inside a
     * GetPagingData as GetGovTopicData, and the response is handed to CtrlRcv_Gov.getGovTopicList.
     */
    public static void getGovTopicList(Context context, int instId, int type, boolean isMostReportedTag, boolean isMostLikedTag, int PageIndex, String transactionCode){
        GetPagingData pagingData = new GetPagingData();
        GetGovTopicData topicData = new GetGovTopicData();
        topicData.GovInstId = instId;
        topicData.TopicType = type;
        // Visibility is fixed at 0 for every topic list request; callers cannot change it through
        // this method.
        topicData.Visibility = 0;
        // The flags are mapped as named in the payload: isMostReportedTag goes to IsPTSP and
        // isMostLikedTag goes to IsCheckPTSP, so swapping the two arguments swaps the server-side
        // filters.
        topicData.IsPTSP = isMostReportedTag;
        topicData.IsCheckPTSP = isMostLikedTag;
        pagingData.GetGovTopicData = topicData;
        pagingData.PageIndex = PageIndex;
        // The page size is hard-coded to 20 here and in every other paged request in this class.
        // Only the page index comes from the caller.
        pagingData.PageSize = 20;
        String serverFunction = "GetGovTopicList";

        SendData sendData = new SendData();
        // Only the success callback is overridden, so any other connector outcome for this request
        // gets the listener's inherited behaviour and never reaches CtrlRcv_Gov.
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getGovTopicList(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        // The caller's transaction code is passed through untouched, so the caller decides how
        // responses are told apart.
        sendData.TransactionCode = transactionCode;

        // The long-lived Connector singleton is given the application context rather than the
        // caller's context, which may be a short-lived Activity.
        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Pages through entries for one institution. The institution ID sits directly on
     * GetPagingData, with no nested filter object.
     */
    public static void getGovUKMList(Context context, int instId, int PageIndex, String transactionCode){
        GetPagingData pagingData = new GetPagingData();
        pagingData.GovInstId = instId;
        pagingData.PageIndex = PageIndex;
        pagingData.PageSize = 20;
        String serverFunction = "GetGovUKMList";

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getPinByRate(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Sends a single, unpaged request for one institution's category summary, filtered by pin
     * type. The payload is a GetGovInstCatSummaryData instead of a GetPagingData.
     */
    public static void getCatSummary(Context context, int govInstId, int pinType, String transactionCode){

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getCatSummary(context, result);
            }
        };
        sendData.listener = listener;

        GetGovInstCatSummaryData data = new GetGovInstCatSummaryData();
        data.GovInstId = govInstId;
        data.PinType = pinType;

        sendData.Object = data;
        sendData.ServerFunction = "GetGovInstCatSummary";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context).sendData(sendData);
    }

    /**
     * Fetches one topic. The payload is the bare server topic ID rather than a wrapper object, so
     * the server function alone tells the server how to read it.
     */
    public final static void getGovTopicDetail(Context context, int govTopicID, String transactionCode){

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getGovTopicDetail(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = govTopicID;
        sendData.ServerFunction = "GetGovTopicDetail";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Requests one page of comments for a server topic ID, filtered by comment type. The filter is
     * nested as GetGovTopicComment inside the paging data.
     */
    public final static void getGovTopicCommentList(Context context, int govTopicID, int pagingIndex, int commentType, String transactionCode){
        GetPagingData pagingData = new GetPagingData();
        GetGovTopicComment topicData = new GetGovTopicComment();
        topicData.GovTopicCommentType = commentType;
        topicData.GovTopicId = govTopicID;
        pagingData.GetGovTopicComment = topicData;
        pagingData.PageIndex = pagingIndex;
        pagingData.PageSize = 20;
        String serverFunction = "GetGovTopicCommentList";

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getGovTopicCommentList(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Fetches a single topic comment by its server ID, sent as the bare payload.
     */
    public static void getGovTopicCommentDetail(Context context, int serverID, String transactionCode){

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getGovTopicCommentDetail(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = serverID;
        sendData.ServerFunction = "GetGovTopicCommentDetail";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Requests one page of likes for a server comment ID, filtered by post type. The filter is
     * nested as GetGovTopicCommentLike.
     */
    public final static void getGovTopicCommentLikeList(Context context, int govTopicCommentID, int pagingIndex, int postType, String transactionCode){
        GetPagingData pagingData = new GetPagingData();
        GetGovTopicCommentLike topicData = new GetGovTopicCommentLike();
        topicData.GovTopicCommentLikePostType = postType;
        topicData.GovTopicCommentId = govTopicCommentID;
        pagingData.GetGovTopicCommentLike = topicData;
        pagingData.PageIndex = pagingIndex;
        pagingData.PageSize = 20;
        String serverFunction = "GetGovTopicCommentLikeList";

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getGovTopicCommentLikeList(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * govInstId is declared final so the anonymous listener can capture it; the receiver is then
     * told which institution the returned follower page belongs to.
     */
    public static void getGovFollower(Context context, final int govInstId, int pageIndex, String transactionCode){

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getGovFollower(context, result, govInstId);
            }
        };
        GetPagingData pagingData = new GetPagingData();
        pagingData.GovInstId = govInstId;
        pagingData.PageIndex = pageIndex;
        pagingData.PageSize = 20;

        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = "GetGovInstFollowers";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Sends a caller-built SearchPin unchanged inside the paging data, under server function
     * SearchPin.
     */
    public static void getPinByRate(Context context, SearchPin searchPin, int pageIndex, String transactionCode){

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getPinByRate(context, result);
            }
        };
        GetPagingData pagingData = new GetPagingData();
        pagingData.SearchPin = searchPin;
        pagingData.PageIndex = pageIndex;
        pagingData.PageSize = 20;

        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = "SearchPin";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Builds a SearchPin from a Gov_Trc_Report_GovSummary_Act.GetPinConfig and sends it under the
     * same SearchPin server function as getPinByRate, but routes the response to a different
     * receiver.
     */
    public static void getPinByRate_NonLurah(Context context, final Gov_Trc_Report_GovSummary_Act.GetPinConfig getPinConfig, final int pageIndex, String transactionCode){

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                // GovInstId and FilterType are read from getPinConfig when the response arrives,
                // because the listener holds the object rather than copies of these fields.
                // pageIndex, by contrast, is the value fixed at call time. If the caller changes
                // the config between send and reply, for example moving FilterType from 1 to 2,
                // the request uses 1 but the receiver is told 2.
                CtrlRcv_Gov.getPinByRate_NonLurah(context, result, getPinConfig.GovInstId, getPinConfig.FilterType, pageIndex);
            }
        };
        SearchPin searchPin = new SearchPin();
        searchPin.FilterType = getPinConfig.FilterType;
        searchPin.GovInstId = getPinConfig.GovInstId;
        searchPin.IsAllCategory = getPinConfig.IsAllCategory;
        // The category and rate selections are passed through as given, alongside IsAllCategory;
        // no check here reconciles them.
        searchPin.PinCategoryId = getPinConfig.cats;
        searchPin.PinRate = getPinConfig.rates;
        searchPin.PinType = getPinConfig.pinType;
        searchPin.Name = "";

        GetPagingData pagingData = new GetPagingData();
        pagingData.SearchPin = searchPin;
        pagingData.PageIndex = pageIndex;
        pagingData.PageSize = 20;

        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = "SearchPin";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Asks for the sub-institutions of a group. The payload is the bare server group ID.
     */
    public static void getSubGovList(Context context, int serverGovInstGroupId,String transactionCode){

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getSubGovList(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = serverGovInstGroupId;
        sendData.ServerFunction = "GetSubGovList";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Fetches one institution's detail by its server ID, and the response is handled by
     * CtrlRcv_Gov.getGovInstDetail.
     */
    public static void getGovInstituteDetail(Context context, int serverGovInstID, String transactionCode){

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getGovInstDetail(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = serverGovInstID;
        sendData.ServerFunction = "GetGovInstDetail";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Requests one page of users for an institution, keyed by the institution ID on the paging
     * data.
     */
    public static void getGovUserList(Context context, int govInstID, int pagingIndex, String transactionCode){
        GetPagingData pagingData = new GetPagingData();
        pagingData.GovInstId = govInstID;
        pagingData.PageIndex = pagingIndex;
        pagingData.PageSize = 20;
        String serverFunction = "GetGovUserList";

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getGovUserList(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Sends a locally stored topic comment, found by its local row ID. The comment row is loaded
     * first, then its parent topic, and the topic's SERVER_ID is sent rather than the local
     * foreign key. If either row is missing, nothing is sent and the outbox is not touched.
     */
    public static void addGovTopicComment(Context context, int topicCommentID){
        DBAccess dba = new DBAccess(context);

		/* get data from local to send */
        TopicComment dt = dba.query_byID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), topicCommentID);
        if (dt != null) {
            InstituteTopic topic = dba.query_byID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), dt.INSTITUTE_TOPIC_ID);
            if (topic != null) {
                GovTopicCommentData commentData = new GovTopicCommentData();
                commentData.Comment = dt.CONTENT;
                commentData.CreatedDate = dt.CREATE_DATE;
                commentData.GovTopicId = topic.SERVER_ID;
                // IsAnonymous is true only when the stored value is exactly 2; a stored 0 or 1
                // both send false.
                commentData.IsAnonymous = dt.IS_ANONYMOUS == 2;
                // LikeStatus and PostType are copied straight from the row, so the server receives
                // whatever the local comment recorded at creation.
                commentData.LikeStatus = dt.LIKE_STATUS;
                commentData.PostType = dt.POST_TYPE;
                commentData.ProfileHistoryId = dt.PHID;
                commentData.ProfileId = dt.PID;

                SendData sendData = new SendData();
                IConnectorRcvListener listener = new IConnectorRcvListener() {
                    // This listener overrides three callbacks, and success, not-found and
                    // forbidden all reach CtrlRcv_Gov.addGovTopicComment with the ResponseData.
                    // The other row-driven writes in this class override only the success
                    // callback.
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData result) {
                        CtrlRcv_Gov.addGovTopicComment(context, result);
                    }

                    @Override
                    public void onConnectorNotFoundListener(Context context, ResponseData result) {
                        CtrlRcv_Gov.addGovTopicComment(context, result);
                    }

                    @Override
                    public void onConnectorForbiddenListener(Context context, ResponseData result) {
                        CtrlRcv_Gov.addGovTopicComment(context, result);
                    }
                };

                sendData.listener = listener;
                sendData.Object = commentData;
                sendData.ServerFunction = "AddGovTopicComment";
                // The transaction code comes from the stored row, so each resend of an unchanged
                // row carries the same code.
                sendData.TransactionCode = dt.TRANSACTION_ID;

                Connector.getInstance(context.getApplicationContext()).sendData(sendData);
            }
        }
    }

    /**
     * Removes the current user's like or dislike on a topic. The identity comes from
     * GeneralFunction (latest profile history ID and profile ID) rather than from a stored row,
     * and the request goes out at once instead of being read from the local database.
     */
    public static void undoLikeDislikeGovTopic(Context context, int topicID, int postType, String transactionCode){

        // Only the topic ID, post type and the two profile IDs are filled; Comment, CreatedDate
        // and the other fields keep their defaults.
        GovTopicCommentData commentData = new GovTopicCommentData();
        commentData.GovTopicId = topicID;
        commentData.PostType = postType;
        commentData.ProfileHistoryId = GeneralFunction.getMyLatestPHID(context);
        commentData.ProfileId = GeneralFunction.getMyPID(context);

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.undoLikeDislikeGovTopic(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = commentData;
        // The server function is RemoveGovTopicComment, even though the input is described as a
        // like or dislike; the post type is what distinguishes it.
        sendData.ServerFunction = "RemoveGovTopicComment";
        sendData.TransactionCode = transactionCode;
        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Sends a locally stored comment like, found by its local row ID. The parent comment row is
     * loaded to obtain its SERVER_ID, and if either row is missing the method returns without
     * sending.
     */
    public static void addGovTopicCommentLike(Context context, int likeId){
        DBAccess dba = new DBAccess(context);

		/* get data from local to send */
        TopicCommentLike dt = dba.query_byID(TopicCommentLike.class, DBProvider.getUri(new Tbl_TopicCommentLike()), likeId);
        if (dt != null) {
            TopicComment comment = dba.query_byID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), dt.TOPIC_COMMENT_ID);
            if (comment != null) {
                GovTopicCommentLikeData likeData = new GovTopicCommentLikeData();
                likeData.CreatedDate = dt.CREATE_DATE;
                likeData.GovTopicCommentId = comment.SERVER_ID;
                // As with comments, IsAnonymous is true only for a stored value of 2.
                likeData.IsAnonymous = dt.IS_ANONYMOUS == 2;
                likeData.PostType = dt.POST_TYPE;
                likeData.ProfileHistoryId = dt.PHID;
                likeData.ProfileId = dt.PID;

                SendData sendData = new SendData();
                IConnectorRcvListener listener = new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData result) {
                        CtrlRcv_Gov.addGovTopicCommentLike(context, result);
                    }
                };
                sendData.listener = listener;
                sendData.Object = likeData;
                sendData.ServerFunction = "AddGovTopicCommentResponse";
                // Reuses the like row's TRANSACTION_ID, tying the request to that local record.
                sendData.TransactionCode = dt.TRANSACTION_ID;

                Connector.getInstance(context.getApplicationContext()).sendData(sendData);
            }
        }
    }

    /**
     * Removes the current user's like or dislike on a topic comment, using the same identity
     * lookup as undoLikeDislikeGovTopic and server function RemoveGovTopicCommentResponse.
     */
    public static void undoLikeDislikeGovTopicComment(Context context, int topicCommentID, int postType, String transactionCode){

        GovTopicCommentLikeData commentLikeData = new GovTopicCommentLikeData();
        commentLikeData.GovTopicCommentId = topicCommentID;
        commentLikeData.PostType = postType;
        commentLikeData.ProfileHistoryId = GeneralFunction.getMyLatestPHID(context);
        commentLikeData.ProfileId = GeneralFunction.getMyPID(context);

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.undoLikeDislikeGovTopicComment(context, result);
            }
        };
        sendData.listener = listener;
        sendData.Object = commentLikeData;
        sendData.ServerFunction = "RemoveGovTopicCommentResponse";
        sendData.TransactionCode = transactionCode;
        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Searches institutions by name, one page at a time. The optional listener is final so both
     * callbacks can reach it, and it may be null.
     */
    public static void searchGovInstitute(final Context context, int pagingIndex, String word, String transactionCode, final Gov_Search_Frag.SearchListener listener){
        GetGovInstData getData = new GetGovInstData();
        getData.GovInstName = word;
        // IsFollowed is fixed to false, so this path never asks for followed institutions only.
        getData.IsFollowed = false;

        GetPagingData pagingData = new GetPagingData();
        pagingData.GetGovInstData = getData;
        pagingData.PageIndex = pagingIndex;
        pagingData.PageSize = 20;
        String serverFunction = "SearchGov";

        SendData sendData = new SendData();
        IConnectorRcvListener connectorRcvListener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                // The receiver runs before the search listener is notified, so anything it stores
                // is in place when onSearchFinished fires. The false third argument is passed on
                // every search from here.
                CtrlRcv_Gov.searchGovInstitute(context, result, false);

                if (listener != null) listener.onSearchFinished();
            }

            // On a connector failure the search listener is still told the search finished.
            // Outcomes not overridden here do not call it.
            @Override
            public void onConnectorFailedListener(Context context) {
                if (listener != null) listener.onSearchFinished();
            }
        };
        sendData.listener = connectorRcvListener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Requests one page of citizen letters for an institution. Visibility is fixed at 0, and the
     * filter is nested as GetCitizenLetterData.
     */
    public static void getCitizenLetter(Context context, int govInstId, int PageIndex, String transactionCode) {
        GetCitizenLetterData bean = new GetCitizenLetterData();
        bean.GovInstId = govInstId;
        bean.Visibility = 0;

        GetPagingData pagingData = new GetPagingData();
        pagingData.GetCitizenLetterData = bean;
        pagingData.PageIndex = PageIndex;
        pagingData.PageSize = 20;

        String serverFunction = "GetCitizenLetter";

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getCitizenLetter(context, result);
            }
        };

        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Fetches one citizen letter by its server ID, sent as the bare payload.
     */
    public static void getCitizenLetterDetail(Context context, int serverLetterID, String transactionCode) {

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getCitizenLetterDetail(context, result);
            }
        };

        sendData.listener = listener;
        sendData.Object = serverLetterID;
        sendData.ServerFunction = "GetCitizenLetterDetail";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Sends a locally stored citizen letter, found by its local row ID. Unlike the comment paths,
     * GOV_INSTITUTE_ID is sent as stored with no parent lookup. If the row is gone, the outbox
     * entry for this function and ID is deleted instead.
     */
    public static void addCitizenLetter(Context context, int refID) {
        DBAccess dba = new DBAccess(context);
        CitizenLetter item = dba.query_byID(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()), refID);
        if (item != null) {
            CitizenLetterData data = new CitizenLetterData();
            data.CreatedDate = item.CREATE_DATE;
            data.Description = item.CONTENT;
            data.GovInstituteId = item.GOV_INSTITUTE_ID;
            // IsAnonymous is true only when the stored flag equals 2.
            data.IsAnonymous = item.IS_ANONYMOUS == 2;
            data.LastUpdatedDate = item.LAST_UPDATED_DATE;
            data.ProfileHistoryId = item.PHID;
            data.ProfileId = item.PID;
            data.Visibility = item.VISIBILITY;

            SendData sendData = new SendData();
            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData result) {
                    CtrlRcv_Gov.addCitizenLetter(context, result);
                }
            };

            sendData.listener = listener;
            sendData.Object = data;
            sendData.ServerFunction = "AddCitizenLetter";
            // The stored TRANSACTION_ID becomes the request's transaction code.
            sendData.TransactionCode = item.TRANSACTION_ID;
            Connector.getInstance(context.getApplicationContext()).sendData(sendData);
        } else {
            // The delete uses the same function name this method sends under, AddCitizenLetter,
            // plus the local ID. Renaming one without the other would leave the entry in place.
            Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "AddCitizenLetter", refID);
        }
    }

    /**
     * Sends a locally stored comment on a citizen letter. The comment row is loaded, then its
     * letter, and the letter's SERVER_ID is sent. When the comment exists but its letter does not,
     * nothing is sent and the outbox entry is left as is; the entry is deleted only when the
     * comment row itself is missing.
     */
    public static void commentCitizenLetter(Context context, int refID) {
        DBAccess dba = new DBAccess(context);
        CitizenLetterComment item = dba.query_byID(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment()), refID);
        if (item != null) {

            CitizenLetter letter = dba.query_byID(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()), item.CITIZEN_LETTER_ID);
            if (letter != null) {

                CitizenLetterCommentData data = new CitizenLetterCommentData();
                data.CitizenLetterId = letter.SERVER_ID;
                data.Comment = item.CONTENT;
                data.CreatedDate = item.CREATE_DATE;
                // Disposition is always sent as an empty string from this path.
                data.Disposition = "";
                data.IsAnonymous = item.IS_ANONYMOUS == 2;
                data.ProfileHistoryId = item.PHID;
                data.ProfileId = item.PID;
                SendData sendData = new SendData();
                IConnectorRcvListener listener = new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData result) {
                        CtrlRcv_Gov.commentCitizenLetter(context, result);
                    }
                };

                sendData.listener = listener;
                sendData.Object = data;
                sendData.ServerFunction = "CommentCitizenLetter";
                sendData.TransactionCode = item.TRANSACTION_ID;
                Connector.getInstance(context.getApplicationContext()).sendData(sendData);
            }

        } else {
            // Keyed on CommentCitizenLetter and the local comment ID, the same name used when
            // sending.
            Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "CommentCitizenLetter", refID);
        }
    }

    /**
     * Requests one page of comments for a citizen letter. The server letter ID goes directly on
     * the paging data, not inside a nested object.
     */
    public static void getCitizenLetterComment(Context context, int serverLetterID, int pagingIndex, String transactionCode) {

        GetPagingData pagingData = new GetPagingData();
        pagingData.CitizenLetterId = serverLetterID;
        pagingData.PageIndex = pagingIndex;
        pagingData.PageSize = 20;
        String serverFunction = "GetCitizenLetterComment";

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getCitizenLetterComment(context, result);
            }
        };

        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        sendData.TransactionCode = transactionCode;
        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Searches PTSP letters by keyword, optionally limited to the user's own letters. The
     * institution ID is set on the paging data itself, while keyword and flag go in
     * SearchPTSPLetterData.
     */
    public static void getPTSPLetter(Context context, int govInstId, boolean myLetterOnly, String keyWord, int pageIndex, String transactionCode) {

        SearchPTSPLetterData data = new SearchPTSPLetterData();
        data.IsMyLetterOnly = myLetterOnly;
        data.Keyword = keyWord;

        GetPagingData pagingData = new GetPagingData();
        pagingData.SearchPTSPLetterData = data;
        pagingData.GovInstId = govInstId;
        pagingData.PageIndex = pageIndex;
        pagingData.PageSize = 20;
        String serverFunction = "SearchPTSPLetter";

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getPTSPLetter(context, result);
            }
        };

        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);

    }

    /**
     * Fetches one PTSP letter by its server ID, under server function GetPTSPDetail.
     */
    public static void getPTSPLetterDetail(Context context, int serverPTSPID, String transactionCode) {

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getPTSPLetterDetail(context, result);
            }
        };

        sendData.listener = listener;
        sendData.Object = serverPTSPID;
        sendData.ServerFunction = "GetPTSPDetail";
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Sends a locally stored PTSP comment. It loads the comment, then its letter, and sends the
     * letter's SERVER_ID. A missing letter means no send and no outbox change; a missing comment
     * deletes the AddPTSPComment outbox entry.
     */
    public static void commentPTSPLetter(Context context, int refID) {

        DBAccess dba = new DBAccess(context);
        PTSPLetterComment item = dba.query_byID(PTSPLetterComment.class, DBProvider.getUri(new Tbl_PTSPLetterComment()), refID);
        if (item != null) {

            PTSPLetter letter = dba.query_byID(PTSPLetter.class, DBProvider.getUri(new Tbl_PTSPLetter()), item.PTSP_LETTER_ID);
            if (letter != null) {

                PTSPCommentData data = new PTSPCommentData();
                data.Comment = item.CONTENT;
                data.CreatedDate = item.CREATE_DATE;
                // The anonymity flag follows the same rule: only a stored 2 sends true.
                data.IsAnonymous = item.IS_ANONYMOUS == 2;
                data.ProfileHistoryId = item.PHID;
                data.ProfileId = item.PID;
                data.PTSPLetterId = letter.SERVER_ID;

                SendData sendData = new SendData();
                IConnectorRcvListener listener = new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData result) {
                        CtrlRcv_Gov.commentPTSPLetter(context, result);
                    }
                };

                sendData.listener = listener;
                sendData.Object = data;
                sendData.ServerFunction = "AddPTSPComment";
                sendData.TransactionCode = item.TRANSACTION_ID;
                Connector.getInstance(context.getApplicationContext()).sendData(sendData);
            }

        } else {
            Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "AddPTSPComment", refID);
        }
    }

    /**
     * Requests one page of comments for a PTSP letter. The server letter ID is set directly on the
     * paging data.
     */
    public static void getPTSPLetterComment(Context context, int serverPTSPID, int pageIndex, String transactionCode) {

        GetPagingData pagingData = new GetPagingData();
        pagingData.PTSPLetterId = serverPTSPID;
        pagingData.PageIndex = pageIndex;
        pagingData.PageSize = 20;
        String serverFunction = "GetPTSPComment";

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.getPTSPLetterComment(context, result);
            }
        };

        sendData.listener = listener;
        sendData.Object = pagingData;
        sendData.ServerFunction = serverFunction;
        sendData.TransactionCode = transactionCode;

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Sends a vote on a PTSP comment using the comment row alone, with no parent lookup. The
     * comment's own SERVER_ID identifies it to the server, and its HELP_STATUS becomes the vote
     * type.
     */
    public static void votePTSPComment(Context context, int refID) {

        DBAccess dba = new DBAccess(context);
        PTSPLetterComment item = dba.query_byID(PTSPLetterComment.class, DBProvider.getUri(new Tbl_PTSPLetterComment()), refID);
        if (item != null) {

            VotePTSPCommentData data = new VotePTSPCommentData();
            data.PTSPCommentId = item.SERVER_ID;
            // Whatever HELP_STATUS holds when this runs is what is sent, so the local row must
            // already carry the chosen vote.
            data.VoteType = item.HELP_STATUS;

            SendData sendData = new SendData();
            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData result) {
                    CtrlRcv_Gov.votePTSPComment(context, result);
                }
            };

            sendData.listener = listener;
            sendData.Object = data;
            sendData.ServerFunction = "VotePTSPComment";
            sendData.TransactionCode = item.TRANSACTION_ID;
            Connector.getInstance(context.getApplicationContext()).sendData(sendData);

        } else {
            // If the comment row is gone, the VotePTSPComment outbox entry for this local ID is
            // removed instead.
            Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "VotePTSPComment", refID);
        }
    }

    /**
     * Follows an institution right away, with IsFollowing set to true. The transaction code is a
     * fresh random UUID, so two follow calls never share a code, and there is no local row or
     * outbox cleanup on this path.
     */
    public final static void FollowGovInst(Context context, int serverGovInstID){

        FollowGovInstData followGovInstData = new FollowGovInstData();
        followGovInstData.GovInstituteId = serverGovInstID;
        followGovInstData.IsFollowing = true;

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.followGovInst(context, result);
            }
        };

        sendData.listener = listener;
        sendData.Object = followGovInstData;
        sendData.ServerFunction = "FollowGovInst";
        sendData.TransactionCode = UUID.randomUUID().toString();

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Mirrors FollowGovInst with IsFollowing set to false. It uses the same FollowGovInst server
     * function and the same receiver, so the payload flag is the only difference between the two
     * requests.
     */
    public final static void UnfollowGovInst(Context context, int serverGovInstID){

        FollowGovInstData followGovInstData = new FollowGovInstData();
        followGovInstData.GovInstituteId = serverGovInstID;
        followGovInstData.IsFollowing = false;

        SendData sendData = new SendData();
        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData result) {
                CtrlRcv_Gov.followGovInst(context, result);
            }
        };

        sendData.listener = listener;
        sendData.Object = followGovInstData;
        sendData.ServerFunction = "FollowGovInst";
        sendData.TransactionCode = UUID.randomUUID().toString();

        Connector.getInstance(context.getApplicationContext()).sendData(sendData);
    }

    /**
     * Sends a locally stored PTSP letter under server function CreatePTSPLetter, using the stored
     * institution ID and a copy of the row's fields. If the row is missing, the outbox entry with
     * that function name and local ID is deleted.
     */
    public static void addPTSPLetter(Context context, int refID) {
        DBAccess dba = new DBAccess(context);
        PTSPLetter ptspLetter = dba.query_byID(PTSPLetter.class, DBProvider.getUri(new Tbl_PTSPLetter()), refID);
        if (ptspLetter != null) {
            PTSPLetterData data = new PTSPLetterData();
            data.Content = ptspLetter.CONTENT;
            data.CreatedDate = ptspLetter.CREATE_DATE;
            data.GovInstId = ptspLetter.GOV_INSTITUTE_ID;
            // Anonymous is sent as true only when the stored flag equals 2.
            data.IsAnonymous = ptspLetter.IS_ANONYMOUS == 2;
            data.ProfileHistoryId = ptspLetter.PHID;
            data.ProfileId = ptspLetter.PID;
            data.Visibility = ptspLetter.VISIBILITY;

            SendData sendData = new SendData();
            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData result) {
                    CtrlRcv_Gov.addPTSPLetter(context, result);
                }
            };

            sendData.listener = listener;
            sendData.Object = data;
            sendData.ServerFunction = "CreatePTSPLetter";
            sendData.TransactionCode = ptspLetter.TRANSACTION_ID;
            Connector.getInstance(context.getApplicationContext()).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "CreatePTSPLetter", refID);
        }
    }
}
