/*
 * Turns server responses about user profiles, profile history, rankings and access rights into
 * local database rows and shared-preference flags. Each handler deserializes the JSON text of a
 * ResponseData, then writes UserProfile, UserProfileHistory or SKRankingList rows through
 * DBAccess, queues picture downloads and requests missing history or institute details. getRanking
 * sends every ranked profile through the same getProfile writer used for direct profile responses,
 * and both profile paths store rights through the private getAccessRight. Several handlers delete
 * the temporary outbox entry for the response's TID outside their try block, so it is removed even
 * when parsing fails.
 */
package com.vallarel.swarakita.warga.controller.ctrlRcv;

import android.content.Context;
import android.net.Uri;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.warga.ProfileData;
import com.vallarel.swarakita.data.warga.ProfileHistoryData;
import com.vallarel.swarakita.data.warga.RankData;
import com.vallarel.swarakita.db.model.Config;
import com.vallarel.swarakita.db.model.SKRankingList;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.model.UserProfileHistory;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_SKRankingList;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.Act_LoggedOff;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.SK_Act;
import com.vallarel.swarakita.warga.SK_Main;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Sync;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Prf;
import com.vallarel.swarakita.warga.core.connection.http.HttpDownload_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CtrlRcv_Prf {
    
	/**
	 * Merges a partial update into the stored row: it loads the existing row by id, overwrites
	 * only the fields the response carries, then writes the whole row back. Any exception,
	 * including a failed parse, is caught and printed, and no outbox entry is deleted here.
	 */
	public static void profileUpdate(Context cont, ResponseData data_rcv)
	{
		DBAccess dba = new DBAccess(cont);
		JSONSerializer serializer = new JSONSerializer();
		
		try {

			ProfileData rcv = serializer.deserialize(ProfileData.class, data_rcv.Text);
			UserProfile data = dba.query_byID( UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), rcv.Id);
			
			// The verified flag is always overwritten, while the text fields below keep their
			// stored value when the response leaves them null or empty.
			if(rcv.IsVerified)
				data.VERIFY = 1;
			else
			    data.VERIFY = 0;
			
			// Stored rights are cleared only when a non-empty list arrives, so a missing or empty
			// list keeps the previous rights.
			if(rcv.AccessRights != null && rcv.AccessRights.size() > 0){
				SharedPrefAccess.deleteAccessRight(cont);
				getAccessRight(cont, rcv.AccessRights);
			}
			
			if(rcv.Email != null && !rcv.Email.equalsIgnoreCase(""))
				data.PROFILE_EMAIL = rcv.Email;
			if(rcv.FullName != null && !rcv.FullName.equalsIgnoreCase(""))		
				data.PROFILE_NAME = rcv.FullName;
			// A new history id is written to the LatestPHID column of the own profile first,
			// before its history is requested; zero or an unchanged id skips this step.
			if(rcv.LastProfileHistoryId != 0 && rcv.LastProfileHistoryId != GeneralFunction.getMyLatestPHID(cont)){
				data.LATEST_PHID = rcv.LastProfileHistoryId;
				dba.update_byID(DBProvider.getUri(new Tbl_UserProfile()), data, new String[]{"LatestPHID"},
						GeneralFunction.getMyPID(cont));
				GeneralFunction.clearMyLatestPHID_Var();
				CtrlView_Prf.getProfileHistory(cont, rcv.LastProfileHistoryId);
			}
			if(rcv.NIP != null)
				data.NIP = rcv.NIP;
			
			if(rcv.Picture != null){
				data.PROFILE_PICTURE = rcv.Picture;
				HttpDownload_Service.saveDownloadData(cont, rcv.Picture, "UpdateProfilePicture",
						400);		
			}
			// A null column list writes every field of the merged row, keyed by the id from the
			// response.
			dba.update_byID(DBProvider.getUri(new Tbl_UserProfile()), data, null, rcv.Id);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Handles a full profile response with isUpdatePicture set, so an existing row for another
	 * user is overwritten in all columns.
	 */
	public static void getProfile(Context cont, ResponseData data_rcv)
	{
		JSONSerializer serializer = new JSONSerializer();
		
		try {
			ProfileData rcv = serializer.deserialize(ProfileData.class, data_rcv.Text);
			getProfile(cont, rcv, true);	
		} catch (Exception e) {
			e.printStackTrace();
		}		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(cont, data_rcv.TID);	
	}
	
	/**
	 * The history row is stored before checkPendingPHID runs, so that check can see it.
	 */
	public static void getProfileHistoryData(Context cont, ResponseData data_rcv)
	{
		JSONSerializer serializer = new JSONSerializer();
		try {
			ProfileHistoryData rcv = serializer.deserialize(ProfileHistoryData.class, data_rcv.Text);
			
			getProfileHistory(cont, rcv);
			Ctrl_Notif.checkPendingPHID(cont, rcv.ProfileHistoryId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(cont, data_rcv.TID);		
	}
	
	/**
	 * Upserts the history row: for example, the first time history id 12 arrives the update
	 * changes 0 rows and the row is inserted instead. The institute detail is requested only when
	 * no row with its id is stored.
	 */
	private static void getProfileHistory(Context cont, ProfileHistoryData profile)
	{
		UserProfileHistory data = new UserProfileHistory();
				data.GOV_INSTITUTE_ID = profile.InstituteId;
				data.ID = profile.ProfileHistoryId;
					
				if(profile.IsPTSP)
					data.IS_PTSP = 1;
			    else
			    	data.IS_PTSP = 0;
				data.PID = profile.ProfileId;
				data.POSITION = profile.Position;
				data.POSITION_SORT_NUMBER = profile.ViewSort;
				
			DBAccess dba = new DBAccess(cont);
			int update = dba.update_byID(DBProvider.getUri(new Tbl_UserProfile_History()), data, null, profile.ProfileHistoryId);
			if(update == 0){
				dba.insert(DBProvider.getUri(new Tbl_UserProfile_History()), data);
			}	
			
			// fetch the institute details when the institute is not stored yet
			if(dba.query_isEmpty(DBProvider.getUri(new Tbl_GovInstitute()), "_id = ?", 
					new String[]{""+data.GOV_INSTITUTE_ID}))
				CtrlView_Gov.getGovInstituteDetail(cont, data.GOV_INSTITUTE_ID);
	}
	
	/**
	 * Builds a complete UserProfile from the response and then writes it in one of three ways: for
	 * the own profile only the listed columns are updated; for another profile the row is inserted
	 * when absent; otherwise it is fully updated when isUpdatePicture is true, or updated in the
	 * listed columns when false.
	 */
	public static void getProfile(Context cont, ProfileData profile, boolean isUpdatePicture){
		boolean isSync = false;
		Uri uri_tbl_userProfile = DBProvider.getUri(new Tbl_UserProfile());	
		DBAccess dba = new DBAccess(cont);
		UserProfile data = new UserProfile();
				data.ACTIVE_STATUS = profile.Status;
				data.ID = profile.Id;
				data.LATEST_PHID = profile.LastProfileHistoryId;
				data.NIP = profile.NIP;
				data.PIN = profile.Pin;
				data.POIN_COUNTER = profile.Points;
				data.PROFILE_EMAIL = profile.Email;
				data.PROFILE_NAME = profile.FullName;
				data.PROFILE_NAME_ANONYMOUS = profile.AnonymousName;
				data.PROFILE_PICTURE = profile.Picture;
				data.PROFILE_PICTURE_ANONYMOUS = profile.PictureAnonymous;
				data.TOTAL_BROKEN_REPORT = profile.TotalBrokenReport;
				data.TOTAL_REPORT = profile.TotalReport;
				data.TOTAL_REVIEW = profile.TotalReview;
				
				if(profile.IsVerified)
					data.VERIFY = 1;
			    else
			        data.VERIFY = 0;
				
				// Up to five wealth entries fill Y1 to Y5 in list order, and later entries are
				// ignored. YEAR_POSITION comes from the first entry. Each value is truncated to a
				// whole number, for example 1500000.75 becomes "1500000".
				if(profile.WealthList != null){
					if(profile.WealthList.size() > 0){
						data.WEALTH_REPORT_Y1 = "" + Double.valueOf(String.valueOf(profile.WealthList.get(0).Wealth)).longValue();
						data.YEAR_POSITION = profile.WealthList.get(0).Year;		
					}
					if(profile.WealthList.size() > 1)
						data.WEALTH_REPORT_Y2 = "" + Double.valueOf(String.valueOf(profile.WealthList.get(1).Wealth)).longValue();
					if(profile.WealthList.size() > 2)
						data.WEALTH_REPORT_Y3 = "" + Double.valueOf(String.valueOf(profile.WealthList.get(2).Wealth)).longValue();
					if(profile.WealthList.size() > 3)
						data.WEALTH_REPORT_Y4 = "" + Double.valueOf(String.valueOf(profile.WealthList.get(3).Wealth)).longValue();					
					if(profile.WealthList.size() > 4)
						data.WEALTH_REPORT_Y5 = "" + Double.valueOf(String.valueOf(profile.WealthList.get(4).Wealth)).longValue();
				}

				data.LAST_SYNC_DATE = DateTime.getCurrentDateandTime();
				
		
		// Read before any write, so the empty-name check below sees the previously stored name.
		UserProfile current_data = dba.query_byID(UserProfile.class, uri_tbl_userProfile, profile.Id);			
		
		if(profile.Id == GeneralFunction.getMyPID(cont)){
			// The named column list leaves the stored e-mail and any other unlisted column
			// untouched for the own profile.
			dba.update_byID(uri_tbl_userProfile, data, new String[]{
					"ActiveStatus", "LatestPHID",
					"PoinCounter", "totalBrokenReport",
					"totalReport", "totalReview",
					"Verify", 
					"YearPosition",
					"LastSyncDate",
					"NIP", 
					"Pin",
					"ProfileName", "PROFILE_NAME_ANONYMOUS",
					"ProfilePicture", "PROFILE_PICTURE_ANONYMOUS",
					"WealthReportY1", "WealthReportY2",
					"WealthReportY3", "WealthReportY4",
					"WealthReportY5"
					
			}, profile.Id);
			
			// a stored profile without a name means a full resync is needed
			if(current_data.PROFILE_NAME == null || current_data.PROFILE_NAME.equalsIgnoreCase(""))
				isSync = true;
			  
			getAccessRight(cont, profile.AccessRights);	
		} else {
			if(dba.query_isEmpty(uri_tbl_userProfile, "_id=?", 
					new String[]{""+profile.Id}))
			{
				dba.insert(uri_tbl_userProfile, data);
			} else {
				// Ranking responses pass false here, so only the listed columns of an already
				// stored profile change.
				if(isUpdatePicture){
					dba.update_byID(uri_tbl_userProfile, data, null, profile.Id);
				} else {
					dba.update_byID(uri_tbl_userProfile, data, new String[]{
							"ActiveStatus", "LatestPHID",
							"PoinCounter", "totalBrokenReport",
							"totalReport", "totalReview",
							"Verify", 
							"YearPosition",
							"LastSyncDate",
							"NIP", 
							"Pin",
							"ProfileName", "PROFILE_NAME_ANONYMOUS",
							"ProfilePicture", "PROFILE_PICTURE_ANONYMOUS",
							"WealthReportY1", "WealthReportY2",
							"WealthReportY3", "WealthReportY4",
							"WealthReportY5"
					}, profile.Id);
				}
				
			}
		}
		
		// Picture downloads are queued for every non-empty picture, whichever write branch ran.
		if(profile.Picture != null && !profile.Picture.equalsIgnoreCase(""))
			HttpDownload_Service.saveDownloadData(cont, profile.Picture, "UpdateProfilePicture",
				400);
		
		if(profile.PictureAnonymous != null && !profile.PictureAnonymous.equalsIgnoreCase(""))
			HttpDownload_Service.saveDownloadData(cont, profile.PictureAnonymous, "UpdateProfilePictureAnon",
				400);
		
		CtrlView_Prf.getProfileHistory(cont, profile.LastProfileHistoryId);
		
		// The tutorial opens only while one of the three screens is running. Resync is set to 2
		// with no selection, so every config row is updated, and then the sync continues with step
		// 2.
		if(isSync){
			if(SK_Act.appIsRunning() || SK_Main.isActive() || Act_LoggedOff.appIsRunning())
				Ctrl_Page.open_sk_tutorial(cont, true);
			
			Config config = new Config();
				config.RESYNC = 2;
			dba.update(DBProvider.getUri(new Tbl_Config()), config, new String[]{"Resync"}, null, null);
			CtrlSend_Sync.nextSync(cont, 2);
		}
	}
	
	/**
	 * Acts only on a success code: it drops the queued EditAnonymousProfile outbox entries and
	 * notifies observers of the profile table so they reload. Any other code is ignored.
	 */
	public static void editAnonymous(Context cont, ResponseData data_rcv){

		
		if(data_rcv.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS))
		{
			Ctrl_Svc_Outbox.deleteOutboxbyServerFunction(cont,
				"EditAnonymousProfile");
			cont.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_UserProfile()), null);
		}
	}
	
	/**
	 * Each ranked entry is upserted by rank number and type, so it replaces whoever held that rank
	 * before. For example, if rank 3 of this type is already stored, the update changes 1 row and
	 * no insert happens. Each entry's profile is then stored without a full overwrite.
	 */
	public static void getRanking(Context cont, ResponseData data_rcv, int type)
	{
		JSONSerializer serializer = new JSONSerializer();
		DBAccess dba = new DBAccess(cont);
		
		try {
			ArrayList<RankData> rcv = serializer.deserializeArray(RankData.class, data_rcv.Text);
			SKRankingList data;
			
			for (int i = 0; i < rcv.size(); i++) {
				data = new SKRankingList();
				data.PID = rcv.get(i).ProfileData.Id;
				data.RANKING_NUMBER = rcv.get(i).RankNumber;
				data.TYPE = type;
				data.VALUE = rcv.get(i).Value;
				int updated= dba.update(DBProvider.getUri(new Tbl_SKRankingList()), data, null, 
						"RankingNumber=? AND Type=?", 
						new String[]{""+data.RANKING_NUMBER, ""+data.TYPE}, false);
							
				if(updated == 0)
					dba.insert(DBProvider.getUri(new Tbl_SKRankingList()), data);

				getProfile(cont, rcv.get(i).ProfileData, false);	
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The notification and the outbox deletion run after the loop even when parsing or storing
		// threw.
		cont.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_SKRankingList()), null);
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(cont, data_rcv.TID);

	}
	
	/**
	 * Parses the JSON array as plain text by stripping brackets and quotes and splitting on
	 * commas. For example, ["HIGHLIGHT","CREATE_PIN"] gives two entries, while "[]" gives one
	 * empty entry that is stored as "false". Rights stored earlier are not cleared first.
	 */
	public static void getAccessRight(Context cont, ResponseData data_rcv){
		String data = data_rcv.Text.replace("[", "").replace("]", "").replace("\"", "");
		List<String> rights = new ArrayList<String>(Arrays.asList(data.split(",")));
		getAccessRight(cont, rights);
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(cont, data_rcv.TID);
	}
	
	// known access rights are stored as "true", any other as "false"
	private static void getAccessRight(Context cont, List<String> rights){
		// A null list does nothing. Names are matched case-insensitively, and every entry, known
		// or not, is written under its own name in "File1".
		if(rights == null)
			return;
		
		for (int i = 0; i < rights.size(); i++) {
			if(rights.get(i).equalsIgnoreCase("CONNECT_WEB")
					|| rights.get(i).equalsIgnoreCase("CREATE_ANNOUNCEMENT")
					|| rights.get(i).equalsIgnoreCase("CREATE_CITIZENLETTER")
					|| rights.get(i).equalsIgnoreCase("CREATE_OTHERS_GOV_TOPIC")
					|| rights.get(i).equalsIgnoreCase("CREATE_PIN")
					|| rights.get(i).equalsIgnoreCase("CREATE_PIN_COMMENT")
					|| rights.get(i).equalsIgnoreCase("CREATE_UKM")
					|| rights.get(i).equalsIgnoreCase("EDIT_GOV_INST")
					|| rights.get(i).equalsIgnoreCase("HIGHLIGHT")
					|| rights.get(i).equalsIgnoreCase("REMOVE_UKM")
					|| rights.get(i).equalsIgnoreCase("ROLLUP_SUCCESSSTORY")
					|| rights.get(i).equalsIgnoreCase("ROLLUP_UKM")
					|| rights.get(i).equalsIgnoreCase("VIEW_PTSP_STAT"))
				
				SharedPrefAccess.saveToXML(cont, "File1",
					rights.get(i), "true");
			else
				SharedPrefAccess.saveToXML(cont, "File1",
						rights.get(i), "false");
		}
	}	
}
