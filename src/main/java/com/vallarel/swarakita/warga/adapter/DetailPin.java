/*
 * Holds one map pin's data on top of PinSrc, plus a distance, region id, unread count, author
 * profile, profile history and search-mode flag. One constructor reads all of these from the
 * current row of a joined cursor. The other copies the PinSrc fields from an existing pin and
 * leaves the extra data unset. Only the unreadCount and IsSearchMode columns are optional; every
 * other column is read without a presence check.
 */
package com.vallarel.swarakita.warga.adapter;

import android.database.Cursor;

import com.vallarel.swarakita.db.model.PinSrc;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.model.UserProfileHistory;

public class DetailPin extends PinSrc {
	/**
	 * Supplied by the caller in the cursor constructor and reset to 0 by the copy constructor.
	 */
	public int DISTANCE = 0;
	/**
	 * Filled from the same govInstId column as GOV_INSTITUTE_ID; the copy constructor never sets
	 * it.
	 */
	public int REGION_ID;
	/**
	 * Stays 0 unless the cursor has an unreadCount column.
	 */
	public int UNREAD_COUNT = 0;

	/**
	 * user and profileHistory are created only by the cursor constructor and remain null after the
	 * copy constructor.
	 */
	public UserProfile user;
	public UserProfileHistory profileHistory;
	/**
	 * Stays 0 unless the cursor has an IsSearchMode column.
	 */
	public int searchMode;

	/**
	 * Reads the cursor's current row, so the caller must position the cursor first. EXPIRED_DATE,
	 * SERVER_ID and TRANSACTION_ID are not assigned here.
	 */
	public DetailPin(Cursor c, int distance) {		
		this.AREA_PKL_ID = c.getInt(c.getColumnIndex("areaPKLId"));
		this.BPOM = c.getString(c.getColumnIndex("BPOM"));
		this.CATEGORY_ID = c.getInt(c.getColumnIndex("catId"));
		this.COMMENT_COUNT = c.getInt(c.getColumnIndex("reportCommentCount"));
		this.CREATEDATE = c.getString(c.getColumnIndex("createDate"));
		this.DESCRIPTION = c.getString(c.getColumnIndex("description"));
		this.DISLIKE_COUNT = c.getInt(c.getColumnIndex("reportDislikeCount"));
		this.DISTANCE = distance;
		this.GOV_INSTITUTE_ID = c.getInt(c.getColumnIndex("govInstId"));
		this.ID = c.getInt(c.getColumnIndex("_id"));
		this.IS_ANONYMOUS = c.getInt(c.getColumnIndex("IsAnonymous"));
		this.IS_BROKEN = c.getInt(c.getColumnIndex("reportIsBroken"));
		this.IS_COMPLETE = c.getInt(c.getColumnIndex("reportIsComplete"));
		this.IS_COMPLETE_BROKEN = c.getInt(c.getColumnIndex("reportIsCompleteBroken"));
		this.IS_FAVORITE = c.getInt(c.getColumnIndex("FavStatus"));
		this.LIKE_COUNT = c.getInt(c.getColumnIndex("reportLikeCount"));
		this.LIKE_STATUS = c.getInt(c.getColumnIndex("reportLikeStatus"));
		this.LOC_LAT = c.getDouble(c.getColumnIndex("locLat"));
		this.LOC_LNG = c.getDouble(c.getColumnIndex("locLng"));
		this.LOCATION_DETAIL = c.getString(c.getColumnIndex("locationAddr"));
		this.LOCATION_NAME = c.getString(c.getColumnIndex("locationName"));
		this.OUTBOX_STATUS = c.getInt(c.getColumnIndex("outboxStatus"));
		this.PICTURE = c.getString(c.getColumnIndex("picture"));
		this.RATE = c.getInt(c.getColumnIndex("rate"));
		// Duplicates GOV_INSTITUTE_ID, both taken from govInstId.
		this.REGION_ID = c.getInt(c.getColumnIndex("govInstId"));
		this.TITLE = c.getString(c.getColumnIndex("title"));
		this.TYPE = c.getInt(c.getColumnIndex("type"));
		this.UNREAD_COUNT = 0;

		// Author fields come from the User-prefixed columns of the same row; both anonymous and
		// named variants are read so that either can be displayed.
		user = new UserProfile();
		user.ACTIVE_STATUS = c.getInt(c.getColumnIndex("ActiveStatus"));
		user.PROFILE_NAME_ANONYMOUS = c.getString(c.getColumnIndex("UserNameAnon"));
		user.PROFILE_NAME = c.getString(c.getColumnIndex("UserNameSirklet"));
		user.PROFILE_PICTURE_ANONYMOUS = c.getString(c.getColumnIndex("UserPictureAnon"));
		user.PROFILE_PICTURE = c.getString(c.getColumnIndex("UserPictureSirklet"));
		user.TOTAL_REPORT = c.getInt(c.getColumnIndex("UserTotalReport"));
		user.TOTAL_REVIEW = c.getInt(c.getColumnIndex("UserTotalReview"));
		user.TOTAL_BROKEN_REPORT = c.getInt(c.getColumnIndex("UserTotalBrokenReport"));
		user.VERIFY = c.getInt(c.getColumnIndex("UserVerified"));
		
		profileHistory = new UserProfileHistory();
		profileHistory.GOV_INSTITUTE_ID = c.getInt(c.getColumnIndex("UserGovInstituteId"));
		profileHistory.IS_PTSP = c.getInt(c.getColumnIndex("UserPTSPStatus"));
		profileHistory.POSITION = c.getString(c.getColumnIndex("UserPositionLabel"));
		
		// Optional column, checked against -1 before reading so that queries without it still
		// work.
		if (c.getColumnIndex("unreadCount") != -1) {			
			this.UNREAD_COUNT = c.getInt(c.getColumnIndex("unreadCount"));
		}
		
		if (c.getColumnIndex("IsSearchMode") != -1) {			
			this.searchMode = c.getInt(c.getColumnIndex("IsSearchMode"));
		}

	}
	
