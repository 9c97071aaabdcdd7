/*
 * Turns user actions on government institutes (topics, comments, likes and dislikes, citizen and
 * PTSP letters, follows, pin searches) into queued work instead of calling the server directly.
 * Methods that only fetch data write one outbox-temp entry holding a server function name, a
 * reference id and a semicolon-joined parameter string, each tagged with a fresh random UUID
 * transaction id. Most methods that change data first insert or update local rows flagged
 * OUTBOX_STATUS 1 with that transaction id, then queue an outbox entry pointing at the local row
 * id, so the row must exist before it is queued. The like and dislike methods drive a LIKE_STATUS
 * state machine on the topic or comment row, moving it to a pending code and answering repeated
 * taps with a toast while it stays pending. Only the two pin searches also call CtrlSend_Gov
 * directly.
 */
package com.vallarel.swarakita.warga.controller.ctrlView;

import android.content.Context;
import android.widget.Toast;

import com.vallarel.swarakita.data.map.SearchPin;
import com.vallarel.swarakita.db.model.CitizenLetter;
import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.CitizenLetterPicture;
import com.vallarel.swarakita.db.model.GovInstituteFollow;
import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.model.PTSPLetter;
import com.vallarel.swarakita.db.model.PTSPLetterComment;
import com.vallarel.swarakita.db.model.PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.model.PTSPLetterPicture;
import com.vallarel.swarakita.db.model.PinSrc;
import com.vallarel.swarakita.db.model.Svc_OutboxTemp;
import com.vallarel.swarakita.db.model.TopicComment;
import com.vallarel.swarakita.db.model.TopicCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_TopicCommentLike;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.Gov_Trc_Report_GovSummary_Act;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Every member is static and the class holds no fields; each method opens its own DBAccess from
 * the passed Context, so methods share state only through the database and the two queues and need
 * no call order.
 */
