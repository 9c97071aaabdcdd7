/*
 * Copies map records received from the server (pins, pin search results, region summaries,
 * comments, likes, circles, closing statements, picture comments and street-vendor areas) into
 * local content-provider tables through DBAccess. Each static method turns the data object's
 * booleans into the integer codes the tables use, looks up the existing local row by server id or
 * another key, and then updates that row or inserts a new one. When a parent row such as a pin,
 * comment, closing statement or picture is missing, a stub holding only its server id is inserted
 * so the child can point at a local id, and CtrlView_Map is asked to fetch the parent's details.
 * Picture rows are reconciled against the server lists and their files are queued through
 * HttpDownload_Service. The only state shared between calls is the database itself.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.content.ContentValues;
import android.content.Context;

import com.vallarel.swarakita.data.map.CircleData;
import com.vallarel.swarakita.data.map.PKLAreaData;
import com.vallarel.swarakita.data.map.PinClosingStatementData;
import com.vallarel.swarakita.data.map.PinClosingStatementLikeData;
import com.vallarel.swarakita.data.map.PinCommentData;
import com.vallarel.swarakita.data.map.PinCommentLikeData;
import com.vallarel.swarakita.data.map.PinData;
import com.vallarel.swarakita.data.map.PinPictureCommentData;
import com.vallarel.swarakita.data.map.PinSummaryData;
import com.vallarel.swarakita.db.model.AreaPKL;
import com.vallarel.swarakita.db.model.AreaPKLPicture;
import com.vallarel.swarakita.db.model.Circle;
import com.vallarel.swarakita.db.model.ClosingStatement;
import com.vallarel.swarakita.db.model.ClosingStatementLike;
import com.vallarel.swarakita.db.model.ClosingStatementPicture;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinComment;
import com.vallarel.swarakita.db.model.PinCommentLike;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.model.PinPictureComment;
import com.vallarel.swarakita.db.model.PinSrc;
import com.vallarel.swarakita.db.model.PinSummary;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKLPicture;
import com.vallarel.swarakita.db.tables.Tbl_Circle;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatement;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementLike;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementPicture;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_PinCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPictureComment;
import com.vallarel.swarakita.db.tables.Tbl_PinSummary;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.core.connection.http.HttpDownload_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import java.util.ArrayList;

/**
 * Has only static methods, and each one builds its own DBAccess from the given context, so a
 * caller can use any method on its own without setting anything up first.
 */
public class Ctrl_Map {

