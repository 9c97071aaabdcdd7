/*
 * Renders report/pin rows from a shared cursor into the pin_listitem layout, choosing per row
 * between an image-header variant (white title, icons and rating over a picture strip) and a
 * text-only variant (black title, date, icons and rating). When a row is not in search mode, its
 * pictures come from a separate PinPicture table query; in search mode they come from the row's
 * own picture column. getView does all the work itself: it moves the cursor to each position and
 * reads every column, so newView and bindView are not used. Like, dislike and share buttons call
 * controller helpers with the row's pin id. A page counter asks the listener for more rows when a
 * trigger position is drawn, and resetPageIndex restarts that counter.
 */
package com.vallarel.swarakita.warga.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.dialog.DialogFragmentShareToSirklet;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.MapMarker;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Gov;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

public class PinAdapter extends CursorAdapter{
	
	/**
	 * Holds the row's view lookups and is stored as the row view's tag, so a recycled row skips
	 * findViewById. Fields ending in _white belong to the image-header variant and fields ending
	 * in _black to the text-only variant; getView shows one set and hides the other on every bind.
	 */
	public static class ViewHolder{
		private ScrollImages si;
		private ViewGroup vg_image;
		private ImageView ivNotif, icFav_white, icReport_white, icFav_black, icReport_black;
		private TextView tvTitle_white, tvTitle_black, tvDate_black, tvLocationTitle, tvLocationInfo, tvCategory, tvRegion, tvRegionDesc;
		private LinearLayout lyt_bpom;
		private TextView tv_bpom;
		private EmoTextView tvDesc;
		private ProfilePicture pp;
		private Username username;
		private TextView tvLikeCount, tvDislikeCount, tvCommentCount, tvPos;
		private ImageButton ivLike, ivDislike, ivShare, ivComment;
		private RatingBar rating_white, rating_black;
		private UserTitle userTitle;
		private ProgressBar progressBar;
	}
	
	//constant
	public static final String ALIAS_ID = "_id";
	/**
	 * These are the column aliases getView reads from the cursor, so the query behind the adapter
	 * must supply them. getView checks only the unread count and comment count columns for
	 * absence; for the other columns getColumnIndex would return -1.
	 */
	public static final String ALIAS_TITLE = "title";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_FAV_STATUS = "FavStatus";
	public static final String ALIAS_BPOM = "BPOM";
	public static final String ALIAS_CREATE_DATE = "createDate";
	public static final String ALIAS_LOCATION_NAME = "locationName";
	public static final String ALIAS_LOCATION_ADDR = "locationAddr";
	public static final String ALIAS_DESCRIPTION = "description";
	public static final String ALIAS_AREA_PKL_ID = "areaPKLId";
	public static final String ALIAS_CATEGORY = "catId";
	
	public static final String ALIAS_PKL_OWNER_PID = "PKLOwnerPID";
	public static final String ALIAS_GOVINST_ID = "govInstId";
	public static final String ALIAS_REPORT_IS_BROKEN = "reportIsBroken";
	public static final String ALIAS_REPORT_IS_COMPLETE_BROKEN = "reportIsCompleteBroken";
	public static final String ALIAS_REPORT_IS_COMPLETE = "reportIsComplete";
	public static final String ALIAS_RATE = "rate";
	public static final String ALIAS_LOC_LNG = "locLng";
	public static final String ALIAS_LOC_LAT = "locLat";
	public static final String ALIAS_PICTURE = "picture";
	public static final String ALIAS_OUTBOX_STATUS = "outboxStatus";
	public static final String ALIAS_SEARCH_MODE = "IsSearchMode";
	public static final String ALIAS_REPORT_LIKE_STATUS = "reportLikeStatus";
	public static final String ALIAS_REPORT_LIKE_COUNT = "reportLikeCount";
	public static final String ALIAS_REPORT_DISLIKE_COUNT = "reportDislikeCount";
	public static final String ALIAS_REPORT_COMMENT_COUNT = "reportCommentCount";
	public static final String ALIAS_UNREAD_COUNT = "unreadCount";
	/**
	 * Compared against the IsSearchMode column. SEARCH_MODE_NO selects the per-pin picture table
	 * query, and any other value uses the single picture column.
	 */
	public static final int SEARCH_MODE_YES = 1;
	public static final int SEARCH_MODE_NO = 0;

