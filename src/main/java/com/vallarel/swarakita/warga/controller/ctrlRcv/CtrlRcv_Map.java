/*
 * Handles the server's replies to map requests: pins, pin comments and their likes, circles,
 * closing statements and their likes, favourites, picture comments, PKL areas and the recent-post
 * feed. Most handlers parse result.Text with JSONSerializer only when Code is STATUS_SUCCESS and
 * write the rows through DBAccess or Ctrl_Map. They then clear the request's outbox row
 * (Ctrl_Svc_Outbox for posts, Ctrl_Svc_OutboxTemp for reads) by result.TID, whatever the outcome.
 * Replies to posts made on this device are matched to the local row still marked OutboxStatus 1
 * with the same TransactionId and confirmed with the server's id. Rows with no match are inserted
 * as new, counters are raised, and notifications are created for other profiles' activity.
 * browsePin keeps its temp outbox row alive across pages and sends the next page request itself.
 */
package com.vallarel.swarakita.warga.controller.ctrlRcv;

import android.content.Context;
import android.location.Location;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.general.GetPagingData;
import com.vallarel.swarakita.data.gov.CitizenLetterData;
import com.vallarel.swarakita.data.gov.GovTopicData;
import com.vallarel.swarakita.data.gov.PTSPLetterData;
import com.vallarel.swarakita.data.map.CircleData;
import com.vallarel.swarakita.data.map.PKLAreaData;
import com.vallarel.swarakita.data.map.PinClosingStatementData;
import com.vallarel.swarakita.data.map.PinClosingStatementLikeData;
import com.vallarel.swarakita.data.map.PinCommentData;
import com.vallarel.swarakita.data.map.PinCommentLikeData;
import com.vallarel.swarakita.data.map.PinData;
import com.vallarel.swarakita.data.map.PinPictureCommentData;
import com.vallarel.swarakita.data.map.PinSummaryData;
import com.vallarel.swarakita.data.map.PostData;
import com.vallarel.swarakita.db.model.Circle;
import com.vallarel.swarakita.db.model.ClosingStatement;
import com.vallarel.swarakita.db.model.ClosingStatementLike;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinComment;
import com.vallarel.swarakita.db.model.PinCommentLike;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.model.PinPictureComment;
import com.vallarel.swarakita.db.model.Recent;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_Circle;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatement;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementLike;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_PinCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPictureComment;
import com.vallarel.swarakita.db.tables.Tbl_PinSummary;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_Recent;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.function.LocationUtil;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_General;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Gov;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Remover;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Map;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
import com.vallarel.swarakita.warga.core.connection.http.HttpUpload_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;

/**
 * No fields are kept between calls. Every method is static and builds its own DBAccess and
 * JSONSerializer as it needs them, so the only state the handlers share is the database and the
 * outbox tables they read and write.
 */
public class CtrlRcv_Map {

