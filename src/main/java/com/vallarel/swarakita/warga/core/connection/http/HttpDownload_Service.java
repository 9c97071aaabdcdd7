/*
 * Finds, downloads and files away server files that the app has queued. startDownload loads one
 * queued download row by id and asks the server for the file's size. It then either finishes at
 * once, or resumes the transfer into a temp folder and keeps progress or drops the row depending
 * on the HTTP status. The temp and final folders chosen inside startDownload are kept in fields
 * that finishDownload and deleteFileTemp read. The static methods only queue work:
 * saveDownloadData inserts a download row, and saveGetSkyFileData adds an outbox entry that
 * getSkyfileData handles by storing the returned file details as a pin picture.
 */
package com.vallarel.swarakita.warga.core.connection.http;

import android.content.Context;

import com.vallarel.httpdatatransfer.HttpDownload_Basic;
import com.vallarel.httpdatatransfer.HttpUpload_Basic;
import com.vallarel.loginregister.SkyFileData;
import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.local.PinPictureDescription;
import com.vallarel.swarakita.db.model.HttpDownload;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_HttpDownload;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Picture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Security;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDownload_Service {
	
	private Context context;
	private DBAccess dba;
	/**
	 * Primary key of the download-table row this instance works on; every read, update and delete
	 * below targets it.
	 */
	private int httpDownloadId;
	
	/**
	 * Temp folder the partial file is written to; set in startDownload from THUMB_SIZE.
	 */
	private String dstFileTemp;
	/**
	 * Final folder finishDownload copies the completed file into.
	 */
	private String dstFile;
	
	public HttpDownload_Service(Context context, int httpDownloadId) {
		this.context = context;
		this.httpDownloadId = httpDownloadId;
		dba = new DBAccess(context);
		
		// Static application setup runs here, before startDownload reads the SK_Application path
		// constants.
		SK_Application.initialStaticData(); 
	}
	
	public void startDownload() {
		String sessionId;
		HttpDownload httpDownload;
		HttpUpload_Basic httpUploader;
		HttpUpload_Basic.ResultData resultData;

		// Session id from shared preferences, handed to both HTTP helpers for this request.
		sessionId = SharedPrefAccess.getFromXML(
				context, "File2", "K1");
		
		httpDownload = dba.query_byID(HttpDownload.class, 
				DBProvider.getUri(new Tbl_HttpDownload()), httpDownloadId);
		
		// A missing row means there is nothing to fetch, so observers of the download table are
		// notified instead.
		if (httpDownload != null) {
			httpUploader = new HttpUpload_Basic(context, ConnectionConstraint.getHttpLink(), 
					sessionId);
			
			resultData = httpUploader.getFileInfo(
					httpDownload.FILE_ID, httpDownload.THUMB_SIZE);
			
			if (resultData.statusCode == 200) {
				int fileSize;
				String fileName;
				
				// On 200 the data text must be a decimal size; any other text makes parseInt throw
				// NumberFormatException.
				fileSize = Integer.parseInt(resultData.data);
				// If stored progress already equals the server size, no bytes are requested and
				// the file is finalised directly.
				if (fileSize == httpDownload.LAST_BYTE) {
					//	File complete, finish it
					fileName = httpDownload.FILE_ID + httpDownload.FILE_TYPE;
					finishDownload(httpDownload.OBJECT_STATE_NAME, fileName);
				}
				else {
					int firstByte;
					HttpDownload_Basic httpDownloader;
					HttpDownload_Basic.ResultData downloadResultData;
					
					// THUMB_SIZE 0 selects the full-size folders; any other value selects the
					// thumbnail folders.
					if (httpDownload.THUMB_SIZE == 0) {
						dstFileTemp = SK_Application.PATH_FILE_TRANSFER_IN_FULL;
						dstFile = SK_Application.PATH_EXT_PICTURE;
					}
					else {
						dstFileTemp = SK_Application.PATH_FILE_TRANSFER_IN_THUMB;
						dstFile = SK_Application.PATH_PICTURE;
					}
					
					//	Resume after the last received byte
					firstByte = httpDownload.LAST_BYTE;
					// Example: LAST_BYTE 0 requests from byte 0, while LAST_BYTE 499 requests from
					// byte 500.
					if (firstByte > 0) {
						firstByte = firstByte + 1;
					}
					httpDownloader = new HttpDownload_Basic(
							dstFileTemp, ConnectionConstraint.getHttpLink(), sessionId);
					
					downloadResultData = httpDownloader.startDownload(httpDownload.FILE_ID, 
							httpDownload.FILE_TYPE, httpDownload.THUMB_SIZE,
							firstByte, fileSize);
					// Both a full (200) and a partial (206) reply count as progress.
					if ((downloadResultData.statusCode == 200) ||
							(downloadResultData.statusCode == 206)) {
						String lastDownloadByte_str;
						int lastDownloadByte;
						
						//	Byte count follows a two-character prefix
						lastDownloadByte_str = downloadResultData.data.substring(2);
						lastDownloadByte = Integer.parseInt(lastDownloadByte_str);
						// Example: with fileSize 1024, a parsed 1024 finishes the file, while 512
						// is saved as LAST_BYTE and the next run asks from 513.
						if (lastDownloadByte == fileSize) {
							fileName = httpDownload.FILE_ID + httpDownload.FILE_TYPE;
							finishDownload(httpDownload.OBJECT_STATE_NAME, fileName);
						}
						else {
							httpDownload.LAST_BYTE = lastDownloadByte;
							httpDownload.OUTBOX_STATUS = 0;
							
							// Only the LastByte and OutboxStatus columns are written back.
							dba.update_byID(DBProvider.getUri(new Tbl_HttpDownload()), 
									httpDownload, new String[] {"LastByte", "OutboxStatus"}, 
											httpDownloadId);
						}
					}
					else if (downloadResultData.statusCode == 404) {
						// The server no longer has the file, so the queued row is removed.
						dba.delete_byID(DBProvider.getUri(new Tbl_HttpDownload()), httpDownloadId);
					}
					else if (downloadResultData.statusCode == 401) {
						// On 401 the row is left unchanged and the connector is told the session
						// is disconnected.
						NotifConnector.getInstance(context).onDisconnect(true);
					}
				}
			}
			else if ((resultData.statusCode == 206) || (resultData.statusCode == 404)) {
				// On these info statuses the row is dropped; any other status leaves it untouched
				// for a later run.
				dba.delete_byID(DBProvider.getUri(new Tbl_HttpDownload()), httpDownloadId);
			}
		}
		else {
			nextDownload();
		}
	}
	
	/**
	 * Looks up the file id for serverFunction and refId, then fetches that file's details from the
	 * server. On 200 it stores them and clears the outbox entry. On 206 or 404 it removes both the
	 * download row and the entry. Any other status marks the entry pending and signals a
	 * disconnect.
	 */
	public void getSkyfileData(String serverFunction, int refId) {
		String sessionId;
		HttpUpload_Basic httpUploader;
		HttpUpload_Basic.ResultObjectData resultData;
		
		sessionId = SharedPrefAccess.getFromXML(
				context, "File2", "K1");
		
		httpUploader = new HttpUpload_Basic(context, ConnectionConstraint.getHttpLink(), 
				sessionId);
		
		resultData = httpUploader.getSkyFileInfo(
				Http_GeneralFunction.getFileId(this.dba, serverFunction, refId));
		if (resultData.statusCode == 200) {
			// The 200 reply's data is cast to JSONObject here, so a different type would throw
			// ClassCastException.
			JSONObject jsonObj = (JSONObject) resultData.data;
			getSkyFileData(serverFunction, jsonObj);
			
			Http_GeneralFunction.deleteOutboxTemp(this.dba, "GetSkyfileData", serverFunction, refId);
		}
		else if ((resultData.statusCode == 206) || (resultData.statusCode == 404)) {
			//delete http download as well
			dba.delete_byID(DBProvider.getUri(new Tbl_HttpDownload()), httpDownloadId);
			Http_GeneralFunction.deleteOutboxTemp(this.dba, "GetSkyfileData", serverFunction, refId);
		}
		else {
			//set outbox to pending
			Http_GeneralFunction.setToPending(this.dba, "GetSkyfileData", serverFunction, refId);
			NotifConnector.getInstance(context).onDisconnect(true);
		}
	}
	
	/**
	 * Deletes the temp copy and the queued row; the boolean from File.delete is ignored.
	 */
	private void deleteFileTemp(String fileName) {
		File file;
		
		file = new File(dstFileTemp, fileName);
		file.delete();
		dba.delete_byID(DBProvider.getUri(new Tbl_HttpDownload()), httpDownloadId);
	}
	
	private void nextDownload() {
		context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_HttpDownload()), null);
	}
	
	/**
	 * Order matters: the temp file is copied to the final folder before deleteFileTemp removes it
	 * and the row, and only then is Ctrl_Security told the download finished.
	 */
	private void finishDownload(String objectStateName, String fileName) {
		Ctrl_Picture.copy(new File(dstFileTemp, fileName), new File(dstFile, fileName));
		this.deleteFileTemp(fileName);
		Ctrl_Security.finishDownload(context, objectStateName);
	}

	public static void saveDownloadData(Context context, String fileName,
			String serverFunction, int thumbSize) {
		// An empty name queues nothing.
		if (!fileName.equalsIgnoreCase("")) {
			String fileId;
			String fileType;
			String objectStateName;
			boolean isAlreadyDownload;
			DBAccess dba;
			
			isAlreadyDownload = false;
			// thumbSize of zero or below checks the full-size folder; a positive value checks the
			// thumbnail folder.
			if (thumbSize <= 0) {
				if (Ctrl_Picture.isFileExist(SK_Application.PATH_EXT_PICTURE, fileName)) {
					isAlreadyDownload = true;
				}
			}
			else if (Ctrl_Picture.isFileExist(SK_Application.PATH_PICTURE, fileName)) {
				isAlreadyDownload = true;
			}
			
			if (!isAlreadyDownload) {
				objectStateName = Ctrl_Security.getServerFunction(serverFunction);
				fileId = "";
				fileType = "";
				// Example: "photo.jpg" gives fileId "photo" and fileType ".jpg"; "photo" gives
				// fileId "photo" and an empty type.
				String[] fileInfo = fileName.split("\\.");
				if (fileInfo.length > 0) {
					fileId = fileInfo[0];
					fileType = fileInfo.length > 1 ? "." + fileInfo[1] : "";
				}
				
				dba = new DBAccess(context);
				// At most one row per FileId and ThumbSize pair is inserted, so the same file can
				// be queued once as full size and once per thumbnail size.
				if (dba.query_isEmpty(DBProvider.getUri(new Tbl_HttpDownload()), 
						"FileId = ? AND ThumbSize = ?", 
						new String[] {fileId, thumbSize + ""})) {
					HttpDownload httpDownload;
					
					httpDownload = new HttpDownload();
					httpDownload.FILE_ID = fileId;
					httpDownload.FILE_TYPE = fileType;
					httpDownload.LAST_BYTE = 0;
					httpDownload.OBJECT_STATE_NAME = objectStateName;
					httpDownload.OUTBOX_STATUS = 0;
					httpDownload.THUMB_SIZE = thumbSize;
					
					dba.insert(DBProvider.getUri(new Tbl_HttpDownload()), httpDownload);
				}
			}
		}
	}
	
    public static void saveGetSkyFileData(Context context, String serverFunction, int refId) {
    	// Only AddNewPin queues an entry; each entry gets a fresh random UUID.
    	if (isNeedToGetSkyFileData(serverFunction)) {
    		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, Ctrl_Security.getServerFunction(serverFunction), refId, 
    				"GetSkyfileData", UUID.randomUUID().toString());
    	}
    }
    
    private static boolean isNeedToGetSkyFileData(String serverFunction) {
    	boolean isNeedToGetSkyFileData;
    	
    	isNeedToGetSkyFileData = false;
    	if (serverFunction.equalsIgnoreCase("AddNewPin")) {
    		isNeedToGetSkyFileData = true;
    	}
    	
    	return isNeedToGetSkyFileData;
    }
	
    /**
     * Acts only for AddNewPin. It deserialises the reply, then its Description text, into a
     * picture description; a JSONException is printed and nothing is stored. The picture is then
     * linked to the local pin matching the server's relation id.
     */
    private void getSkyFileData(String serverFunction, JSONObject jsonObj) {
		if (serverFunction.equalsIgnoreCase("AddNewPin")) {
			JSONSerializer serializer;
			SkyFileData fileData;
			PinPictureDescription pinPictureDescription;
			
			serializer = new JSONSerializer();
			
			fileData = null;
			try {
				fileData = serializer.deserialize(SkyFileData.class, jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (fileData != null) {
				pinPictureDescription = null;
				try {
					pinPictureDescription = serializer.deserialize(
							PinPictureDescription.class, fileData.Description);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (pinPictureDescription != null) {
					int pinId;
					Pin pin;
	
					pin = dba.query_byServerID(Pin.class, 
							DBProvider.getUri(new Tbl_Pin()), fileData.ObjectRelationId);
					// An unknown pin is inserted with only its server id, and its details are
					// requested from CtrlView_Map.
					if (pin == null) {
						Pin insertPin;
						
						insertPin = new Pin();
						insertPin.SERVER_ID = fileData.ObjectRelationId;
						pinId = dba.insert(DBProvider.getUri(new Tbl_Pin()), insertPin);
						
						CtrlView_Map.getPinDetail(context, fileData.ObjectRelationId);
					}
					else {
						pinId = pin.ID;
					}
					
					PinPicture pinPicture;
					
					pinPicture = new PinPicture();
					pinPicture.PIN_PICTURE = fileData.FileName;
					pinPicture.PIN_PICTURE_TITLE = pinPictureDescription.Title;
					pinPicture.PIN_PICTURE_TYPE = pinPictureDescription.Type;
					pinPicture.PRICE = pinPictureDescription.Price;
					pinPicture.PIN_ID = pinId;
					
					// Updates every picture row whose name starts with FileId plus a dot, e.g.
					// FileId "abc" matches "abc.jpg". When no row matches, a new one is inserted.
					int afxUpdate = dba.update(DBProvider.getUri(new Tbl_PinPicture()), 
							pinPicture, new String[] {"PinPicture", 
									"PinPictureTitle",
									"PinPictureType",
									"Price",
									"PinId"},
									"PinPicture LIKE ? ",
									new String[] {fileData.FileId + ".%"});
					if (afxUpdate == 0) {
						dba.insert(DBProvider.getUri(new Tbl_PinPicture()), pinPicture);
					}
				}
			}
		}
	}
}
