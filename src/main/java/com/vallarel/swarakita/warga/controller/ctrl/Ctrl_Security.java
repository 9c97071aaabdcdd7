/*
 * Packs local pictures into Base64 files for upload and records upload and download results in the
 * local database. The upload path runs through saveFileToLocalBeforeSend, which calls
 * getBytesFromFile and writes the encoded copy into the outgoing transfer folder. Once the server
 * accepts a picture, finishUpload renames it in its picture table, clears its outbox flag and
 * notifies observers of the owning table. finishDownload only sends change notifications.
 * getServerFunction turns an outbox function into the short id that both finish methods compare
 * against. getAuthCode reads the authentication code from the Config table, fetching it from the
 * server the first time.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.content.Context;
import android.net.Uri;

import com.vallarel.swarakita.db.model.CitizenLetterPicture;
import com.vallarel.swarakita.db.model.ClosingStatementPicture;
import com.vallarel.swarakita.db.model.Config;
import com.vallarel.swarakita.db.model.InstituteTopicPicture;
import com.vallarel.swarakita.db.model.PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.model.PTSPLetterPicture;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatement;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementPicture;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopicPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Sync;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Prf;
import com.vallarel.swarakita.warga.core.serialization.Base64Encoder;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Ctrl_Security {

	/* Function : saveFileToLocalBeforeSend
	 * Description : Base64-encode a picture and write it into the outgoing transfer folder.
	 */
	public static FileLengthObject saveFileToLocalBeforeSend(Context context, String fileName){
		
		/* Objects in this function */
		FileLengthObject flo = null;
		
		/* Set the File location */
		File file = new File(SK_Application.PATH_EXT_PICTURE, fileName);
		
		if (file != null){
		
			System.gc();
			
			flo = new FileLengthObject();
			
			/* Get Array of File Bytes */
			byte data[] = getBytesFromFile(file);
			if (data == null){
				return null;
			}
			// The raw length and the encoded length are both kept, because the encoded text
			// written to disk is longer than the picture it came from.
			flo.fileLength = data.length;
			
			/* Encode the File using Base64Encoder */
			String fileContents = new String(Base64Encoder.encode(data));
			flo.fileEncodeLength = fileContents.length();
			
			/* Create the outgoing transfer folder */
			File folder = new File(SK_Application.PATH_FILE_TRANSFER_OUT);
			// The result of mkdirs is ignored, so a folder that already exists is not an error.
			folder.mkdirs();
			
			/* print the encoded file into the fileSaveLocation */
			File fileSaveLocation= new File(SK_Application.PATH_FILE_TRANSFER_OUT, fileName);
			try {
				OutputStream os = context.getContentResolver().openOutputStream(Uri.fromFile(fileSaveLocation));
				os.write(fileContents.getBytes());
				os.close();			
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		
		return flo;
	}
	
	/**
	 * Reads the whole file into one array sized by file.length(). It returns null when the file
	 * cannot be opened. The int cast assumes the picture is under 2 GB.
	 */
	public static byte[] getBytesFromFile(File file) {
       
		byte data[] = null;
		
		try {
			InputStream is = new FileInputStream(file);
			int len = (int) file.length();
	       
	        data = new byte[len];
	       
	        int count;
			int read = 0;
	       
	        // A single read may return fewer bytes than asked, so the loop keeps asking for the
	        // rest at the offset reached so far. For a 10-byte file read as 6 and then 4 bytes,
	        // read goes 0, 6, 10 and the loop stops. A -1 from read at end of stream also ends the
	        // loop.
	        while ((read < data.length) && ((count = is.read(data, read, data.length - read)) >= 0)) { 
	            read += count;
	        }
	        
	        // Reaching this point with read short of the length means the stream ended early, for
	        // example when the file shrank after its length was taken.
	        if (read < data.length) {
	            throw new IOException("Could not completely read file "+ file.getName());
	        }
	       
	        is.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
       
        return data;
	}
	
	/**
	 * Called after a file has been uploaded, with objectID being the short id from
	 * getServerFunction. fileNameOld selects the local picture row and fileName is the name that
	 * replaces it. Each picture branch writes OutboxStatus 0 to mark the row as sent, then
	 * notifies the parent table's URI so observers of that table reload. An objectID that matches
	 * no branch does nothing.
	 */
	public static void finishUpload(Context context, String objectID, int refId, String fileNameOld, String fileName){
		
		DBAccess dba = new DBAccess(context);
		
		if (objectID.equalsIgnoreCase("UpdateProfilePictureAnon") ||
			objectID.equalsIgnoreCase("UpdateProfilePicture")){
			
			// A profile picture has no picture-table row to update, so only the user-profile
			// observers are told to reload.
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_UserProfile()), null);
			
			if (objectID.equalsIgnoreCase("UpdateProfilePicture")){
				CtrlView_Prf.editSkyProfile(context);
			}
			
    	//Pin Picture Upload
		}else if (objectID.equalsIgnoreCase("AddNewPin")){
		
			PinPicture object = new PinPicture();
			object.OUTBOX_STATUS = 0;
			object.PIN_PICTURE = fileName;
			dba.update(DBProvider.getUri(new Tbl_PinPicture()), object, 
					new String[]{"OutboxStatus", "PinPicture"}, 
					"PinPicture=?", new String[]{fileNameOld});
			
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
			
			//Share anonymous Pin once all its pictures are uploaded
			Pin pin = dba.query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), refId);
			if (pin != null){
				// The pin counts as shared once none of its pictures still carries OutboxStatus 1.
				// For example, with three pictures this holds only after the third upload has
				// cleared its flag, so sharing runs once, at the end.
				boolean isShared = dba.query_isEmpty(DBProvider.getUri(new Tbl_PinPicture()), 
						"PinId = ? AND OutboxStatus = ?", 
						new String[]{pin.ID+"", "1"});
				if (isShared && pin.IS_ANONYMOUS == 1){
					//Share Report
					if (pin.TYPE == 1){
						CtrlView_Others.shareReport(context, pin.SERVER_ID, false);
					//Share Review
					}else if (pin.TYPE == 2){
						CtrlView_Others.shareReview(context, pin.SERVER_ID, false);
					}
				}
			}
			
			//Pin Closing Statement Picture Upload
		}else if (objectID.equalsIgnoreCase("PinClosing")){
			
			ClosingStatementPicture object = new ClosingStatementPicture();
			object.OUTBOX_STATUS = 0;
			object.PICTURE = fileName;
			dba.update(DBProvider.getUri(new Tbl_ClosingStatementPicture()), object, 
					new String[]{"OutboxStatus", "Picture"}, 
					"Picture=?", new String[]{fileNameOld});
			
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_ClosingStatement()), null);
		
			//Government Topic Picture
		}else if (objectID.equalsIgnoreCase("GovTopic")){
			
			InstituteTopicPicture object = new InstituteTopicPicture();
			object.OUTBOX_STATUS = 0;
			object.INSTITUTE_TOPIC_PICTURE = fileName;
			
			dba.update(DBProvider.getUri(new Tbl_InstituteTopicPicture()), object, 
					new String[]{"OutboxStatus", "TopicPicture"}, 
					"TopicPicture = ?" , new String[]{fileNameOld});
			
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_InstituteTopic()), null);
			
		//Citizen Letter Picture
		}else if (objectID.equalsIgnoreCase("CitizenLetter")){
			CitizenLetterPicture object = new CitizenLetterPicture();
			object.OUTBOX_STATUS = 0;
			object.PICTURE = fileName;
			dba.update(DBProvider.getUri(new Tbl_CitizenLetterPicture()), object, 
					new String[]{"OutboxStatus", "Picture"}, 
					"Picture=?", new String[]{fileNameOld});
			
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_CitizenLetter()), null);
			
		//CreatePTSPLetter Picture
		}else if (objectID.equalsIgnoreCase("PTSPLetter")){
			
			PTSPLetterPicture object = new PTSPLetterPicture();
			object.OUTBOX_STATUS = 0;
			object.PICTURE = fileName;
			dba.update(DBProvider.getUri(new Tbl_PTSPLetterPicture()), object, 
					new String[]{"OutboxStatus", "Picture"}, 
					"Picture=?", new String[]{fileNameOld});
			
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_PTSPLetter()), null);
			
		//AddPTSPComment Picture
		}else if (objectID.equalsIgnoreCase("PTSPComment")){
			
			PTSPLetterCommentPicture object = new PTSPLetterCommentPicture();
			object.OUTBOX_STATUS = 0;
			object.PICTURE = fileName;
			dba.update(DBProvider.getUri(new Tbl_PTSPLetterCommentPicture()), object, 
					new String[]{"OutboxStatus", "Picture"}, 
					"Picture=?", new String[]{fileNameOld});
			
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_PTSPLetterComment()), null);
			
		}
		
	}
	
	/**
	 * Only notifies observers of the table that matches objectID, so screens reload the newly
	 * downloaded picture. Unlike finishUpload, it also handles PinPictureBPOM, GovInst and
	 * PKLArea, and it changes no rows.
	 */
	public static void finishDownload(Context context, String objectID){
		
		if (objectID.equalsIgnoreCase("UpdateProfilePicture") || objectID.equalsIgnoreCase("UpdateProfilePictureAnon")){
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_UserProfile()), null);
		}else if(objectID.equalsIgnoreCase("AddNewPin") || objectID.equalsIgnoreCase("PinPictureBPOM")){
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
		}else if(objectID.equalsIgnoreCase("PinClosing")){
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_ClosingStatement()), null);
		}else if (objectID.equalsIgnoreCase("GovTopic")){
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_InstituteTopic()), null);
		}else if (objectID.equalsIgnoreCase("GovInst")){
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_GovInstitute()), null);
		}else if (objectID.equalsIgnoreCase("CitizenLetter")){
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_CitizenLetter()), null);
		}else if (objectID.equalsIgnoreCase("PTSPLetter") || objectID.equalsIgnoreCase("PTSPComment")){
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_PTSPLetter()), null);
			// Both tables are notified for either id, as the letter's detail lists its replies.
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_PTSPLetterComment()), null);
		}else if (objectID.equalsIgnoreCase("PKLArea")){
			context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_AreaPKL()), null);
		}

	}

	/**
	 * Type 0 pairs the full-size incoming transfer folder with PATH_EXT_PICTURE, and type 1 pairs
	 * the thumbnail folder with PATH_PICTURE. Any other type leaves both locations as
	 * SaveDownloadObject's defaults.
	 */
	public SaveDownloadObject getFileDetail(int type){
		SaveDownloadObject sdo = new SaveDownloadObject();
		sdo.isImage = true;
		
		if (type == 0){
			sdo.saveLocation = SK_Application.PATH_EXT_PICTURE;
			sdo.oldLocation = SK_Application.PATH_FILE_TRANSFER_IN_FULL;
		}else if (type == 1){
			sdo.saveLocation = SK_Application.PATH_PICTURE;
			sdo.oldLocation = SK_Application.PATH_FILE_TRANSFER_IN_THUMB;
		}
		
		return sdo;
	}

	public void deleteFile(String path, String filename){

		File outputFile = new File(path, filename);
		
		// The boolean returned by delete is ignored, so a missing file is silently skipped.
		outputFile.delete();
	}
	
	/**
	 * Opens the file in append mode, so each call adds content after what earlier calls wrote
	 * instead of replacing it. Errors are printed, not thrown.
	 */
	public void appendFile(Context context, String path, String filename, String content){
		
		File folder = new File(path);
		// The folder is created first because FileWriter cannot create a file inside a missing
		// directory.
		if (!folder.exists()){
			folder.mkdirs();
		}
		
		try {
			File fileToSend = new File(path, filename);
			FileWriter fwFile = new FileWriter(fileToSend, true);
			fwFile.append(content);
			fwFile.flush();
			fwFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Maps an outbox server function to the short id used by finishUpload and finishDownload.
	 * Known names come back with fixed case; unknown names are returned unchanged.
	 * CreatePTSPLetter becomes PTSPLetter and AddPTSPComment PTSPComment.
	 */
	public static String getServerFunction(String serviceFunction){
		if (serviceFunction.equalsIgnoreCase("UpdateProfilePicture")){
			serviceFunction = "UpdateProfilePicture";
		}else if (serviceFunction.equalsIgnoreCase("UpdateProfilePictureAnon")){
			serviceFunction = "UpdateProfilePictureAnon";
		}else if (serviceFunction.equalsIgnoreCase("AddNewPin")){
			serviceFunction = "AddNewPin";
		}else if (serviceFunction.equalsIgnoreCase("AddPinClosingStatement")){
			serviceFunction = "PinClosing";
		}else if (serviceFunction.equalsIgnoreCase("CreateGovTopic")){
			serviceFunction = "GovTopic";
		}else if (serviceFunction.equalsIgnoreCase("EditGovInst")){
			serviceFunction = "GovInst";
		}else if (serviceFunction.equalsIgnoreCase("AddCitizenLetter")){
			serviceFunction = "CitizenLetter";
		}else if (serviceFunction.equalsIgnoreCase("CreatePTSPLetter")){
			serviceFunction = "PTSPLetter";
		}else if (serviceFunction.equalsIgnoreCase("AddPTSPComment")){
			serviceFunction = "PTSPComment";
		}
		
		return serviceFunction;
	}
	
	/**
	 * Only the first Config row is read. When there are no rows, or its AUTH_CODE is null or
	 * empty, a code is requested synchronously from the server and stored as a new Config row.
	 * Later calls then read the stored code without going back to the server.
	 */
	public static String getAuthCode(Context context){
		DBAccess dba = new DBAccess(context);
		
		Config config;
		String authCode;
		ArrayList<Config> configs = dba.query_all(Config.class, DBProvider.getUri(new Tbl_Config())); 
		
		if (configs.size() == 0 || configs.get(0).AUTH_CODE == null || configs.get(0).AUTH_CODE.equals("")){
			//request new authcode to server
			config = new Config();
			config.AUTH_CODE = CtrlSend_Sync.getAuthenticationCode(context);
			authCode = config.AUTH_CODE;
			dba.insert(DBProvider.getUri(new Tbl_Config()), config);
		}else{
			authCode = configs.get(0).AUTH_CODE;
		}
		
		return authCode;
	}
	
}
