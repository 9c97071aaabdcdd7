/*
 * Handles profile actions from the UI. Edits first write the new values into the local UserProfile
 * row for the user's own PID, then queue a server call in the outbox, or an upload in
 * HttpUpload_Service for pictures. Fetches queue requests in the temporary outbox instead. Ranking
 * is the one call here sent at once through CtrlSend_Prf. A new UUID serves as the transaction
 * code wherever one is passed.
 */
package com.vallarel.swarakita.warga.controller.ctrlView;

import android.content.Context;

import com.vallarel.swarakita.db.model.Config;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.model.UserProfileHistory;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Prf;
import com.vallarel.swarakita.warga.core.connection.http.HttpUpload_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.UUID;

public class CtrlView_Prf
{
	/**
	 * The local row is changed before the EditAnonymousProfile entry is queued; the queue call
	 * itself carries no name.
	 */
	public static void editAnonymous(Context context, String AnonProfileName)
    {
		DBAccess dba = new DBAccess(context);
		
		UserProfile up = new UserProfile();
		up.PROFILE_NAME_ANONYMOUS = AnonProfileName;
	    dba.update_byID(DBProvider.getUri(new Tbl_UserProfile()), up, new String[]{"PROFILE_NAME_ANONYMOUS"}, GeneralFunction.getMyPID(context));
	    
	    Ctrl_Svc_Outbox.saveToOutbox(context, 0, "EditAnonymousProfile", "");
    }
	
	/**
	 * Updates the local email and names and queues EditSkyProfile, resetting email validation when
	 * the email changes.
	 */
	public static void editSkyProfile(Context context, String FirstName, String LastName, String Email)
    {
		DBAccess dba = new DBAccess(context);
		               
		// Must run before the update: an empty match means the new email differs from the stored
		// one, so EmailValidation is reset to 0, and after the update the row would always match.
		if(dba.query_isEmpty(DBProvider.getUri(new Tbl_UserProfile()), "ProfileEmail = ? AND _id = ?", new String[]{Email, GeneralFunction.getMyPID(context)+""}))
		{
			Config c = new Config();
			c.EMAIL_VALIDATION = 0;
			dba.update(DBProvider.getUri(new Tbl_Config()), c, new String[]{"EmailValidation"}, null, null);
		}
		
		UserProfile up = new UserProfile();
		up.PROFILE_EMAIL = Email;
		up.PROFILE_FIRST_NAME = FirstName;
		up.PROFILE_LAST_NAME = LastName;
		// Full name is first and last joined by one space, e.g. "Ani" and "Sari" give "Ani Sari".
		up.PROFILE_NAME = FirstName+" "+LastName;
	    dba.update_byID(DBProvider.getUri(new Tbl_UserProfile()), up, new String[]{"ProfileEmail", "ProfileFirstName", "ProfileLastName", "ProfileName"}, GeneralFunction.getMyPID(context));
	    
	    Ctrl_Svc_Outbox.saveToOutbox(context, 0, "EditSkyProfile", "");
    }
	
	/**
	 * Queues EditSkyProfile without changing the local row.
	 */
	public static void editSkyProfile(Context context)
    {
	    Ctrl_Svc_Outbox.saveToOutbox(context, 0, "EditSkyProfile", "");
    }
	
	/**
	 * PID 0 is ignored, so no request is queued for it.
	 */
	public static void getProfile(Context context, int PID)
    {
		String TX_CODE = UUID.randomUUID().toString();
       	if(PID != 0)
        {
    		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", PID, "GetProfile", TX_CODE);
        }
    }
	
	/**
	 * Uses the cached history row when it exists with a nonzero PID; otherwise it queues
	 * GetProfileHistory.
	 */
	public static void getProfileHistory(Context context, int PHID)
    {
		String TX_CODE = UUID.randomUUID().toString();
        if(PHID != 0)
        {
        	DBAccess dba = new DBAccess(context);
        	UserProfileHistory profileHistory = dba.query_byID(UserProfileHistory.class, DBProvider.getUri(new Tbl_UserProfile_History()), PHID);
        	if(profileHistory == null || profileHistory.PID == 0)
        	{
        		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", PHID, "GetProfileHistory", TX_CODE);
        	}
        	else
        	{
        		// Notifies observers of the history URI so listeners reload from local data
        		// instead of waiting for a server reply.
        		context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_UserProfile_History()), null);
        	}
        	
        }
    }
	/**
	 * Always queues the fetch, even when a cached row exists; only PHID 0 is skipped.
	 */
	public static void getProfileHistory_Force(Context context, int PHID)
    {
        if(PHID != 0)
        {
        	String TX_CODE = UUID.randomUUID().toString();
        	Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", PHID, "GetProfileHistory", TX_CODE);
        }
    }
	
	public static void editAnonymousPicture(Context context, String FileName)
    {
		int PID = GeneralFunction.getMyPID(context);
        
		DBAccess dba = new DBAccess(context);
		UserProfile up = new UserProfile();
		up.PROFILE_PICTURE_ANONYMOUS = FileName;
		dba.update_byID(DBProvider.getUri(new Tbl_UserProfile()), up, new String[]{"PROFILE_PICTURE_ANONYMOUS"}, PID, true);
      
		// The picture column is updated locally before the file is queued for upload as
		// UpdateProfilePictureAnon for the user's own PID.
		HttpUpload_Service.saveUploadData(context, FileName, "", PID, "UpdateProfilePictureAnon");
    }
    
	public static void editVallarelPicture(Context context, String FileName)
    {
		int PID = GeneralFunction.getMyPID(context);
        
		DBAccess dba = new DBAccess(context);
		UserProfile up = new UserProfile();
		up.PROFILE_PICTURE = FileName;
		dba.update_byID(DBProvider.getUri(new Tbl_UserProfile()), up, new String[]{"ProfilePicture"}, PID, true);
	    
		// Same flow as the anonymous picture, but it writes ProfilePicture and uploads under
		// UpdateProfilePicture.
		HttpUpload_Service.saveUploadData(context, FileName, "", PID, "UpdateProfilePicture");
    }
    
	public static void getRanking(Context context, int P0E_TYPE)
    {
        String Tx_Code = UUID.randomUUID().toString();
    	
        // Unlike the other fetches, this goes straight to CtrlSend_Prf instead of the temporary
        // outbox.
        CtrlSend_Prf.getRanking(context, P0E_TYPE, Tx_Code);
    }
	
	public static void getAccessRight(Context context)
	{
		// Reference 0 is passed because the request concerns no particular item.
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", 0, "GetAccessRight", UUID.randomUUID().toString());
	}
	
	public static void requestVerificationEmail(Context context)
	{
		// Goes to the main outbox with a new transaction code, whereas the profile edits pass an
		// empty one.
		Ctrl_Svc_Outbox.saveToOutbox(context, 0, "RequestVerificationEmail", UUID.randomUUID().toString());
	}
}