	// Pin
	public static void addNewPin(Context c, ResponseData result) {
		// A missing TID is turned into an empty string so the TransactionId selection argument and
		// deleteOutboxByTxId at the end both receive a non-null value.
		if (result.TID == null) result.TID = "";
		
		// Only a success reply changes pin data. Any other code, and any exception inside the try,
		// falls through to the outbox delete at the end of the method.
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				// The reply body is the server's copy of the pin. A parse failure is caught below
				// and only logged, so none of the steps in this block run.
				PinData pin = serializer.deserialize(PinData.class, result.Text);
				
				// Runs for every parsed pin, before the local match is tried, so it applies both
				// to pins confirmed from this device and to pins pushed from elsewhere.
				Ctrl_General.addUserPinCount(c, pin.ProfileId, pin.Type);
				
				DBAccess dba = new DBAccess(c);
				
				// insertRegional is likewise called for every parsed pin, ahead of the branch on
				// the pending local row.
				Ctrl_General.insertRegional(c, pin.GovInstituteId, pin.Regional, "", 0, -10);
				
				// local row still waiting for the server (OutboxStatus 1) with this transaction id
				Pin lpin = dba.query_first(
					Pin.class, 
					DBProvider.getUri(new Tbl_Pin()), 
					"OutboxStatus = ? AND TransactionId = ?", 
					new String[] {
						"1", 
						result.TID 
					}, 
					null
				);
				
				// A match means the reply confirms a pin saved locally while waiting for the
				// server. Only the four listed columns are written: the server's create date,
				// institute and id, and OutboxStatus 0 so the row is no longer pending.
				if (lpin != null) {
					lpin.CREATEDATE = pin.CreatedDate;
					lpin.GOV_INSTITUTE_ID = pin.GovInstituteId;
					lpin.SERVER_ID = pin.Id;
					lpin.OUTBOX_STATUS = 0;
					
					dba.update_byID(
						DBProvider.getUri(new Tbl_Pin()), 
						lpin, 
						new String[]{
							"CreateDate", 
							"GovInstituteId", 
							"ServerId", 
							"OutboxStatus" 
						}, 
						lpin.ID
					);
					
					// The row's pictures are looked up by the local pin ID. Each one is queued
					// with HttpUpload_Service under the new server pin id, which did not exist
					// before this reply.
					ArrayList<PinPicture> arrPinPicture = dba.query(
						PinPicture.class, 
						DBProvider.getUri(new Tbl_PinPicture()), 
						null, 
						"PinId=?", 
						new String[]{ "" + lpin.ID }, 
						null
					);
					
					for (int a = 0; a < arrPinPicture.size(); a++) {
						HttpUpload_Service.saveUploadData(
							c, 
							arrPinPicture.get(a).PIN_PICTURE,
							"", 
							pin.Id,
							"AddNewPin"
						);
					}
					
					// Sharing starts here only for a pin that has no stored pictures and whose
					// IS_ANONYMOUS equals 1. TYPE 1 goes to shareReport, TYPE 2 to shareReview,
					// and any other type shares nothing.
					if (arrPinPicture.size() == 0 && lpin.IS_ANONYMOUS == 1) {
						if (lpin.TYPE == 1) {
							CtrlView_Others.shareReport(c, lpin.SERVER_ID, false);
						} else if (lpin.TYPE == 2) {
							CtrlView_Others.shareReview(c, lpin.SERVER_ID, false);
						}
					}
				} else {
					// With no pending row for this TID, the pin is stored as new. The local id
					// returned by insertPin is what the notification below refers to.
					int localPinId = Ctrl_Map.insertPin(c, pin);
					// Collects the server ids of every circle containing the pin, each wrapped in
					// commas. For example, circles 7 and 9 give ",7,,9,".
					String circles = "";
					
					// Every stored circle is tested, so the cost grows with the size of the circle
					// table.
					ArrayList<Circle> arrCircle = dba.query_all(Circle.class, DBProvider.getUri(new Tbl_Circle()));
					
					for (int i = 0; i < arrCircle.size(); i++) {
						Circle circle = arrCircle.get(i);
						
						Location lCoI = new Location("data");
						lCoI.setLatitude(circle.LOC_LAT);
						lCoI.setLongitude(circle.LOC_LNG);
						
						Location lPin = new Location("data");
						lPin.setLatitude(pin.LocLat);
						lPin.setLongitude(pin.LocLng);
						
						// A circle contains the pin when the distance from its centre to the pin
						// is strictly less than RADIUS; a pin exactly on the edge is left out. Pin
						// type 1 raises TOTAL_REPORT and any other type raises TOTAL_REVIEW.
						if (circle.RADIUS > LocationUtil.distance(lCoI, lPin)) {
							circles += "," + circle.SERVER_ID + ",";
							
							if (pin.Type == 1) {
								circle.TOTAL_REPORT = circle.TOTAL_REPORT + 1;
							} else {
								circle.TOTAL_REVIEW = circle.TOTAL_REVIEW + 1;
							}
							
							dba.update_byID(
								DBProvider.getUri(new Tbl_Circle()), 
								circle, 
								null, 
								circle.ID
							);
						}
					}
					
					// Pins from the user's own profile raise no notification. For others the
					// notification is still created when no circle matched and circles is empty.
					if (pin.ProfileId != GeneralFunction.getMyPID(c))
						Ctrl_Notif.create_notif_new_pin_in_mycoi(
							c, 
							localPinId, 
							pin.ProfileHistoryId, 
							pin.ProfileId, 
							circles, 
							pin.CreatedDate
						);
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		// Runs for every reply code and after any parse error, so the outbox entry for this
		// transaction is removed in all cases.
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
	}
	
	/**
	 * Stores a single pin requested by server id. Ctrl_Notif.checkRcvPin is called after
	 * insertPin, so the pin row is already in the table when it runs.
	 */
	public static void getPinDetail(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) { // OK
			JSONSerializer s = new JSONSerializer();
			try {
				PinData pin = s.deserialize(PinData.class, result.Text);
				
				Ctrl_Map.insertPin(c, pin);
				Ctrl_Notif.checkRcvPin(c, pin.Id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The temp outbox row is cleared whether or not the reply succeeded.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Used when the server reports a pin as not found. The local copy, located by server id, is
	 * removed through Ctrl_Remover.remove_pin_force, and nothing happens if no local row has that
	 * id. No outbox row is touched here.
	 */
	public static void getPinDetail_notfound(Context c, int serverId) {
		DBAccess dba = new DBAccess(c);
		
		Pin pin = dba.query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), serverId);
		
		if (pin != null) {
			Ctrl_Remover.remove_pin_force(c, pin.ID);
		}
	}
	
	// Pin Comment
	public static void addPinComment(Context c, ResponseData result){
		// The same TID normalisation as in addNewPin, needed for the TransactionId lookup and the
		// delete calls below.
		if (result.TID == null) result.TID = "";
		
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				PinCommentData commentData = serializer.deserialize(PinCommentData.class, result.Text);
				
				DBAccess dba = new DBAccess(c);
				
				PinComment lcomment = null;
				
				// Looks for this device's own comment or reaction that is still waiting for the
				// server under this transaction id.
				lcomment = dba.query_first(
					PinComment.class, 
					DBProvider.getUri(new Tbl_PinComment()), 
					"OutboxStatus = ? AND TransactionId = ?", 
					new String[] {
						"1", 
						result.TID 
					}, 
					null
				);
				
				// Confirms the pending post by writing only CreateDate, ServerId and OutboxStatus
				// 0, then adjusts the parent pin. PIN_ID here is a local ID, so the pin is fetched
				// with query_byID.
				if (lcomment != null) {
					lcomment.CREATE_DATE = commentData.CreatedDate;
					lcomment.SERVER_ID = commentData.Id;
					lcomment.OUTBOX_STATUS = 0;
					
					dba.update_byID(
						DBProvider.getUri(new Tbl_PinComment()), 
						lcomment, 
						new String[]{
							"CreateDate", 
							"ServerId", 
							"OutboxStatus" 
						}, 
						lcomment.ID
					);
					
					Pin pin = dba.query_byID(
						Pin.class, 
						DBProvider.getUri(new Tbl_Pin()), 
						lcomment.PIN_ID
					);
					
					if (pin != null) {
						// post type 2 = like, 4 = dislike, otherwise a comment
						if (lcomment.POST_TYPE == 2) {
							// Besides raising the count, LIKE_STATUS records the user's own
							// reaction as 2 or 4. A plain comment raises COMMENT_COUNT and leaves
							// LIKE_STATUS alone.
							pin.LIKE_COUNT = pin.LIKE_COUNT + 1;
							pin.LIKE_STATUS = 2;
						} else if (lcomment.POST_TYPE == 4) {
							pin.DISLIKE_COUNT = pin.DISLIKE_COUNT + 1;
							pin.LIKE_STATUS = 4;
						} else {
							pin.COMMENT_COUNT = pin.COMMENT_COUNT + 1;
						}
						
						dba.update_byID(
							DBProvider.getUri(new Tbl_Pin()), 
							pin, 
							null, 
							lcomment.PIN_ID
						);
					}
				} else {
					// No pending row matched, so the post is stored as new. Its pin is found by
					// the server pin id carried in the reply, not by a local ID.
					int localPinCommentId = Ctrl_Map.insertPinComment(c, commentData);
					
					boolean isMyPin = false;
					Pin pin = dba.query_byServerID(
						Pin.class, 
						DBProvider.getUri(new Tbl_Pin()), 
						commentData.PinId
					);
					
					if (pin != null) {
						// isMyPin is only passed to the notification below. It stays false when
						// the pin is not stored locally.
						if (pin.PID == GeneralFunction.getMyPID(c)) {
							isMyPin = true;
						}
						
						// The reply's Type uses the same codes as POST_TYPE. In this branch
						// LIKE_STATUS is not changed; it is set only when confirming a pending
						// post of this device.
						if (commentData.Type == 2) {
							pin.LIKE_COUNT = pin.LIKE_COUNT + 1;
						} else if (commentData.Type == 4) {
							pin.DISLIKE_COUNT = pin.DISLIKE_COUNT + 1;
						} else {
							pin.COMMENT_COUNT = pin.COMMENT_COUNT + 1;
						}
						
						dba.update_byID(
							DBProvider.getUri(new Tbl_Pin()), 
							pin, 
							null, 
							pin.ID
						);
					}
					
					// Only plain comments (Type 1) from other profiles notify. Likes, dislikes and
					// the user's own comments do not.
					if (commentData.ProfileId != GeneralFunction.getMyPID(c) &&
					commentData.Type == 1) {
						Ctrl_Notif.create_notif_pin_comment(
							c, 
							localPinCommentId, 
							commentData.ProfileHistoryId, 
							commentData.ProfileId, 
							commentData.Comment, 
							isMyPin, 
							commentData.CreatedDate
						);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_NOT_FOUND) || result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_NOT_AUTHORIZED)) {
			DBAccess dba = new DBAccess(c);
			
			dba.delete(
				DBProvider.getUri(new Tbl_PinComment()), 
				"TransactionId = ?", 
				new String[]{ result.TID }
			);
		}
		
		// Clears the outbox entry for both the handled codes and any other failure.
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
	}
	
	/**
	 * Stores one comment from a detail request. Pin counters are not touched here, unlike
	 * addPinComment.
	 */
	public static void getPinCommentDetail(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) { // OK
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				PinCommentData commentData = serializer.deserialize(PinCommentData.class, result.Text);
				
				Ctrl_Map.insertPinComment(c, commentData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Each element goes through insertPinComment in order. An empty array stores nothing, and a
	 * parse error stores nothing but still clears the temp outbox row.
	 */
	public static void getPinCommentList(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) { // OK
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<PinCommentData> arrayOfPinCommentData = s.deserializeArray(PinCommentData.class, result.Text);
				
				for (int a = 0; a < arrayOfPinCommentData.size(); a++) {
					Ctrl_Map.insertPinComment(c, arrayOfPinCommentData.get(a));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Reverses a like or dislike on a pin after the server accepts the undo: the matching reaction
	 * rows are deleted and the pin's counters are lowered.
	 */
	public static void undoLikeDislikePin(Context c, ResponseData result){
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				PinCommentData commentData = serializer.deserialize(PinCommentData.class, result.Text);
				
				DBAccess dba = new DBAccess(c);
				
				// Stays 0 when the pin is not stored locally, so the delete below then filters on
				// PinId 0.
				int localPinId = 0;
				
				Pin pin = dba.query_byServerID(
					Pin.class, 
					DBProvider.getUri(new Tbl_Pin()), 
					commentData.PinId
				);
				
				if (pin != null) {
					localPinId = pin.ID;
				}
				
				// Deletes by local pin ID, profile and post type rather than by server id. For
				// example, an undo of profile 12's like on local pin 5 removes every row with
				// PinId 5, ProfileId 12 and PostType 2.
				String where = "PinId = ? AND ProfileId = ? AND PostType = ?";
				String[] whereArgs = {
					String.valueOf(localPinId),
					String.valueOf(commentData.ProfileId),
					String.valueOf(commentData.Type)
				};
				
				dba.delete(
					DBProvider.getUri(new Tbl_PinComment()),
					where, 
					whereArgs
				);
				
				if (pin != null) {
					// Type 2 lowers LIKE_COUNT and type 4 lowers DISLIKE_COUNT. Any other type
					// changes no counter, but the row is still written back.
					if (commentData.Type == 2) {
						pin.LIKE_COUNT = pin.LIKE_COUNT - 1;
					} else if (commentData.Type == 4) {
						pin.DISLIKE_COUNT = pin.DISLIKE_COUNT - 1;
					}
					
					// LIKE_STATUS is reset to 0 only when the undone reaction belongs to this
					// user, so another profile's undo leaves the user's own status intact.
					if (commentData.ProfileId == GeneralFunction.getMyPID(c)) {
						pin.LIKE_STATUS = 0;
					}
					
					dba.update_byID(
						DBProvider.getUri(new Tbl_Pin()), 
						pin, 
						null, 
						localPinId
					);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	// Like Pin Comment
	public static void addPinCommentResponse(Context c, ResponseData result){
		// Normalises TID so the pending-like lookup and the final outbox delete get a non-null
		// argument.
		if (result.TID == null) result.TID = "";
		
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				PinCommentLikeData likeData = serializer.deserialize(PinCommentLikeData.class, result.Text);
				
				DBAccess dba = new DBAccess(c);
				
				// The same where clause and arguments are used for the lookup and for the update
				// below, so the update hits exactly the rows still pending under this TID.
				String where = "OutboxStatus = ? AND TransactionId = ?";
				String[] whereArgs = {
					"1", 
					result.TID 
				};
				
				PinCommentLike lcommentLike = dba.query_first(
					PinCommentLike.class, 
					DBProvider.getUri(new Tbl_PinCommentLike()), 
					where, 
					whereArgs, 
					null
				);
				
				if (lcommentLike != null) {
					lcommentLike.SERVER_ID = likeData.Id;
					lcommentLike.CREATE_DATE = likeData.CreatedDate;
					lcommentLike.OUTBOX_STATUS = 0;
					
					// Updates by the where clause rather than by row ID. If several pending rows
					// shared the TID, all of them would receive the server id and OutboxStatus 0.
					dba.update(
						DBProvider.getUri(new Tbl_PinCommentLike()), 
						lcommentLike, 
						new String[]{
							"ServerId", 
							"CreateDate", 
							"OutboxStatus" 
						}, 
						where, 
						whereArgs
					);
					
					// PIN_COMMENT_ID on a local like row is a local ID, hence query_byID rather
					// than query_byServerID.
					PinComment comment = dba.query_byID(
						PinComment.class, 
						DBProvider.getUri(new Tbl_PinComment()), 
						lcommentLike.PIN_COMMENT_ID
					);
					
					if (comment != null) {
						// POST_TYPE 2 raises the like count and 4 the dislike count, and
						// LIKE_STATUS records the user's own choice. Any other value only rewrites
						// the comment unchanged.
						if (lcommentLike.POST_TYPE == 2) {
							comment.LIKE_COUNT = comment.LIKE_COUNT + 1;
							comment.LIKE_STATUS = 2;
						} else if (lcommentLike.POST_TYPE == 4) {
							comment.DISLIKE_COUNT = comment.DISLIKE_COUNT + 1;
							comment.LIKE_STATUS = 4;
						}
						
						dba.update_byID(
							DBProvider.getUri(new Tbl_PinComment()), 
							comment, 
							null, 
							comment.ID
						);
					}
				} else {
					// isNew is read before insertPinCommentLike stores the row. Counters below
					// change only when no like with this ServerId was already stored, so a like
					// pushed twice is counted once.
					boolean isNew = dba.query_isEmpty(DBProvider.getUri(new Tbl_PinCommentLike()), "ServerId = ?", new String[]{likeData.Id+""});
					Ctrl_Map.insertPinCommentLike(c, likeData);
					
					PinComment pinComment = dba.query_byServerID(
						PinComment.class, 
						DBProvider.getUri(new Tbl_PinComment()), 
						likeData.PinCommentId
					);
					
					if (pinComment != null && isNew) {
						// IsLike true raises LIKE_COUNT and false raises DISLIKE_COUNT.
						// LIKE_STATUS is left as it is because the like came from elsewhere.
						if (likeData.IsLike) {
							pinComment.LIKE_COUNT = pinComment.LIKE_COUNT + 1;
						} else {
							pinComment.DISLIKE_COUNT = pinComment.DISLIKE_COUNT + 1;
						}
						
						dba.update_byID(
							DBProvider.getUri(new Tbl_PinComment()), 
							pinComment, 
							null, 
							pinComment.ID
						);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
	}
	
	/**
	 * Reverses a like or dislike on a pin comment after the server confirms the undo. It follows
	 * the same steps as undoLikeDislikePin, but the post type is derived from IsLike.
	 */
	public static void undoLikeDislikePinComment(Context c, ResponseData result){
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				PinCommentLikeData likeData = serializer.deserialize(PinCommentLikeData.class, result.Text);
				
				DBAccess dba = new DBAccess(c);
				
				int localPinCommentId = 0;
				
				PinComment pincomment = dba.query_byServerID(
					PinComment.class, 
					DBProvider.getUri(new Tbl_PinComment()), 
					likeData.PinCommentId
				);
				
				if (pincomment != null) {
					localPinCommentId = pincomment.ID;
				}
				
				// Maps the boolean onto the stored post type codes. For example, IsLike false
				// deletes rows with PostType "4" and lowers DISLIKE_COUNT.
				int typelike = likeData.IsLike ? 2 : 4 ;
				
				String where = "PinCommentId = ? AND ProfileId = ? AND PostType = ?";
				String[] whereArgs = {
					String.valueOf(localPinCommentId),
					String.valueOf(likeData.ProfileId),
					String.valueOf(typelike)
				};
				
				// If the comment is not stored locally, localPinCommentId is 0 and the delete
				// filters on PinCommentId 0.
				dba.delete(
					DBProvider.getUri(new Tbl_PinCommentLike()), 
					where, 
					whereArgs
				);
				
				if (pincomment != null) {
					if (likeData.IsLike) {
						pincomment.LIKE_COUNT = pincomment.LIKE_COUNT - 1;
					} else {
						pincomment.DISLIKE_COUNT = pincomment.DISLIKE_COUNT - 1;
					}
					
					// Only the user's own undo clears LIKE_STATUS.
					if (likeData.ProfileId == GeneralFunction.getMyPID(c)) {
						pincomment.LIKE_STATUS = 0;
					}
					
					dba.update_byID(
						DBProvider.getUri(new Tbl_PinComment()), 
						pincomment, 
						null, 
						localPinCommentId
					);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Stores each like or dislike of a comment list through insertPinCommentLike. No comment
	 * counter is changed here.
	 */
	public static void getPinCommentLikeDislikeList(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				ArrayList<PinCommentLikeData> commentLikeData = serializer.deserializeArray(
					PinCommentLikeData.class, 
					result.Text
				);
				
				for (int a = 0; a < commentLikeData.size(); a++) {
					Ctrl_Map.insertPinCommentLike(c, commentLikeData.get(a));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}

	// Pin List
	public static void getMyPinList(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<PinData> arr = s.deserializeArray(PinData.class, result.Text);
				
				for (int a = 0; a < arr.size(); a++) {
					Ctrl_Map.insertPin(c, arr.get(a));
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Confirms a circle created on this device, or stores it as new when no pending row carries
	 * this TID.
	 */
	public static void addCircle(Context c, ResponseData result){
		if (result.TID == null) result.TID = "";
		
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				CircleData circleData = serializer.deserialize(CircleData.class, result.Text);
				
				DBAccess dba = new DBAccess(c);
				
				Circle circle = dba.query_first(
					Circle.class, 
					DBProvider.getUri(new Tbl_Circle()), 
					"OutboxStatus = ? AND TransactionId = ?", 
					new String[] {
						"1", 
						result.TID 
					}, 
					null
				);
				
				// The server's ReportCount and ReviewCount replace whatever totals the pending row
				// held, along with the server id and OutboxStatus 0.
				if (circle != null) {
					circle.SERVER_ID = circleData.Id;
					circle.TOTAL_REPORT = circleData.ReportCount;
					circle.TOTAL_REVIEW = circleData.ReviewCount;
					circle.OUTBOX_STATUS = 0;
					
					dba.update_byID(
						DBProvider.getUri(new Tbl_Circle()), 
						circle, 
						new String[]{
							"ServerId", 
							"TotalReport", 
							"TotalReview", 
							"OutboxStatus" 
						}, 
						circle.ID
					);
				} else {
					Ctrl_Map.insertCircle(c, circleData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
	}
	
	/**
	 * Confirms an edited circle. The row is found by server id, not by TID.
	 */
	public static void editCircle(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) { // OK
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				CircleData circleData = serializer.deserialize(CircleData.class, result.Text);
				
				DBAccess dba = new DBAccess(c);
				
				Circle circle = dba.query_byServerID(
					Circle.class, 
					DBProvider.getUri(new Tbl_Circle()), 
					circleData.Id
				);
				
				// For an existing row only OutboxStatus is cleared; none of the other fields in
				// the reply are copied onto it. A circle missing locally is inserted from the
				// reply instead.
				if (circle != null) {
					circle.OUTBOX_STATUS = 0;
					
					dba.update_byID(
						DBProvider.getUri(new Tbl_Circle()), 
						circle, 
						new String[]{ "OutboxStatus" }, 
						circle.ID
					);
				} else {
					Ctrl_Map.insertCircle(c, circleData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
	}
	
	/**
	 * On success the reply text is the removed circle's server id as a string, and every local
	 * circle with that ServerId is deleted.
	 */
	public static void removeCircle(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			DBAccess dba = new DBAccess(c);
			
			dba.delete(
				DBProvider.getUri(new Tbl_Circle()), 
				"ServerId=?", 
				new String[]{ result.Text }
			);
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
	}
	
	/**
	 * Each circle is stored through insertCircle. A failed parse stores nothing and still clears
	 * the temp outbox row.
	 */
	public static void getMyCircleList(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) { // OK
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<CircleData> arrayOfCircleData = s.deserializeArray(CircleData.class, result.Text);
				
				for (int a = 0; a < arrayOfCircleData.size(); a++) {
					Ctrl_Map.insertCircle(c, arrayOfCircleData.get(a));
				}
			} catch (Exception e) { e.printStackTrace(); } 
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * The pins inside a circle are stored in the main pin table through insertPin, not in the
	 * search table.
	 */
	public static void getPinListByCircleId(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) { // OK
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<PinData> arrayOfPinData = s.deserializeArray(PinData.class, result.Text);
				
				for (int a = 0; a < arrayOfPinData.size(); a++) {
					Ctrl_Map.insertPin(c, arrayOfPinData.get(a));
				}
			} catch (Exception e) { e.printStackTrace(); } 
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Search results go into the search table through insertPinSrc, together with the caller's
	 * srcPinType and srcFilterType.
	 */
	public static void searchPin(Context c, ResponseData result, int srcPinType, int srcFilterType){
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) { // OK
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<PinData> arrayOfPinData = s.deserializeArray(PinData.class, result.Text);
				
				for (int a = 0; a < arrayOfPinData.size(); a++) {
					// Only the last element is inserted with notif_on_complete true. For example,
					// three results are inserted with false, false, true.
					boolean notif_on_complete = false;
					if (a == arrayOfPinData.size() - 1) {
						notif_on_complete = true;
					}
					
					Ctrl_Map.insertPinSrc(
						c, 
						arrayOfPinData.get(a), 
						srcPinType, 
						srcFilterType, 
						notif_on_complete
					);
				}
				
				// With no results insertPinSrc is never reached, so observers of the search table
				// URI are notified here instead.
				if (arrayOfPinData.size() == 0) {
					c.getContentResolver().notifyChange(
						DBProvider.getUri(new Tbl_Pin_Src()), 
						null
					);
				}
			} catch (Exception e) { e.printStackTrace(); } 
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Paging continues by calling CtrlSend_Map.browsePin (browsePinCircle for a radius browse)
	 * again with the same TID, so one temp outbox row spans every page. Paging stops when the reply code is not OK, when a parsed page
	 * has fewer than 20 items, or when that temp outbox row no longer exists. A parse error leaves
	 * hasMoreData true.
	 */
	public static void browsePin(Context c, ResponseData result, GetPagingData paging) {
		// Normalises TID because it is used for the temp outbox lookup and is passed on to the
		// next page request.
		if (result.TID == null) result.TID = "";
		
		// Starts true only for a success reply. The page-size check inside the try can then lower
		// it.
		boolean hasMoreData = result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS);
		
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) { // OK
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<PinData> arrayOfPinData = s.deserializeArray(PinData.class, result.Text);
				
				// fewer than 20 items means this was the last page
				if (arrayOfPinData.size() < 20) hasMoreData = false;
				
				for (int a = 0; a < arrayOfPinData.size(); a++) {
					// Every browsed pin is stored in the search table with the fixed values 5 and
					// 1 and no per-row notification. A single notifyChange follows once the page
					// has been stored.
					Ctrl_Map.insertPinSrc(
						c, 
						arrayOfPinData.get(a), 
						5, 
						1, 
						false
					);
				}
				
				c.getContentResolver().notifyChange(
					DBProvider.getUri(new Tbl_Pin_Src()), 
					null
				);
			} catch (Exception e) { e.printStackTrace(); } 
		}
		
		DBAccess dba = new DBAccess(c);
		
		// The temp outbox row acts as the paging session: if it has been removed, this page is
		// stored but no further page is requested.
		boolean isTempOutboxValid = !(dba.query_isEmpty(
			DBProvider.getUri(new Tbl_Svc_OutboxTemp()), 
			"TransactionId=?", 
			new String[]{ result.TID }
		));
		
		if (isTempOutboxValid) {
			if (hasMoreData) {
				// The caller's GetPagingData object is changed in place, and the same object with
				// its PageIndex one higher goes out with the same TID.
				paging.PageIndex = paging.PageIndex + 1;
				
				if (paging.BrowsePinRadius != null) CtrlSend_Map.browsePinCircle(c, paging, result.TID);
				else CtrlSend_Map.browsePin(c, paging, result.TID);
			} else {
				// The last page, or a failed reply, ends the session here by deleting the temp
				// outbox row directly instead of calling deleteOutboxTempByTxId.
				dba.delete(
					DBProvider.getUri(new Tbl_Svc_OutboxTemp()), 
					"TransactionId=?", 
					new String[]{ result.TID }
				);
			}
		}
	}
	
	/**
	 * Stores one page of pin summaries and then sends a single change notification for the summary
	 * table. No further page is requested.
	 */
	public static void browsePinSummary(Context c, ResponseData result, GetPagingData paging) {
		if (result.TID == null) result.TID = "";
		
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) { // OK
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<PinSummaryData> arrayOfPinSummaryData = s.deserializeArray(PinSummaryData.class, result.Text);
				
				for (int a = 0; a < arrayOfPinSummaryData.size(); a++) {
					Ctrl_Map.insertPinSummary(
						c, 
						arrayOfPinSummaryData.get(a),
						false
					);
				}
				
				c.getContentResolver().notifyChange(
					DBProvider.getUri(new Tbl_PinSummary()), 
					null
				);
			} catch (Exception e) { e.printStackTrace(); } 
		} 
		
		// The temp outbox row is deleted whatever the reply code, ending this request.
		DBAccess dba = new DBAccess(c);
		
		dba.delete(
			DBProvider.getUri(new Tbl_Svc_OutboxTemp()), 
			"TransactionId=?", 
			new String[]{ result.TID }
		);
	}
	
	// Closing Statement
	public static void getPinClosingStatement(Context c, ResponseData result) {
		JSONSerializer s = new JSONSerializer();
		
		try {
			PinClosingStatementData closingStatement = s.deserialize(PinClosingStatementData.class, result.Text);
			
			Ctrl_Map.insertClosingStatement(c, closingStatement);
		} catch (Exception e) { e.printStackTrace(); }
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Stores closing-statement likes, creating a placeholder statement for any like whose
	 * statement is not yet stored locally. Result.Code is not checked here either.
	 */
	public static void getPinClosingStatementLike(Context c, ResponseData result) {
		JSONSerializer s = new JSONSerializer();
		
		try {
			ArrayList<PinClosingStatementLikeData> array =
			s.deserializeArray(PinClosingStatementLikeData.class, result.Text);
			
			DBAccess dba = new DBAccess(c);
			
			for (int a = 0; a < array.size(); a++) {
				ClosingStatement lcs = dba.query_byServerID(
					ClosingStatement.class, 
					DBProvider.getUri(new Tbl_ClosingStatement()), 
					array.get(a).ClosingStatementId
				);
				
				int localClosingStatementId = 0;
				
				if (lcs == null) {
					// placeholder row; the full closing statement is requested separately
					lcs = new ClosingStatement();
					
					lcs.SERVER_ID = array.get(a).ClosingStatementId; 
					
					// The local ID returned by insert becomes the like's CLOSING_STATEMENT_ID, and
					// the full statement is then requested by server id.
					localClosingStatementId = dba.insert(
						DBProvider.getUri(new Tbl_ClosingStatement()), 
						lcs
					);
					
					CtrlView_Map.getPinClosingStatement(c, array.get(a).ClosingStatementId);
				} else {
					localClosingStatementId = lcs.ID;
				}
				
				ClosingStatementLike closingStatementLike = new ClosingStatementLike();
				closingStatementLike.CLOSING_STATEMENT_ID = localClosingStatementId;
				closingStatementLike.CREATE_DATE = array.get(a).CreatedDate;
				
				// IsAnonymous true is stored as 2 and false as 1.
				if (array.get(a).IsAnonymous) {
					closingStatementLike.IS_ANONYMOUS = 2;
				} else {
					closingStatementLike.IS_ANONYMOUS = 1;
				}
				
				closingStatementLike.PHID = array.get(a).ProfileHistoryId;
				closingStatementLike.PID = array.get(a).ProfileId;
				
				// IsLike true is stored as POST_TYPE 2 and false as 4, the same codes the like and
				// undo handlers use.
				if (array.get(a).IsLike) {
					closingStatementLike.POST_TYPE = 2;
				} else {
					closingStatementLike.POST_TYPE = 4;
				}
				
				closingStatementLike.SERVER_ID = array.get(a).Id;
				
				// The row is inserted or updated according to whether a like with this server id
				// already exists. Inserting also sets OUTBOX_STATUS 0; updating writes only the
				// six listed columns.
				ClosingStatementLike lcls = dba.query_byServerID(
					ClosingStatementLike.class, 
					DBProvider.getUri(new Tbl_ClosingStatementLike()), 
					array.get(a).Id
				);
				
				if (lcls == null) {
					closingStatementLike.OUTBOX_STATUS = 0;
					
					dba.insert(
						DBProvider.getUri(new Tbl_ClosingStatementLike()), 
						closingStatementLike
					);
				} else {
					dba.update_byServerID(
						DBProvider.getUri(new Tbl_ClosingStatementLike()), 
						closingStatementLike, 
						new String[]{
							"ClosingStatementId", 
							"ProfileHistoryId", 
							"ProfileId", 
							"IsAnonymous", 
							"CreateDate", 
							"PostType" 
						}, 
						array.get(a).Id
					);
				}
				
				// Called for every like in the list, whether it was inserted or updated.
				Ctrl_General.checkUserProfile(
					c, 
					array.get(a).ProfileHistoryId, 
					array.get(a).ProfileId
				);
			}
		} catch (Exception e) { e.printStackTrace(); }
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Stores a newly posted closing statement. When its pin is stored locally, a report-complete
	 * notification is created for that pin's local ID.
	 */
	public static void addPinClosingStatement(Context c, ResponseData result) {
		if (result.TID == null) result.TID = "";
		
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer s = new JSONSerializer();
			
			try {
				PinClosingStatementData data = s.deserialize(PinClosingStatementData.class, result.Text);
				
				Ctrl_Map.insertClosingStatement(c, data);
				
				DBAccess dba = new DBAccess(c);
				
				Pin pin = dba.query_byServerID(
					Pin.class, 
					DBProvider.getUri(new Tbl_Pin()), 
					data.PinId
				);
				
				// A statement whose pin is not stored locally is still inserted, but no
				// notification is created.
				if (pin != null) {
					Ctrl_Notif.create_notif_report_iscomplete(
						c, 
						pin.ID, 
						data.ProfileHistoryId, 
						data.ProfileId, 
						data.CreatedDate
					);
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
	}
	
	/**
	 * Confirms or stores a like on a closing statement. The branch depends on whether the liker is
	 * this user, not on whether a pending row was found.
	 */
	public static void addPinClosingStatementLike(Context c, ResponseData result) {
		if (result.TID == null) result.TID = "";
		
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer s = new JSONSerializer();
			
			try {
				PinClosingStatementLikeData likeData = s.deserialize(PinClosingStatementLikeData.class, result.Text);
				
				DBAccess dba = new DBAccess(c);
				
				// For the user's own like only a pending row with this TID is updated. If none
				// exists, nothing is stored and no counter changes.
				if (likeData.ProfileId == GeneralFunction.getMyPID(c)) {
					String where = "OutboxStatus = ? AND TransactionId = ?";
					String[] whereArgs = {
						"1", 
						result.TID
					};
					
					ClosingStatementLike lclosingStatementLike = dba.query_first(
						ClosingStatementLike.class, 
						DBProvider.getUri(new Tbl_ClosingStatementLike()), 
						where, 
						whereArgs, 
						null
					);
					
					if (lclosingStatementLike != null) {
						lclosingStatementLike.SERVER_ID = likeData.Id;
						lclosingStatementLike.CREATE_DATE = likeData.CreatedDate;
						lclosingStatementLike.OUTBOX_STATUS = 0;
						
						dba.update(
							DBProvider.getUri(new Tbl_ClosingStatementLike()), 
							lclosingStatementLike, 
							new String[]{
								"ServerId", 
								"CreateDate", 
								"OutboxStatus" 
							}, 
							where, 
							whereArgs
						);
						
						ClosingStatement closingStatement = dba.query_byID(
							ClosingStatement.class, 
							DBProvider.getUri(new Tbl_ClosingStatement()), 
							lclosingStatementLike.CLOSING_STATEMENT_ID
						);
						
						if (closingStatement != null) {
							// The same counting as addPinCommentResponse: 2 raises likes, 4 raises
							// dislikes, and LIKE_STATUS records the user's reaction.
							if (lclosingStatementLike.POST_TYPE == 2) {
								closingStatement.LIKE_COUNT = closingStatement.LIKE_COUNT + 1;
								closingStatement.LIKE_STATUS = 2;
							} else if (lclosingStatementLike.POST_TYPE == 4) {
								closingStatement.DISLIKE_COUNT = closingStatement.DISLIKE_COUNT + 1;
								closingStatement.LIKE_STATUS = 4;
							}
							
							dba.update_byID(
								DBProvider.getUri(new Tbl_ClosingStatement()), 
								closingStatement, 
								null, 
								closingStatement.ID
							);
						}
					}
				} else {
					// Checked before insertClosingStatementLike runs, so isNew reflects whether
					// this server id was already stored.
					boolean isNew = dba.query_isEmpty(DBProvider.getUri(new Tbl_ClosingStatementLike()), "ServerId = ?", new String[]{likeData.Id+""});
					Ctrl_Map.insertClosingStatementLike(c, likeData);
					
					ClosingStatement closingStatement = dba.query_byServerID(
						ClosingStatement.class, 
						DBProvider.getUri(new Tbl_ClosingStatement()), 
						likeData.ClosingStatementId
					);
					
					// A like for a closing statement that is not stored locally is still inserted,
					// but no counter is changed, nor for a like already stored.
					if (closingStatement != null && isNew) {
						if (likeData.IsLike) {
							closingStatement.LIKE_COUNT = closingStatement.LIKE_COUNT + 1;
						} else {
							closingStatement.DISLIKE_COUNT = closingStatement.DISLIKE_COUNT + 1;
						}
						
						dba.update_byID(
							DBProvider.getUri(new Tbl_ClosingStatement()), 
							closingStatement, 
							null, 
							closingStatement.ID
						);
					}
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
	}
	
	/**
	 * Reverses a closing-statement like or dislike. It follows the same pattern as the pin and
	 * pin-comment undo handlers.
	 */
	public static void undoClosingStatementLikeDislike(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				PinClosingStatementLikeData likeData = serializer.deserialize(
					PinClosingStatementLikeData.class, 
					result.Text
				);
				
				DBAccess dba = new DBAccess(c);
				
				int localClosingStatementId = 0;
				
				ClosingStatement closingStatement = dba.query_byServerID(
					ClosingStatement.class, 
					DBProvider.getUri(new Tbl_ClosingStatement()), 
					likeData.ClosingStatementId
				);
				
				if (closingStatement != null) {
					localClosingStatementId = closingStatement.ID;
				}
				
				// IsLike true selects post type 2 and false selects 4. For example, an undone
				// dislike deletes rows with PostType "4".
				int type = likeData.IsLike ? 2 : 4;
				
				String where = "ClosingStatementId = ? AND " + 
				"ProfileId = ? AND " + 
				"PostType = ?";
				
				String[] whereArgs = {
					String.valueOf(localClosingStatementId), 
					String.valueOf(likeData.ProfileId), 
					String.valueOf(type)
				};
				
				dba.delete(
					DBProvider.getUri(new Tbl_ClosingStatementLike()), 
					where, 
					whereArgs
				);
				
				// The counter matching IsLike is lowered by one. LIKE_STATUS is cleared only when
				// the liker is this user.
				if (closingStatement != null) {
					if (likeData.IsLike) {
						closingStatement.LIKE_COUNT = closingStatement.LIKE_COUNT - 1;
					} else {
						closingStatement.DISLIKE_COUNT = closingStatement.DISLIKE_COUNT - 1;
					}
					
					if (likeData.ProfileId == GeneralFunction.getMyPID(c)) {
						closingStatement.LIKE_STATUS = 0;
					}
					
					dba.update_byID(
						DBProvider.getUri(new Tbl_ClosingStatement()), 
						closingStatement, 
						null, 
						localClosingStatementId
					);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	// Favorite
	public static void addPinToFav(Context c, ResponseData result) {
		// On success result.Text holds the pin's server id. A fresh Pin carries only IS_FAVORITE =
		// 1, and the update writes just the IsFavorite column on rows with that ServerId.
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			DBAccess dba = new DBAccess(c);
			
			Pin pin = new Pin();
			pin.IS_FAVORITE = 1;
			
			dba.update(
				DBProvider.getUri(new Tbl_Pin()), 
				pin, 
				new String[]{ "IsFavorite" }, 
				"ServerId=?", 
				new String[]{ result.Text }, 
				false
			);
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
		
		// Observers of the pin table are notified for every reply, including failures.
		c.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
	}
	
	public static void removeFavPin(Context c, ResponseData result) {
		// Mirrors addPinToFav, writing IsFavorite 0 on rows matching the server id in result.Text.
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			DBAccess dba = new DBAccess(c);
			
			Pin pin = new Pin();
			pin.IS_FAVORITE = 0;
			
			dba.update(
				DBProvider.getUri(new Tbl_Pin()), 
				pin, 
				new String[]{ "IsFavorite" }, 
				"ServerId=?", 
				new String[]{ result.Text }, 
				false
			);
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
		
		c.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
	}
	
	// Pin Picture Comment
	public static void commentPinPicture(Context c, ResponseData result){
		// Normalises TID for the pending-row lookups and the deletes that follow.
		if (result.TID == null) result.TID = "";
		
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer s = new JSONSerializer();
			
			try {
				PinPictureCommentData ppcdata = s.deserialize(PinPictureCommentData.class, result.Text);
				
				DBAccess dba = new DBAccess(c);
				
				// A reply whose Id is 0 removes the picture referenced by this device's pending
				// comment through Ctrl_Remover.removePinPicture, instead of confirming the
				// comment.
				if (ppcdata.Id == 0) {
					PinPictureComment ppc = dba.query_first(
						PinPictureComment.class, 
						DBProvider.getUri(new Tbl_PinPictureComment()), 
						"OutboxStatus = ? AND TransactionId = ?", 
						new String[] {
							"1", 
							result.TID 
						}, 
						null
					);
					
					if (ppc != null) {
						Ctrl_Remover.removePinPicture(c, ppc.PIN_PICTURE_ID);
					}
				} else {
					PinPictureComment ppc = dba.query_first(
						PinPictureComment.class, 
						DBProvider.getUri(new Tbl_PinPictureComment()), 
						"OutboxStatus = ? AND TransactionId = ?", 
						new String[] {
							"1", 
							result.TID 
						}, 
						null
					);
					
					// Confirms the pending comment with CreateDate, ServerId and OutboxStatus 0,
					// then raises the picture's COMMENT_COUNT through its local ID.
					if (ppc != null) {
						ppc.CREATE_DATE = ppcdata.CreatedDate;
						ppc.SERVER_ID = ppcdata.Id;
						ppc.OUTBOX_STATUS = 0;
						
						dba.update_byID(
							DBProvider.getUri(new Tbl_PinPictureComment()), 
							ppc, 
							new String[]{
							"CreateDate", 
							"ServerId", 
							"OutboxStatus" 
							}, 
							ppc.ID
						);
						
						PinPicture pinPicture = dba.query_byID(
							PinPicture.class, 
							DBProvider.getUri(new Tbl_PinPicture()), 
							ppc.PIN_PICTURE_ID
						);
						
						if (pinPicture != null) {
							pinPicture.COMMENT_COUNT = pinPicture.COMMENT_COUNT + 1;
							
							dba.update_byID(
								DBProvider.getUri(new Tbl_PinPicture()), 
								pinPicture, 
								null, 
								ppc.PIN_PICTURE_ID
							);
						}
					} else {
						// For a comment with no pending match, the picture is found by its
						// PinPicture column equal to ppcdata.PinPictureId, not by a numeric ID.
						int localPinPictureCommentId = Ctrl_Map.insertPinPictureComment(c, ppcdata);
						
						PinPicture pinPicture = dba.query_first(
							PinPicture.class, 
							DBProvider.getUri(new Tbl_PinPicture()), 
							"PinPicture = ?", 
							new String[]{
								ppcdata.PinPictureId 
							}, 
							null
						);
						
						if (pinPicture != null) {
							pinPicture.COMMENT_COUNT = pinPicture.COMMENT_COUNT + 1;
							
							dba.update_byID(
								DBProvider.getUri(new Tbl_PinPicture()), 
								pinPicture, 
								null, 
								pinPicture.ID
							);
						}
						
						// Other profiles' picture comments create a notification that uses the new
						// local comment id. The user's own comments do not.
						if (ppcdata.ProfileId != GeneralFunction.getMyPID(c)) {
							Ctrl_Notif.create_notif_pin_picture_comment(
								c, 
								localPinPictureCommentId, 
								ppcdata.ProfileHistoryId, 
								ppcdata.ProfileId, 
								ppcdata.Comment, 
								ppcdata.CreatedDate
							);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_NOT_FOUND) || result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_NOT_AUTHORIZED)) {
			DBAccess dba = new DBAccess(c);
			
			dba.delete(
				DBProvider.getUri(new Tbl_PinPictureComment()), 
				"TransactionId = ?", 
				new String[]{ result.TID }
			);
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, result.TID);
	}
	
	/**
	 * Each picture comment is stored through insertPinPictureComment. No picture counter is
	 * changed here.
	 */
	public static void getPinPictureCommentList(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<PinPictureCommentData> arr = s.deserializeArray(PinPictureCommentData.class, result.Text);
				
				for (int a = 0; a < arr.size(); a++) {
					Ctrl_Map.insertPinPictureComment(c, arr.get(a));
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	public static void getPinPictureCommentCount(Context c, String filename, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			// If the reply text is not an integer, the exception is logged and count stays 0. The
			// stored count is then still overwritten with 0.
			int count = 0;
			
			try {
				count = Integer.parseInt(result.Text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			PinPicture pinPicture = new PinPicture();
			pinPicture.COMMENT_COUNT = count;
			
			DBAccess dba = new DBAccess(c);
			
			// The pattern adds ".%" to the file name, so any extension matches. For example, "abc"
			// updates a row whose PinPicture is "abc.jpg".
			dba.update(
				DBProvider.getUri(new Tbl_PinPicture()), 
				pinPicture, 
				new String[]{ "CommentCount" }, 
				"PinPicture LIKE ? ", 
				new String[]{
					filename + ".%"
				}
			);
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	// PKL Area
	public static void searchPKLArea(Context c, ResponseData result) {
		// Each area is inserted with false, and one change notification for the PKL area table
		// follows the whole list.
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<PKLAreaData> arr = s.deserializeArray(PKLAreaData.class, result.Text);
				
				for (int a = 0; a < arr.size(); a++) {
					Ctrl_Map.insertPKLAreaData(c, arr.get(a), false);
				}
				
				c.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_AreaPKL()), null);
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	/**
	 * Pins in a PKL area go into the search table with the values 4 and 1, and one change
	 * notification follows.
	 */
	public static void getPinListByPKLArea(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer s = new JSONSerializer();
			
			try {
				ArrayList<PinData> arr = s.deserializeArray(PinData.class, result.Text);
				
				for (int a = 0; a < arr.size(); a++) {
					Ctrl_Map.insertPinSrc(
						c, 
						arr.get(a), 
						4, 
						1, 
						false
					);
				}
				
				c.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin_Src()), null);
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	public static void getPKLAreaDetail(Context c, ResponseData result) {
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				PKLAreaData pklData = serializer.deserialize(PKLAreaData.class, result.Text);
				
				// A single area detail is inserted with true, where the search handler passes
				// false and sends its own notification.
				Ctrl_Map.insertPKLAreaData(c, pklData, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
	
	// Recent Post
	public static void browseAllPost(Context c, ResponseData result, int pageIndex) {
		// Rebuilds the recent-post feed. Each post is stored in its own table, and an index row is
		// added to the recent table.
		DBAccess dba = new DBAccess(c);
		
		// Page 0 empties the recent table before the reply code is checked, so a failed first page
		// leaves the feed empty.
		if (pageIndex == 0) {
			dba.delete_table(DBProvider.getUri(new Tbl_Recent()));
		}
		
		if (result.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				// Each PostData wraps its payload as JSON in Object, which is deserialized a
				// second time below into the class its Type names.
				ArrayList<PostData> postData = serializer.deserializeArray(
					PostData.class, 
					result.Text
				);
				
				for (int a = 0; a < postData.size(); a++) {
					int phid = 0;
					int pid = 0;
					int serverId = 0;
					
					// post type: 1 = pin, 2 = gov topic, 3 = citizen letter, 4 = PTSP letter
					if (postData.get(a).Type == 3) {
						CitizenLetterData data = serializer.deserialize(
							CitizenLetterData.class, 
							postData.get(a).Object
						);
						
						if (data != null) {
							phid = data.ProfileHistoryId;
							pid = data.ProfileId;
							serverId = data.Id;
							
							String createDate = data.CreatedDate;
							
							Ctrl_Gov.insertCitizenLetter(c, data);
						}
					} else if (postData.get(a).Type == 2) {
						GovTopicData data = serializer.deserialize(
							GovTopicData.class, 
							postData.get(a).Object
						);
						
						if (data != null) {
							phid = data.ProfileHistoryId;
							pid = data.ProfileId;
							serverId = data.Id;
							
							String createDate = data.CreatedDate;
							
							Ctrl_Gov.insertGovTopic(c, data, false);
						}
					} else if (postData.get(a).Type == 1) {
						PinData data = serializer.deserialize(
							PinData.class, 
							postData.get(a).Object
						);
						
						if (data != null) {
							phid = data.ProfileHistoryId;
							pid = data.ProfileId;
							serverId = data.Id;
							
							String createDate = data.CreatedDate;
							
							Ctrl_Map.insertPinSrc(
								c, 
								data, 
								4, 
								1, 
								false
							);
						}
					} else if (postData.get(a).Type == 4) {
						PTSPLetterData data = serializer.deserialize(
							PTSPLetterData.class, 
							postData.get(a).Object
						);
						
						if (data != null) {
							phid = data.ProfileHistoryId;
							pid = data.ProfileId;
							serverId = data.Id;
							
							String createDate = data.CreatedDate;
							
							Ctrl_Gov.insertPTSPLetter(c, data);
						}
					}
					
					// Unknown types and payloads that parse to null leave pid and serverId at 0,
					// so no recent row is added for them.
					if (pid != 0 && serverId != 0) {
						Recent recent = new Recent();
						// APPS_ID holds the post type, and together with SERVER_ID it is the key
						// checked just below.
						recent.APPS_ID = postData.get(a).Type;
						recent.PHID = phid;
						recent.PID = pid;
						recent.SERVER_ID = serverId;
						
						// Adds the row only when no recent entry has the same type and server id,
						// so a post that appears twice across pages is listed once.
						if(dba.query_isEmpty(
							DBProvider.getUri(new Tbl_Recent()), 
							"AppsId = ? AND ServerID = ?", 
							new String[]{ 
								String.valueOf(postData.get(a).Type), 
								String.valueOf(serverId) 
							}
						)) {
							dba.insert(
								DBProvider.getUri(new Tbl_Recent()), 
								recent, 
								false
							);
						}
					}
				}
				
				// One change notification for the recent table follows each stored page.
				c.getContentResolver().notifyChange(
					DBProvider.getUri(new Tbl_Recent()), 
					null
				);
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		// The temp outbox row for this page is cleared whatever the reply code.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, result.TID);
	}
}