	/**
	 * Inserts or updates a pin in Tbl_Pin, keyed by its server id, and returns the pin's local
	 * _id. It then brings the pin's closing-statement flag, its BPOM picture and its regular
	 * pictures in line with the server data. It ends by checking the author profile, the owner
	 * profile and the area. Other rows such as pictures and closing statements reference the
	 * returned local id, not the server id.
	 */
	public static int insertPin(Context context, PinData pinData){
		
		int localPinId = 0;
		
		DBAccess dba = new DBAccess(context);
		
		// Runs before any pin row is written, so the pin's regional entry for its government
		// institute is in place first.
		Ctrl_General.insertRegional(context, pinData.GovInstituteId, pinData.Regional, "", 0, -10);
		
		ContentValues contentValues = new ContentValues();
		
		// A null BPOM is changed to "" because the code further down calls
		// pinData.BPOM.equalsIgnoreCase(...), which would throw on null.
		if(pinData.BPOM == null){
			pinData.BPOM = "";
		}
		
		contentValues.put("BPOM", pinData.BPOM);
		contentValues.put("ClosingTime", pinData.ClosingTime);
		contentValues.put("CreateDate", pinData.CreatedDate);
		contentValues.put("Description", pinData.Description);
		contentValues.put("ExpireDate", pinData.ExpiredDate);
		contentValues.put("LocationDetail", pinData.LocationDetail);
		contentValues.put("LocationName", pinData.LocationName);
		contentValues.put("OpeningTime", pinData.OpeningTime);
		contentValues.put("OperationalDay", pinData.OperationalDay);
		
		// The Picture column gets the first list entry that differs from BPOM. For example,
		// ["a.jpg","b.jpg"] with BPOM "a.jpg" gives "b.jpg". If every entry equals BPOM, or the
		// list is null or empty, the column is set to "".
		if(pinData.PictureList != null && pinData.PictureList.length>0){
			String strPicture = "";
			for(int i=0;i<pinData.PictureList.length;i++){
				if(strPicture.equalsIgnoreCase("")){
					if(!pinData.PictureList[i].equals(pinData.BPOM)){
						strPicture = pinData.PictureList[i];
					}
				}
			}
			contentValues.put("Picture", strPicture);
		} else {
			contentValues.put("Picture", "");
		}
		
		contentValues.put("Route", pinData.Route);
		contentValues.put("Title", pinData.Title);
		
		contentValues.put("CommentCount", pinData.CommentCount);
		contentValues.put("DislikeCount", pinData.DislikeCount);
		contentValues.put("AreaPKLId", pinData.PKLAreaId);
		contentValues.put("CategoryId", pinData.CategoryId);
		contentValues.put("GovInstituteId", pinData.GovInstituteId);
		contentValues.put("ProfileHistoryId", pinData.ProfileHistoryId);
		contentValues.put("ProfileId", pinData.ProfileId);
		contentValues.put("PKLOwnerProfileId", pinData.OwnerPID);
		
		// IsAnonymous is stored as 2 for true and 1 for false. This is the reverse of IsBroken and
		// IsComplete, which store 1 for true and 2 for false. IsFavorite uses 1 and 0.
		if(pinData.IsAnonymous){
			contentValues.put("IsAnonymous", 2);
		} else {
			contentValues.put("IsAnonymous", 1);
		}
		
		if(pinData.IsBroken){
			contentValues.put("IsBroken", 1);
		} else {
			contentValues.put("IsBroken", 2);
		}
		
		if(pinData.IsComplete){
			contentValues.put("IsComplete", 1);
		} else {
			contentValues.put("IsComplete", 2);
		}
		
		if(pinData.isFavorite){
			contentValues.put("IsFavorite", 1);
		} else {
			contentValues.put("IsFavorite", 0);
		}
		
		contentValues.put("JournalCount", pinData.JournalCommentCount);
		contentValues.put("LikeCount", pinData.LikeCount);
		
		contentValues.put("Rate", pinData.Rate);
		contentValues.put("Type", pinData.Type);
		
		contentValues.put("LocLat", pinData.LocLat);
		contentValues.put("LocLng", pinData.LocLng);
		
		contentValues.put("PriceFrom", pinData.PriceFrom);
		contentValues.put("PriceTo", pinData.PriceTo);
		
		// This lookup decides between insert and update. The row read here also keeps the pin's
		// BPOM value from before this call, and the BPOM cleanup further down depends on that old
		// value.
		Pin Obj_Pin_Local = dba.query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), pinData.Id);
		if(Obj_Pin_Local == null) {
			
			// LikeStatus and ServerId are set here only for a new row. On update, ServerId is used
			// as the where-clause value, so it is not rewritten.
			contentValues.put("LikeStatus", pinData.LikeStatus);
			
			contentValues.put("ServerId", pinData.Id);
			localPinId = dba.insert(DBProvider.getUri(new Tbl_Pin()), contentValues);
			
		} else {
			
			// Keep a locally pending like status
			if(Obj_Pin_Local.LIKE_STATUS != 401 && Obj_Pin_Local.LIKE_STATUS != 201 && Obj_Pin_Local.LIKE_STATUS != 402 && Obj_Pin_Local.LIKE_STATUS != 202){
				
				contentValues.put("LikeStatus", pinData.LikeStatus);
				
			}

			// The local id is taken from the row that already exists, because the update call
			// returns a count of changed rows rather than an id.
			localPinId = Obj_Pin_Local.ID;
			dba.update(DBProvider.getUri(new Tbl_Pin()), contentValues, "ServerId=?", new String[]{String.valueOf(pinData.Id)});
		}
		
		// This step only runs for a completed pin. It first updates IsBroken on any closing
		// statement already linked to the local pin. If no row was changed, it inserts a closing
		// statement that holds only PinId and IsBroken, and insertClosingStatement can find it
		// later through its PinId fallback. Is_Complete_Broken is stored as 1 for true and 2 for
		// false.
		if(pinData.IsComplete){
			ClosingStatement Closing = new ClosingStatement();
			if(pinData.Is_Complete_Broken){
				Closing.IS_BROKEN = 1;
			} else {
				Closing.IS_BROKEN = 2;
			}
			int result = dba.update(DBProvider.getUri(new Tbl_ClosingStatement()), Closing, new String[]{"IsBroken"}, "PinId = ?", new String[]{String.valueOf(localPinId)});
			if(result == 0){
				Closing.PIN_ID = localPinId;
				dba.insert(DBProvider.getUri(new Tbl_ClosingStatement()), Closing);
			}
		}
		
		//BPOM DATA
		if(!pinData.BPOM.equalsIgnoreCase("")){
			// If this exact BPOM file is already stored for the pin, the BPOM picture rows are
			// left alone. Otherwise every type-1 picture of the pin is removed before the new one
			// is inserted, so a changed BPOM replaces the old one instead of being added next to
			// it.
			PinPicture pinPicture = dba.query_first(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), 
					"PinId = ? AND PinPicture = ?", 
					new String[]{String.valueOf(localPinId),pinData.BPOM}, null);
			
			if(pinPicture == null){
				
				ArrayList<PinPicture> pinPictureList = dba.query(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()),null, 
						"PinId = ? AND PinPictureType = ?", 
						new String[]{String.valueOf(localPinId),"1"}, null);
				
				for(int i=0;i<pinPictureList.size();i++){
					Ctrl_Remover.removePinPicture(context, pinPictureList.get(i).ID);
				}
				
				pinPicture = new PinPicture();
				pinPicture.PIN_ID = localPinId;
				pinPicture.PIN_PICTURE = pinData.BPOM;
				pinPicture.PIN_PICTURE_TYPE = 1;
				
				dba.insert(DBProvider.getUri(new Tbl_PinPicture()), pinPicture);
			}
			// The download is queued on every call, whether the BPOM row is new or already
			// existed.
			HttpDownload_Service.saveDownloadData(context, pinData.BPOM, "PinPictureBPOM", 400);
		} else {
			// When the server sends no BPOM but the stored pin had one before this call, every
			// type-1 picture of the pin is removed.
			if(Obj_Pin_Local != null && Obj_Pin_Local.BPOM != null && !Obj_Pin_Local.BPOM.equalsIgnoreCase("")){
				ArrayList<PinPicture> pinPictureList = dba.query(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), null, 
						"PinId = ? AND PinPictureType = ?", 
						new String[]{String.valueOf(localPinId),"1"}, null);
				
				for(int i=0;i<pinPictureList.size();i++){
					Ctrl_Remover.removePinPicture(context, pinPictureList.get(i).ID);
				}
			}
		}
		
		//PIN PICTURE DATA
		String strPicture = "";
		// Regular pictures (every type other than 1) are reconciled here. The local rows are
		// loaded once, and each server picture is struck from that list when it is found. Each
		// server picture then gets a row if it lacks one, and its files are queued for download.
		// Whatever is left in the list after the loop is deleted.
		if(pinData.PictureList != null && pinData.PictureList.length>0) {
			
			ArrayList<PinPicture> pinPictureList = dba.query(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()),null, 
					"PinId = ? AND PinPictureType <> ?", 
					new String[]{String.valueOf(localPinId),"1"}, "_id DESC");
			
			for(int i=0; i<pinData.PictureList.length; i++){
				
				// This keeps the first list entry without comparing it to BPOM, so it can differ
				// from the Picture column value chosen above.
				if(strPicture.equalsIgnoreCase("")){
					strPicture = pinData.PictureList[i];
				}
				
				// Pictures still present on the server are kept; the rest get removed below
				for(int j=0;j<pinPictureList.size();j++){
					// The match ignores case. j-- makes up for the shift after remove, so the next
					// entry is not skipped. For example, with two matching entries, removing at
					// j=0 sets j to -1, and the loop tests the new entry at index 0.
					if(pinPictureList.get(j).PIN_PICTURE.equalsIgnoreCase(pinData.PictureList[i])){
						pinPictureList.remove(j);
						j--;
					}
				}
				
				PinPicture pinPicture = dba.query_first(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), 
						"PinId = ? AND PinPicture = ?", new String[]{String.valueOf(localPinId),pinData.PictureList[i]}, null);

				int localPinPictureId = 0;
				
				if(pinPicture == null){
					pinPicture = new PinPicture();
					pinPicture.PIN_ID = localPinId;
					pinPicture.PIN_PICTURE = pinData.PictureList[i];
					// Type 0 marks a regular picture, and type 1 marks the BPOM picture. The two
					// reconciliation passes rely on this to keep the two kinds apart.
					pinPicture.PIN_PICTURE_TYPE = 0;
					
					localPinPictureId = dba.insert(DBProvider.getUri(new Tbl_PinPicture()), pinPicture);
				} else {
					localPinPictureId = pinPicture.ID;
				}
				
				// Both requests are queued for every server picture, new or existing. The first is
				// passed the local picture row id, and the second is passed the file name.
				HttpDownload_Service.saveGetSkyFileData(context, "AddNewPin", localPinPictureId);
				HttpDownload_Service.saveDownloadData(context, pinData.PictureList[i], "AddNewPin", 400);
			}
			
			// Any local picture still in the list was not named by the server, so it is removed
			// through Ctrl_Remover.
			for(int i=0;i<pinPictureList.size();i++){
				Ctrl_Remover.removePinPicture(context, pinPictureList.get(i).ID);
			}
			
			// The chosen picture is also written to every Tbl_Pin_Src row with this server id, so
			// search results show the same thumbnail. Nothing is written when no picture was
			// chosen.
			if(!strPicture.equalsIgnoreCase("")){
				PinSrc pin = new PinSrc();
				pin.PICTURE = strPicture;
				
				dba.update_byServerID(DBProvider.getUri(new Tbl_Pin_Src()), pin, new String[]{"Picture"}, pinData.Id);
			}
			
		} else {
			
			// A null or empty picture list from the server removes all of the pin's regular
			// pictures. The BPOM picture is left alone.
			ArrayList<PinPicture> pinPictureList = dba.query(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()),null, 
					"PinId = ? AND PinPictureType <> ?", 
					new String[]{String.valueOf(localPinId),"1"}, "_id DESC");
			
			for(int i=0;i<pinPictureList.size();i++){
				Ctrl_Remover.removePinPicture(context, pinPictureList.get(i).ID);
			}
		}

		Ctrl_General.checkUserProfile(context, pinData.ProfileHistoryId, pinData.ProfileId);
		// The owner profile is checked with 0 as its profile-history id, because PinData only
		// carries the owner's profile id.
		Ctrl_General.checkUserProfile(context, 0, pinData.OwnerPID);
		
		Ctrl_General.checkPKLAreaId(context, pinData.PKLAreaId);
		
		return localPinId;
	}
	
	/**
	 * Writes a pin into Tbl_Pin_Src, keyed on server id together with srcPinType and
	 * srcFilterType. One server pin can therefore have one row for each type and filter pair.
	 * Unlike insertPin, this method creates no picture or closing-statement rows, and it always
	 * writes the server's like status. The notify flag is passed through to the insert or update.
	 */
	public static void insertPinSrc(Context context, PinData pinData, int srcPinType, int srcFilterType, boolean notify){
		DBAccess dba = new DBAccess(context);
		
		Ctrl_General.insertRegional(context, pinData.GovInstituteId, pinData.Regional, "", 0, -10);
		
		PinSrc pin = new PinSrc();
		pin.AREA_PKL_ID = pinData.PKLAreaId;
		
		if(pinData.BPOM == null){
			pinData.BPOM = "";
		}
		
		pin.BPOM = pinData.BPOM;
		pin.CATEGORY_ID = pinData.CategoryId;
		pin.CLOSING_TIME = pinData.ClosingTime;
		pin.COMMENT_COUNT = pinData.CommentCount;
		pin.CREATEDATE = pinData.CreatedDate;
		pin.DESCRIPTION = pinData.Description;
		pin.DISLIKE_COUNT = pinData.DislikeCount;
		pin.EXPIRED_DATE = pinData.ExpiredDate;
		pin.GOV_INSTITUTE_ID = pinData.GovInstituteId;
		
		if(pinData.IsAnonymous){
			pin.IS_ANONYMOUS = 2;
		} else {
			pin.IS_ANONYMOUS = 1;
		}
		
		if(pinData.IsBroken){
			pin.IS_BROKEN = 1;
		} else {
			pin.IS_BROKEN = 2;
		}
		
		if(pinData.IsComplete){
			pin.IS_COMPLETE = 1;
		} else {
			pin.IS_COMPLETE = 2;
		}
		
		// IS_COMPLETE_BROKEN is kept on this row with the same 1/2 codes.
		// copyDataFrom_TblPinSrc_to_TblPin later copies it into the closing statement without
		// changing it.
		if(pinData.Is_Complete_Broken){
			pin.IS_COMPLETE_BROKEN = 1;
		} else {
			pin.IS_COMPLETE_BROKEN = 2;
		}
		
		if(pinData.isFavorite){
			pin.IS_FAVORITE = 1;
		} else {
			pin.IS_FAVORITE = 0;
		}
		
		pin.LIKE_COUNT = pinData.LikeCount;
		pin.LIKE_STATUS = pinData.LikeStatus;
		pin.LOC_LAT = pinData.LocLat;
		pin.LOC_LNG = pinData.LocLng;
		pin.LOCATION_DETAIL = pinData.LocationDetail;
		pin.LOCATION_NAME = pinData.LocationName;
		pin.OPENING_TIME = pinData.OpeningTime;
		pin.OPERATIONAL_DAY = pinData.OperationalDay;
		
		// Uses the same selection rule as insertPin, taking the first picture that is not the
		// BPOM. If the list is null or empty, PICTURE is not assigned, so it keeps the model's
		// default value.
		if(pinData.PictureList != null && pinData.PictureList.length>0){
			String strPicture = "";
			for(int i=0;i<pinData.PictureList.length;i++){
				if(strPicture.equalsIgnoreCase("")){
					if(!pinData.PictureList[i].equals(pin.BPOM)){
						strPicture = pinData.PictureList[i];
					}
				}
			}
			pin.PICTURE = strPicture;
		}

		pin.PHID = pinData.ProfileHistoryId;
		pin.PID = pinData.ProfileId;
		pin.PKL_OWNER_PID = pinData.OwnerPID;
		pin.PRICE_FROM = pinData.PriceFrom;
		pin.PRICE_TO = pinData.PriceTo;
		pin.RATE = pinData.Rate;
		pin.ROUTE = pinData.Route;
		pin.SERVER_ID = pinData.Id;
		pin.SRC_FILTERTYPE = srcFilterType;
		pin.SRC_PINTYPE = srcPinType;
		pin.TITLE = pinData.Title;
		pin.TYPE = pinData.Type;
		
		// This lookup uses the same three-part key as the update's where clause below. Without the
		// type and filter values, rows stored for other searches would be overwritten.
		PinSrc pinSrc = dba.query_first(PinSrc.class, DBProvider.getUri(new Tbl_Pin_Src()), 
				"ServerId = ? AND SrcPinType = ? AND SrcFilterType = ?", new String[]{
				String.valueOf(pinData.Id),
				String.valueOf(srcPinType),
				String.valueOf(srcFilterType)
		}, null);

		if(pinSrc == null){
			dba.insert(DBProvider.getUri(new Tbl_Pin_Src()), pin, notify);
		} else {
			dba.update(DBProvider.getUri(new Tbl_Pin_Src()), pin, null, 
			"ServerId=? AND SrcPinType = ? AND SrcFilterType = ?", 
			new String[]{String.valueOf(pinData.Id),String.valueOf(srcPinType),String.valueOf(srcFilterType)},
			notify);
		}
		
		Ctrl_General.checkUserProfile(context, pinData.ProfileHistoryId, pinData.ProfileId);
		Ctrl_General.checkUserProfile(context, 0, pinData.OwnerPID);
		
		Ctrl_General.checkPKLAreaId(context, pinData.PKLAreaId);
	}
	
	/**
	 * Inserts or updates a region summary row keyed by region level and location name.
	 * NUM_OF_REPORTCOMPLETE combines two server counters; for example, 3 completed-broken plus 4
	 * completed-unbroken stores 7. An existing row is updated through its local ID.
	 */
	public static void insertPinSummary(Context context, PinSummaryData pinSummaryData, boolean notify) {
		DBAccess dba = new DBAccess(context);
		PinSummary pinSummary = new PinSummary();
		
		pinSummary.LEVEL = pinSummaryData.RegionLevel;
		pinSummary.LOC_LAT = pinSummaryData.Loc_Lat;
		pinSummary.LOC_LNG = pinSummaryData.Loc_Lng;
		pinSummary.NAME = pinSummaryData.Loc_name;
		pinSummary.NUM_OF_REPORT1 = pinSummaryData.Total_Report1;
		pinSummary.NUM_OF_REPORT2 = pinSummaryData.Total_Report2;
		pinSummary.NUM_OF_REPORT3 = pinSummaryData.Total_Report3;
		pinSummary.NUM_OF_REPORTCOMPLETE = pinSummaryData.Total_ReportCompleteBroken +
				pinSummaryData.Total_ReportCompleteUnbroken;
		pinSummary.NUM_OF_REVIEW = pinSummaryData.Total_Review;
		pinSummary.NUM_OF_UKM = pinSummaryData.Total_UKM;
		pinSummary.GOV_INSTITUTE_ID = pinSummaryData.GovInstId;

		PinSummary oldPinSummary = dba.query_first(PinSummary.class, DBProvider.getUri(new Tbl_PinSummary()), 
				"Level = ? AND Name = ?", new String[]{
				String.valueOf(pinSummaryData.RegionLevel),
				String.valueOf(pinSummaryData.Loc_name)
		}, null);

		if(oldPinSummary == null){
			dba.insert(DBProvider.getUri(new Tbl_PinSummary()), pinSummary, notify);
		} else {
			dba.update_byID(DBProvider.getUri(new Tbl_PinSummary()), pinSummary, null, oldPinSummary.ID, notify);
		}
	}
	
	/**
	 * Inserts or updates a pin comment by server id and returns its local id. If the parent pin is
	 * not stored yet, a stub pin holding only its server id is inserted so the comment can
	 * reference a local PinId, and getPinDetail is asked to fill the stub in.
	 */
	public static int insertPinComment(Context context, PinCommentData pinCommentData){
		DBAccess dba = new DBAccess(context);
		int tmpLocalPinId = 0;
		Pin mPin = dba.query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), pinCommentData.PinId);
		if(mPin != null){
			tmpLocalPinId = mPin.ID;
		} else {

			Pin newPin = new Pin();
			newPin.SERVER_ID = pinCommentData.PinId;

			tmpLocalPinId = dba.insert(DBProvider.getUri(new Tbl_Pin()), newPin);

			CtrlView_Map.getPinDetail(context, pinCommentData.PinId);
		}
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("DislikeCount", pinCommentData.DislikeCount);
		contentValues.put("ProfileHistoryId", pinCommentData.ProfileHistoryId);
		contentValues.put("ProfileId", pinCommentData.ProfileId);
		// PinId stores the local pin id, not the server's PinId.
		contentValues.put("PinId", tmpLocalPinId);
		
		if(pinCommentData.IsAnonymous){
			contentValues.put("IsAnonymous", 2);
		} else {
			contentValues.put("IsAnonymous", 1);
		}
		contentValues.put("LikeCount", pinCommentData.LikeCount);
		contentValues.put("PostType", pinCommentData.Type);
		contentValues.put("ServerId", pinCommentData.Id);
		contentValues.put("Content", pinCommentData.Comment);
		contentValues.put("CreateDate", pinCommentData.CreatedDate);

		
		int tmpLocalCommentId = 0;
		PinComment pinComment = dba.query_byServerID(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), pinCommentData.Id);
		if(pinComment == null){
			contentValues.put("LikeStatus", pinCommentData.LikeStatus);
			tmpLocalCommentId = dba.insert(DBProvider.getUri(new Tbl_PinComment()), contentValues);
		} else {

			// This uses the same four like-status codes as insertPin. While the stored status is
			// one of them, the server's status is not written over it.
			if(pinComment.LIKE_STATUS != 401 && pinComment.LIKE_STATUS != 201 && pinComment.LIKE_STATUS != 402 && pinComment.LIKE_STATUS != 202){
				contentValues.put("LikeStatus", pinCommentData.LikeStatus);
			}

			tmpLocalCommentId = pinComment.ID;
			dba.update(DBProvider.getUri(new Tbl_PinComment()), contentValues, "ServerId=?", new String[]{String.valueOf(pinCommentData.Id)});
		}
		
		Ctrl_General.checkUserProfile(context, pinCommentData.ProfileHistoryId, pinCommentData.ProfileId);
		
		return tmpLocalCommentId;
	}
	
	/**
	 * Records a like or dislike on a pin comment. A stub comment is created, and its details
	 * fetched, when the comment is not stored yet. A like whose server id already exists is left
	 * unchanged, so repeated calls never duplicate it. PostType is 2 for a like and 4 otherwise.
	 */
	public static void insertPinCommentLike(Context context, PinCommentLikeData pinCommentLikeData){
		
		DBAccess dba = new DBAccess(context);
		int tmpLocalPinCommentId = 0;
		PinComment pinComment = dba.query_byServerID(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), pinCommentLikeData.PinCommentId);
		if(pinComment != null){
			tmpLocalPinCommentId = pinComment.ID;
		} else {

			PinComment newPinComment = new PinComment();
			newPinComment.SERVER_ID = pinCommentLikeData.PinCommentId;

			tmpLocalPinCommentId = dba.insert(DBProvider.getUri(new Tbl_PinComment()), newPinComment);

			CtrlView_Map.getPinCommentDetail(context, pinCommentLikeData.PinCommentId);
		}
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("ProfileHistoryId", pinCommentLikeData.ProfileHistoryId);
		contentValues.put("ProfileId", pinCommentLikeData.ProfileId);
		contentValues.put("PinCommentId", tmpLocalPinCommentId);
		contentValues.put("ServerId", pinCommentLikeData.Id);
		if(pinCommentLikeData.IsAnonymous){
			contentValues.put("IsAnonymous", 2);
		} else {
			contentValues.put("IsAnonymous", 1);
		}
		if(pinCommentLikeData.IsLike){
			contentValues.put("PostType", 2);
		} else {
			contentValues.put("PostType", 4);
		}
		contentValues.put("CreateDate", pinCommentLikeData.CreatedDate);
		
		PinCommentLike pinCommentLike = dba.query_byServerID(PinCommentLike.class, DBProvider.getUri(new Tbl_PinCommentLike()), pinCommentLikeData.Id);
		if(pinCommentLike == null){
			dba.insert(DBProvider.getUri(new Tbl_PinCommentLike()), contentValues);
		}
		
		Ctrl_General.checkUserProfile(context, pinCommentLikeData.ProfileHistoryId, pinCommentLikeData.ProfileId);
		
		// Observers of the comment table are notified even though the new row went into the like
		// table, so comment views refresh.
		context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_PinComment()), null);
	}
	
	/**
	 * Inserts or updates a circle by server id and returns its local id. OutboxStatus is set to 0
	 * only on insert, so an existing row keeps its outbox state. On update, the row is read again
	 * to get its id, because update does not return one.
	 */
	public static int insertCircle(Context context, CircleData circleData){
		DBAccess dba = new DBAccess(context);
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("TotalReport", circleData.ReportCount);
		contentValues.put("TotalReview", circleData.ReviewCount);
		contentValues.put("TotalUkm", circleData.UKMCount);
		contentValues.put("radius", circleData.Radius);
		contentValues.put("ServerId", circleData.Id);
		
		contentValues.put("LocLat", circleData.LocLat);
		contentValues.put("LocLng", circleData.LocLng);
		
		contentValues.put("Detail", circleData.Detail);
		contentValues.put("Name", circleData.Name);
		
		Circle Obj_Pin_Local = dba.query_byServerID(Circle.class, DBProvider.getUri(new Tbl_Circle()), circleData.Id);
		if(Obj_Pin_Local == null) {
			contentValues.put("OutboxStatus", 0);
			return dba.insert(DBProvider.getUri(new Tbl_Circle()), contentValues);
		} else {
			dba.update(DBProvider.getUri(new Tbl_Circle()), contentValues, "ServerId=?", new String[]{String.valueOf(circleData.Id)});
			return dba.query_byServerID(Circle.class, DBProvider.getUri(new Tbl_Circle()), circleData.Id).ID;
		}
	}
	
	/**
	 * Copies one Tbl_Pin_Src row, found by its local id, into Tbl_Pin, matching on server id. It
	 * returns the local pin id, or 0 when no source row exists. The integer codes are copied
	 * unchanged because both tables use the same encoding. Only the columns listed here are
	 * written. LikeStatus is always copied, with no check of the like codes.
	 */
	public static int copyDataFrom_TblPinSrc_to_TblPin (Context context, int localPinSrcId){
		DBAccess dba = new DBAccess(context);
		
		int pinId = 0;
		
		PinSrc pinSrc = dba.query_byID(PinSrc.class, DBProvider.getUri(new Tbl_Pin_Src()), localPinSrcId);
		if(pinSrc != null){
			ContentValues cv = new ContentValues();
			
			cv.put("CommentCount", pinSrc.COMMENT_COUNT);
			cv.put("DislikeCount", pinSrc.DISLIKE_COUNT);
			cv.put("AreaPKLId", pinSrc.AREA_PKL_ID);
			cv.put("CategoryId", pinSrc.CATEGORY_ID);
			cv.put("GovInstituteId", pinSrc.GOV_INSTITUTE_ID);
			cv.put("ProfileHistoryId", pinSrc.PHID);
			cv.put("ProfileId", pinSrc.PID);
			cv.put("PKLOwnerProfileId", pinSrc.PKL_OWNER_PID);
			cv.put("IsAnonymous", pinSrc.IS_ANONYMOUS);
			cv.put("IsBroken", pinSrc.IS_BROKEN);
			cv.put("IsComplete", pinSrc.IS_COMPLETE);
			cv.put("LikeCount", pinSrc.LIKE_COUNT);
			cv.put("LikeStatus", pinSrc.LIKE_STATUS);
			cv.put("OutboxStatus", pinSrc.OUTBOX_STATUS);
			cv.put("Rate", pinSrc.RATE);
			cv.put("ServerId", pinSrc.SERVER_ID);
			cv.put("Type", pinSrc.TYPE);
			
			cv.put("LocLat", pinSrc.LOC_LAT);
			cv.put("LocLng", pinSrc.LOC_LNG);
			
			cv.put("CreateDate", pinSrc.CREATEDATE);
			cv.put("Description", pinSrc.DESCRIPTION);
			cv.put("ExpireDate", pinSrc.EXPIRED_DATE);
			cv.put("LocationDetail", pinSrc.LOCATION_DETAIL);
			cv.put("LocationName", pinSrc.LOCATION_NAME);
			cv.put("Picture", pinSrc.PICTURE);
			cv.put("Title", pinSrc.TITLE);
			cv.put("TransactionId", pinSrc.TRANSACTION_ID);
			
			Pin Obj_Pin_Local = dba.query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), pinSrc.SERVER_ID);

			if(Obj_Pin_Local == null){
				pinId = dba.insert(DBProvider.getUri(new Tbl_Pin()), cv);
			} else {

				pinId = Obj_Pin_Local.ID;
				dba.update(DBProvider.getUri(new Tbl_Pin()), cv, "ServerId=?", new String[]{String.valueOf(pinSrc.SERVER_ID)});
				
			}
			
			// This checks 1, the code insertPinSrc writes for a complete pin. As in insertPin, an
			// existing closing statement's IsBroken is updated, and one is inserted if none is
			// linked to the pin.
			if(pinSrc.IS_COMPLETE == 1){
				ClosingStatement Closing = new ClosingStatement();
				Closing.IS_BROKEN = pinSrc.IS_COMPLETE_BROKEN;
				int result = dba.update(DBProvider.getUri(new Tbl_ClosingStatement()), Closing, new String[]{"IsBroken"}, "PinId = ?", new String[]{String.valueOf(pinId)});
				if(result == 0){
					Closing.PIN_ID = pinId;
					dba.insert(DBProvider.getUri(new Tbl_ClosingStatement()), Closing);
				}
			}
		}
		
		return pinId;
	}

	/**
	 * Records a like on a closing statement the same way insertPinCommentLike does for comments.
	 * It creates a stub closing statement, and requests its details, when the statement is
	 * missing. A like with an existing server id is never inserted twice. PostType is 2 for a like
	 * and 4 otherwise.
	 */
	public static void insertClosingStatementLike(Context context, PinClosingStatementLikeData likeData){
		
		DBAccess dba = new DBAccess(context);
		int tmpLocalClosingStatementId = 0;
		ClosingStatement closingStatement = dba.query_byServerID(ClosingStatement.class, DBProvider.getUri(new Tbl_ClosingStatement()), likeData.ClosingStatementId);
		if(closingStatement != null){
			tmpLocalClosingStatementId = closingStatement.ID;
		} else {

			ClosingStatement newClosingStatement = new ClosingStatement();
			newClosingStatement.SERVER_ID = likeData.ClosingStatementId;

			tmpLocalClosingStatementId = dba.insert(DBProvider.getUri(new Tbl_ClosingStatement()), newClosingStatement);

			CtrlView_Map.getPinClosingStatement(context, likeData.ClosingStatementId);
		}
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("ProfileHistoryId", likeData.ProfileHistoryId);
		contentValues.put("ProfileId", likeData.ProfileId);
		contentValues.put("ClosingStatementId", tmpLocalClosingStatementId);
		contentValues.put("ServerId", likeData.Id);
		
		if(likeData.IsAnonymous){
			contentValues.put("IsAnonymous", 2);
		} else {
			contentValues.put("IsAnonymous", 1);
		}
		if(likeData.IsLike){
			contentValues.put("PostType", 2);
		} else {
			contentValues.put("PostType", 4);
		}
		contentValues.put("CreateDate", likeData.CreatedDate);
		
		ClosingStatementLike closingStatementLike = dba.query_byServerID(ClosingStatementLike.class, DBProvider.getUri(new Tbl_ClosingStatementLike()), likeData.Id);
		if(closingStatementLike == null){
			dba.insert(DBProvider.getUri(new Tbl_ClosingStatementLike()), contentValues);
		}
		
		Ctrl_General.checkUserProfile(context, likeData.ProfileHistoryId, likeData.ProfileId);
		
		context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_ClosingStatement()), null);
		
	}
	
	/**
	 * Inserts or updates a pin's closing statement and returns its local id. It resolves the pin
	 * (inserting a stub and fetching details if needed), finds an existing statement by server id
	 * or else by pin, marks the pin complete, and adds any missing picture rows.
	 */
	public static int insertClosingStatement(Context context, PinClosingStatementData closingStatementData){
		DBAccess dba = new DBAccess(context);
		int tmpLocalPinId = 0;

		Pin mPin = dba.query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), closingStatementData.PinId);
		if(mPin != null){
			tmpLocalPinId = mPin.ID;
		} else {

			mPin = new Pin();
			mPin.SERVER_ID = closingStatementData.PinId;

			tmpLocalPinId = dba.insert(DBProvider.getUri(new Tbl_Pin()), mPin);

			CtrlView_Map.getPinDetail(context, closingStatementData.PinId);
		}
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("DislikeCount", closingStatementData.DislikeCount);
		contentValues.put("ProfileHistoryId", closingStatementData.ProfileHistoryId);
		contentValues.put("ProfileId", closingStatementData.ProfileId);
		contentValues.put("PinId", tmpLocalPinId);
		
		if(closingStatementData.IsBroken){
			contentValues.put("IsBroken", 1);
		} else {
			contentValues.put("IsBroken", 2);
		}
		
		contentValues.put("LikeCount", closingStatementData.LikeCount);
		contentValues.put("ServerId", closingStatementData.Id);
		contentValues.put("Content", closingStatementData.Comment);
		contentValues.put("CreateDate", closingStatementData.CreatedDate);
		
		// Only the first picture goes into the Picture column, and only if it is non-null.
		// Otherwise the column is left out, so an update keeps the value already stored.
		if(closingStatementData.Pictures != null && closingStatementData.Pictures.length>0){
			if(closingStatementData.Pictures[0] != null){
				contentValues.put("Picture", closingStatementData.Pictures[0]);
			}
		}
		
		String selection = "ServerId=?";
		String[] selectionArgs = new String[]{String.valueOf(closingStatementData.Id)};
		ClosingStatement Obj_ClosingStatement = dba.query_first(ClosingStatement.class, DBProvider.getUri(new Tbl_ClosingStatement()), 
				selection, selectionArgs, null);

		// Fall back to the closing statement already attached to this pin
		if(Obj_ClosingStatement == null){
			// The selection and its arguments are replaced here, so the update below uses the same
			// key that found the row. For example, a closing statement inserted by insertPin for
			// local pin 12 has no server id. It is found by "PinId=12", and the update then gives
			// it this ServerId.
			selection = "PinId=?";
			selectionArgs = new String[]{String.valueOf(tmpLocalPinId)};
			Obj_ClosingStatement = dba.query_first(ClosingStatement.class, DBProvider.getUri(new Tbl_ClosingStatement()), 
					selection, selectionArgs, null);
		}
		
		int tmpLocalClosingStatementId = 0;
		if(Obj_ClosingStatement == null){
			// OutboxStatus 0 and the server like status are set only when a new row is inserted.
			contentValues.put("OutboxStatus", 0);
			contentValues.put("LikeStatus", closingStatementData.LikeStatus);
			tmpLocalClosingStatementId = dba.insert(DBProvider.getUri(new Tbl_ClosingStatement()), contentValues);
		} else {

			if(Obj_ClosingStatement.LIKE_STATUS != 401 && Obj_ClosingStatement.LIKE_STATUS != 201 && Obj_ClosingStatement.LIKE_STATUS != 402 && Obj_ClosingStatement.LIKE_STATUS != 202){
				contentValues.put("LikeStatus", closingStatementData.LikeStatus);
			}

			tmpLocalClosingStatementId = Obj_ClosingStatement.ID;
			dba.update(DBProvider.getUri(new Tbl_ClosingStatement()), contentValues, selection, selectionArgs);
			
		}
		
		if(mPin != null){
			// Only the IsComplete column is written, using the row id held in mPin.
			mPin.IS_COMPLETE = 1;
			dba.update_byID(DBProvider.getUri(new Tbl_Pin()), mPin, new String[]{"IsComplete"}, mPin.ID);
		}
		
		// Each picture gets a row keyed by closing statement and file name if it lacks one, and
		// its download is queued on every call. Unlike pin pictures, stored rows that are missing
		// from the list are not removed.
		if(closingStatementData.Pictures != null && closingStatementData.Pictures.length>0){
			for(int i=0; i<closingStatementData.Pictures.length; i++){
				
				ClosingStatementPicture closingStatementPicture = 
				dba.query_first(ClosingStatementPicture.class, DBProvider.getUri(new Tbl_ClosingStatementPicture()), 
			"ClosingStatementId = ? AND Picture = ?",
			new String[]{String.valueOf(tmpLocalClosingStatementId),closingStatementData.Pictures[i]}, null);
				
				if(closingStatementPicture == null){
					
					closingStatementPicture = new ClosingStatementPicture();
					closingStatementPicture.CLOSING_STATEMENT_ID = tmpLocalClosingStatementId;
					closingStatementPicture.PICTURE = closingStatementData.Pictures[i];
					
					dba.insert(DBProvider.getUri(new Tbl_ClosingStatementPicture()), closingStatementPicture);
					
				}
				
				HttpDownload_Service.saveDownloadData(context, closingStatementData.Pictures[i], "AddPinClosingStatement", 400);
			}
		}
		
		Ctrl_General.checkUserProfile(context, closingStatementData.ProfileHistoryId, closingStatementData.ProfileId);
		
		return tmpLocalClosingStatementId;
	}

	/**
	 * Inserts or updates a comment on a pin picture and returns its local id. The picture is found
	 * by a file name that starts with the server picture id and a dot, searched across all pins.
	 */
	public static int insertPinPictureComment(Context context, PinPictureCommentData pinPictureCommentData){
		DBAccess dba = new DBAccess(context);
		
		int tmpLocalPinPictureId = 0;
		// For example, picture id 57 gives the pattern "57.%", which matches "57.jpg". A stub
		// named "57." also matches, because % can match nothing, so later calls reuse the stub
		// instead of adding another.
		PinPicture tmpPinPicture = dba.query_first(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), 
				"PinPicture LIKE ?", 
				new String[]{String.valueOf(pinPictureCommentData.PinPictureId)+".%"}, null);

		if(tmpPinPicture != null){
			tmpLocalPinPictureId = tmpPinPicture.ID;
		} else {

			PinPicture newPinPicture = new PinPicture();
			// The stub has no PinId. The queued saveGetSkyFileData request carries its local id so
			// the picture can be fetched for it.
			newPinPicture.PIN_PICTURE = String.valueOf(pinPictureCommentData.PinPictureId)+".";

			tmpLocalPinPictureId = dba.insert(DBProvider.getUri(new Tbl_PinPicture()), newPinPicture);

			//Download Data for PinPicture
			HttpDownload_Service.saveGetSkyFileData(context, "AddNewPin", tmpLocalPinPictureId);
		}
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("PinPictureId", tmpLocalPinPictureId);
		contentValues.put("ProfileHistoryId", pinPictureCommentData.ProfileHistoryId);
		contentValues.put("ProfileId", pinPictureCommentData.ProfileId);
		if(pinPictureCommentData.IsAnonymous){
			contentValues.put("IsAnonymous", 2);
		} else {
			contentValues.put("IsAnonymous", 1);
		}
		// OutboxStatus is reset to 0 on both insert and update, unlike insertCircle, which sets it
		// only on insert.
		contentValues.put("OutboxStatus", 0);
		
		contentValues.put("ServerId", pinPictureCommentData.Id);
		contentValues.put("Comment", pinPictureCommentData.Comment);
		contentValues.put("CreateDate", pinPictureCommentData.CreatedDate);



		int tmpLocalCommentId = 0;
		PinPictureComment pinComment = dba.query_byServerID(PinPictureComment.class, DBProvider.getUri(new Tbl_PinPictureComment()), pinPictureCommentData.Id);
		if(pinComment == null){
			tmpLocalCommentId = dba.insert(DBProvider.getUri(new Tbl_PinPictureComment()), contentValues);
		} else {
			tmpLocalCommentId = pinComment.ID;
			dba.update(DBProvider.getUri(new Tbl_PinPictureComment()), contentValues, "ServerId=?", new String[]{String.valueOf(pinPictureCommentData.Id)});
		}

		Ctrl_General.checkUserProfile(context, pinPictureCommentData.ProfileHistoryId, pinPictureCommentData.ProfileId);
		
		return tmpLocalCommentId;
		
	}

	/**
	 * Stores a street-vendor area, using the server id as the local ID. It tries update_byID first
	 * and inserts only when no row was changed. Each picture gets a row keyed by area and file
	 * name if it lacks one, and its download is queued every time. The notify flag applies only to
	 * the inserts, and stored pictures missing from the list are not removed.
	 */
	public static void insertPKLAreaData(Context context, PKLAreaData pklAreaData, boolean isNotify){
		DBAccess dba = new DBAccess(context);
		
		AreaPKL areaPKL = new AreaPKL();
		areaPKL.AREA_DESCRIPTION = pklAreaData.Description;
		areaPKL.AREA_LOC_LAT = pklAreaData.LocLat;
		areaPKL.AREA_LOC_LNG = pklAreaData.LocLng;
		areaPKL.AREA_TITLE = pklAreaData.Title;
		areaPKL.CREATE_DATE = pklAreaData.CreatedDate;
		areaPKL.ID = pklAreaData.Id;
		areaPKL.LOCATION_DETAIL = pklAreaData.LocationDescription;
		areaPKL.LOCATION_NAME = pklAreaData.LocationName;
		areaPKL.PKL_COUNT = pklAreaData.PKLCount;
		
		int result = dba.update_byID(DBProvider.getUri(new Tbl_AreaPKL()), areaPKL, null, pklAreaData.Id);
		if(result == 0){
			dba.insert(DBProvider.getUri(new Tbl_AreaPKL()), areaPKL, isNotify);
		}
		
		if(pklAreaData.Pictures != null){
			for(int i=0; i<pklAreaData.Pictures.length; i++){
				
				AreaPKLPicture areaPKLPicture = 
				dba.query_first(AreaPKLPicture.class, DBProvider.getUri(new Tbl_AreaPKLPicture()), 
						"AreaId = ? AND AreaPicture =?",
					new String[]{String.valueOf(pklAreaData.Id),pklAreaData.Pictures[i]}, null);
				
				if(areaPKLPicture == null){
					
					areaPKLPicture = new AreaPKLPicture();
					areaPKLPicture.AREA_ID = pklAreaData.Id;
					areaPKLPicture.AREA_PICTURE = pklAreaData.Pictures[i];
					
					dba.insert(DBProvider.getUri(new Tbl_AreaPKLPicture()), areaPKLPicture, isNotify);
				}
				
				//Download Data for Area PKL Picture
				HttpDownload_Service.saveDownloadData(context, pklAreaData.Pictures[i], "PKLArea", 400);
			}
		}
	}
}
