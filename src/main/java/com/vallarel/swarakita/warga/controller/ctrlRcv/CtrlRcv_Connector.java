/*
 * Handles data pushed back from the server for citizen-side actions and routes it to the matching
 * receive handlers. A notification of type NEWOUTBOX carries an outbox id, which is handed to
 * CtrlView_Connector.getOutbox to fetch that entry. A list of unsent outbox ids is parsed, and
 * each id is requested the same way. After that the shared SK_Application.IS_GETTING_OUTBOX flag
 * is cleared and observers of four tables are notified. Fetched outbox entries reach manageOutbox,
 * which wraps each one as a successful ResponseData and dispatches it by its ResponseState string.
 */
package com.vallarel.swarakita.warga.controller.ctrlRcv;

import android.content.Context;

import com.vallarel.loginregister.LG_CtrlRcv;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.security.NotifData;
import com.vallarel.swarakita.data.security.OutboxData;
import com.vallarel.swarakita.db.tables.Tbl_HttpDownload;
import com.vallarel.swarakita.db.tables.Tbl_HttpUpload;
import com.vallarel.swarakita.db.tables.Tbl_Svc_Outbox;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Connector;
import com.vallarel.swarakita.warga.core.serialization.Serializer;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;

import java.util.Vector;

public class CtrlRcv_Connector {

	/*
	 * Public */
	public static void getNotif(Context context, String serializedData){
		Serializer serial = new Serializer(context);
		// Deserialization can yield null, and then the notification is ignored.
		NotifData data = serial.deserializedNotifData(serializedData);

		if(data != null){
			if(data.Type.equalsIgnoreCase("NEWOUTBOX")){
				// Data must be a plain integer string; Integer.parseInt throws here otherwise, and
				// nothing in this method catches it.
				int outboxID = Integer.parseInt(data.Data);

				CtrlView_Connector.getOutbox(context, outboxID);
			}
		}
	}

	public static void getOutbox(Context context, OutboxData response){
		manageOutbox(context, response);
	}

	public static void getUnsentOutbox(Context context, ResponseData response){
		// A null Text means there are no ids to request, but the flag still has to be cleared and
		// observers notified.
		if(response.Text != null){
			String data = response.Text;

			// Strips the brackets, so "[12,15]" becomes "12,15", which splits into 12 and 15.
			// Entries must be bare integers, because parseInt rejects surrounding spaces.
			data = data.replace("[", "");
			data = data.replace("]", "");

			// An empty list "[]" reduces to "" and goes straight to the reset and notify step.
			if(!data.equalsIgnoreCase("")){
				Vector<Integer> vector_ServerOutbox = new Vector<Integer>();

				String[] arr = data.split(",");
				for(int i=0; i<arr.length; i++){
					vector_ServerOutbox.add(Integer.parseInt(arr[i]));
				}

				sendingOutbox(context, vector_ServerOutbox);
			} else {
				notifyToResentData(context);
			}
		} else {
			notifyToResentData(context);
		}
	}

	private static void sendingOutbox(Context context, Vector<Integer> vector_ServerOutbox){
		// Requests each id in list order, and only then signals completion.
		for(int i=0; i<vector_ServerOutbox.size(); i++){
			CtrlView_Connector.getOutbox(context, vector_ServerOutbox.get(i));
		}

		notifyToResentData(context);
	}

	private static void notifyToResentData(Context context){
		// The flag is cleared before the notifications, so an observer that checks it while
		// reacting to a change already sees the fetch as finished.
		SK_Application.IS_GETTING_OUTBOX = false;

		// A null observer argument means every observer registered on each of these four table
		// URIs is notified.
		context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Svc_Outbox()), null);
		context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), null);
		context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_HttpDownload()), null);
		context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_HttpUpload()), null);
	}

	public static void manageOutbox(Context context, OutboxData outboxData) {
		// Repackages the outbox entry as a successful server response, so the same receive
		// handlers serve both direct replies and outbox deliveries. TID carries the outbox
		// ResponseCode.
		ResponseData data = new ResponseData();
		data.Code = ServerFunction.Security.STATUS_SUCCESS;
		data.Text = outboxData.ResponseData;
		data.TID = outboxData.ResponseCode;

		// States are matched case-insensitively. A state that matches none of these branches is
		// dropped without any action.
		if(outboxData.ResponseState.equalsIgnoreCase("AddNewPin")) {
			CtrlRcv_Map.addNewPin(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("AddPinComment")) {
			CtrlRcv_Map.addPinComment(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("AddPinCommentResponse")) {
			CtrlRcv_Map.addPinCommentResponse(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("RemovePinComment")) {
			CtrlRcv_Map.undoLikeDislikePin(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("RemovePinCommentResponse")) {
			CtrlRcv_Map.undoLikeDislikePinComment(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("AddPinClosingStatement")) {
			CtrlRcv_Map.addPinClosingStatement(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("CommentPinPicture")) {
			CtrlRcv_Map.commentPinPicture(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("ProfileUpdate")) {
			CtrlRcv_Prf.profileUpdate(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("AddGovTopicComment")) {
			CtrlRcv_Gov.addGovTopicComment(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("AddCitizenLetter")) {
			CtrlRcv_Gov.addCitizenLetter(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("EditGovInst")) {
			CtrlRcv_Gov.editGovInst(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("CreateGovTopic")) {
			CtrlRcv_Gov.createGovTopic(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("CommentCitizenLetter")) {
			CtrlRcv_Gov.commentCitizenLetter(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("CreatePTSPLetter")) {
			CtrlRcv_Gov.addPTSPLetter(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("AddPTSPComment")) {
			CtrlRcv_Gov.commentPTSPLetter(context, data);
		} else if(outboxData.ResponseState.equalsIgnoreCase("SkyProfileChanged")){
			LG_CtrlRcv.skyProfileChanged(context, data);
		}
	}
}
