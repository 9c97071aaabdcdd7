/*
 * Keeps a local queue of pending server requests in the Svc_OutboxTemp table and replays them one
 * row at a time. saveToOutboxTemp adds a row with sending status 1 unless an identical request is
 * already queued. The delete and update helpers remove rows or change their sending status,
 * matched by transaction id, row id, server function, or function plus reference id. outboxManager
 * takes one queued row, decodes its DATA string according to SERVER_FUNCTION, and passes the
 * values and the row's transaction id to the matching CtrlSend_* or HTTP service call. Several
 * branches delete the row instead of sending when a decoded type or reference id is zero, and an
 * unrecognised function deletes the rows for its transaction id.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.content.Context;

import com.vallarel.swarakita.db.model.Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Gov;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Map;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Others;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Prf;
import com.vallarel.swarakita.warga.core.connection.http.HttpDownload_Service;
import com.vallarel.swarakita.warga.core.connection.http.HttpOthers_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;

public class Ctrl_Svc_OutboxTemp {
	/**
	 * Returns the new row id from dba.insert, or 0 when nothing was inserted because a matching
	 * request is already queued. Callers can therefore read 0 as "already pending".
	 */
	public static int saveToOutboxTemp(Context context, String data,
			int refId, String serverFunction, String txId) {
		int newId = 0;
		DBAccess dba = new DBAccess(context);
		// The duplicate check matches Data, ReferenceId and ServerFunction but not TransactionId.
		// A second request with the same three values and a different txId is therefore not
		// stored. The int refId is bound as text, so 15 becomes "15".
		if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
				"Data = ? AND ReferenceId = ? AND ServerFunction = ?",
				new String[] { data, refId + "", serverFunction })) {
			Svc_OutboxTemp svc_OutboxTemp = new Svc_OutboxTemp();
			svc_OutboxTemp.DATA = data;
			svc_OutboxTemp.OUTBOX_DATE = DateTime.getCurrentDateandTime();
			svc_OutboxTemp.REFERENCE_ID = refId;
			// New rows start at status 1. The txId-based status update only ever raises the value,
			// so a later request to set 1 or lower through that path is ignored.
			svc_OutboxTemp.SENDING_STATUS = 1;
			svc_OutboxTemp.SERVER_FUNCTION = serverFunction;
			svc_OutboxTemp.TRANSACTION_ID = txId;
			newId = dba.insert(
					DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
					svc_OutboxTemp);
		}
		return newId;
	}

	/**
	 * Returns the count reported by dba.delete. Every row carrying this transaction id is removed,
	 * not just one.
	 */
	public static int deleteOutboxTempByTxId(Context context, String txId) {
		DBAccess dba = new DBAccess(context);
		String selection = "TransactionId = ? ";
		String[] selectionArgs = new String[] { txId };
		return dba.delete(
				DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
				selection, selectionArgs);
	}

	/**
	 * Removes a single row by its local id and discards the result; outboxManager uses this for
	 * rows it refuses to send.
	 */
	public static void deleteOutboxTempByID(Context context,
			int localOutboxTempId) {
		DBAccess dba = new DBAccess(context);
		dba.delete_byID(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
				localOutboxTempId);
	}

	/**
	 * Clears every queued row for the given server function, whatever its reference id or data.
	 */
	public static void deleteOutboxTempByServerFunction(Context context,
			String serverFunction) {
		DBAccess dba = new DBAccess(context);
		String selection = "ServerFunction = ? ";
		String[] selectionArgs = new String[] { serverFunction };

		dba.delete(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
				selection, selectionArgs);
	}

	/**
	 * Narrower than the function-only delete: both the function name and the reference id (bound
	 * as text) must match.
	 */
	public static void deleteOutboxTempByServerFunctionAndRefId(
			Context context, String serverFunction, int refId) {
		DBAccess dba = new DBAccess(context);
		String selection = "ServerFunction = ? AND ReferenceId = ?";
		String[] selectionArgs = new String[] { serverFunction, refId + "" };

		dba.delete(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
				selection, selectionArgs);
	}

	/**
	 * Reads the first row with this transaction id and writes the new status only if it is
	 * strictly greater than the stored one. For example, stored 2 with a request of 1 changes
	 * nothing, while stored 1 with a request of 3 writes 3. The update uses the same selection, so
	 * it applies to all rows sharing the txId. Nothing happens when no row matches.
	 */
	public static void updateOutboxTempSendingStatus(Context context,
			String txId, int sendingStatus) {
		DBAccess dba = new DBAccess(context);
		String selection = "TransactionId = ? ";
		String[] selectionArgs = new String[] { txId };
		Svc_OutboxTemp ob = dba.query_first(Svc_OutboxTemp.class,
				DBProvider.getUri(new Tbl_Svc_OutboxTemp()), selection,
				selectionArgs, null);
		if (ob != null) {
			if (ob.SENDING_STATUS < sendingStatus) {
				Svc_OutboxTemp svc_OutboxTemp = new Svc_OutboxTemp();
				svc_OutboxTemp.SENDING_STATUS = sendingStatus;
				// A fresh model with only SENDING_STATUS set is passed, and "SendingStatus" is the
				// only column named. That keeps the update confined to the status field.
				dba.update(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
						svc_OutboxTemp,
						new String[] { "SendingStatus" },
						selection, selectionArgs);
			}
		}
	}

	/**
	 * Unlike the txId overload, this one does no comparison and can lower the status. It does
	 * nothing when the id is not found, and isNotify is handed straight to update_byID.
	 */
	public static void updateOutboxTempSendingStatus(Context context,
			int outboxTempId, int sendingStatus, boolean isNotify) {
		DBAccess dba = new DBAccess(context);
		Svc_OutboxTemp ob = dba.query_byID(Svc_OutboxTemp.class,
				DBProvider.getUri(new Tbl_Svc_OutboxTemp()), outboxTempId);
		if (ob != null) {
			Svc_OutboxTemp svc_OutboxTemp = new Svc_OutboxTemp();
			svc_OutboxTemp.SENDING_STATUS = sendingStatus;
			dba.update_byID(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
					svc_OutboxTemp,
					new String[] { "SendingStatus" },
					outboxTempId, isNotify);
		}
	}

	/**
	 * Dispatches on a case-insensitive match of SERVER_FUNCTION, so SERVER_FUNCTION must be
	 * non-null. Branches that split or parse DATA also need DATA to be non-null. Parse failures
	 * are only printed. Values parsed before the failure are kept and the rest keep their
	 * defaults, so a request may still be sent with partial data.
	 */
	public static void outboxManager(Context context,
			Svc_OutboxTemp svc_OutboxTemp) {
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetGovTopicList")) {// Government
			// DATA is "pageIndex;type;isPTSP;isCheckPTSP". For example, "2;5;true;false" gives
			// page 2, type 5, isPTSP true and isCheckPTSP false. "2;5" fails at data[2] but keeps
			// page 2 and type 5, so the request is still sent with both flags false.
			String[] data = svc_OutboxTemp.DATA.split(";");
			int pageIndex = 0;
			int type = 0;
			boolean isPTSP = false;
			boolean isCheckPTSP = false;
			try {
				pageIndex = Integer.parseInt(data[0]);
				type = Integer.parseInt(data[1]);
				isPTSP = Boolean.parseBoolean(data[2]);
				isCheckPTSP = Boolean.parseBoolean(data[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A type of 0, including one left at 0 because it did not parse, discards the row
			// instead of sending it.
			if (type != 0) {
				CtrlSend_Gov.getGovTopicList(context,
						svc_OutboxTemp.REFERENCE_ID, type, isPTSP, isCheckPTSP,
						pageIndex, svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetGovTopicDetail")) {
			// Detail fetches carry no DATA and send only the reference id and transaction id.
			CtrlSend_Gov.getGovTopicDetail(context,
					svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetGovTopicCommentList")) {
			// DATA is "pageIndex;type", for example "0;2". Both the type and the row's reference
			// id must be non-zero or the row is deleted.
			String[] data = svc_OutboxTemp.DATA.split(";");
			int pageIndex = 0;
			int type = 0;
			try {
				pageIndex = Integer.parseInt(data[0]);
				type = Integer.parseInt(data[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type != 0 && svc_OutboxTemp.REFERENCE_ID != 0) {
				CtrlSend_Gov.getGovTopicCommentList(context,
						svc_OutboxTemp.REFERENCE_ID, pageIndex, type,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("RemoveGovTopicComment")) {
			// DATA is a bare type number, and this branch is routed to undoLikeDislikeGovTopic. It
			// has no zero check, so it sends even when the type stays 0.
			int type = 0;
			try {
				type = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CtrlSend_Gov.undoLikeDislikeGovTopic(context,
					svc_OutboxTemp.REFERENCE_ID, type,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("RemoveGovTopicCommentResponse")) {
			// Same bare-type layout as the branch above and likewise unchecked. It is routed to
			// undoLikeDislikeGovTopicComment.
			int type = 0;
			try {
				type = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CtrlSend_Gov.undoLikeDislikeGovTopicComment(context,
					svc_OutboxTemp.REFERENCE_ID, type,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetGovTopicCommentDetail")) {
			CtrlSend_Gov.getGovTopicCommentDetail(context,
					svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetGovTopicCommentLikeList")) {
			// Uses the same "pageIndex;type" layout and zero checks as the comment list branch.
			String[] data = svc_OutboxTemp.DATA.split(";");
			int pageIndex = 0;
			int type = 0;
			try {
				pageIndex = Integer.parseInt(data[0]);
				type = Integer.parseInt(data[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type != 0 && svc_OutboxTemp.REFERENCE_ID != 0) {
				CtrlSend_Gov.getGovTopicCommentLikeList(context,
						svc_OutboxTemp.REFERENCE_ID, pageIndex, type,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetGovInstDetail")) {
			// Only the reference id is validated here; a zero id deletes the row.
			if (svc_OutboxTemp.REFERENCE_ID != 0) {
				CtrlSend_Gov.getGovInstituteDetail(context,
						svc_OutboxTemp.REFERENCE_ID,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetGovUserList")) {
			// DATA is a bare page index such as "3". Non-numeric text falls back to page 0.
			int pageIndex = 0;
			try {
				pageIndex = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CtrlSend_Gov.getGovUserList(context, svc_OutboxTemp.REFERENCE_ID,
					pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("SearchGov")) {
			// DATA is "pageIndex;word". Because only data[1] is taken, "0;a;b" yields the word
			// "a". String.split drops trailing empty fields, so "0;" leaves the word as "". The
			// last argument is passed as null.
			String[] data = svc_OutboxTemp.DATA.split(";");
			int pageIndex = 0;
			String word = "";
			try {
				pageIndex = Integer.parseInt(data[0]);
				word = data[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
			CtrlSend_Gov.searchGovInstitute(context, pageIndex, word,
					svc_OutboxTemp.TRANSACTION_ID, null);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetCitizenLetter")) {
			// Only the first field of DATA is read as the page index; any further fields are
			// ignored.
			String[] data = svc_OutboxTemp.DATA.split(";");
			int pageIndex = 0;
			try {
				pageIndex = Integer.parseInt(data[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CtrlSend_Gov.getCitizenLetter(context,
					svc_OutboxTemp.REFERENCE_ID, pageIndex,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetCitizenLetterComment")) {
			int pageIndex = 0;
			try {
				pageIndex = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CtrlSend_Gov.getCitizenLetterComment(context,
					svc_OutboxTemp.REFERENCE_ID, pageIndex,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetCitizenLetterDetail")) {
			CtrlSend_Gov.getCitizenLetterDetail(context,
					svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("SearchPTSPLetter")) {
			// DATA is "pageIndex;isMyLetterOnly;keyword". The keyword is recovered by removing the
			// first two fields rather than taking data[2], so semicolons inside it survive:
			// "1;true;a;b" gives the keyword "a;b". Boolean.parseBoolean never throws, and any
			// text other than "true" (in any case) gives false.
			String[] data = svc_OutboxTemp.DATA.split(";");
			int pageIndex = 0;
			boolean isMyLetterOnly = false;
			String keyword = "";
			try {
				pageIndex = Integer.parseInt(data[0]);
				isMyLetterOnly = Boolean.parseBoolean(data[1]);
				if (data.length > 2) {
					keyword = svc_OutboxTemp.DATA
							.replace(data[0] + ";" + data[1] + ";", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With only two fields the keyword stays the empty string.
			CtrlSend_Gov.getPTSPLetter(context, svc_OutboxTemp.REFERENCE_ID,
					isMyLetterOnly, keyword, pageIndex,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetPTSPComment")) {
			int pageIndex = 0;
			try {
				pageIndex = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// DATA is a bare page index for the comment page of the referenced PTSP letter.
			CtrlSend_Gov.getPTSPLetterComment(context,
					svc_OutboxTemp.REFERENCE_ID, pageIndex,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetPTSPDetail")) {
			CtrlSend_Gov.getPTSPLetterDetail(context,
					svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetGovInstFollowers")) {
			int pageIndex = 0;
			try {
				pageIndex = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Follower pages use the same bare page-index DATA; the reference id is sent without a
			// zero check.
			CtrlSend_Gov.getGovFollower(context, svc_OutboxTemp.REFERENCE_ID,
					pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetSubGovList")) {
			// Sends only the reference id; DATA is not read.
			CtrlSend_Gov.getSubGovList(context, svc_OutboxTemp.REFERENCE_ID,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetGovUKMList")) {
			int pageIndex = 0;
			try {
				pageIndex = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Bare page-index DATA again; a parse failure requests page 0.
			CtrlSend_Gov.getGovUKMList(context, svc_OutboxTemp.REFERENCE_ID,
					pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		}
		// Profile
		else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetProfile")) {
			// Profile requests carry no DATA.
			CtrlSend_Prf.getProfile(context, svc_OutboxTemp.REFERENCE_ID,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetProfileHistory")) {
			CtrlSend_Prf.getProfileHistoryData(context,
					svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetAccessRight")) {
			// GetAccessRight ignores both the reference id and DATA and sends only the transaction
			// id.
			CtrlSend_Prf.getAccessRight(context, svc_OutboxTemp.TRANSACTION_ID);
		}
		// Pin
		else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPinDetail")) {
			// Map and pin requests start here and go to CtrlSend_Map.
			CtrlSend_Map.getPinDetail(context, svc_OutboxTemp.REFERENCE_ID,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPinCommentDetail")) {
			CtrlSend_Map.getPinCommentDetail(context, svc_OutboxTemp.REFERENCE_ID,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPinCommentList")) {
			// DATA is "pageIndex;type", as in the government comment list. Note that CtrlSend_Map
			// takes type before pageIndex, the reverse of the CtrlSend_Gov calls.
			String[] data = svc_OutboxTemp.DATA.split(";");
			int pageIndex = 0;
			int type = 0;
			try {
				pageIndex = Integer.parseInt(data[0]);
				type = Integer.parseInt(data[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type != 0 && svc_OutboxTemp.REFERENCE_ID != 0) {
				CtrlSend_Map.getPinCommentList(context,
						svc_OutboxTemp.REFERENCE_ID, type, pageIndex,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPinCommentLikeList")) {
			// Same layout, checks and argument order as GetPinCommentList.
			String[] data = svc_OutboxTemp.DATA.split(";");
			int pageIndex = 0;
			int type = 0;
			try {
				pageIndex = Integer.parseInt(data[0]);
				type = Integer.parseInt(data[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type != 0 && svc_OutboxTemp.REFERENCE_ID != 0) {
				CtrlSend_Map.getPinCommentLikeDislikeList(context,
						svc_OutboxTemp.REFERENCE_ID, type, pageIndex,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("RemovePinComment")) {
			// Unlike the government undo branches, the pin undo branches require a non-zero type
			// and reference id before sending.
			int type = 0;
			try {
				type = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type != 0 && svc_OutboxTemp.REFERENCE_ID != 0) {
				CtrlSend_Map.undoLikeDislikePin(context,
						svc_OutboxTemp.REFERENCE_ID, type,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("RemovePinCommentResponse")) {
			// Same bare-type check as RemovePinComment.
			int type = 0;
			try {
				type = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type != 0 && svc_OutboxTemp.REFERENCE_ID != 0) {
				CtrlSend_Map.undoLikeDislikePinComment(context,
						svc_OutboxTemp.REFERENCE_ID, type,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetMyPinList")) {
			// Sends only the reference id.
			CtrlSend_Map.getMyPinList(context,
					svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetMyCircleList")) {
			// Sends only the transaction id.
			CtrlSend_Map.getMyCircleList(context, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPinListByCircleId")) {
			// DATA is a bare page index, and a zero reference id deletes the row.
			int pageIndex = 0;
			try {
				pageIndex = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (svc_OutboxTemp.REFERENCE_ID != 0) {
				CtrlSend_Map.getPinListByCircleId(context,
						svc_OutboxTemp.REFERENCE_ID, pageIndex,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPinClosingStatement")) {
			// Sends only the reference id.
			CtrlSend_Map.getPinClosingStatement(context,
					svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetClosingStatementLike")) {
			// Bare page-index DATA for the like list of the referenced closing statement.
			int pageIndex = 0;
			try {
				pageIndex = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CtrlSend_Map.getPinClosingStatementLike(context,
					svc_OutboxTemp.REFERENCE_ID, pageIndex,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("ClickAds")) {
			// Ad requests go to CtrlSend_Others with the reference id.
			CtrlSend_Others.clickAds(context, svc_OutboxTemp.REFERENCE_ID,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("ClaimAds")) {
			// ClaimAds passes null as the second argument of claimDiamonds.
			CtrlSend_Others.claimDiamonds(context,
					svc_OutboxTemp.REFERENCE_ID, null,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("RemovePinClosingStatementLikeDislike")) {
			// Bare-type DATA with the same zero checks as the other pin undo branches.
			int type = 0;
			try {
				type = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type != 0 && svc_OutboxTemp.REFERENCE_ID != 0) {
				CtrlSend_Map.undoClosingStatementLikeDislike(context,
						svc_OutboxTemp.REFERENCE_ID, type,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPinPictureCommentCount")) {
			// DATA is forwarded unparsed.
			CtrlSend_Map.getPinPictureCommentCount(context,
					svc_OutboxTemp.DATA, svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetPinPictureCommentList")) {
			// DATA is forwarded unparsed together with the reference id.
			CtrlSend_Map.getPinPictureCommentList(context,
					svc_OutboxTemp.DATA, svc_OutboxTemp.REFERENCE_ID,
					svc_OutboxTemp.TRANSACTION_ID);
		} else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("SearchPKLArea")) {
			// DATA is forwarded unparsed as the first argument.
			CtrlSend_Map.searchPKLArea(context, svc_OutboxTemp.DATA,
					svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		}else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPinListByPKLArea")) {
			// DATA is "pageIndex;keyword". The keyword is everything after the first "pageIndex;",
			// so "2;north;side" gives page 2 and the keyword "north;side".
			int pageIndex = 0;
			String[] datas = svc_OutboxTemp.DATA.split(";");
			try {
				pageIndex = Integer.parseInt(datas[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String keyword = svc_OutboxTemp.DATA.replaceFirst(datas[0]+ ";", "");
			
			CtrlSend_Map.getPinListByPKLArea(context, svc_OutboxTemp.REFERENCE_ID,
					keyword, pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		}else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPKLAreaDetail")) {
			CtrlSend_Map.getPKLAreaDetail(context, svc_OutboxTemp.REFERENCE_ID,
					svc_OutboxTemp.TRANSACTION_ID);
		}else if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("BrowseAllPost")) {
			// DATA has five fields:
			// "isAllPost;pinTypes;govTopicTypes;includeCitizenLetter;includePTSPLetter". The two
			// type lists are read with GeneralFunction.convertStringtoArrayList.
			String[] data = svc_OutboxTemp.DATA.split(";");
			boolean isAllPost = false;
			try {
				isAllPost = Boolean.parseBoolean(data[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// data[1] and data[2] are read outside any try, so DATA must split into at least three
			// fields. Otherwise ArrayIndexOutOfBoundsException propagates out of outboxManager.
			ArrayList<Integer> selectedPinType = GeneralFunction.convertStringtoArrayList(data[1]);
			ArrayList<Integer> selectedGovTopicType = GeneralFunction.convertStringtoArrayList(data[2]);
			boolean isIncludeCitizenLetter = false;
			try {
				// Each trailing flag has its own try, so a DATA with only three fields still
				// sends, with both include flags false.
				isIncludeCitizenLetter = Boolean.parseBoolean(data[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean isIncludePTSPLetter = false;
			try {
				isIncludePTSPLetter = Boolean.parseBoolean(data[4]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			CtrlSend_Map.browseAllPost(context, svc_OutboxTemp.REFERENCE_ID,
					isAllPost, selectedPinType, selectedGovTopicType,
					isIncludeCitizenLetter, isIncludePTSPLetter,
					svc_OutboxTemp.TRANSACTION_ID);
		}else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("SearchPin")
				|| svc_OutboxTemp.SERVER_FUNCTION
						.equalsIgnoreCase("GetMyFavoritePin")) {
			// Left in the outbox untouched
		} else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("RepostToSirklet")) {
			// DATA is a bare type. Only the type is checked for zero; the reference id is sent as
			// stored.
			int type = 0;
			try {
				type = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type != 0) {
				CtrlSend_Others.shareToSirklet(context,
						svc_OutboxTemp.REFERENCE_ID, type,
						svc_OutboxTemp.TRANSACTION_ID);
			} else
				deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		}else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetGovInstCatSummary")) {
			// DATA carries a single pin type number, sent with the reference id and without a zero
			// check.
			int pinType = 0;
			try {
				pinType = Integer.parseInt(svc_OutboxTemp.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			CtrlSend_Gov.getCatSummary(context, svc_OutboxTemp.REFERENCE_ID, pinType,
					svc_OutboxTemp.TRANSACTION_ID);
		}else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("DeleteSkyfile")) {
			// The file operations call the HTTP services directly with DATA and the reference id.
			// No transaction id is passed.
			HttpOthers_Service httpOthers = new HttpOthers_Service(context);
			httpOthers.deleteSkyFile(svc_OutboxTemp.DATA,
					svc_OutboxTemp.REFERENCE_ID);
		}else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("UpdateSkyfile")) {
			HttpOthers_Service httpOthers = new HttpOthers_Service(context);
			httpOthers.updateSkyfile(svc_OutboxTemp.DATA,
					svc_OutboxTemp.REFERENCE_ID);
		}else if (svc_OutboxTemp.SERVER_FUNCTION
				.equalsIgnoreCase("GetSkyfileData")) {
			HttpDownload_Service httpDownload = new HttpDownload_Service(context,0);
			httpDownload.getSkyfileData(svc_OutboxTemp.DATA,svc_OutboxTemp.REFERENCE_ID);
		}else{
			// Any server function not listed above deletes every row with this transaction id, not
			// only the row by its id.
			deleteOutboxTempByTxId(context, svc_OutboxTemp.TRANSACTION_ID);
		}
	}
}