public class CtrlView_Gov {

	
	/**
	 * The parameters are joined in the order page, order type, sub-gov flag, include-this-gov
	 * flag, so page 2, order 1, true, false becomes "2;1;true;false"; string concatenation renders
	 * the booleans as "true" and "false", and pPPID travels as the reference id.
	 */
	public static void getGovTopicList(Context pContext, int pPPID, int pOrderType, boolean pIsSubGov, boolean pIncThisGov, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex+";"+pOrderType+";"+pIsSubGov+";"+pIncThisGov, pPPID, "GetGovTopicList", trxId);
	}
	
	/**
	 * Only the page index forms the parameter string, so page 3 is sent as "3" with pPPID as the
	 * reference id.
	 */
	public static void getGovUKMList(Context pContext, int pPPID, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex, pPPID, "GetGovUKMList", trxId);
	}
	
	/**
	 * The parameter string is empty here; the topic id travels only as the reference id.
	 */
	public static void getGovTopicDetail(Context pContext, int pGovTopicId){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "", pGovTopicId, "GetGovTopicDetail", trxId);
	}
	
	/**
	 * Sends "page;1", so page 0 gives "0;1"; getGovTopicLikeList uses the same server function
	 * with a trailing 6, so that trailing value is the only difference between the two requests.
	 */
	public static void getGovTopicCommentList(Context pContext, int pGovTopicId, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex+";"+1, pGovTopicId, "GetGovTopicCommentList", trxId);
	}
	
	/**
	 * Same server function as the comment list but with a trailing 6, so page 4 becomes "4;6".
	 */
	public static final void getGovTopicLikeList(Context pContext, int pGovTopicId, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex+";"+6, pGovTopicId, "GetGovTopicCommentList", trxId);
	}
	
	
	public static void getGovTopicCommentDetail(Context pContext, int pGovTopicCommentId){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "", pGovTopicCommentId, "GetGovTopicCommentDetail", trxId);
	}
	
	/**
	 * Same "page;6" shape as the topic like list, but under its own server function and keyed by
	 * the comment id.
	 */
	public static void getGovTopicCommentLikeList(Context pContext, int pGovTopicCommentId, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex+";"+6, pGovTopicCommentId, "GetGovTopicCommentLikeList", trxId);
	}
	
	/**
	 * The outbox-temp entry has an empty parameter string and reference 0; the search criteria
	 * reach CtrlSend_Gov only, and both calls carry the same trxId.
	 */
	public static void getPinByRate(Context pContext, SearchPin pSearchPin, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "", 0, "SearchPin", trxId);
		CtrlSend_Gov.getPinByRate(pContext, pSearchPin, pPageIndex, trxId);
	}
	
	public static void getPinByRate_NonLurah(Context pContext, Gov_Trc_Report_GovSummary_Act.GetPinConfig pGetPinConfig, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		PinSrc pinSrc = new PinSrc();
		pinSrc.SRC_PINTYPE = 0;
		// Every Pin_Src row whose SrcPinType equals the config's GovInstId gets SrcPinType set to
		// 0; the column list limits the write to that single column.
		DBAccess dba = new DBAccess(pContext);
		dba.update(DBProvider.getUri(new Tbl_Pin_Src()), pinSrc, new String[]{"SrcPinType"}, "SrcPinType = ?", new String[]{""+pGetPinConfig.GovInstId});
		// The queued entry and the direct send share trxId, as in getPinByRate.
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "", 0, "SearchPin", trxId);
		CtrlSend_Gov.getPinByRate_NonLurah(pContext, pGetPinConfig, pPageIndex, trxId);
	}
	
	public static void getSubGovList(Context pContext, int pGovId){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "", pGovId, "GetSubGovList", trxId);
	}
	
	public static void getGovInstituteDetail(Context pContext, int pGovInstId){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "", pGovInstId, "GetGovInstDetail", trxId);
	}
	
	/**
	 * The pin type is the whole parameter string, so pin type 3 is sent as "3".
	 */
	public static void getCatSummary(Context pContext, int pGovInstId, int pPinType){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPinType, pGovInstId, "GetGovInstCatSummary", trxId);
	}
	
	public static void getGovUserList(Context pContext, int pPPID, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex, pPPID, "GetGovUserList", trxId);
	}
	
	/**
	 * Stores a text comment (POST_TYPE 1) on topic pPPID with zero counts and LIKE_STATUS 0;
	 * IS_ANONYMOUS comes from getMyActiveAccount, not from a caller flag.
	 */
	public static final void addGovTopicComment(Context pContext, int pPPID, String pCommentContent){
		DBAccess dba = new DBAccess(pContext);
		String trxId = UUID.randomUUID().toString();
		TopicComment cmt = new TopicComment();
		cmt.CONTENT = pCommentContent;
		cmt.CREATE_DATE = DateTime.getCurrentDateandTime();
		cmt.DISLIKE_COUNT = 0;
		cmt.INSTITUTE_TOPIC_ID = pPPID;
		cmt.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(pContext);
		cmt.LIKE_COUNT = 0;
		cmt.LIKE_STATUS = 0;
		cmt.PHID = GeneralFunction.getMyLatestPHID(pContext);
		cmt.PID = GeneralFunction.getMyPID(pContext);
		cmt.POST_TYPE = 1;
		cmt.OUTBOX_STATUS = 1;
		cmt.TRANSACTION_ID = trxId;
		// The local id returned by the insert is what the outbox entry refers to, so the insert
		// has to run before the entry is queued.
		int localCommentId = dba.insert(DBProvider.getUri(new Tbl_TopicComment()), cmt);
		//save to outbox
		Ctrl_Svc_Outbox.saveToOutbox(pContext, localCommentId, "AddGovTopicComment", trxId);
	}	

	/**
	 * Like CRUD will be processed by outbox
	 */
	public static void likeGovTopic(Context pContext, int pLocGovTopicId){
		// When no topic row has this local id the method does nothing and shows no message.
		DBAccess dba = new DBAccess(pContext);
		InstituteTopic instTopic = dba.query_byID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), pLocGovTopicId);
		if(instTopic != null){
			// One transaction id per call, shared by the local row and the queued entry.
			String trxId = UUID.randomUUID().toString();
			// like status: 0 none, 2 liked, 4 disliked, 201/202 like add/remove pending, 401/402 dislike add/remove pending
			if(instTopic.LIKE_STATUS == 0){
				// In state 0 the like is stored as a TopicComment row with POST_TYPE 2 and empty
				// content, beside the topic's text comments (POST_TYPE 1).
				TopicComment cmt = new TopicComment();
				cmt.CREATE_DATE = DateTime.getCurrentDateandTime();
				cmt.DISLIKE_COUNT = 0;
				cmt.INSTITUTE_TOPIC_ID = pLocGovTopicId;
				cmt.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(pContext);
				cmt.LIKE_COUNT = 0;
				cmt.LIKE_STATUS = 0;
				cmt.PHID = GeneralFunction.getMyLatestPHID(pContext);
				cmt.PID = GeneralFunction.getMyPID(pContext);
				cmt.POST_TYPE = 2;
				cmt.CONTENT = "";
				cmt.OUTBOX_STATUS = 1;
				cmt.TRANSACTION_ID = trxId;
				int localCmtId = dba.insert(DBProvider.getUri(new Tbl_TopicComment()), cmt);
				
				// The topic moves to 201 before queuing, so a second tap lands in the 201 branch
				// and only shows a toast instead of adding a second like row.
				instTopic.LIKE_STATUS = 201;
				dba.update_byID(DBProvider.getUri(new Tbl_InstituteTopic()), instTopic, new String[]{"LikeStatus"}, instTopic.ID);
				Ctrl_Svc_Outbox.saveToOutbox(pContext, localCmtId, "AddGovTopicComment", trxId);
			}else
				if(instTopic.LIKE_STATUS == 2){
				String whr = "InstituteTopicId = ? AND PostType = ? AND ProfileId = ? ";
				String[] whrArgs = {""+pLocGovTopicId, "2", ""+GeneralFunction.getMyPID(pContext)};
				TopicComment topicCmt = new TopicComment();
				topicCmt.OUTBOX_STATUS = 1;
				topicCmt.TRANSACTION_ID = trxId;
				dba.update(DBProvider.getUri(new Tbl_TopicComment()), topicCmt, new String[]{"OutboxStatus", "TransactionId"}, whr, whrArgs);
				
				// The topic goes to 202, and the removal is queued to outbox temp with parameter
				// "2" and the topic's SERVER_ID rather than its local id.
				instTopic.LIKE_STATUS = 202;
				dba.update_byID(DBProvider.getUri(new Tbl_InstituteTopic()), instTopic, new String[]{"LikeStatus"}, instTopic.ID);
				Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "2", instTopic.SERVER_ID, "RemoveGovTopicComment", trxId);
			}else
			if(instTopic.LIKE_STATUS == 201){
				// The pending states 201 and 202 only warn and leave every row unchanged.
				Toast.makeText(pContext, pContext.getText(R.string.warningLikeInProgress), Toast.LENGTH_SHORT).show();
			}else if(instTopic.LIKE_STATUS == 202){
				Toast.makeText(pContext, pContext.getText(R.string.warningUndoLikeInProgress), Toast.LENGTH_SHORT).show();
			}else if(instTopic.LIKE_STATUS == 4){
				// A disliked topic (4) must have its dislike undone before it can be liked; the
				// states not handled here, 401 and 402, fall through with no action and no
				// message.
				Toast.makeText(pContext, pContext.getText(R.string.warningDislikeToLike), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Dislike CRUD will be processed by outbox
	 */
	public static void dislikeGovTopic(Context pContext, int pLocGovTopicId){
		// Mirrors likeGovTopic with POST_TYPE 4 and codes 401/402; a liked topic (2) gets a
		// warning instead of switching.
		DBAccess dba = new DBAccess(pContext);
		InstituteTopic instTopic = dba.query_byID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), pLocGovTopicId);
		if(instTopic != null){
			String trxId = UUID.randomUUID().toString();
			if(instTopic.LIKE_STATUS == 0){
				TopicComment cmt = new TopicComment();
				cmt.CREATE_DATE = DateTime.getCurrentDateandTime();
				cmt.DISLIKE_COUNT = 0;
				cmt.INSTITUTE_TOPIC_ID = pLocGovTopicId;
				cmt.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(pContext);
				cmt.LIKE_COUNT = 0;
				cmt.LIKE_STATUS = 0;
				cmt.PHID = GeneralFunction.getMyLatestPHID(pContext);
				cmt.PID = GeneralFunction.getMyPID(pContext);
				// POST_TYPE 4 marks the row as a dislike.
				cmt.POST_TYPE = 4;
				cmt.CONTENT = "";
				cmt.OUTBOX_STATUS = 1;
				cmt.TRANSACTION_ID = trxId;
				int localCmtId = dba.insert(DBProvider.getUri(new Tbl_TopicComment()), cmt);
				
				instTopic.LIKE_STATUS = 401;
				dba.update_byID(DBProvider.getUri(new Tbl_InstituteTopic()), instTopic, new String[]{"LikeStatus"}, instTopic.ID);
				Ctrl_Svc_Outbox.saveToOutbox(pContext, localCmtId, "AddGovTopicComment", trxId);
			}else
			if(instTopic.LIKE_STATUS == 4){
				// Selects this profile's dislike rows (POST_TYPE 4) for the topic and re-flags
				// them for removal.
				String whr = "InstituteTopicId = ? AND PostType = ? AND ProfileId = ? ";
				String[] whrArgs = {""+pLocGovTopicId, "4", ""+GeneralFunction.getMyPID(pContext)};
				TopicComment topicCmt = new TopicComment();
				topicCmt.OUTBOX_STATUS = 1;
				topicCmt.TRANSACTION_ID = trxId;
				dba.update(DBProvider.getUri(new Tbl_TopicComment()), topicCmt, new String[]{"OutboxStatus", "TransactionId"}, whr, whrArgs);
				
				instTopic.LIKE_STATUS = 402;
				dba.update_byID(DBProvider.getUri(new Tbl_InstituteTopic()), instTopic, new String[]{"LikeStatus"}, instTopic.ID);
				// Parameter "4" tells the removal to target the dislike, keyed by the topic's
				// SERVER_ID.
				Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "4", instTopic.SERVER_ID, "RemoveGovTopicComment", trxId);
			}else
			if(instTopic.LIKE_STATUS == 401){
				Toast.makeText(pContext, pContext.getText(R.string.warningDislikeInProgress), Toast.LENGTH_SHORT).show();
			}else if(instTopic.LIKE_STATUS == 402){
				Toast.makeText(pContext, pContext.getText(R.string.warningUndoDislikeInProgress), Toast.LENGTH_SHORT).show();
			}else if(instTopic.LIKE_STATUS == 2){
				Toast.makeText(pContext, pContext.getText(R.string.warningLikeToDislike), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Returns true only when a like or unlike was queued; returns false when no row has this local
	 * id, when the current profile wrote the comment, or when a toast was shown instead. Like
	 * records go to TopicCommentLike, keyed by the comment's local id.
	 */
	public static boolean likeGovTopicComment(Context pContext, int pLocTopicCommentId){
		DBAccess dba = new DBAccess(pContext);
		TopicComment topicCmt = dba.query_byID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), pLocTopicCommentId);
		if(topicCmt != null){
			// Liking one's own comment is refused silently: no toast, only false.
			if(topicCmt.PID == GeneralFunction.getMyPID(pContext)){
				return false;
			}
			String trxId = UUID.randomUUID().toString();
			if(topicCmt.LIKE_STATUS == 0){
				TopicCommentLike cmtLike = new TopicCommentLike();
				cmtLike.CREATE_DATE = DateTime.getCurrentDateandTime();
				cmtLike.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(pContext);
				cmtLike.PHID = GeneralFunction.getMyLatestPHID(pContext);
				cmtLike.PID = GeneralFunction.getMyPID(pContext);
				// POST_TYPE 2 marks a like record.
				cmtLike.POST_TYPE = 2;
				cmtLike.TOPIC_COMMENT_ID = pLocTopicCommentId;
				cmtLike.OUTBOX_STATUS = 1;
				cmtLike.TRANSACTION_ID = trxId;
				int localId = dba.insert(DBProvider.getUri(new Tbl_TopicCommentLike()), cmtLike);
				
				// 201 is set before queuing so a repeated tap only warns.
				topicCmt.LIKE_STATUS = 201;
				dba.update_byID(DBProvider.getUri(new Tbl_TopicComment()), topicCmt, new String[]{"LikeStatus"}, pLocTopicCommentId);
				Ctrl_Svc_Outbox.saveToOutbox(pContext, localId, "AddGovTopicCommentResponse", trxId);
				return true;
			}else
				if(topicCmt.LIKE_STATUS == 2){
				// Undo re-flags this profile's like records for the comment instead of deleting
				// them.
				String whr = "TopicCommentId = ? AND PostType = ? AND ProfileId = ? ";
				String[] whrArgs = {""+pLocTopicCommentId, "2", ""+GeneralFunction.getMyPID(pContext)};
				TopicCommentLike cmtLike = new TopicCommentLike();
				cmtLike.OUTBOX_STATUS = 1;
				cmtLike.TRANSACTION_ID = trxId;
				dba.update(DBProvider.getUri(new Tbl_TopicCommentLike()), cmtLike,
						new String[]{"OutboxStatus", "TransactionId"}, whr, whrArgs);
				
				topicCmt.LIKE_STATUS = 202;
				dba.update_byID(DBProvider.getUri(new Tbl_TopicComment()), topicCmt, new String[]{"LikeStatus"}, topicCmt.ID);
				// Removal is queued with parameter "2" and the comment's SERVER_ID.
				Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "2", topicCmt.SERVER_ID, "RemoveGovTopicCommentResponse", trxId);
				return true;
			}else{
					// Unlike the topic version, this branch warns on all four pending codes, since
					// a comment row can hold either a like or a dislike in progress.
					if(topicCmt.LIKE_STATUS == 201){
					Toast.makeText(pContext, pContext.getText(R.string.warningLikeInProgress), Toast.LENGTH_SHORT).show();
				}else if(topicCmt.LIKE_STATUS == 202){
					Toast.makeText(pContext, pContext.getText(R.string.warningUndoLikeInProgress), Toast.LENGTH_SHORT).show();
				}else if(topicCmt.LIKE_STATUS == 401){
					Toast.makeText(pContext, pContext.getText(R.string.warningDislikeInProgress), Toast.LENGTH_SHORT).show();
				}else if(topicCmt.LIKE_STATUS == 402){
					Toast.makeText(pContext, pContext.getText(R.string.warningUndoDislikeInProgress), Toast.LENGTH_SHORT).show();
				}else if(topicCmt.LIKE_STATUS == 4){
					Toast.makeText(pContext, pContext.getText(R.string.warningDislikeToLike), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Mirrors likeGovTopicComment with POST_TYPE 4 and codes 401/402; own comments and unmatched
	 * ids give false, and only queued changes give true.
	 */
	public static boolean dislikeGovTopicComment(Context pContext, int pLocGovTopicCommentId){
		DBAccess dba = new DBAccess(pContext);
		TopicComment topicCmt = dba.query_byID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), pLocGovTopicCommentId);
		if(topicCmt != null){
			if(topicCmt.PID == GeneralFunction.getMyPID(pContext)){
				return false;
			}
			String trxId = UUID.randomUUID().toString();
			if(topicCmt.LIKE_STATUS == 0){
				TopicCommentLike cmtLike = new TopicCommentLike();
				cmtLike.CREATE_DATE = DateTime.getCurrentDateandTime();
				cmtLike.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(pContext);
				cmtLike.PHID = GeneralFunction.getMyLatestPHID(pContext);
				cmtLike.PID = GeneralFunction.getMyPID(pContext);
				// POST_TYPE 4 marks a dislike record.
				cmtLike.POST_TYPE = 4;
				cmtLike.TOPIC_COMMENT_ID = pLocGovTopicCommentId;
				cmtLike.OUTBOX_STATUS = 1;
				cmtLike.TRANSACTION_ID = trxId;
				int localId = dba.insert(DBProvider.getUri(new Tbl_TopicCommentLike()), cmtLike);
				
				// 401 is set before queuing so a repeated tap only warns.
				topicCmt.LIKE_STATUS = 401;
				dba.update_byID(DBProvider.getUri(new Tbl_TopicComment()), topicCmt, new String[]{"LikeStatus"}, pLocGovTopicCommentId);
				Ctrl_Svc_Outbox.saveToOutbox(pContext, localId, "AddGovTopicCommentResponse", trxId);
				return true;
			}else
				if(topicCmt.LIKE_STATUS == 4){
				// Selects this profile's dislike records for the comment and re-flags them for
				// removal.
				String whr = "TopicCommentId = ? AND PostType = ? AND ProfileId = ? ";
				String[] whrArgs = {""+pLocGovTopicCommentId, "4", ""+GeneralFunction.getMyPID(pContext)};
				TopicCommentLike cmtLike = new TopicCommentLike();
				cmtLike.OUTBOX_STATUS = 1;
				cmtLike.TRANSACTION_ID = trxId;
				dba.update(DBProvider.getUri(new Tbl_TopicCommentLike()), cmtLike,
						new String[]{"OutboxStatus", "TransactionId"}, whr, whrArgs);
				
				topicCmt.LIKE_STATUS = 402;
				dba.update_byID(DBProvider.getUri(new Tbl_TopicComment()), topicCmt, new String[]{"LikeStatus"}, topicCmt.ID);
				// Removal is queued with parameter "4" and the comment's SERVER_ID.
				Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "4", topicCmt.SERVER_ID, "RemoveGovTopicCommentResponse", trxId);
				return true;
			}else{
				
				// Same warnings as in likeGovTopicComment, except that a liked comment (2) is told
				// to undo the like first.
				if(topicCmt.LIKE_STATUS == 201){
					Toast.makeText(pContext, pContext.getText(R.string.warningLikeInProgress), Toast.LENGTH_SHORT).show();
				}else if(topicCmt.LIKE_STATUS == 202){
					Toast.makeText(pContext, pContext.getText(R.string.warningUndoLikeInProgress), Toast.LENGTH_SHORT).show();
				}else if(topicCmt.LIKE_STATUS == 401){
					Toast.makeText(pContext, pContext.getText(R.string.warningDislikeInProgress), Toast.LENGTH_SHORT).show();
				}else if(topicCmt.LIKE_STATUS == 402){
					Toast.makeText(pContext, pContext.getText(R.string.warningUndoDislikeInProgress), Toast.LENGTH_SHORT).show();
				}else if(topicCmt.LIKE_STATUS == 2){
					Toast.makeText(pContext, pContext.getText(R.string.warningLikeToDislike), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * Sends "page;keyword" with reference 0; the keyword is appended as given, so page 1 and
	 * "road" become "1;road", and a keyword containing ';' adds further segments.
	 */
	public static void searchGovInstitute(final Context pContext,final int pPageIndex,final String pKeyword){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex+";"+pKeyword, 0, "SearchGov", trxId);
	}
	
	
	/**
	 * Inserts the letter, then its pictures, then queues it; VISIBILITY is fixed at 0, and
	 * CREATE_DATE and LAST_UPDATED_DATE come from two separate clock reads.
	 */
	public static void addCitizenLetter(Context pContext, int pGovId, String pContent, ArrayList<String> pPicturePathList){
		String trxId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(pContext);
		CitizenLetter citizenLetter = new CitizenLetter();
		citizenLetter.COMMENT_COUNT = 0;
		citizenLetter.CONTENT = pContent;
		citizenLetter.CREATE_DATE = DateTime.getCurrentDateandTime();
		citizenLetter.GOV_INSTITUTE_ID = pGovId;
		citizenLetter.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(pContext);
		citizenLetter.LAST_UPDATED_DATE = DateTime.getCurrentDateandTime();
		citizenLetter.OUTBOX_STATUS = 1;
		citizenLetter.PHID = GeneralFunction.getMyLatestPHID(pContext);
		citizenLetter.PID = GeneralFunction.getMyPID(pContext);
		citizenLetter.TRANSACTION_ID = trxId;
		citizenLetter.VISIBILITY = 0;
		int locCitizenLetterId = dba.insert(DBProvider.getUri(new Tbl_CitizenLetter()), citizenLetter);
		// A null picture list is skipped; an empty list also adds no rows, and each picture row
		// stores one path string and the letter's local id.
		if(pPicturePathList != null){
			for(int i=0; i<pPicturePathList.size(); i++){
				CitizenLetterPicture citizenLetterPic = new CitizenLetterPicture();
				citizenLetterPic.CITIZENLETTER_ID = locCitizenLetterId;
				citizenLetterPic.OUTBOX_STATUS = 1;
				citizenLetterPic.PICTURE = pPicturePathList.get(i);
				dba.insert(DBProvider.getUri(new Tbl_CitizenLetterPicture()), citizenLetterPic);
			}
		}
		// Queued only after every picture row is inserted, keyed by the letter's local id.
		Ctrl_Svc_Outbox.saveToOutbox(pContext, locCitizenLetterId, "AddCitizenLetter", trxId);
	}
	
	
	/**
	 * The page index is the whole parameter string, and the government id is the reference id.
	 */
	public static void getCitizenLetter(Context pContext, int pSelectedGovId, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex, pSelectedGovId, "GetCitizenLetter", trxId);
	}
	
	public static void getCitizenLetterDetail(Context pContext, int pServerCitizenLetterId){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "", pServerCitizenLetterId, "GetCitizenLetterDetail", trxId);
	}
	
	/**
	 * Unlike letters, anonymity comes from the caller's pIsAnonymous; the profile id is read once
	 * and reused.
	 */
	public static void commentCitizenLetter(Context pContext, int pLocLetterId, int pIsAnonymous, String pComment){
		int myPid = GeneralFunction.getMyPID(pContext);
		DBAccess dba = new DBAccess(pContext);
		String trxId = UUID.randomUUID().toString();
		CitizenLetterComment comment = new CitizenLetterComment();
		comment.CITIZEN_LETTER_ID = pLocLetterId;
		comment.CONTENT = pComment;
		comment.CREATE_DATE = DateTime.getCurrentDateandTime();
		comment.IS_ANONYMOUS = pIsAnonymous;
		comment.OUTBOX_STATUS = 1;
		comment.PHID = GeneralFunction.getMyLatestPHID(pContext);
		comment.PID = myPid;
		comment.TRANSACTION_ID = trxId;
		// The comment's local id becomes the outbox reference, so the insert must come first.
		int localCommentId = dba.insert(DBProvider.getUri(new Tbl_CitizenLetterComment()), comment);
		//save to outbox
		Ctrl_Svc_Outbox.saveToOutbox(pContext, localCommentId, "CommentCitizenLetter", trxId);
	}
	
	public static void getCitizenLetterComment(Context pContext, int pServerCitizenLetterId, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex, pServerCitizenLetterId, "GetCitizenLetterComment", trxId);
	}
	
	/**
	 * Sends "page;isMine;query", so page 0, true, "permit" becomes "0;true;permit"; the query is
	 * last and the government id is the reference id.
	 */
	public static void searchPTSPLetter(Context pContext, String pSearchQuery, boolean pIsMine, int pGovId, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex+";"+pIsMine+";"+pSearchQuery, pGovId, "SearchPTSPLetter", trxId);
	}
	
	public static void getPTSPLetterDetail(Context pContext, int pServerPTSPLetterId){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, "", pServerPTSPLetterId, "GetPTSPDetail", trxId);
	}
	
	/**
	 * Starts the comment with HELP_STATUS 0, links each picture through COMMENT_ID to the
	 * comment's local id, and queues the comment after the pictures are stored.
	 */
	public static void commentPTSPLetter(Context pContext, int pLocPTSPLetterId, int pIsAnonymous, String pCommentContent, ArrayList<String> pPicturePathList){
		int myPid = GeneralFunction.getMyPID(pContext);
		DBAccess dba = new DBAccess(pContext);
		String trxId = UUID.randomUUID().toString();
		PTSPLetterComment comment = new PTSPLetterComment();
		comment.CONTENT = pCommentContent;
		comment.CREATE_DATE = DateTime.getCurrentDateandTime();
		comment.HELP_STATUS = 0;
		comment.IS_ANONYMOUS = pIsAnonymous;
		comment.OUTBOX_STATUS = 1;
		comment.PHID = GeneralFunction.getMyLatestPHID(pContext);
		comment.PID = myPid;
		comment.PTSP_LETTER_ID = pLocPTSPLetterId;
		comment.TRANSACTION_ID = trxId;
		int locCommentId = dba.insert(DBProvider.getUri(new Tbl_PTSPLetterComment()), comment);
		
		if(pPicturePathList != null){
			for(int i=0; i<pPicturePathList.size(); i++){
				PTSPLetterCommentPicture pic = new PTSPLetterCommentPicture();
				pic.COMMENT_ID = locCommentId;
				pic.OUTBOX_STATUS = 1;
				pic.PICTURE = pPicturePathList.get(i);
				dba.insert(DBProvider.getUri(new Tbl_PTSPLetterCommentPicture()), pic);
			}
		}
		
		//save to outbox
		Ctrl_Svc_Outbox.saveToOutbox(pContext, locCommentId, "AddPTSPComment", trxId);
	}
	
	/**
	 * Updates an existing local comment row instead of inserting one; only HelpStatus,
	 * TransactionId and OutboxStatus are written, pVoteCode is stored as given, and the same local
	 * id is queued.
	 */
	public static void votePTSPComment(Context pContext, int pLocCommentId, int pVoteCode){
		String trxId = UUID.randomUUID().toString();
		PTSPLetterComment comment = new PTSPLetterComment();
		comment.HELP_STATUS = pVoteCode;
		comment.TRANSACTION_ID = trxId;
		comment.OUTBOX_STATUS = 1;
		DBAccess dba = new DBAccess(pContext);
		dba.update_byID(DBProvider.getUri(new Tbl_PTSPLetterComment()), comment,
				new String[]{"HelpStatus", "TransactionId",
				"OutboxStatus"}, pLocCommentId);
		//save to outbox
		Ctrl_Svc_Outbox.saveToOutbox(pContext, pLocCommentId, "VotePTSPComment", trxId);
	}
	
	/**
	 * The page index is the whole parameter string, and the server letter id is the reference id.
	 */
	public static void getPTSPLetterComment(Context pContext, int pServerLetterId, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex, pServerLetterId, "GetPTSPComment", trxId);
	}
	
	/**
	 * The page index is the whole parameter string, and the institute id is the reference id.
	 */
	public static void getGovFollower(Context pContext, int pGovInstId, int pPageIndex){
		String trxId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(pContext, ""+pPageIndex, pGovInstId, "GetGovInstFollowers", trxId);
	}
	
	/**
	 * Toggles following by looking up the first follow row with this GovInstituteId; the lookup
	 * does not filter by profile.
	 */
	public static void GovFollow(Context pContext, int pGovInstId){
		DBAccess dba = new DBAccess(pContext);
		String whr = "GovInstituteId = ?";
		GovInstituteFollow follower = dba.query_first(GovInstituteFollow.class, DBProvider.getUri(new Tbl_GovInstituteFollow()),
					whr, new String[]{""+pGovInstId}, null);
		if(follower == null){
			// Counts this profile's follow rows; a count of 20 blocks with a toast, so 19 existing
			// follows still allow a new one.
			int cnt = dba.query_count(DBProvider.getUri(new Tbl_GovInstituteFollow()), "ProfileId = ?", new String[]{""+GeneralFunction.getMyPID(pContext)});
			if(cnt == 20){
				Toast.makeText(pContext, R.string.warningCannotFollowGov, Toast.LENGTH_LONG).show();
			}else{
				follower = new GovInstituteFollow();
				follower.CREATE_DATE = DateTime.getCurrentDateandTime();
				follower.GOV_INSTITUTE_ID = pGovInstId;
				follower.OUTBOX_STATUS = 1;
				follower.PID = GeneralFunction.getMyPID(pContext);
				// The new row is flagged OUTBOX_STATUS 1 and queued as FollowGovInst; the
				// reference is the institute id, not the local row id, and the transaction id is
				// empty.
				dba.insert(DBProvider.getUri(new Tbl_GovInstituteFollow()), follower);
				Ctrl_Svc_Outbox.saveToOutbox(pContext, pGovInstId, "FollowGovInst", "");
			}
		}else{
			// A row at status 1 is treated as pending: the Svc_OutboxTemp table is checked first
			// for FollowGovInst and then for UnFollowGovInst with this institute id, and the first
			// one found picks the warning; if neither is found nothing happens.
			if(follower != null && follower.OUTBOX_STATUS == 1){
				String followStr = "ServerFunction = ? AND ReferenceId = ?";
				String[] followWhrArgs = {"FollowGovInst", ""+pGovInstId};
				Svc_OutboxTemp followOutbox = dba.query_first(Svc_OutboxTemp.class, DBProvider.getUri(new Tbl_Svc_OutboxTemp()), followStr, followWhrArgs, null);
				if(followOutbox != null){
					Toast.makeText(pContext, R.string.warningFollowGovInProgress, Toast.LENGTH_LONG).show();
				}else{
					followStr = "ServerFunction = ? AND ReferenceId = ?";
					String[] unfollowWhrArgs = {"UnFollowGovInst", ""+pGovInstId};
					Svc_OutboxTemp unfollowOutbox = dba.query_first(Svc_OutboxTemp.class, DBProvider.getUri(new Tbl_Svc_OutboxTemp()), followStr, unfollowWhrArgs, null);
					if(unfollowOutbox != null){
						Toast.makeText(pContext, R.string.warningUnFollowGovInProgress, Toast.LENGTH_LONG).show();
					}
				}
			}else
			if(follower != null && follower.OUTBOX_STATUS == 0){
				follower.OUTBOX_STATUS = 1;
				dba.update(DBProvider.getUri(new Tbl_GovInstituteFollow()), follower, new String[]{"OutboxStatus"}, whr, new String[]{""+pGovInstId});
				Ctrl_Svc_Outbox.saveToOutbox(pContext, pGovInstId, "UnFollowGovInst", "");
			}else{
				// Any other status only shows a general in-progress toast.
				Toast.makeText(pContext, R.string.warningInProgress, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Same sequence as addCitizenLetter, but visibility comes from the caller, LAST_UPDATED_DATE
	 * is not set, and pictures are linked through PTSP_ID.
	 */
	public static void addPTSPLetter(Context pContext, int pGovId, int pVisibility, String pContent, ArrayList<String> pPicturePathList){
		String trxId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(pContext);
		PTSPLetter ptspLetter = new PTSPLetter();
		ptspLetter.COMMENT_COUNT = 0;
		ptspLetter.CONTENT = pContent;
		ptspLetter.CREATE_DATE = DateTime.getCurrentDateandTime();
		ptspLetter.GOV_INSTITUTE_ID = pGovId;
		ptspLetter.IS_ANONYMOUS = GeneralFunction.getMyActiveAccount(pContext);
		ptspLetter.OUTBOX_STATUS = 1;
		ptspLetter.PHID = GeneralFunction.getMyLatestPHID(pContext);
		ptspLetter.PID = GeneralFunction.getMyPID(pContext);
		ptspLetter.TRANSACTION_ID = trxId;
		ptspLetter.VISIBILITY = pVisibility;
		int locPTSPId = dba.insert(DBProvider.getUri(new Tbl_PTSPLetter()), ptspLetter);
		if(pPicturePathList != null){
			for(int i=0; i<pPicturePathList.size(); i++){
				PTSPLetterPicture ptspPic = new PTSPLetterPicture();
				ptspPic.PTSP_ID = locPTSPId;
				ptspPic.OUTBOX_STATUS = 1;
				ptspPic.PICTURE = pPicturePathList.get(i);
				dba.insert(DBProvider.getUri(new Tbl_PTSPLetterPicture()), ptspPic);
			}
		}
		// Queued only after every picture row is inserted, keyed by the PTSP letter's local id.
		Ctrl_Svc_Outbox.saveToOutbox(pContext, locPTSPId, "CreatePTSPLetter", trxId);
	}
	
	

}
