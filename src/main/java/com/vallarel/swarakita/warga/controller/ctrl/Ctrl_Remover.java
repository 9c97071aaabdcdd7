/*
 * Prunes locally stored records (pins, government institutes and their topics and letters, user
 * profiles, alerts, ads) and cached picture files from the app's content-provider database through
 * DBAccess. Most public entry points cascade from a parent row down to its children: likes,
 * comments and pictures are deleted first, then the parent's row only once a final emptiness query
 * confirms no children remain. Rows with OutboxStatus other than "0", and rows an Alert points at,
 * are generally left in place, so a parent survives while any such child exists. Each method opens
 * its own DBAccess, so nothing is shared between calls except the database itself.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.content.Context;
import android.database.Cursor;

import com.vallarel.swarakita.db.model.Alert;
import com.vallarel.swarakita.db.model.CitizenLetter;
import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.CitizenLetterPicture;
import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.model.GovInstituteFollow;
import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.model.InstituteTopicPicture;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinComment;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.model.PinPictureComment;
import com.vallarel.swarakita.db.model.TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_Ads;
import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteTmp;
import com.vallarel.swarakita.db.tables.Tbl_HttpDownload;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopicPicture;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_PinCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPictureComment;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_SuccessStory;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_TopicCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers only; every method takes the Context it needs and holds no state between calls.
 */
public class Ctrl_Remover {
	
