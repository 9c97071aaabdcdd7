/*
 * Queues and runs update and delete requests for server-side file records through the outbox. The
 * static save methods add an outbox entry tagged UpdateSkyfile or DeleteSkyfile under a fresh
 * random UUID. updateSkyfile and deleteSkyFile each send one request for an entry, then clear the
 * entry, mark it pending, or signal a disconnect depending on the status. One HTTP helper per
 * instance carries the session id read at construction.
 */
package com.vallarel.swarakita.warga.core.connection.http;

import android.content.Context;

import com.vallarel.httpdatatransfer.HttpUpload_Basic;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Security;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import java.util.UUID;

public class HttpOthers_Service {
	
	private Context context;
	private DBAccess dba;
	private HttpUpload_Basic httpUploader;
	
	/**
	 * The session id is read once here, so every request made by this instance uses that value.
	 */
	public HttpOthers_Service(Context context) {
		String sessionId;
		this.context = context;
		this.dba = new DBAccess(context);
		
		sessionId = SharedPrefAccess.getFromXML(
				context, "File2", "K1");
		
		this.httpUploader = new HttpUpload_Basic(context, ConnectionConstraint.getHttpLink(), 
				sessionId);
	}
	
	public static void saveUpdateSkyFile(Context context, String serverFunction, int refId) {
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, 
				Ctrl_Security.getServerFunction(serverFunction), refId, 
				"UpdateSkyfile", UUID.randomUUID().toString());
	}
	
	public static void saveDeleteSkyFile(Context context, String serverFunction, int refId) {
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, 
				Ctrl_Security.getServerFunction(serverFunction), refId, 
				"DeleteSkyfile", UUID.randomUUID().toString());
	}

	public void updateSkyfile(String serverFunction, int refId) {
		String actionServerFunction = "UpdateSkyfile";
		// refId 0 has no server record, so the entry is discarded without a request.
		if (refId == 0) {
			Http_GeneralFunction.deleteOutboxTemp(this.dba, actionServerFunction, serverFunction, refId);
		}
		else {
			HttpUpload_Basic.ResultData resultData;
			
			// The request body is the JSON built for this action, server function and refId.
			resultData = this.httpUploader.updateSkyFile(
					Http_GeneralFunction.createJSONData(this.dba, actionServerFunction, serverFunction, refId).toString());
			// 404 is handled like 200, so the entry is removed and finishUpdate runs even when the
			// server has no such record.
			if ((resultData.statusCode == 200) || (resultData.statusCode == 404)) {
				//delete outbox temp
				Http_GeneralFunction.deleteOutboxTemp(this.dba, actionServerFunction, serverFunction, refId);
				Http_GeneralFunction.finishUpdate(context, this.dba, serverFunction, refId);
			}
			else if (resultData.statusCode == 401) {
				// On 401 the entry is left unchanged and the connector is told the session is
				// disconnected.
				NotifConnector.getInstance(context).onDisconnect(true);
			}
			else {
				//set outbox to pending
				Http_GeneralFunction.setToPending(this.dba, actionServerFunction, serverFunction, refId);
			}
		}
	}
	
	public void deleteSkyFile(String serverFunction, int refId) {
		String actionServerFunction = "DeleteSkyfile";
		
		if (refId == 0) {
			Http_GeneralFunction.deleteOutboxTemp(this.dba, actionServerFunction, serverFunction, refId);
		}
		else {
			HttpUpload_Basic.ResultData resultData;
			
			// Only the file id looked up for the record is sent.
			resultData = this.httpUploader.deleteSkyFile(
					Http_GeneralFunction.getFileId(this.dba, serverFunction, refId));
			if ((resultData.statusCode == 200) || (resultData.statusCode == 404)) {
				Http_GeneralFunction.deleteOutboxTemp(this.dba, actionServerFunction, serverFunction, refId);
				Http_GeneralFunction.finishDelete(context, this.dba, serverFunction, refId);
			}
			else if (resultData.statusCode == 401) {
				NotifConnector.getInstance(context).onDisconnect(true);
			}
			else {
				//set outbox to pending
				Http_GeneralFunction.setToPending(this.dba, actionServerFunction, serverFunction, refId);
			}
		}
	}
}
