/*
 * Builds SQL column lists that expose UserProfile and UserProfile_History fields under fixed
 * aliases, then reads those aliases back from a Cursor to fill user widgets: name, picture,
 * default picture, title counts and government position. Each Cursor overload reads a few aliases
 * and hands the values to a plain int/String overload, so the same decision rules apply to rows
 * and to loose values. The readers look up bare alias names, so the cursor must come from a list
 * built without a postfix, or with an empty one. An institute id of 0 with an anonymous flag of 2
 * selects the anonymous name, picture and drawable. It also decides chat permission and looks up a
 * profile name through DBAccess.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.Username;

public class Ctrl_User {
	
	
	/**
	 * Aliases shared by the SQL builders and the readers below; builders may append a postfix, but
	 * the readers always look up these exact names.
	 */
	public final static String ALIAS_USER_PID = "PID";
	public final static String ALIAS_USER_ACTIVE_STATUS = "ActiveStatus";
	public final static String ALIAS_USER_POIN_COUNTER = "UserPoinCounter";
	public final static String ALIAS_USER_TOTAL_REPORT = "UserTotalReport";
	public final static String ALIAS_USER_TOTAL_REVIEW = "UserTotalReview";
	public final static String ALIAS_USER_TOTAL_BROKEN_REPORT = "UserTotalBrokenReport";
	public final static String ALIAS_USER_VERIFIED = "UserVerified";
	
	public final static String ALIAS_IS_ANONYMOUS = "IsAnonymous";
	public final static String ALIAS_USER_NAME_ANON = "UserNameAnon";
	public final static String ALIAS_USER_NAME_SIRKLET = "UserNameSirklet";
	public final static String ALIAS_USER_PICTURE_ANON = "UserPictureAnon";
	public final static String ALIAS_USER_PICTURE_SIRKLET = "UserPictureSirklet";
	public final static String ALIAS_USER_NIP = "UserNIP";
	
	public final static String ALIAS_USER_PHID = "ProfileHistoryId";
	public final static String ALIAS_USER_GOV_INSTITUTE_ID = "UserGovInstituteId";
	public final static String ALIAS_USER_PTSP_STATUS = "UserPTSPStatus";
	public final static String ALIAS_USER_POSITION_SORT_NUMBER = "UserPositionSortNumber";
	public final static String ALIAS_USER_POSITION_LABEL = "UserPositionLabel";
	
	
	/**
	 * The anonymous flag comes from the caller's own table column and keeps the bare alias, while
	 * every other alias gets postfix appended. Example: getUserSql("Report", "IsAnon", "2") starts
	 * "Report.IsAnon AS IsAnonymous, UserProfile.ActiveStatus AS ActiveStatus2". The surrounding
	 * query must itself join UserProfile and UserProfile_History and the caller's table.
	 */
	public static String getUserSql(String userTable, String anon_bool_postfix_alias, String postfix ){
		
		return userTable+"."+anon_bool_postfix_alias + " AS " + ALIAS_IS_ANONYMOUS +
				", UserProfile.ActiveStatus AS " + ALIAS_USER_ACTIVE_STATUS + postfix +
				", UserProfile._id AS " + ALIAS_USER_PID + postfix + 
				", UserProfile.PoinCounter AS " + ALIAS_USER_POIN_COUNTER + postfix +
				", UserProfile.totalReport AS " + ALIAS_USER_TOTAL_REPORT + postfix +
				", UserProfile.totalReview AS " + ALIAS_USER_TOTAL_REVIEW + postfix +
				", UserProfile.totalBrokenReport AS " + ALIAS_USER_TOTAL_BROKEN_REPORT + postfix +
				", UserProfile.Verify AS " + ALIAS_USER_VERIFIED + postfix +
				
				", UserProfile.PROFILE_NAME_ANONYMOUS AS " + ALIAS_USER_NAME_ANON + postfix +
				", UserProfile.ProfileName AS " + ALIAS_USER_NAME_SIRKLET + postfix +
				", UserProfile.PROFILE_PICTURE_ANONYMOUS AS " + ALIAS_USER_PICTURE_ANON + postfix +
				", UserProfile.ProfilePicture AS " + ALIAS_USER_PICTURE_SIRKLET + postfix +
				", UserProfile.NIP AS " + ALIAS_USER_NIP + postfix +
				
				", UserProfile_History._id AS " + ALIAS_USER_PHID + postfix + 
				", UserProfile_History.GovInstituteId AS " + ALIAS_USER_GOV_INSTITUTE_ID + postfix +
				", UserProfile_History.IsPTSP AS " + ALIAS_USER_PTSP_STATUS + postfix +
				", UserProfile_History.PositionSortNumber AS " + ALIAS_USER_POSITION_SORT_NUMBER + postfix +
				", UserProfile_History.Position AS " + ALIAS_USER_POSITION_LABEL + postfix;
	}
	
	
	/**
	 * Hard-codes the anonymous flag to 1, and every reader treats only 2 as anonymous, so rows
	 * built from this always show the real name and picture. Unlike the three-argument overload,
	 * postfix is appended to the anonymous alias too, so a non-empty postfix hides it from the
	 * readers.
	 */
	public static String getUserSql(String postfix){
		
		return "1 AS " + ALIAS_IS_ANONYMOUS + postfix +
				", " + getUserSqlWOAnonym(postfix); 
				
	}
	
	/**
	 * The caller must supply the anonymous column itself, since the readers need
	 * ALIAS_IS_ANONYMOUS, and must provide the UserProfile/UserProfile_History join.
	 */
	public static String getUserSqlWOAnonym(String postfix){
		return "UserProfile.ActiveStatus AS " + ALIAS_USER_ACTIVE_STATUS + postfix +
				", UserProfile._id AS " + ALIAS_USER_PID + postfix + 
				", UserProfile.PoinCounter AS " + ALIAS_USER_POIN_COUNTER + postfix +
				", UserProfile.totalReport AS " + ALIAS_USER_TOTAL_REPORT + postfix +
				", UserProfile.totalReview AS " + ALIAS_USER_TOTAL_REVIEW + postfix +
				", UserProfile.totalBrokenReport AS " + ALIAS_USER_TOTAL_BROKEN_REPORT + postfix +
				", UserProfile.Verify AS " + ALIAS_USER_VERIFIED + postfix +
				
				", UserProfile.PROFILE_NAME_ANONYMOUS AS " + ALIAS_USER_NAME_ANON + postfix +
				", UserProfile.ProfileName AS " + ALIAS_USER_NAME_SIRKLET + postfix +
				", UserProfile.PROFILE_PICTURE_ANONYMOUS AS " + ALIAS_USER_PICTURE_ANON + postfix +
				", UserProfile.ProfilePicture AS " + ALIAS_USER_PICTURE_SIRKLET + postfix +
				", UserProfile.NIP AS " + ALIAS_USER_NIP + postfix +
				
				", UserProfile_History._id AS " + ALIAS_USER_PHID + postfix + 
				", UserProfile_History.GovInstituteId AS " + ALIAS_USER_GOV_INSTITUTE_ID + postfix +
				", UserProfile_History.IsPTSP AS " + ALIAS_USER_PTSP_STATUS + postfix +
				", UserProfile_History.PositionSortNumber AS " + ALIAS_USER_POSITION_SORT_NUMBER + postfix +
				", UserProfile_History.Position AS " + ALIAS_USER_POSITION_LABEL + postfix;
	}
	
	/**
	 * Needs only UserProfile in the query: history columns become literals, 0 for the ids and PTSP
	 * flag and an empty string for the label. With institute id 0 every reader treats the row as
	 * non-government, so the title is shown and the position hidden.
	 */
	public static String getUserProfileSql(){
		
		return "1 AS " + ALIAS_IS_ANONYMOUS + 
				", UserProfile.ActiveStatus AS " + ALIAS_USER_ACTIVE_STATUS +
				", UserProfile._id AS " + ALIAS_USER_PID +
				
				", UserProfile.PoinCounter AS " + ALIAS_USER_POIN_COUNTER +
				", UserProfile.totalReport AS " + ALIAS_USER_TOTAL_REPORT + 
				", UserProfile.totalReview AS " + ALIAS_USER_TOTAL_REVIEW + 
				", UserProfile.totalBrokenReport AS " + ALIAS_USER_TOTAL_BROKEN_REPORT +
				", UserProfile.Verify AS " + ALIAS_USER_VERIFIED +
				
				", UserProfile.PROFILE_NAME_ANONYMOUS AS " + ALIAS_USER_NAME_ANON +
				", UserProfile.ProfileName AS " + ALIAS_USER_NAME_SIRKLET +
				", UserProfile.PROFILE_PICTURE_ANONYMOUS AS " + ALIAS_USER_PICTURE_ANON +
				", UserProfile.ProfilePicture AS " + ALIAS_USER_PICTURE_SIRKLET +
				", UserProfile.NIP AS " + ALIAS_USER_NIP +

				", " + 0 + " AS " + ALIAS_USER_PHID + 
				", " + 0 + " AS " + ALIAS_USER_GOV_INSTITUTE_ID + 
				", " + 0 + " AS " + ALIAS_USER_PTSP_STATUS +
				", " + 0 + " AS " + ALIAS_USER_POSITION_SORT_NUMBER +
				", '" + "" + "' AS " + ALIAS_USER_POSITION_LABEL;
	}
	
	
	public static Cursor queryUserSql(Context context, int classId){
		
			// The string starts at the column list and ends with its own FROM and WHERE. The WHERE
			// pairs each history row with its profile and keeps only the history row whose _id
			// equals classId, so classId is a UserProfile_History id and the cursor holds at most
			// one row per matching history entry.
			String sql = "UserProfile._id AS _id, " +
					
					"1 AS " + ALIAS_IS_ANONYMOUS + 
					", UserProfile.ActiveStatus AS " + ALIAS_USER_ACTIVE_STATUS +
					", UserProfile._id AS " + ALIAS_USER_PID +
					
					", UserProfile.PoinCounter AS " + ALIAS_USER_POIN_COUNTER +
					", UserProfile.totalReport AS " + ALIAS_USER_TOTAL_REPORT + 
					", UserProfile.totalReview AS " + ALIAS_USER_TOTAL_REVIEW + 
					", UserProfile.totalBrokenReport AS " + ALIAS_USER_TOTAL_BROKEN_REPORT +
					", UserProfile.Verify AS " + ALIAS_USER_VERIFIED +
					
					", UserProfile.PROFILE_NAME_ANONYMOUS AS " + ALIAS_USER_NAME_ANON +
					", UserProfile.ProfileName AS " + ALIAS_USER_NAME_SIRKLET +
					", UserProfile.PROFILE_PICTURE_ANONYMOUS AS " + ALIAS_USER_PICTURE_ANON +
					", UserProfile.ProfilePicture AS " + ALIAS_USER_PICTURE_SIRKLET +
					", UserProfile.NIP AS " + ALIAS_USER_NIP +
	
					", UserProfile_History._id AS " + ALIAS_USER_PHID + 
					", UserProfile_History.GovInstituteId AS " + ALIAS_USER_GOV_INSTITUTE_ID +
					", UserProfile_History.IsPTSP AS " + ALIAS_USER_PTSP_STATUS +
					", UserProfile_History.PositionSortNumber AS " + ALIAS_USER_POSITION_SORT_NUMBER +
					", UserProfile_History.Position AS " + ALIAS_USER_POSITION_LABEL + 
					
					" FROM UserProfile,UserProfile_History WHERE " +
					"UserProfile_History.ProfileId=UserProfile._id" +
					" AND UserProfile_History._id=" + 
					classId;
			
		DBAccess dba = new DBAccess(context);
		
		return dba.rawQuery(sql);
	}
	
	/**
	 * anonymous status will be queried automatically by [IS_ANONYMOUS]
	 * @param username
	 * @param cursor
	 */
	public static void setUsername(Username username, Cursor cursor){
		
		
		// getColumnIndex returns -1 for a missing alias, so each of these aliases must be present
		// in the cursor without a postfix.
		int isGovInsitute = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_GOV_INSTITUTE_ID));
		int isAnonymous = cursor.getInt(cursor.getColumnIndex(ALIAS_IS_ANONYMOUS));
		int verify = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_VERIFIED));
		int status = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_ACTIVE_STATUS));
		String anonymName = cursor.getString(cursor.getColumnIndex(ALIAS_USER_NAME_ANON));
		String usernameInsirklet = cursor.getString(cursor.getColumnIndex(ALIAS_USER_NAME_SIRKLET));
		
		setUsername(username, isGovInsitute, isAnonymous, 
				verify, status, anonymName, usernameInsirklet);
	}
	
	
	/**
	 * Non-government anonymous users (status 2) are shown with their anonymous name.
	 * @param isGovInsitute
	 * @param verify
	 * @param status
	 * @param anonymName
	 * @param usernameInsirklet
	 */
	public static void setUsername(Username username, int isGovInsitute, int isAnonymous, 
			int verify, int status, String anonymName, String usernameInsirklet ){
				
		// The anonymous name replaces the real one only for non-government rows flagged 2;
		// government rows keep the real name even when flagged. A null or empty anonymous name
		// falls back to the literal "Anonim".
		if(isGovInsitute==0 && isAnonymous==2 ){
			
			usernameInsirklet = anonymName;
			
			if (usernameInsirklet == null || usernameInsirklet.equalsIgnoreCase("")) {
				usernameInsirklet = "Anonim";
			}
		}

		// Any nonzero institute id counts as government, which Username.setName receives as a
		// separate flag from verify and status.
		boolean isGovernment = (isGovInsitute != 0);
		username.setName(verify, usernameInsirklet, status, isGovernment);
	}
	
	
	
	
	public static String getUserPicture(Cursor cursor){
		
		int isGovInsitute = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_GOV_INSTITUTE_ID));
		int isAnonymous = cursor.getInt(cursor.getColumnIndex(ALIAS_IS_ANONYMOUS));
		
		String pictAnon = cursor.getString(cursor.getColumnIndex(ALIAS_USER_PICTURE_ANON));
		String pictSirklet = cursor.getString(cursor.getColumnIndex(ALIAS_USER_PICTURE_SIRKLET));

		
		return getUserPicture(isGovInsitute, isAnonymous, pictAnon, pictSirklet);
	}
	
	
	/**
	 * Follows the same rule as setUsername for choosing the anonymous value, and turns null into
	 * "" in both branches, so the result is never null. Example: (0, 2, null, "a.jpg") returns "",
	 * not "a.jpg", because the anonymous branch never falls back to the real picture.
	 */
	public static String getUserPicture(int isGovInsitute, int isAnonymous, String pictAnon, String pictSirklet){
		
		String userPhotoURL = "";

		if(isGovInsitute==0 && isAnonymous==2 ){
			
			userPhotoURL = pictAnon;
			if(userPhotoURL==null){
				userPhotoURL = "";
			}
		}else{

			userPhotoURL = pictSirklet;
			
			if (userPhotoURL == null) {
				userPhotoURL = "";
			}
			
		}
		
		return userPhotoURL;
	}
	
	
	public static void setTitle(final FragmentManager fragMgr, UserTitle userTitle, Cursor cursor, boolean hasListener ){
		
		int isGovInsitute = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_GOV_INSTITUTE_ID));
		
		// The three counts are read here but passed to the overload in a different order: report,
		// review, then broken report.
		int totalReportBroken = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_TOTAL_BROKEN_REPORT));
		int totalReview = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_TOTAL_REVIEW));
		int totalReport = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_TOTAL_REPORT));
		
		setTitle(fragMgr, userTitle, isGovInsitute, totalReport, totalReview, totalReportBroken, hasListener);
	}
	
	
	public static void setTitle(final FragmentManager fragMgr, UserTitle userTitle, int isGovInsitute, 
			int totalReport, int totalReview, int totalReportBroken, boolean hasListener ){
		
		// Non-government users get the count title; when hasListener is true a tap opens
		// Ctrl_Page.dlg_title_table on the given FragmentManager. Government users have the title
		// removed from layout with GONE rather than hidden.
		if(isGovInsitute==0){
			
			userTitle.setVisibility(View.VISIBLE);
			userTitle.setTitle(totalReport, totalReview, totalReportBroken);
			
			if(hasListener){
				userTitle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Ctrl_Page.dlg_title_table(fragMgr);
					}
				});
			}
			
		}else{

			userTitle.setVisibility(View.GONE);
		}
	}
	
	
	public static void setPosition(TextView tvPosition, Cursor cursor){
		
		int isGovInsitute = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_GOV_INSTITUTE_ID));
		// isPTSP and the label are read even for non-government rows, though the overload ignores
		// them in that case.
		int isPTSP = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_PTSP_STATUS));
		String position = cursor.getString(cursor.getColumnIndex(ALIAS_USER_POSITION_LABEL));
		
		setPosition(tvPosition, isGovInsitute, isPTSP, position);
	}
	
	
	public static void setPosition(TextView tvPosition, int isGovInsitute, int isPTSP, String position){
		
		// Mirrors setTitle: the position line is shown only for government users, formatted by
		// SpannableUtil.setGovPosition from the PTSP flag, label and institute id.
		if(isGovInsitute==0){
			
			tvPosition.setVisibility(View.GONE);
		}else{

			tvPosition.setVisibility(View.VISIBLE);
			tvPosition.setText(SpannableUtil.setGovPosition(tvPosition.getContext(), isPTSP, position, isGovInsitute));
		}
	}
	
	
	/**
	 * Chat is refused without any lookup for an anonymous flag of 2 or for the user's own profile
	 * id from GeneralFunction.getMyPID. Otherwise it is allowed only if the profile is found in
	 * the local UserProfile table and its ACTIVE_STATUS is exactly 1; a missing profile returns
	 * false.
	 */
	public static boolean isAllowToChat(Context context, int isAnonymous, int profileId){
		
		boolean isAllow = false;
		
		if(isAnonymous==2 || profileId==GeneralFunction.getMyPID(context)){
			
			isAllow = false;
		}else{
			
			DBAccess dba = new DBAccess(context);
			UserProfile um_userProfile = dba.query_byID(UserProfile.class, 
					DBProvider.getUri(new Tbl_UserProfile()), profileId);
			
			if(um_userProfile!=null && um_userProfile.ACTIVE_STATUS==1){
				
				isAllow = true;
			}
		}
		
		return isAllow;
	}
	
	
	/**
	 * Uses the caller's DBAccess and returns "" when no profile with that id exists; otherwise
	 * PROFILE_NAME is returned as stored.
	 */
	public static String getSirkletUsername(DBAccess dba, int profileId){
		
		String result = "";
		
		UserProfile um_userProfile = dba.query_byID(UserProfile.class, 
				DBProvider.getUri(new Tbl_UserProfile()), profileId);
		
		if(um_userProfile!=null){
			
			result = um_userProfile.PROFILE_NAME;
		}
		
		return result;
	}
	
	
	
	public static int getDefaultUserPic(Cursor cursor){
		
		int isGovInsitute = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_GOV_INSTITUTE_ID));
		int isAnonymous = cursor.getInt(cursor.getColumnIndex(ALIAS_IS_ANONYMOUS));

		return getDefaultUserPic(isGovInsitute, isAnonymous);
	}
	
	/**
	 * Picks def_pp_male_sk only for the same anonymous non-government case used by the name and
	 * picture rules; every other combination gets def_pp_male_sirklet.
	 */
	public static int getDefaultUserPic(int isGovInsitute, int isAnonymous){
		
		int resource = R.drawable.def_pp_male_sirklet;
		
		if(isGovInsitute==0 && isAnonymous==2 ){
			
			resource = R.drawable.def_pp_male_sk;
		}

		return resource;
	}
	
}
