/*
 * Keeps the local database in step with server data: each method looks up a row by id through
 * DBAccess and, when it is missing or incomplete, inserts a stub, updates columns or has a
 * CtrlView_Prf, CtrlView_Gov or CtrlView_Map helper fetch details. Every method except
 * addUserPinCount returns early on an id of 0.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.content.Context;

import com.vallarel.swarakita.db.model.AreaPKL;
import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.model.Region;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.model.UserProfileHistory;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_Region;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Prf;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Ctrl_General 
{	
	/**
	 * The profile is refreshed first. Then, for a non-zero phid, a missing history row or one
	 * whose PID is 0 gets a stub holding phid and pid plus a forced server fetch; otherwise only
	 * the history's gov institute may be fetched.
	 */
	public static void checkUserProfile (Context c, int phid, int pid)
	{
		DBAccess dba = new DBAccess (c);
		
		// -- Check Cache user profile from server
		checkUserProfile (c, pid);
		
		// --> Profile History
		if (phid != 0)
		{
			UserProfileHistory userProfileHistory = dba.query_byID (UserProfileHistory.class, DBProvider.getUri(new Tbl_UserProfile_History()), phid);
			if (userProfileHistory == null || userProfileHistory.PID == 0)
			{
				userProfileHistory = new UserProfileHistory ();
				userProfileHistory.ID = phid;
				userProfileHistory.PID = pid;
				
				dba.insert (DBProvider.getUri(new Tbl_UserProfile_History()), userProfileHistory);			
				
				// -- Get Profile History from Server
				CtrlView_Prf.getProfileHistory_Force (c, phid);
			}
			else
			{
				// Once the history is cached, its gov institute is fetched only if no local row
				// has that id; a stub still waiting for its history has no institute yet.
				if (userProfileHistory.GOV_INSTITUTE_ID != 0 && dba.query_isEmpty (DBProvider.getUri(new Tbl_GovInstitute()), "_id = ?", new String[] { userProfileHistory.GOV_INSTITUTE_ID+""} ))
				{
					CtrlView_Gov.getGovInstituteDetail (c, userProfileHistory.GOV_INSTITUTE_ID);
				}
			}
		}
	}
	
	private static void checkUserProfile (Context c, int pid)
	{	
		if (pid == 0) return;
		
		DBAccess dba = new DBAccess (c);
		boolean grabProfile_online = false;
		
		// The profile is fetched again when it is not cached, has no sync date, or its
		// LAST_SYNC_DATE falls outside the 3600 window given to DateTime.isInRange; otherwise the
		// cached copy is kept.
		UserProfile userProfile = dba.query_byID (UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), pid);			
		if (userProfile == null)
			grabProfile_online = true;
		else 
		{
			if (userProfile.LAST_SYNC_DATE == null || userProfile.LAST_SYNC_DATE.equalsIgnoreCase("")) 
				grabProfile_online = true;
			else
			{
				if (!DateTime.isInRange (userProfile.LAST_SYNC_DATE, 3600) /* 60 Menit */)
					grabProfile_online = true;
			}
		}
			
		// -- Get User Profile from Server
		if (grabProfile_online == true)
		{	
			CtrlView_Prf.getProfile (c, pid);
		}
	}
	
	public static void checkGovInstitute (Context c, int govInstId)
	{
		if (govInstId == 0) return;
		
		DBAccess dba = new DBAccess (c);
		
		GovInstitute govInst = dba.query_byID (GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), govInstId);
		// A cached institute with an empty NAME counts as incomplete, so its detail is requested
		// as if it were absent.
		if (govInst == null || govInst.NAME.equalsIgnoreCase(""))	
		{
			// -- Get GovInst from Server -- //			
			CtrlView_Gov.getGovInstituteDetail (c, govInstId);
		}
	}
	
	/**
	 * Builds a display label from the region level, inserts the region or updates only the
	 * projection columns, then requests gov institute details for the parent or the region itself.
	 */
	public static void insertRegional (Context c, int regionalId, String name, String refLabelName, int regionLevel, int refId)
	{
		if (regionalId == 0) return;
		
		String labelName = ""; String[] projection = null;
		
		// Level 0 labels are the name plus the parent label when one is given, e.g. name "A" with
		// refLabelName "B" gives "A, B"; only Name and RefId are updated.
		if (regionLevel == 0) 
		{
			projection = new String[] { "Name", "RefId" };
			
			labelName = name;
			if (refLabelName!=null && !refLabelName.equalsIgnoreCase("")) labelName += ", "+refLabelName;		
		}
		else
		{		
			projection = new String[] { "Name", "RegionLevel", "RefId" };
			
			// Levels 4 and 3 prefix the name with an abbreviation string resource; level 2 joins
			// name and parent label; level 1 keeps the bare name; any other level leaves the label
			// empty.
			if (regionLevel == 4)
			{
				labelName = c.getString(R.string.map_popup_reg_level_4_singkatan) + name;			
				labelName += ", "+c.getString(R.string.map_popup_reg_level_3_singkatan) + refLabelName;
			}
			else if (regionLevel == 3) 
			{
				labelName = c.getString(R.string.map_popup_reg_level_3_singkatan) + name;			
				labelName += ", "+refLabelName;
			}
			else if (regionLevel == 2)
			{
				labelName = name;			
				labelName += ", "+refLabelName;
			}
			else if (regionLevel == 1)
			{
				labelName = name;			
			}
		}
		
			
		DBAccess dba = new DBAccess (c);		
		Region region = new Region ();		
		region.NAME = labelName;
		region.REGION_LEVEL = regionLevel;		
		
		// refId -10 marks a region with no parent reference: REF_ID stays unset and RefId is left
		// out of the update columns.
		if (refId == -10) 
		{
			projection = new String[] { "Name", "RegionLevel" };
		}
		else 
		{
			region.REF_ID = refId;			
		}
		
		Region db_region = dba.query_byID (Region.class, DBProvider.getUri(new Tbl_Region()), regionalId);
		if (db_region == null) 
		{
			region.ID = regionalId;
			dba.insert (DBProvider.getUri(new Tbl_Region()), region);
		}
		else
		{
			// -- Nama level 0 yang sudah ada tidak boleh di-replace
			if (regionLevel != 0 || db_region.NAME.equalsIgnoreCase("")) 
			{
				dba.update_byID (DBProvider.getUri(new Tbl_Region()), region, projection, regionalId);	
			}
		}
		
		// The parent detail is fetched when refId is missing from either the Region or the
		// GovInstitute table; with refId -10 the region's own id is fetched instead.
		if (refId != -10)
		{		
			// -- Check Region Values			
			if (dba.query_isEmpty (DBProvider.getUri(new Tbl_Region()), "_id = ?", new String[] { refId+""} ) 
					|| dba.query_isEmpty (DBProvider.getUri(new Tbl_GovInstitute()), "_id = ?", new String[] { refId+""} ))		
			{
				// -- Get GovInst from Server -- //			
				CtrlView_Gov.getGovInstituteDetail (c, refId);
			}
		}
		else
		{
			// -- Get GovInst from Server -- //			
			CtrlView_Gov.getGovInstituteDetail (c, regionalId);
		}
	}
	
	/**
	 * Adds one to the cached profile's report count when pinTipe is 1, else to its review count,
	 * writing only that column; an uncached profile is left alone.
	 */
	public static void addUserPinCount (Context c, int pid, int pinTipe)
	{
		DBAccess dba = new DBAccess (c);		
		
		UserProfile userProfile = dba.query_byID (UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), pid);			
		if (userProfile != null)
		{
			if (pinTipe == 1)
			{
				userProfile.TOTAL_REPORT += 1;			
				dba.update_byID (DBProvider.getUri(new Tbl_UserProfile()), userProfile, new String[] { "totalReport"}, pid);
			}
			else
			{
				// Pin Tipe Review
				userProfile.TOTAL_REVIEW += 1;
				dba.update_byID (DBProvider.getUri(new Tbl_UserProfile()), userProfile, new String[] { "totalReview"}, pid);
			}
		}
	}
	
	// ---> TBL_AREA_PKL
	public static void checkPKLAreaId (Context c, int pklAreaId)
	{
		if (pklAreaId == 0) return;
		
		DBAccess dba = new DBAccess (c);
		
		// An id-only AreaPKL row is inserted before the detail request, so a repeated call with
		// the same id finds a row and does not request it again.
		if (dba.query_isEmpty (DBProvider.getUri(new Tbl_AreaPKL()), "_id=?", new String[] { pklAreaId+""} ))
		{
			// -- Insert ID -- //		
			AreaPKL areaPKL = new AreaPKL ();
			areaPKL.ID = pklAreaId;
			dba.insert (DBProvider.getUri(new Tbl_AreaPKL()), areaPKL);		
			
			// -- Get detailnya dari Server -- //			
			CtrlView_Map.getPKLAreaDetail (c, pklAreaId);
		}
	}	
}