	/**
	 * Clears every Pin_Src row of the given source type, matching the int against the SrcPinType
	 * column as text.
	 */
	public static void remove_pin_src(Context context, int srcPinType){
		DBAccess dba=new DBAccess(context);
		dba.delete(DBProvider.getUri(new Tbl_Pin_Src()), "SrcPinType=?", new String []{srcPinType+""});
	}
	/**
	 * Unconditional removal of one pin, ignoring OutboxStatus and alerts: its comments (with likes
	 * and comment alerts) go first, then its pictures, then the pin row, then alerts of types 1
	 * and 2 whose ReferenceId is this pin's local id.
	 */
	public static void remove_pin_force(Context context, int localPinId){
		DBAccess dba=new DBAccess(context);
		remove_pin_comment_force(context, localPinId);
		remove_pin_picture_force(context, localPinId);
		dba.delete_byID(DBProvider.getUri(new Tbl_Pin()), localPinId);
		String selectionArgs="ApplicationTypeId IN (1,2) AND ReferenceId = ? ";
		dba.delete(DBProvider.getUri(new Tbl_Alert()), selectionArgs, new String[]{localPinId+""});
	}
	/**
	 * Deletes every comment of the pin regardless of outbox state; for each one, its likes are
	 * removed before the comment row, and then alerts of types 5 and 7 referencing that comment
	 * id.
	 */
	private static void remove_pin_comment_force(Context context, int localPinId){
		DBAccess dba=new DBAccess(context);
		ArrayList<PinComment> arrPinComment=dba.query(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), null
				, "PinId=? ", new String[]{localPinId+""}, null);
		for(int i=0;i<arrPinComment.size();i++){
			remove_pin_comment_response_force(context, arrPinComment.get(i).ID);
			dba.delete_byID(DBProvider.getUri(new Tbl_PinComment()), arrPinComment.get(i).ID);
			String selectionArgs="ApplicationTypeId IN (5,7) AND ReferenceId = ? ";
			dba.delete(DBProvider.getUri(new Tbl_Alert()), selectionArgs, new String[]{arrPinComment.get(i).ID+""});
		}
	}
	/**
	 * Drops all likes on a comment with no OutboxStatus filter, unlike
	 * remove_pin_comment_response.
	 */
	private static void remove_pin_comment_response_force(Context context, int localPinCommentId){
		DBAccess dba=new DBAccess(context);
		dba.delete(DBProvider.getUri(new Tbl_PinCommentLike()), "PinCommentId=? "
				, new String[]{localPinCommentId+""});
	}
	/**
	 * For each picture of the pin, removePinPicture clears its comment alerts, comments and row.
	 * Pending outbox entries for the pin and the HttpDownload row keyed by the picture's file name
	 * are then removed. PIN_PICTURE is read from the list fetched before the deletes, so the row
	 * being gone does not matter.
	 */
	private static void remove_pin_picture_force(Context context, int localPinId){
		DBAccess dba=new DBAccess(context);
		ArrayList<PinPicture> arrPinPicture=dba.query(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), null
				, "PinId=? ", new String[]{localPinId+""}, null);
		for(int i=0;i<arrPinPicture.size();i++){
			Ctrl_Remover.removePinPicture(context, arrPinPicture.get(i).ID);
			// Outbox rows are matched by the pin's local id in ReferenceId, a ServerFunction of
			// either of the two names and a Data value equal to the literal passed as the fourth
			// argument.
			String selectionArgs="ReferenceId = ? AND (ServerFunction = ? OR ServerFunction = ?) AND Data = ?";
			dba.delete(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), selectionArgs
					, new String[]{localPinId+"", "DeleteSkyfile", "UpdateSkyfile", "AddNewPin"});
			dba.delete(DBProvider.getUri(new Tbl_HttpDownload()), "FileId=?"
					, new String[]{arrPinPicture.get(i).PIN_PICTURE});
			dba.delete_byID(DBProvider.getUri(new Tbl_PinPicture()), arrPinPicture.get(i).ID);
		}
	}	
	/**
	 * Removes pins matching the caller's selection, but each pin survives unless
	 * remove_pin_comment and then remove_pin_picture both report that nothing is left under it.
	 * For example, a pin with three comments, one of which has a like with OutboxStatus 1, keeps
	 * that comment, so remove_pin_comment returns false and the pin row stays.
	 */
	public static void remove_pin (Context context, String selection, String[] selectionArgs){
		DBAccess dba=new DBAccess(context);
		ArrayList<Pin> arrPin=dba.query(Pin.class, DBProvider.getUri(new Tbl_Pin()), null, selection, selectionArgs, null);
		for(int i=0;i<arrPin.size();i++){
			// Pictures are only examined once comments are cleared; if comments block removal, the
			// pin's pictures are left untouched.
			boolean isRemovable=remove_pin_comment(context, arrPin.get(i).ID);
			if(isRemovable){
				isRemovable=remove_pin_picture(context, arrPin.get(i).ID);
				if(isRemovable){
					dba.delete_byID(DBProvider.getUri(new Tbl_Pin()), arrPin.get(i).ID);					
				}
			}
		}
	}
	/**
	 * Removes only unsent pictures (OutboxStatus "0") whose comments could all be cleared, along
	 * with their HttpDownload entry, then reports whether the pin has any picture rows left at
	 * all.
	 */
	private static boolean remove_pin_picture(Context context, int localPinId){
		DBAccess dba=new DBAccess(context);
		ArrayList<PinPicture> arrPinPicture=dba.query(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), null
				, "PinId=? AND OutboxStatus=?"
				, new String[]{localPinId+"", "0"}, null);
		for(int i=0;i<arrPinPicture.size();i++){
			// A picture with a surviving comment is kept, which keeps the pin too through the
			// emptiness check below.
			boolean isRemovable=remove_pin_picture_comment(context, arrPinPicture.get(i).ID);
			if(isRemovable){
				dba.delete(DBProvider.getUri(new Tbl_HttpDownload()), "FileId=?"
						, new String[]{arrPinPicture.get(i).PIN_PICTURE});
				dba.delete_byID(DBProvider.getUri(new Tbl_PinPicture()), arrPinPicture.get(i).ID);
			}
		}
		// The check ignores OutboxStatus, so pictures already sent or still pending make this
		// false.
		boolean isReadyToRemovePin=dba.query_isEmpty(DBProvider.getUri(new Tbl_PinPicture())
				, "PinId=?", new String[]{localPinId+""});
		return isReadyToRemovePin;
	}
	/**
	 * Deletes unsent comments of one pin picture except those referenced by an alert of type 8
	 * with flag 1. It then returns true only if the picture has no comments left.
	 */
	private static boolean remove_pin_picture_comment(Context context, int localPinPictureId){
		DBAccess dba=new DBAccess(context);
		String alias_alertId="_id";
		String alias_commentId="commentId";
		// unread alerts (flag = 1) on comments of this picture
		String sql="SELECT Alert._id AS "+alias_alertId+","
				+"PinPictureComment._id AS "+alias_commentId
				+" FROM Alert, PinPictureComment"
				+" WHERE Alert.ApplicationTypeId = 8"
				+" AND Alert.ReferenceId = PinPictureComment._id"
				+" AND PinPictureComment.PinPictureId = "+localPinPictureId
				+" AND Alert.flag = 1";
		// Each cursor row pairs one alert id with the comment it references; a comment with
		// several such alerts appears several times, which is harmless inside NOT IN.
		Cursor cursor=dba.rawQuery(sql);
		// With rows present, the comment ids are collected into a parenthesised list. For rows
		// (alert 4, comment 12) and (alert 9, comment 15), commentIdList becomes "(12,15)" and
		// alertIdList "(4,9)". The opening bracket is added on the first row and the closing one
		// on the last.
		if(cursor.getCount()>0){
			int alertId;
			int commentId;
			String alertIdList="";
			String commentIdList="";
			for(int i=0;i<cursor.getCount();i++){
				cursor.moveToPosition(i);
				alertId=cursor.getInt(cursor.getColumnIndex(alias_alertId));
				commentId=cursor.getInt(cursor.getColumnIndex(alias_commentId));
				if(commentIdList.equalsIgnoreCase("")){
					commentIdList="(";
				}
				commentIdList+=commentId;
				if(i==(cursor.getCount()-1)){
					commentIdList+=")";
				}else{
					commentIdList+=",";
				}
				if(alertIdList.equalsIgnoreCase("")){
					alertIdList="(";
				}
				alertIdList+=alertId;
				if(i==(cursor.getCount()-1)){
					alertIdList+=")";
				}else{
					alertIdList+=",";
				}
			}
			cursor.close();
			// Unsent comments not in the flagged list are deleted, each after its type-8 alerts,
			// so an alert never outlives the comment row it points to here.
			ArrayList<PinPictureComment> arr=dba.query(PinPictureComment.class, DBProvider.getUri(new Tbl_PinPictureComment())
					, null, "PinPictureId = ?"
					+" AND OutboxStatus =?"
					+" AND _id NOT IN "+commentIdList
					, new String[]{localPinPictureId+"", "0"}, null);
			for(int i=0;i<arr.size();i++){
				dba.delete(DBProvider.getUri(new Tbl_Alert()), "ApplicationTypeId = ? AND ReferenceId = ?"
						, new String[]{8+"", arr.get(i).ID+""});
				dba.delete_byID(DBProvider.getUri(new Tbl_PinPictureComment()), arr.get(i).ID);
			}
		}else{
			// No flagged alerts exist, so every unsent comment of the picture is removed together
			// with its type-8 alerts; the separate branch avoids building an empty "NOT IN" list.
			cursor.close();
			ArrayList<PinPictureComment> arr=dba.query(PinPictureComment.class, DBProvider.getUri(new Tbl_PinPictureComment())
					, null, "PinPictureId = ? AND OutboxStatus =?"
					, new String[]{localPinPictureId+"", "0"}, null);
			for(int i=0;i<arr.size();i++){
				dba.delete(DBProvider.getUri(new Tbl_Alert()), "ApplicationTypeId = ? AND ReferenceId = ?"
						, new String[]{8+"", arr.get(i).ID+""});
				dba.delete_byID(DBProvider.getUri(new Tbl_PinPictureComment()), arr.get(i).ID);
			}
		}
		// True only when no comment rows of any outbox state remain for this picture.
		boolean isReadyToRemovePinPicture=dba.query_isEmpty(DBProvider.getUri(new Tbl_PinPictureComment())
				, "PinPictureId=?", new String[]{localPinPictureId+""});
		return isReadyToRemovePinPicture;
	}
	/**
	 * Deletes unsent comments of a pin whose likes could all be cleared. It returns true only if
	 * every comment was removable and the pin has no comment rows left.
	 */
	private static boolean remove_pin_comment(Context context, int localPinId){
		boolean isReadyToRemovePin=true;
		DBAccess dba=new DBAccess(context);
		ArrayList<PinComment> arrPinComment=dba.query(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), null
				, "PinId=? AND OutboxStatus=?"
				, new String[]{localPinId+"", "0"}, null);
		for(int i=0;i<arrPinComment.size();i++){
			boolean isRemovable=remove_pin_comment_response(context, arrPinComment.get(i).ID);
			// One blocked comment makes the whole result false even if others are deleted, so the
			// later emptiness query is skipped.
			if (!isRemovable)
			{
				isReadyToRemovePin=false;
			} else {
				dba.delete_byID(DBProvider.getUri(new Tbl_PinComment()), arrPinComment.get(i).ID);				
			}
		}
		// Even if every queried comment was deleted, sent or pending comments outside the
		// OutboxStatus "0" filter still keep the pin.
		if (isReadyToRemovePin)
		{
			isReadyToRemovePin=dba.query_isEmpty(DBProvider.getUri(new Tbl_PinComment())
					, "PinId=?", new String[]{localPinId+""});
		}
		return isReadyToRemovePin;
	}
	/**
	 * Deletes unsent likes of one pin comment, then reports whether any like rows, sent or not,
	 * remain for it.
	 */
	private static boolean remove_pin_comment_response(Context context, int localPinCommentId){
		DBAccess dba=new DBAccess(context);
		dba.delete(DBProvider.getUri(new Tbl_PinCommentLike()), "PinCommentId=? AND OutboxStatus = ?"
				, new String[]{localPinCommentId+"", "0"});
		boolean isReadyToRemovePinComment=dba.query_isEmpty(DBProvider.getUri(new Tbl_PinCommentLike())
				, "PinCommentId=?", new String[]{localPinCommentId+""});
		return isReadyToRemovePinComment;
	}

	/**
	 * Deletes alerts with flag 2 dated before a cutoff from DateTime, but only once the Alert
	 * table holds more than 100 rows, so small tables are never trimmed.
	 */
	public static void remove_exp_notif(Context context){
		DBAccess dba=new DBAccess(context);
		String date=DateTime.getCurrentDateandTime(7);
		// The count covers all alerts of any flag, while the delete touches only flag-2 rows older
		// than the cutoff.
		if(dba.query_count(DBProvider.getUri(new Tbl_Alert()))>100){
			String query="AlertDate < ? AND flag = ?";
			dba.delete(DBProvider.getUri(new Tbl_Alert()), query, new String[]{date,2+""});
		}
	}
	/**
	 * Keeps only user profiles that are the current user's or are referenced by a ProfileId in any
	 * of the listed tables, deleting all other profiles and their history rows.
	 */
	public static void remove_unused_userProfile(Context context){
		ArrayList<Integer> excludedPID=new ArrayList<Integer>();
		DBAccess dba=new DBAccess(context);
		// The current user's own profile id is always kept, even when no table references it.
		excludedPID.add(GeneralFunction.getMyPID(context));
		// GROUP BY yields one row per distinct ProfileId in the table; the same id may still be
		// added again from other tables, which does not change the NOT IN test.
		Cursor cursor=dba.rawQuery("SELECT * FROM Alert GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM CitizenLetter GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM CitizenLetterComment GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM ClosingStatement GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM ClosingStatementLike GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM GovInstituteFollow GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM InstituteTopic GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM Pin GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM PinComment GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM CommentLike GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM PinPictureComment GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM TopicComment GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM TopicCommentLike GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();
		cursor=dba.rawQuery("SELECT * FROM SKRankingList GROUP BY ProfileId");
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			excludedPID.add(cursor.getInt(cursor.getColumnIndex("ProfileId")));
		}
		cursor.close();		
		// Both deletes use the same kept list, as text built by
		// GeneralFunction.convertArrayToString, so profiles and their history rows are pruned
		// together.
		dba.delete(DBProvider.getUri(new Tbl_UserProfile()), "_id NOT IN "+GeneralFunction.convertArrayToString(excludedPID.toArray())
				, null);
		dba.delete(DBProvider.getUri(new Tbl_UserProfile_History()), "ProfileId"
				+" NOT IN "+GeneralFunction.convertArrayToString(excludedPID.toArray()), null);
	}
	/**
	 * Clears the temporary institute table, then tries to remove every institute the current user
	 * does not follow. An institute row is deleted only after its topics and then its citizen
	 * letters are fully cleared, and its picture's download entry is dropped just before the row.
	 */
	public static void remove_unused_gov (Context context){
		DBAccess dba=new DBAccess(context);
		dba.delete_table(DBProvider.getUri(new Tbl_GovInstituteTmp()));
		ArrayList<Integer> excludedGovId=new ArrayList<Integer>();
		// Only the current user's follow rows count; follows of other profiles do not protect an
		// institute.
		ArrayList<GovInstituteFollow> arrGov=dba.query(GovInstituteFollow.class, DBProvider.getUri(new Tbl_GovInstituteFollow())
				, null, "ProfileId = ? "
				, new String[]{GeneralFunction.getMyPID(context)+""}, null);
		for(int i=0;i<arrGov.size();i++){
			excludedGovId.add(arrGov.get(i).GOV_INSTITUTE_ID);
		}
		ArrayList<GovInstitute> arrGovInstitute=dba.query(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute())
				, null, "_id NOT IN "+GeneralFunction.convertArrayToString(excludedGovId.toArray()), null, null);
		for(int i=0;i<arrGovInstitute.size();i++){
			// Topics are cleared first; letters are attempted only when the institute has no
			// topics left.
			boolean isRemovable=remove_gov_topic(context, arrGovInstitute.get(i).ID);
			if (isRemovable)
			{
				isRemovable=remove_gov_citizen_letter(context, arrGovInstitute.get(i).ID);
				if(isRemovable){
					remove_gov_picture(context, arrGovInstitute.get(i).ID, arrGovInstitute.get(i).PICTURE);
					dba.delete_byID(DBProvider.getUri(new Tbl_GovInstitute()), arrGovInstitute.get(i).ID);
				}
			}
		}
	}
	/**
	 * Deletes the HttpDownload entry for the institute picture's file name; a null or empty name
	 * is skipped because there is no file id to match.
	 */
	private static void remove_gov_picture(Context context, int localGovId, String pictureName){
		if(pictureName==null || pictureName.equalsIgnoreCase("")){
			return;
		}
		DBAccess dba=new DBAccess(context);
		dba.delete(DBProvider.getUri(new Tbl_HttpDownload()), "FileId = ?"
				, new String[]{pictureName});
	}
	/**
	 * Removes unsent topics of one institute that no alert of types 4, 14, 13 or 12 references,
	 * each once its comments and pictures are gone. It returns whether the institute has no topics
	 * left.
	 */
	private static boolean remove_gov_topic(Context context, int localGovId){
		boolean isReadyToRemoveInstitute=true;
		DBAccess dba=new DBAccess(context);
		ArrayList<Integer> excludedId=new ArrayList<Integer>();
		// Alerts are read across all institutes, so the exclusion list holds every referenced id,
		// not only this institute's topics.
		ArrayList<Alert> arrAlert=dba.query(Alert.class, DBProvider.getUri(new Tbl_Alert())
				, null, "ApplicationTypeId IN "+"(4,14,13,12)", null, null);
		for(int i=0;i<arrAlert.size();i++){
			excludedId.add(arrAlert.get(i).REFERENCE_ID);
		}
		// The NOT IN clause is appended only when there is at least one referenced id, so an empty
		// list never reaches the SQL.
		String additionalSelection="";
		if(excludedId.size()>0){
			additionalSelection=" AND _id NOT IN "+GeneralFunction.convertArrayToString(excludedId.toArray());
		}
		String selectionArgs="GovInstituteId=? AND OutboxStatus=?";
		ArrayList<InstituteTopic> arrInstituteTopic=dba.query(InstituteTopic.class
				, DBProvider.getUri(new Tbl_InstituteTopic()), null
				, selectionArgs+additionalSelection, new String[]{localGovId+"", "0"}, null);
		// The flag is overwritten by each topic's picture result, so a later topic can reset it to
		// true; the emptiness query after the loop still finds any topic that was kept.
		for(int i=0;i<arrInstituteTopic.size();i++){
			if(!remove_gov_topic_comment(context, arrInstituteTopic.get(i).ID)){
				isReadyToRemoveInstitute=false;
			}else{
				isReadyToRemoveInstitute=remove_gov_topic_picture(context, arrInstituteTopic.get(i).ID);
				if (isReadyToRemoveInstitute)
				{
					dba.delete_byID(DBProvider.getUri(new Tbl_InstituteTopic()), arrInstituteTopic.get(i).ID);					
				}
			}
		}
		// A topic skipped by the alert exclusion or with another outbox state is still counted
		// here, making the institute non-removable.
		if (isReadyToRemoveInstitute)
		{
			isReadyToRemoveInstitute=dba.query_isEmpty(DBProvider.getUri(new Tbl_InstituteTopic())
					, "GovInstituteId=?", new String[]{localGovId+""});
		}
		// Runs on every call, whatever the topic outcome, so success stories are pruned once per
		// institute examined.
		remove_success_story(context);
		return isReadyToRemoveInstitute;
	}
	/**
	 * Deletes unsent pictures of one topic with their HttpDownload entries, then reports whether
	 * any picture rows of the topic remain.
	 */
	private static boolean remove_gov_topic_picture(Context context, int localTopicId){
		DBAccess dba=new DBAccess(context);
		ArrayList<InstituteTopicPicture> arrTopicPicture=dba.query(InstituteTopicPicture.class
				, DBProvider.getUri(new Tbl_InstituteTopicPicture()), null
				, "TopicId=? AND OutboxStatus=?"
				, new String[]{localTopicId+"", "0"}, null);
		for(int i=0;i<arrTopicPicture.size();i++){
			dba.delete(DBProvider.getUri(new Tbl_HttpDownload()), "FileId = ?"
					, new String[]{arrTopicPicture.get(i).INSTITUTE_TOPIC_PICTURE});
			dba.delete_byID(DBProvider.getUri(new Tbl_InstituteTopicPicture()), arrTopicPicture.get(i).ID);
		}
		boolean isReadyToRemoveTopicPicture=dba.query_isEmpty(DBProvider.getUri(new Tbl_InstituteTopicPicture())
				, "TopicId=?", new String[]{localTopicId+""});
		return isReadyToRemoveTopicPicture;
	}	
	/**
	 * When topics exist, stories whose InstituteTopicId is not among the stored topics are deleted
	 * first; the final delete_table call then clears the SuccessStory table whether or not topics
	 * exist.
	 */
	private static void remove_success_story(Context context){
		DBAccess dba=new DBAccess(context);
		ArrayList<InstituteTopic> arrTopic= dba.query_all(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()));
		// The selective delete is skipped when there are no topics, so the NOT IN list is never
		// empty.
		if(arrTopic.size()>0){
			ArrayList<Integer> excludedTopicId=new ArrayList<Integer>();			
			for(int i=0;i<arrTopic.size();i++){
				excludedTopicId.add(arrTopic.get(i).ID);
			}
			dba.delete(DBProvider.getUri(new Tbl_SuccessStory())
					, "InstituteTopicId NOT IN "+GeneralFunction.convertArrayToString(excludedTopicId.toArray())
					, null);
		}		
		dba.delete_table(DBProvider.getUri(new Tbl_SuccessStory()));
	}
	/**
	 * Mirrors remove_pin_comment for topic comments. Comments referenced by alerts of types 21,
	 * 24, 23 or 22 are skipped, unsent ones whose likes clear are deleted, and it returns true
	 * only if the topic has no comments left.
	 */
	private static boolean remove_gov_topic_comment(Context context, int localTopicId){
		boolean isReadyToRemoveTopic=true;
		DBAccess dba=new DBAccess(context);
		ArrayList<Integer> excludedId=new ArrayList<Integer>();
		ArrayList<Alert> arrAlert=dba.query(Alert.class, DBProvider.getUri(new Tbl_Alert())
				, null, "ApplicationTypeId IN "+"(21,24,23,22)", null, null);
		for(int i=0;i<arrAlert.size();i++){
			excludedId.add(arrAlert.get(i).REFERENCE_ID);
		}
		String additionalSelection="";
		if(excludedId.size()>0){
			additionalSelection=" AND _id NOT IN "+GeneralFunction.convertArrayToString(excludedId.toArray());
		}
		String selectionArgs="InstituteTopicId=? AND OutboxStatus=?";
		ArrayList<TopicComment> arrTopicComment=dba.query(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), null
				, selectionArgs+additionalSelection, new String[]{localTopicId+"", "0"}, null);
		for(int i=0;i<arrTopicComment.size();i++){
			// A comment with a like that is not unsent stays, which blocks the topic and, through
			// it, the institute.
			boolean isRemovable=remove_gov_topic_comment_response(context, arrTopicComment.get(i).ID);
			if (!isRemovable)
			{
				isReadyToRemoveTopic=false;
			} else {
				dba.delete_byID(DBProvider.getUri(new Tbl_TopicComment()), arrTopicComment.get(i).ID);				
			}
		}
		if (isReadyToRemoveTopic)
		{
			isReadyToRemoveTopic=dba.query_isEmpty(DBProvider.getUri(new Tbl_TopicComment())
					, "InstituteTopicId=?", new String[]{localTopicId+""});
		}
		return isReadyToRemoveTopic;
	}
	/**
	 * Deletes unsent likes of one topic comment and returns whether any like rows remain for it.
	 */
	private static boolean remove_gov_topic_comment_response(Context context, int localTopicCommentId){
		DBAccess dba=new DBAccess(context);
		dba.delete(DBProvider.getUri(new Tbl_TopicCommentLike()), "TopicCommentId=? AND OutboxStatus = ?"
				, new String[]{localTopicCommentId+"", "0"});
		boolean isReadyToRemoveTopicComment=dba.query_isEmpty(DBProvider.getUri(new Tbl_TopicCommentLike())
				, "TopicCommentId=?", new String[]{localTopicCommentId+""});
		return isReadyToRemoveTopicComment;
	}
	
	/**
	 * Removes unsent letters of one institute that no alert of types 3 or 10 references. A letter
	 * goes only if it has no comment or its first comment has OutboxStatus 0, and its pictures all
	 * clear. The result is whether the institute has no letters left.
	 */
	private static boolean remove_gov_citizen_letter(Context context, int localGovId){
		boolean isReadyToRemoveGov=true;
		DBAccess dba=new DBAccess(context);
		ArrayList<Integer> excludedId=new ArrayList<Integer>();
		ArrayList<Alert> arrAlert=dba.query(Alert.class, DBProvider.getUri(new Tbl_Alert()), null
				, "ApplicationTypeId IN "+"(3,10)", null, null);
		for(int i=0;i<arrAlert.size();i++){
			excludedId.add(arrAlert.get(i).REFERENCE_ID);
		}
		String additionalSelection="";
		if(excludedId.size()>0){
			additionalSelection=" AND _id NOT IN "+GeneralFunction.convertArrayToString(excludedId.toArray());
		}
		String selectionArg="GovInstituteId = ? AND OutboxStatus=?";
		// Only the _id column is fetched, since the loop needs nothing but each letter's id.
		ArrayList<CitizenLetter> arrLetter=dba.query(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()), new String[]{"_id"}
				, selectionArg+additionalSelection, new String[]{localGovId+"", "0"}, null);
		for(int i=0;i<arrLetter.size();i++){
			// query_first returns one comment or null; only that comment's outbox state is
			// checked, not the letter's other comments.
			CitizenLetterComment comment=dba.query_first(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment())
					, "CitizenLetterId=?", new String[]{arrLetter.get(i).ID+""}, null);
			// The letter row is deleted before its comments; if picture removal leaves rows, both
			// the letter and its comments are kept.
			if(comment==null || comment.OUTBOX_STATUS==0){
				if(remove_gov_citizen_letter_picture(context, arrLetter.get(i).ID)){
					dba.delete_byID(DBProvider.getUri(new Tbl_CitizenLetter()), arrLetter.get(i).ID);
					dba.delete(DBProvider.getUri(new Tbl_CitizenLetterComment()), "CitizenLetterId=?"
							, new String[]{arrLetter.get(i).ID+""});		
				}
			}
		}
		// The flag is never cleared in the loop, so the result comes entirely from this emptiness
		// query.
		if (isReadyToRemoveGov)
		{
			isReadyToRemoveGov=dba.query_isEmpty(DBProvider.getUri(new Tbl_CitizenLetter())
					, "GovInstituteId=?", new String[]{localGovId+""});
		}
		return isReadyToRemoveGov;
	}
	/**
	 * Deletes unsent pictures of a letter with their HttpDownload entries, then reports whether
	 * the letter has any picture rows left.
	 */
	private static boolean remove_gov_citizen_letter_picture(Context context, int localLetterId){
		DBAccess dba=new DBAccess(context);
		ArrayList<CitizenLetterPicture> arrPicture=dba.query(CitizenLetterPicture.class, DBProvider.getUri(new Tbl_CitizenLetterPicture()), null
				, "CitizenLetterId=? AND OutboxStatus=?", new String[]{localLetterId+"", "0"}, null);
		for(int i=0;i<arrPicture.size();i++){
			dba.delete(DBProvider.getUri(new Tbl_HttpDownload()), "FileId = ?"
					, new String[]{arrPicture.get(i).PICTURE});
			dba.delete_byID(DBProvider.getUri(new Tbl_CitizenLetterPicture()), arrPicture.get(i).ID);
		}
		boolean isReadyToRemoveLetter=dba.query_isEmpty(DBProvider.getUri(new Tbl_CitizenLetterPicture())
				, "CitizenLetterId=?", new String []{localLetterId+""});
		return isReadyToRemoveLetter;
	}
	/**
	 * Drops unsent follow rows belonging to profiles other than the current user; the user's own
	 * follows and any follow with another outbox state remain.
	 */
	public static void delete_gov_flw_list(Context context){
		DBAccess dba=new DBAccess(context);
		dba.delete(DBProvider.getUri(new Tbl_GovInstituteFollow())
				, "ProfileId <> ? AND OutboxStatus = ?"
				, new String[]{GeneralFunction.getMyPID(context)+"", "0"});
	}
	
	/**
	 * Deletes files in the picture folder whose modification time DateTime.isAfter places before a
	 * cutoff from DateTime. It does nothing when the folder path is null, and listFiles returning
	 * null skips the loop.
	 */
	public static void removeLocalFile() {
		if (SK_Application.PATH_PICTURE==null) return ;
		File file=new File(SK_Application.PATH_PICTURE);
		File[] array=file.listFiles();
		if(array!=null){
			for(int i=0;i<array.length;i++){
				// The modification time is formatted in the same "yyyy-MM-dd HH:mm:ss" text form
				// so DateTime.isAfter can compare the two strings.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				String lastModified=sdf.format(array[i].lastModified());
				String date2=DateTime.getCurrentDateandTime(7);
				// The cutoff is recomputed for each file, so its value can move slightly during a
				// long listing.
				if(DateTime.isAfter(date2, lastModified)){
					array[i].delete();
				}
			}
		}
	}
	/**
	 * Empties the whole Ads table.
	 */
	public static void remove_ads(Context context){
		DBAccess dba=new DBAccess(context);
		dba.delete_table(DBProvider.getUri(new Tbl_Ads()));
	}
	/**
	 * Unconditionally removes one pin picture. Every type-8 alert on its comments is deleted along
	 * with the comment it references, then any comments without alerts, and finally the picture
	 * row. OutboxStatus and alert flags are ignored.
	 */
	public static void removePinPicture(Context context, int localPinPictureId){
		DBAccess dba=new DBAccess(context);
		String alias_alertId="_id";
		String alias_commentId="commentId";
		String sql="SELECT Alert._id AS "+alias_alertId+","
				+"PinPictureComment._id AS "+alias_commentId
				+" FROM Alert, PinPictureComment"
				+" WHERE Alert.ApplicationTypeId = 8"
				+" AND Alert.ReferenceId = PinPictureComment._id"
				+" AND PinPictureComment.PinPictureId = "+localPinPictureId;
		Cursor cursor=dba.rawQuery(sql);
		// Each row deletes one alert and its comment; a comment listed twice is simply deleted
		// again by id.
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			int alertId=cursor.getInt(cursor.getColumnIndex(alias_alertId));
			int commentId=cursor.getInt(cursor.getColumnIndex(alias_commentId));
			dba.delete_byID(DBProvider.getUri(new Tbl_Alert()), alertId);
			dba.delete_byID(DBProvider.getUri(new Tbl_PinPictureComment()), commentId);
		}
		cursor.close();
		// This catches comments that had no type-8 alert and so were missed by the join above,
		// ensuring none remain before the picture row is removed.
		dba.delete(DBProvider.getUri(new Tbl_PinPictureComment()), "PinPictureId = ? "
				, new String[]{localPinPictureId+""});
		dba.delete_byID(DBProvider.getUri(new Tbl_PinPicture()), localPinPictureId);
	}
}
