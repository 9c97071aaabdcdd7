/*
 * Uploads one queued file to the server in resumable pieces. The constructor loads the queued row
 * once. startUpload then picks the local path. With no server file id, startTransfer registers the
 * file, copies the full and thumbnail images under the returned id, saves that id and uploads from
 * byte 0. With an id already saved, getLastByte asks the server how far it got, and the upload
 * finishes, drops the row, or resumes. saveUploadData is the static entry that queues a row after
 * saving the file locally.
 */
package com.vallarel.swarakita.warga.core.connection.http;

import android.content.Context;

import com.vallarel.httpdatatransfer.HttpUpload_Basic;
import com.vallarel.swarakita.db.model.HttpUpload;
import com.vallarel.swarakita.db.tables.Tbl_HttpUpload;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Picture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Security;
import com.vallarel.swarakita.warga.controller.ctrl.FileLengthObject;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUpload_Service {
	
	/**
	 * Negative sentinels returned by getLastByte; they never collide with a real byte offset,
	 * which is zero or more.
	 */
	private final static int LAST_BYTE_NOT_FOUND = -1;
	private final static int LAST_BYTE_COMPLETE = -2;
	private final static int TERMINATE = -3;
	
	private Context context;
	private DBAccess dba;
	private HttpUpload_Basic httpUploader;
	private int httpUploadId;
	/**
	 * Row loaded once in the constructor; later steps change its fields and write selected columns
	 * back.
	 */
	private HttpUpload httpUpload;
	
	private String filePath;
	
	public HttpUpload_Service(Context context, int httpUploadId) {
		String sessionId;
		
		this.context = context;
		this.httpUploadId = httpUploadId;
		
		sessionId = SharedPrefAccess.getFromXML(
				this.context, "File2", 
				"K1");
		this.httpUploader = new HttpUpload_Basic(this.context, 
				ConnectionConstraint.getHttpLink(), sessionId);
		
		this.dba = new DBAccess(this.context);
		this.httpUpload = dba.query_byID(HttpUpload.class, 
				DBProvider.getUri(new Tbl_HttpUpload()), this.httpUploadId);
		
	}
	
	public void startUpload() {
		if (this.httpUpload == null) {
			nextUpload();
		} else {
			// Without a server id the file still has its original FILE_NAME; once an id is
			// assigned it is stored as id plus type.
			if ((this.httpUpload.FILE_ID == null) || this.httpUpload.FILE_ID.equalsIgnoreCase(""))
				this.filePath = SK_Application.PATH_EXT_PICTURE + File.separator + this.httpUpload.FILE_NAME;
			else
				this.filePath = SK_Application.PATH_EXT_PICTURE + File.separator + this.httpUpload.FILE_ID + this.httpUpload.FILE_TYPE;
			
			if ((this.httpUpload.FILE_ID == null) || this.httpUpload.FILE_ID.equalsIgnoreCase("")) {
				startTransfer();
			} else {
				int lastupload_byte = getLastByte(this.httpUpload.FILE_ID);
				// TERMINATE follows a 401 that has already signalled a disconnect, so nothing more
				// is done.
				if (lastupload_byte != TERMINATE) {
					if (lastupload_byte == LAST_BYTE_NOT_FOUND) {
						uploadFailed();
					} else if (lastupload_byte == LAST_BYTE_COMPLETE) {
						finishUpload();
					} else {
						uploadFile(this.httpUpload.FILE_ID, this.filePath, 
								lastupload_byte, this.httpUpload.FILE_SIZE);
					}
				}
			}
		}
	}
	
	private void nextUpload() {
		context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_HttpUpload()), null);
	}
	
	/**
	 * Drops the queued row; no local file is touched here.
	 */
	private void uploadFailed() {
		this.dba.delete_byID(DBProvider.getUri(new Tbl_HttpUpload()), this.httpUploadId);
	}
	
	/**
	 * The row is deleted first, then Ctrl_Security gets the original name and the id-based name.
	 */
	private void finishUpload() {
		this.dba.delete_byID(DBProvider.getUri(new Tbl_HttpUpload()), this.httpUploadId);
		
		Ctrl_Security.finishUpload(context, this.httpUpload.OBJECT_STATE_NAME, 
				this.httpUpload.OBJECT_RELATION_ID, this.httpUpload.FILE_NAME, 
				this.httpUpload.FILE_ID + this.httpUpload.FILE_TYPE);
	}
	
	/**
	 * Metadata sent to register the upload; a JSONException is printed and the object built so far
	 * is returned.
	 */
	private JSONObject createJSONData() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ObjectStateName", this.httpUpload.OBJECT_STATE_NAME);
			obj.put("ObjectRelationId", this.httpUpload.OBJECT_RELATION_ID);
			obj.put("ProfileId", this.httpUpload.PROFILE_ID);
			obj.put("FileType", this.httpUpload.FILE_TYPE);
			obj.put("FileSize", this.httpUpload.FILE_SIZE);
			obj.put("Description", this.httpUpload.DESCRIPTION);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	private void startTransfer() {
		String tmp_fileId;
		
		HttpUpload_Basic.ResultData resultData;
		resultData = this.httpUploader.startTransfer(createJSONData().toString());
		if (resultData.statusCode == 200) {
			tmp_fileId = resultData.data;
			// Example: FILE_NAME "img.jpg", returned id "123" and type ".jpg" copy both the
			// full-size and the thumbnail image to "123.jpg" in their folders.
			Ctrl_Picture.copy(new File(this.filePath), 
					new File(SK_Application.PATH_EXT_PICTURE + File.separator +
						     tmp_fileId + this.httpUpload.FILE_TYPE));
			Ctrl_Picture.copy(new File(SK_Application.PATH_PICTURE + File.separator +
				     this.httpUpload.FILE_NAME), 
				     new File(SK_Application.PATH_PICTURE + File.separator +
				     tmp_fileId + this.httpUpload.FILE_TYPE));
			
			this.httpUpload.FILE_ID = tmp_fileId;
			dba.update_byID(DBProvider.getUri(new Tbl_HttpUpload()), 
					this.httpUpload, new String[] {"FileId"}, 
					this.httpUpload.ID, false);
			
			// The path now points at the id-named copy, which is what is uploaded.
			this.filePath = SK_Application.PATH_EXT_PICTURE + File.separator + 
						tmp_fileId + this.httpUpload.FILE_TYPE;
			uploadFile(this.httpUpload.FILE_ID, this.filePath, 0, this.httpUpload.FILE_SIZE);
		} 
		else if (resultData.statusCode == 401) {
			NotifConnector.getInstance(this.context).onDisconnect(true);
		}
		else {
			// Any status other than 200 or 401 resets OutboxStatus so the row can be tried again.
			this.httpUpload.OUTBOX_STATUS = 0;
			dba.update_byID(DBProvider.getUri(new Tbl_HttpUpload()), 
					this.httpUpload, new String[] {"OutboxStatus"}, 
					this.httpUpload.ID);
		}
	}
	
	private void uploadFile(String fileName, String sourceFileUri, int lastupload_byte, int completeBytes) {
		HttpUpload_Basic.ResultData resultData;
		resultData = this.httpUploader.uploadFile(fileName, sourceFileUri, lastupload_byte, completeBytes);
		
		// 200 completes the upload. 206 means only part was accepted, so the row is reset for
		// another pass.
		if (resultData.statusCode == 200) {
			finishUpload();
		}
		else if (resultData.statusCode == 206) {
			//update outbox status menjadi 0
			this.httpUpload.OUTBOX_STATUS = 0;
			dba.update_byID(DBProvider.getUri(new Tbl_HttpUpload()), 
					this.httpUpload, new String[] {"OutboxStatus"}, 
					this.httpUploadId);
		}
		else if (resultData.statusCode == 400) {
			// 400 clears FILE_ID, so the next startUpload registers the file again through
			// startTransfer.
			this.httpUpload.FILE_ID = "";
			this.httpUpload.OUTBOX_STATUS = 0;
			dba.update_byID(DBProvider.getUri(new Tbl_HttpUpload()), 
					this.httpUpload, new String[] {"FileId", "OutboxStatus"}, 
					this.httpUploadId);
		}
		else if (resultData.statusCode == 401) {
			NotifConnector.getInstance(this.context).onDisconnect(true);
		}
		else {
			this.httpUpload.OUTBOX_STATUS = 0;
			dba.update_byID(DBProvider.getUri(new Tbl_HttpUpload()), 
					this.httpUpload, new String[] {"OutboxStatus"}, 
					this.httpUpload.ID);
		}
	}
	
	private int getLastByte(String fileId) {
		int lastupload_byte;
		HttpUpload_Basic.ResultData resultData;
		
		// Thumb size 0 asks about the full-size file.
		resultData = this.httpUploader.getFileInfo(fileId, 0);
		// Statuses not handled below leave 0, so the upload restarts from byte 0. Example: a 206
		// with "499" resumes at 500, and "0" stays 0.
		lastupload_byte = 0;
		if (resultData.statusCode == 200) {
			lastupload_byte = LAST_BYTE_COMPLETE;
		} else if (resultData.statusCode == 206) {
			// Resume after the last byte the server already has
			lastupload_byte = Integer.parseInt(resultData.data);
			if (lastupload_byte > 0) 
				lastupload_byte = lastupload_byte + 1;
		} else if (resultData.statusCode == 404) {
			lastupload_byte = LAST_BYTE_NOT_FOUND;
		} 
		else if (resultData.statusCode == 401) {
			NotifConnector.getInstance(this.context).onDisconnect(true);
			lastupload_byte = TERMINATE;
		}
		
		return lastupload_byte;
	}
	
	/**
	 * Queues one upload row unless an identical one exists.
	 */
	public static void saveUploadData(Context context, String fileName, 
			String description, int objectRelationId, String objectStateName) {
		String serverFunction;
		String fileType;
		
		DBAccess dba;
		FileLengthObject fileLengthObject;
		
		serverFunction = Ctrl_Security.getServerFunction(objectStateName);
		
		fileType = "";
		String[] fileInfo = fileName.split("\\.");
		
		if (fileInfo.length > 0) {
			// The type is taken from the last dot segment, e.g. "img.v2.jpg" gives ".jpg".
			fileType = "." + fileInfo[fileInfo.length-1];
		}
		
		dba = new DBAccess(context);
		// Rows are matched by file name, server function name and relation id; the server
		// function, not objectStateName, is what is stored as OBJECT_STATE_NAME.
		if (dba.query_isEmpty(DBProvider.getUri(new Tbl_HttpUpload()), 
				"FileName = ? AND ObjectStateName = ? AND ObjectRelationId = ? ", 
				new String[] {fileName, serverFunction, objectRelationId + ""})) {
			
			fileLengthObject = Ctrl_Security.saveFileToLocalBeforeSend(context, fileName);
			// A null from the local save means nothing is queued.
			if (fileLengthObject != null) {
				HttpUpload httpUpload; 
				
				httpUpload = new HttpUpload();
				httpUpload.DESCRIPTION = description;
				httpUpload.FILE_ID = "";
				httpUpload.FILE_SIZE = fileLengthObject.fileLength;
				httpUpload.FILE_TYPE = fileType;
				httpUpload.FILE_NAME = fileName;
				httpUpload.OBJECT_RELATION_ID = objectRelationId;
				httpUpload.OBJECT_STATE_NAME = serverFunction;
				httpUpload.OUTBOX_STATUS = 0;
				httpUpload.PROFILE_ID = GeneralFunction.getMyPID(context);
				
				dba.insert(DBProvider.getUri(new Tbl_HttpUpload()), httpUpload);
			}
		}
	}

}
