/*
 * Keeps a local outbox of server requests waiting to be sent, one row per reference id and server
 * function, each with a sending status and a transaction id. saveToOutbox adds rows without
 * creating duplicates. The status-update methods change a row's status either by its row id or by
 * its transaction id; the transaction-id form only ever raises it. The delete methods remove rows
 * by transaction id, by function, or by function and reference id. outboxManager sends one row by
 * calling the sender that matches its ServerFunction and deletes rows whose function it does not
 * know.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.content.Context;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.swarakita.db.model.Svc_Outbox;
import com.vallarel.swarakita.db.tables.Tbl_Svc_Outbox;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Gov;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Map;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Prf;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Ctrl_Svc_Outbox {
	/* FUNCTION saveToOutbox
	 * Description : Save a pending request to the outbox
	 * Concept : Only inserted when no outbox with the same reference id and server function exists
	 * Returns the new outbox id, or 0 when nothing was inserted
	 * */
	public static int saveToOutbox(Context context, int refIDInt, String serverFunction, String transactionID){
		
		// 0 is the "nothing inserted" result, so callers can tell a duplicate request apart from a
		// new row id.
		int newID = 0;
		
		/* Objects in this function */
		DBAccess dba = new DBAccess(context);
		
		// The reference id is compared as text. Saving ref 42 with AddNewPin twice returns the new
		// id the first time and 0 the second, while the first row is still present.
		boolean isEmpty = dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), 
				"ReferenceId=? AND ServerFunction=?", 
				new String[]{refIDInt+"", serverFunction});
		
		if (isEmpty){
		
			Svc_Outbox object = new Svc_Outbox();
			
			// A new row starts with COUNTER 0 and SENDING_STATUS 1.
			object.COUNTER = 0;
			object.OUTBOX_DATE = DateTime.getCurrentDateandTime();
			object.REFERENCE_ID = refIDInt;
			object.SENDING_STATUS = 1;
			object.SERVER_FUNCTION = serverFunction;
			object.TRANSACTION_ID = transactionID;
			
			newID = dba.insert(DBProvider.getUri(new Tbl_Svc_Outbox()), object);
		
		}
		
		return newID;
	}
	
	/**
	 * Sets the status of the row with this row id unconditionally, whether or not that lowers it.
	 * isNotify is passed on to update_byID.
	 */
	public static void updateOutboxSendingStatus(Context context, int id, int sendingStatus, boolean isNotify){
		
		DBAccess dba = new DBAccess(context);
		
		Svc_Outbox object = new Svc_Outbox();
		object.SENDING_STATUS = sendingStatus;
		dba.update_byID(DBProvider.getUri(new Tbl_Svc_Outbox()), object, 
				new String[]{"SendingStatus"}, 
				id, isNotify);
	}
	
	/**
	 * Only the first row with this transaction id is read, to compare statuses, but the update is
	 * written to every row that shares the id.
	 */
	public static void updateOutboxSendingStatus(Context context, String transactionID, int sendingStatus){
		
		DBAccess dba = new DBAccess(context);
		
		/* Query for the outbox with this transaction id */
		Svc_Outbox ob = dba.query_first(Svc_Outbox.class, DBProvider.getUri(new Tbl_Svc_Outbox()), 
			"TransactionId = ? ", new String[] {transactionID}, null);
		
		// The status only moves forward: with a stored status of 2, a request for 1 is ignored and
		// a request for 3 is written. A missing row is ignored as well.
		if (ob != null && ob.SENDING_STATUS < sendingStatus){
			Svc_Outbox object = new Svc_Outbox();
			object.SENDING_STATUS = sendingStatus;
			
			dba.update(DBProvider.getUri(new Tbl_Svc_Outbox()), object, 
					new String[]{"SendingStatus"}, 
					"TransactionId = ? ", 
					new String[] {transactionID});
		}
	}
	
	/* This function is used to delete an outbox with specified TransactionID
	 * Returns how many rows are deleted
	 */
	public static int deleteOutboxByTxId(Context context, String transactionID){
		
		// A null id becomes "" so the query argument is always a string. It then matches only rows
		// whose TransactionId is the empty string.
		if (transactionID == null){
			transactionID = "";
		}
		
		DBAccess dba = new DBAccess(context);

		return dba.delete(DBProvider.getUri(new Tbl_Svc_Outbox()), 
				"TransactionId = ? ", 
				new String[] {transactionID});
		
	}
	
	public static void deleteOutboxbyServerFunction(Context context, String serverFunction){
		
		DBAccess dba = new DBAccess(context);
		
		dba.delete(DBProvider.getUri(new Tbl_Svc_Outbox()), 
				"ServerFunction = ? ", 
				new String[] {serverFunction});
	}

	public static void deleteOutboxbyServerFunctionAndRefId(Context context, String serverFunction, int refId){
		
		DBAccess dba = new DBAccess(context);
		
		dba.delete(DBProvider.getUri(new Tbl_Svc_Outbox()), 
				"ServerFunction = ? AND ReferenceId = ?", 
				new String[] {serverFunction, refId+""});
	}
	
	
	/**
	 * Matches ServerFunction case-insensitively and runs the first branch that matches. Most
	 * branches pass the row's REFERENCE_ID, some also pass its TRANSACTION_ID, and the profile and
	 * verification calls take only the context.
	 */
	public static void outboxManager(Context context, Svc_Outbox svc_Outbox){
		
		if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddGovTopicComment")){
			CtrlSend_Gov.addGovTopicComment(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddGovTopicCommentResponse")){
			CtrlSend_Gov.addGovTopicCommentLike(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("FollowGovInst")){
			CtrlSend_Gov.FollowGovInst(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("UnFollowGovInst")){
			CtrlSend_Gov.UnfollowGovInst(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddCitizenLetter")){
			CtrlSend_Gov.addCitizenLetter(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("CommentCitizenLetter")){
			CtrlSend_Gov.commentCitizenLetter(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("CreatePTSPLetter")){
			CtrlSend_Gov.addPTSPLetter(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddPTSPComment")){
			CtrlSend_Gov.commentPTSPLetter(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("VotePTSPComment")){
			CtrlSend_Gov.votePTSPComment(context, svc_Outbox.REFERENCE_ID); 
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("EditAnonymousProfile")){
			CtrlSend_Prf.editAnonymous(context);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddNewPin")){
			CtrlSend_Map.addNewPin(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddPinComment")){
			CtrlSend_Map.addPinComment(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddPinCommentResponse")){
			CtrlSend_Map.addPinCommentLikeDislike(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddCircle")){
			CtrlSend_Map.addCircle(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("EditCircle")){
			CtrlSend_Map.editCircle(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("RemoveCircle")){
			CtrlSend_Map.removeCircle(context, svc_Outbox.REFERENCE_ID, svc_Outbox.TRANSACTION_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddPinClosingStatementLikeDislike")){
			CtrlSend_Map.addPinClosingStatementLikeDislike(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddPinToFav")){
			CtrlSend_Map.addPinToFav(context, svc_Outbox.REFERENCE_ID, svc_Outbox.TRANSACTION_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("AddPinToFav")){
			CtrlSend_Map.addPinToFav(context, svc_Outbox.REFERENCE_ID , svc_Outbox.TRANSACTION_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("RemoveFavPin")){
			CtrlSend_Map.removeFavPin(context, svc_Outbox.REFERENCE_ID, svc_Outbox.TRANSACTION_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("CommentPinPicture")){
			CtrlSend_Map.commentPinPicture(context, svc_Outbox.REFERENCE_ID);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("EditSkyProfile")) {
			LG_CtrlSend.editSkyProfile(context);
		}else if (svc_Outbox.SERVER_FUNCTION.equalsIgnoreCase("RequestVerificationEmail")){
			LG_CtrlSend.requestVerificationEmail(context);
		}else {
			//Server Function could not be found, delete this outbox
			deleteOutboxByTxId(context, svc_Outbox.TRANSACTION_ID);
		}
		
	}
	
}
