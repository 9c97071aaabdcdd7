/*
 * Static helpers for sending queued file-service requests. They find the server file id of a
 * queued object, build the update body, and settle the outbox temp row afterwards. Each row is
 * found by the triple of action, object short id and local reference id, so deleteOutboxTemp and
 * setToPending need the same three values the row was queued with. Only AddNewPin objects are
 * handled: for any other short id, getFileId gives "", createJSONData adds no Description, and the
 * finish methods do nothing.
 */
package com.vallarel.swarakita.warga.core.connection.http;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.local.PinPictureDescription;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.model.Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Remover;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the queued file-service requests. Such a request is an outbox temp row whose
 * ServerFunction is the action ("GetSkyfileData", "UpdateSkyfile", "DeleteSkyfile"), whose Data is
 * the object's short id from Ctrl_Security.getServerFunction and whose ReferenceId is the local
 * row of the file. Pin pictures ("AddNewPin", ReferenceId = local PinPicture id, file name
 * "<fileId>.<ext>") are the objects queued this way.
 */
public class Http_GeneralFunction {
	
	/**
	 * The server file id of the object, "" when it is unknown. For example, the picture "57.jpg"
	 * gives "57".
	 */
	public static String getFileId(DBAccess dba, String serverFunction, int refId) {
		String fileId = "";
		if (serverFunction.equalsIgnoreCase("AddNewPin")) {
			PinPicture pinPicture = dba.query_byID(PinPicture.class, 
					DBProvider.getUri(new Tbl_PinPicture()), refId);
			if ((pinPicture != null) && (pinPicture.PIN_PICTURE != null)) {
				// The text before the first dot is kept: a name without a dot comes back whole,
				// and a name that starts with a dot gives "".
				fileId = pinPicture.PIN_PICTURE.split("\\.")[0];
			}
		}
		return fileId;
	}
	
	/**
	 * The PATCH body of an UpdateSkyfile: the file id, the object's short id and, for a pin
	 * picture, the Description JSON text {Title, Type, Price} that getSkyfileData reads back.
	 */
	public static JSONObject createJSONData(DBAccess dba, String actionServerFunction, 
			String serverFunction, int refId) {
		JSONObject obj = new JSONObject();
		try {
			// FileId is always present in the body, even when it is empty.
			obj.put("FileId", getFileId(dba, serverFunction, refId));
			obj.put("ObjectStateName", serverFunction);
			if (serverFunction.equalsIgnoreCase("AddNewPin")) {
				PinPicture pinPicture = dba.query_byID(PinPicture.class, 
						DBProvider.getUri(new Tbl_PinPicture()), refId);
				if (pinPicture != null) {
					PinPictureDescription description = new PinPictureDescription();
					description.Title = pinPicture.PIN_PICTURE_TITLE;
					description.Type = pinPicture.PIN_PICTURE_TYPE;
					description.Price = pinPicture.PRICE;
					// Description is stored as serialized text, so the body holds it as one JSON
					// string rather than a nested object.
					obj.put("Description", new JSONSerializer().serialize(description).toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	public static void deleteOutboxTemp(DBAccess dba, String actionServerFunction, 
			String serverFunction, int refId) {
		// ReferenceId is compared as text, so refId is passed as a string.
		dba.delete(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), 
				"ServerFunction = ? AND Data = ? AND ReferenceId = ?", 
				new String[] {actionServerFunction, serverFunction, refId + ""});
	}
	
	/**
	 * Puts the row back to sending status 1 without a change notice, so it is tried again with
	 * the next change to the table (at the latest after reconnecting) instead of at once.
	 */
	public static void setToPending(DBAccess dba, String actionServerFunction, 
			String serverFunction, int refId) {
		Svc_OutboxTemp svc_OutboxTemp = new Svc_OutboxTemp();
		svc_OutboxTemp.SENDING_STATUS = 1;
		// Only the SendingStatus column is written, so the empty Svc_OutboxTemp leaves every other
		// field of the row untouched.
		dba.update(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), svc_OutboxTemp, 
				new String[] {"SendingStatus"}, 
				"ServerFunction = ? AND Data = ? AND ReferenceId = ?", 
				new String[] {actionServerFunction, serverFunction, refId + ""}, false);
	}
	
	/**
	 * The local row already holds what was sent, so only the views are refreshed.
	 */
	public static void finishUpdate(Context context, DBAccess dba, String serverFunction, int refId) {
		if (serverFunction.equalsIgnoreCase("AddNewPin")) {
			// Notifying the pin table URI makes any observer of pins reload.
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
		}
	}
	
	/**
	 * The file is gone from the server, so its local row goes too.
	 */
	public static void finishDelete(Context context, DBAccess dba, String serverFunction, int refId) {
		if (serverFunction.equalsIgnoreCase("AddNewPin")) {
			Ctrl_Remover.removePinPicture(context, refId);
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
		}
	}
}