	/**
	 * Passed to Ctrl_User.setTitle and to the share dialog's show call.
	 */
	private FragmentManager fragMgr;
	
	/**
	 * The flag value 1 is CursorAdapter.FLAG_AUTO_REQUERY. The listener may be null, which turns
	 * off page requests in getView.
	 */
	public PinAdapter(FragmentActivity act, Cursor c, IOnRequestPageListener listener) {
		super(act, c, 1);
		fragMgr = act.getSupportFragmentManager();
		this.listener = listener;
	}
	
	private IOnRequestPageListener listener;
	/**
	 * This is the next page number to request. It starts at 1 and goes up by one after each
	 * request, and only resetPageIndex sets it back.
	 */
	private int pageIndex = 1;
	
	public void resetPageIndex() {
		pageIndex = 1;
	}
	
	/**
	 * This method and bindView are unused, because getView is overridden and inflates and binds
	 * rows without calling either.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View v = convertView;

		// A row is inflated and its holder filled only when no recycled view is supplied;
		// otherwise the cached holder is reused.
		if(convertView == null){
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.pin_listitem, null);
			
			holder = new ViewHolder();
			holder.si = (ScrollImages) v.findViewById(R.id.si);
			holder.si.setClickable(false);
			holder.ivNotif = (ImageView) v.findViewById(R.id.ivNotif);
			holder.vg_image = (ViewGroup) v.findViewById(R.id.vg_image);
			holder.icFav_white = (ImageView) v.findViewById(R.id.icFav_white);
			// The favourite icons are only made visible for favourited rows, so they are kept in
			// the activated state permanently.
			holder.icFav_white.setActivated(true);
			holder.icReport_white = (ImageView) v.findViewById(R.id.icReport_white);
			holder.tvTitle_white = (TextView) v.findViewById(R.id.tvTitle_white);
			holder.icFav_black = (ImageView) v.findViewById(R.id.icFav_black);
			holder.icFav_black.setActivated(true);
			holder.icReport_black = (ImageView) v.findViewById(R.id.icReport_black);
			holder.tvTitle_black = (TextView) v.findViewById(R.id.tvTitle_black);
			holder.tvDate_black = (TextView) v.findViewById(R.id.tvDate_black);
			holder.tvLocationTitle = (TextView) v.findViewById(R.id.tvLocationTitle);
			holder.tvLocationInfo = (TextView) v.findViewById(R.id.tvLocationInfo);
			holder.tvRegionDesc = (TextView) v.findViewById(R.id.tvRegionDesc);
			holder.tvRegion = (TextView) v.findViewById(R.id.tvRegion);
			holder.tvCategory = (TextView) v.findViewById(R.id.tvCategory);
			holder.tvDesc = (EmoTextView) v.findViewById(R.id.tvDesc);
			holder.rating_white = (RatingBar) v.findViewById(R.id.rating_white);
			holder.rating_black = (RatingBar) v.findViewById(R.id.rating_black);
			holder.pp = (ProfilePicture) v.findViewById(R.id.pp);
			holder.username = (Username) v.findViewById(R.id.tvName);
			holder.tvPos = (TextView) v.findViewById(R.id.tvPos);
			holder.userTitle = (UserTitle) v.findViewById(R.id.tvUserTitle);	
			holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			
			holder.lyt_bpom = (LinearLayout) v.findViewById(R.id.lyt_bpom);
			holder.tv_bpom = (TextView) v.findViewById(R.id.tv_bpom);

			holder.ivLike = (ImageButton) v.findViewById(R.id.ivLike);
			holder.ivDislike = (ImageButton) v.findViewById(R.id.ivDislike);
			holder.ivShare = (ImageButton) v.findViewById(R.id.ivShare);
			holder.ivComment = (ImageButton) v.findViewById(R.id.ivComment);
			
			holder.tvLikeCount = (TextView) v.findViewById(R.id.tvLikeCount);
			holder.tvDislikeCount = (TextView) v.findViewById(R.id.tvDislikeCount);
			holder.tvCommentCount = (TextView) v.findViewById(R.id.tvCommentCount);

			v.setTag(holder);
		}
		else {
			holder = (ViewHolder) v.getTag();
		}
		
		// The overridden getView has to position the cursor itself. The Ctrl_User calls further
		// down read from this same cursor and depend on this position.
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		final int pinId = cursor.getInt(cursor.getColumnIndex(ALIAS_ID));
		final String title = cursor.getString(cursor.getColumnIndex(ALIAS_TITLE));
		// This one formatted string appears under the pictures (prefixed with ", ") in the image
		// variant and in tvDate_black in the text variant.
		final String date = DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_CREATE_DATE)), "dd MMM yyyy, HH:mm");
		final int reportType = cursor.getInt(cursor.getColumnIndex(ALIAS_TYPE));
		final int reportRate = cursor.getInt(cursor.getColumnIndex(ALIAS_RATE));
		int reportIsComplete = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_COMPLETE));
		int isBroken = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_BROKEN));
		int isCompleteBroken = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_IS_COMPLETE_BROKEN));
		final String picture = cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE));
		final int favStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_FAV_STATUS));
		
		// A null BPOM becomes "" so it can be used as a non-null selection argument and captured
		// as a final local.
		String bpom = cursor.getString(cursor.getColumnIndex(ALIAS_BPOM));
		if(bpom == null)
			bpom = "";
		final String BPOM = bpom;
		
		int searchMode = cursor.getInt(cursor.getColumnIndex(ALIAS_SEARCH_MODE));
		boolean isHasPic = false;

		// The query selects this pin's pictures whose path differs from the BPOM value. For
		// example, pin 42 with no BPOM gives the arguments {"42", ""}. The query runs on every
		// bind of the row. An empty or null result leaves isHasPic false, so the text-only variant
		// is shown.
		if(searchMode == SEARCH_MODE_NO){
			Uri uri = DBProvider.getUri(new Tbl_PinPicture());
			DBAccess dba = new DBAccess(mContext);
			String selection = "PinId = ? AND PinPicture <> ?";
			String[] selectionArgs = {pinId + "", BPOM};
			ArrayList<PinPicture> arr = dba.query(PinPicture.class, uri, null, selection, selectionArgs, null);
			if(arr != null && arr.size() > 0){
				isHasPic = true;
				holder.si.setVisibility(View.VISIBLE);
				ArrayList<String> pic = new ArrayList<String>();
				ArrayList<Integer> obStatus = new ArrayList<Integer>();
				for(int i = 0; i < arr.size(); i++){
					pic.add(arr.get(i).PIN_PICTURE);
					obStatus.add(arr.get(i).OUTBOX_STATUS);
				}
				// Paths and outbox statuses are passed to setImages as parallel lists, with index
				// i describing the same picture in both.
				holder.si.setImages(pic, obStatus, "", ", " + date);
			}
		}
		else{
			// In search mode only the single picture column is used, and its outbox status is
			// fixed at 0.
			if(picture != null && !picture.equals("")){
				isHasPic = true;
				holder.si.setVisibility(View.VISIBLE);
				ArrayList<String> pic = new ArrayList<String>();
				ArrayList<Integer> obStatus = new ArrayList<Integer>();
				pic.add(picture);
				obStatus.add(0);
				holder.si.setImages(pic, obStatus, "", ", " + date);
			}
		}
		
		// Every visibility is set explicitly in both branches because a recycled row may carry the
		// other variant's state. Report type 1 hides the rating bar in either variant.
		if(isHasPic){
			if(reportType == 1)
				holder.rating_white.setVisibility(View.GONE);
			else 
				holder.rating_white.setVisibility(View.VISIBLE);
			
			holder.vg_image.setVisibility(View.VISIBLE);
			holder.tvTitle_white.setText(title);
			holder.icReport_white.setImageResource(MapMarker.getPinImageRes(reportType, reportRate, reportIsComplete, isBroken, isCompleteBroken));
			if(favStatus == 1)
				holder.icFav_white.setVisibility(View.VISIBLE);
			else
				holder.icFav_white.setVisibility(View.GONE);

			holder.tvTitle_black.setVisibility(View.GONE);
			holder.tvDate_black.setVisibility(View.GONE);
			holder.icFav_black.setVisibility(View.GONE);
			holder.icReport_black.setVisibility(View.GONE);
			holder.rating_black.setVisibility(View.GONE);
		}
		else{
			holder.si.setVisibility(View.GONE);
			if(reportType == 1)
				holder.rating_black.setVisibility(View.GONE);
			else 
				holder.rating_black.setVisibility(View.VISIBLE);

			holder.vg_image.setVisibility(View.GONE);
			holder.tvTitle_black.setVisibility(View.VISIBLE);
			holder.tvDate_black.setVisibility(View.VISIBLE);
			holder.icReport_black.setVisibility(View.VISIBLE);
			
			holder.tvTitle_black.setText(title);
			holder.tvDate_black.setText(date);
			holder.icReport_black.setImageResource(MapMarker.getPinImageRes(reportType, reportRate, reportIsComplete, isBroken, isCompleteBroken));
			if(favStatus == 1)
				holder.icFav_black.setVisibility(View.VISIBLE);
			else
				holder.icFav_black.setVisibility(View.GONE);
		}

		// The unread count column is optional. When it is missing, or when its count is 0 or less,
		// the notification icon is hidden.
		int unreadIndex = cursor.getColumnIndex(ALIAS_UNREAD_COUNT);
		if(unreadIndex != -1){
			int unreadCount = cursor.getInt(unreadIndex);
			if(unreadCount > 0)
				holder.ivNotif.setVisibility(View.VISIBLE);
			else
				holder.ivNotif.setVisibility(View.GONE);
		}
		else
			holder.ivNotif.setVisibility(View.GONE);

		// The location name may contain link spans, and LinkMovementMethod is what makes those
		// spans respond to taps.
		holder.tvLocationTitle.setText(SpannableUtil.setLocationName(mContext, cursor.getString(cursor.getColumnIndex(ALIAS_LOCATION_NAME)), cursor.getInt(cursor.getColumnIndex(ALIAS_AREA_PKL_ID))));
		holder.tvLocationTitle.setMovementMethod(LinkMovementMethod.getInstance());
		holder.tvLocationInfo.setText(cursor.getString(cursor.getColumnIndex(ALIAS_LOCATION_ADDR)));
		// The category span is sized at twice the view's current text size.
		holder.tvCategory.setText(SpannableUtil.getCategory(mContext, holder.tvCategory.getTextSize() * 2, cursor.getInt(cursor.getColumnIndex(ALIAS_CATEGORY))));
		// The BPOM layout is hidden on every row.
		holder.lyt_bpom.setVisibility(View.GONE);
		holder.tvDesc.setText(cursor.getString(cursor.getColumnIndex(ALIAS_DESCRIPTION)));
		
		// For report type 1 the region views are filled from govInstId; for other types they are
		// hidden.
		if(reportType == 1){
			holder.tvRegion.setVisibility(View.VISIBLE);
			holder.tvRegionDesc.setVisibility(View.VISIBLE);
			int regionId = cursor.getInt(cursor.getColumnIndex(ALIAS_GOVINST_ID));
			Ctrl_Gov.setGovName(holder.tvRegion, holder.tvRegionDesc, regionId, false);
		}
		else{
			holder.tvRegion.setVisibility(View.GONE);
			holder.tvRegionDesc.setVisibility(View.GONE);
		}

		// These helpers read the user's fields from the cursor, which is still positioned on this
		// row.
		holder.pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor), Ctrl_User.getDefaultUserPic(cursor));
		Ctrl_User.setUsername(holder.username, cursor);
		Ctrl_User.setPosition(holder.tvPos, cursor);
		Ctrl_User.setTitle(fragMgr, holder.userTitle, cursor, false);

		int like_count = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_LIKE_COUNT));
		int dislike_count = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_DISLIKE_COUNT));
		int like_status = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_LIKE_STATUS));
		
		holder.tvLikeCount.setText("" + like_count);
		holder.tvDislikeCount.setText("" + dislike_count);
		
		// The comment count is set only when its column exists in the cursor.
		if(cursor.getColumnIndex(ALIAS_REPORT_COMMENT_COUNT) != -1){
			int comment_count = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_COMMENT_COUNT));
			holder.tvCommentCount.setText("" + comment_count);
		}
		
		// A like status of 4 activates the dislike button and 2 activates the like button; any
		// other value clears both.
		if(like_status == 4){
			holder.ivDislike.setActivated(true);
			holder.ivLike.setActivated(false);
		}
		else if(like_status == 2){
			holder.ivDislike.setActivated(false);
			holder.ivLike.setActivated(true);
		}
		else{
			holder.ivDislike.setActivated(false);
			holder.ivLike.setActivated(false);
		}
		
		// On the user's own pin both vote buttons are disabled, so any click listener left from a
		// recycled row does not fire. For other pins, new listeners capture this row's pinId.
		int authorId = cursor.getInt(cursor.getColumnIndex("PID"));
		if(GeneralFunction.getMyPID(mContext) == authorId){
			holder.ivDislike.setEnabled(false);
			holder.ivLike.setEnabled(false);
		}
		else{
			holder.ivDislike.setEnabled(true);
			holder.ivDislike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CtrlView_Map.dislikePin(mContext, pinId);
				}
			});

			holder.ivLike.setEnabled(true);
			holder.ivLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CtrlView_Map.likePin(mContext, pinId);
				}
			});
		}
		
		// Type 1 shares through shareReport and type 2 through shareReview. Both go through the
		// share dialog, whose callback runs the share. Other types hide the share button.
		if(reportType == 1){
			holder.ivShare.setVisibility(View.VISIBLE);
			holder.ivShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogFragmentShareToSirklet share = new DialogFragmentShareToSirklet();
					share.show(mContext, fragMgr, 1, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							CtrlView_Others.shareReport(mContext, pinId, true);
						}
					});
				}
			});
		}
		else if(reportType == 2){
			holder.ivShare.setVisibility(View.VISIBLE);
			holder.ivShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogFragmentShareToSirklet share = new DialogFragmentShareToSirklet();
					share.show(mContext, fragMgr, 1, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							CtrlView_Others.shareReview(mContext, pinId, true);
						}
					});
				}
			});
		}
		else
			holder.ivShare.setVisibility(View.GONE);

		// One rating value is computed from the like and dislike counts and written to both bars,
		// although only one bar is visible per variant.
		int reportLikecount = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_LIKE_COUNT));
		int reportDislikecount = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_DISLIKE_COUNT));
		float rating = GeneralFunction.getRating(reportLikecount, reportDislikecount);
		
		holder.rating_black.setRating(rating);
		holder.rating_white.setRating(rating);
		
		// Outbox status 1 shows the progress bar and dims the row to half opacity. Otherwise alpha
		// is restored to 1, because recycled views keep their alpha.
		int obStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_OUTBOX_STATUS));
		if(obStatus == 1){
			holder.progressBar.setVisibility(View.VISIBLE);
			v.setAlpha(.5f);
		}
		else{
			holder.progressBar.setVisibility(View.GONE);
			v.setAlpha(1f);
		}

		//Request more data
		if(listener != null){
			// A request fires only when the drawn position exactly equals pageIndex × 20 − 10.
			// Page 1 is requested at position 10, after which pageIndex becomes 2 and the next
			// trigger is position 30, then 50, and so on. The page number passed to the listener
			// is the value before the increment.
			if(pageIndex * 20 - 10 == position){
				listener.onRequestPageListener(pageIndex);
				pageIndex++;
			}
		}

		return v;
	}
}