	/**
	 * Unlike the cursor constructor, this one copies EXPIRED_DATE, SERVER_ID and TRANSACTION_ID.
	 * It also sets DISTANCE to 0 and leaves REGION_ID, user, profileHistory and searchMode unset.
	 */
	public DetailPin(PinSrc pinSrc) {
		this.AREA_PKL_ID = pinSrc.AREA_PKL_ID;
		this.BPOM = pinSrc.BPOM;
		this.CATEGORY_ID = pinSrc.CATEGORY_ID;
		this.COMMENT_COUNT = pinSrc.COMMENT_COUNT;
		this.CREATEDATE = pinSrc.CREATEDATE;
		this.DESCRIPTION = pinSrc.DESCRIPTION;
		this.DISLIKE_COUNT = pinSrc.DISLIKE_COUNT;
		this.DISTANCE = 0;
		this.EXPIRED_DATE = pinSrc.EXPIRED_DATE;
		this.GOV_INSTITUTE_ID = pinSrc.GOV_INSTITUTE_ID;
		this.ID = pinSrc.ID;
		this.IS_ANONYMOUS = pinSrc.IS_ANONYMOUS;
		this.IS_BROKEN = pinSrc.IS_BROKEN;
		this.IS_COMPLETE = pinSrc.IS_COMPLETE;
		this.IS_COMPLETE_BROKEN = pinSrc.IS_COMPLETE_BROKEN;
		this.IS_FAVORITE = pinSrc.IS_FAVORITE;		
		this.LIKE_COUNT = pinSrc.LIKE_COUNT;
		this.LIKE_STATUS = pinSrc.LIKE_STATUS;
		this.LOC_LAT = pinSrc.LOC_LAT;
		this.LOC_LNG = pinSrc.LOC_LNG;
		this.LOCATION_DETAIL = pinSrc.LOCATION_DETAIL;
		this.LOCATION_NAME = pinSrc.LOCATION_NAME;
		this.OUTBOX_STATUS = pinSrc.OUTBOX_STATUS;
		this.PICTURE = pinSrc.PICTURE;
		this.RATE = pinSrc.RATE;
		this.SERVER_ID = pinSrc.SERVER_ID;
		this.TITLE = pinSrc.TITLE;
		this.TRANSACTION_ID = pinSrc.TRANSACTION_ID;
		this.TYPE = pinSrc.TYPE;
	}
	
}
