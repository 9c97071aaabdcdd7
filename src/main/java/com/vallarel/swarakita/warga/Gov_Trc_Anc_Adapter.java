/*
 * Fills the announcement list of an institute from a cursor of topic rows, building each row in
 * getView with a ViewHolder. Pictures are read for each row from the topic-picture table, and
 * their presence picks one of two layouts: title and date drawn in white over the images, or in
 * black with no image area. Like, dislike and share buttons send their actions through
 * CtrlView_Gov and CtrlView_Others, keyed by the row's ids. A row-position threshold drives paging
 * through IOnRequestPageListener, and the owner must call resetPageIndex when the list reloads
 * from the start.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.InstituteTopicPicture;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopicPicture;
import com.vallarel.swarakita.dialog.DialogFragmentShareToSirklet;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

/**
 * getView is fully overridden and never calls super, so bindView and newView are left as no-op
 * stubs.
 */
class Gov_Trc_Anc_Adapter extends CursorAdapter{
	// Alias
	public static final String ALIAS_TOPIC_ID = "_id";
	/**
	 * Column aliases the supplied cursor must carry. getView also reads a UserPTSPStatus column
	 * and the user columns used by Ctrl_User.
	 */
	public static final String ALIAS_TOPIC_SERVER_ID = "topicServerId";
	public static final String ALIAS_TOPIC_TITLE = "TopicTitle";
	public static final String ALIAS_TOPIC_PICTURE = "TopicPicture";
	public static final String ALIAS_TOPIC_DESCRIPTION = "TopicDescription";
	public static final String ALIAS_TOTAL_COMMENT = "TotalComment";
	public static final String ALIAS_TOTAL_LIKE = "TotalLike";
	public static final String ALIAS_TOTAL_DISLIKE = "TotalDislike";
	public static final String ALIAS_LIKE_STATUS = "LikeStatus";
	public static final String ALIAS_TOPIC_CREATE_DATE = "TopicCreateDate";
	
	private Cursor cursor;
	private Context context;
	private FragmentActivity act;
	private DBAccess dba;
	private IOnRequestPageListener requestPageListener;
	/**
	 * Starts at 1 and grows by one each time a page request fires, back to 1 when the list starts
	 * over from page 0. The infinite-scroll threshold below is derived from it.
	 */
	private int pageIndex = 1;
	
	public Gov_Trc_Anc_Adapter(FragmentActivity act, Cursor c, int flags, IOnRequestPageListener requestPageListener){
		super(act, c, flags);
		this.context = act;
		this.requestPageListener = requestPageListener;
		this.act = act;
		dba = new DBAccess(context);
	}

	/**
	 * Never used, because getView builds and binds rows itself.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	/**
	 * Returns a recycled or newly inflated row bound to the cursor row at position. As a side
	 * effect it may fire the next page request.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder vh;
		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.gov_anc_listitem, null);

			vh = new ViewHolder();
			vh.vg_image = (ViewGroup) view.findViewById(R.id.vg_image);
			vh.si = (ScrollImages) view.findViewById(R.id.si);
			vh.si.setClickable(false);
			vh.tvTitle_white = (TextView) view.findViewById(R.id.tvTitle_white);
			vh.tvTitle_black = (TextView) view.findViewById(R.id.tvTitle_black);
			vh.tvDate_white = (TextView) view.findViewById(R.id.tvDate_white);
			vh.tvDate_black = (TextView) view.findViewById(R.id.tvDate_black);
			
			vh.ivNotif = (ImageView) view.findViewById(R.id.ivNotif);
			
			vh.pp = (ProfilePicture) view.findViewById(R.id.pp);
			vh.tvDesc = (EmoTextView) view.findViewById(R.id.tvDesc);
			vh.tvPos = (TextView) view.findViewById(R.id.tvPos);
			vh.username = (Username) view.findViewById(R.id.username);
			vh.ivLike = (ImageButton) view.findViewById(R.id.ivLike);
			vh.ivDislike = (ImageButton) view.findViewById(R.id.ivDislike);
			vh.ivShare = (ImageButton) view.findViewById(R.id.ivShare);
			vh.ivComment = (ImageButton) view.findViewById(R.id.ivComment);
			
			vh.tvLikeCount = (TextView) view.findViewById(R.id.tvLikeCount);
			vh.tvDislikeCount = (TextView) view.findViewById(R.id.tvDislikeCount);
			vh.tvCommentCount = (TextView) view.findViewById(R.id.tvCommentCount);

			view.setTag(vh);
		}else {
			vh = (ViewHolder) view.getTag();
		}
		
		// The cursor is shared by every row, so it must be moved to this position before any
		// column is read.
		getCursor().moveToPosition(position);

		cursor = getCursor();

		// Passed to SpannableUtil.setTitle together with the title, so the title's styling depends
		// on this status.
		int ptspStatus = cursor.getInt(cursor.getColumnIndex("UserPTSPStatus"));
		String title = cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_TITLE));
		String date = DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_CREATE_DATE)), 
				"dd MMM yyyy, HH:mm");
		final int topicId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));
		// Looks up the topic's pictures by its local _id, as a separate query made for each row as
		// it is drawn.
		ArrayList<InstituteTopicPicture> arr = dba.query(InstituteTopicPicture.class, 
				DBProvider.getUri(new Tbl_InstituteTopicPicture()),
				null, "TopicId = ?", new String[]{topicId + ""}, null);
		// With pictures, the white title and date in the image area are shown and the black pair
		// is hidden. The other branch does the reverse, so recycled rows never show both pairs.
		if (arr != null && arr.size() > 0) {
			vh.si.setVisibility(View.VISIBLE);
			ArrayList<String> pic = new ArrayList<String>();
			ArrayList<Integer> obStatus = new ArrayList<Integer>();
			for (int i=0; i<arr.size(); i++){
				pic.add(arr.get(i).INSTITUTE_TOPIC_PICTURE);
				obStatus.add(arr.get(i).OUTBOX_STATUS);
			}
			vh.si.setImages(pic, obStatus, "CreateGovTopic");
			
			vh.vg_image.setVisibility(View.VISIBLE);
			// An empty title hides the title view. A null title would throw here, since equals is
			// called on it.
			if (title.equals("")) vh.tvTitle_white.setVisibility(View.GONE);
			else {
				vh.tvTitle_white.setVisibility(View.VISIBLE);
				vh.tvTitle_white.setText(SpannableUtil.setTitle(context, title, ptspStatus));
			}
			vh.tvDate_white.setText(date);
			vh.tvTitle_black.setVisibility(View.GONE);
			vh.tvDate_black.setVisibility(View.GONE);
		} else {
			vh.si.setVisibility(View.GONE);
			vh.vg_image.setVisibility(View.GONE);
			vh.tvTitle_black.setVisibility(View.VISIBLE);
			vh.tvDate_black.setVisibility(View.VISIBLE);
			if (title.equals("")) vh.tvTitle_black.setVisibility(View.GONE);
			else {
				vh.tvTitle_black.setVisibility(View.VISIBLE);
				vh.tvTitle_black.setText(SpannableUtil.setTitle(context, title, ptspStatus));
			}
			vh.tvDate_black.setText(date);
		}
		
		vh.tvDesc.setText(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_DESCRIPTION)));
		vh.pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor), Ctrl_User.getDefaultUserPic(cursor));
		Ctrl_User.setPosition(vh.tvPos, cursor);
		Ctrl_User.setUsername(vh.username, cursor);
		
		// The counts are displayed as plain integers. Like status picks which of the two buttons
		// is shown as activated.
		int like_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_LIKE));
		int dislike_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_DISLIKE));
		int comment_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_COMMENT));
		int like_status = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));

		vh.tvLikeCount.setText(like_count+"");
		vh.tvDislikeCount.setText(dislike_count+"");
		vh.tvCommentCount.setText(comment_count+"");
		
		// 4 = disliked, 2 = liked
		if (like_status == 4) {
			vh.ivDislike.setActivated(true);
			vh.ivLike.setActivated(false);
		} else if (like_status == 2){
			vh.ivDislike.setActivated(false);
			vh.ivLike.setActivated(true);
		} else {
			vh.ivDislike.setActivated(false);
			vh.ivLike.setActivated(false);
		}
		
		vh.ivDislike.setOnClickListener(new View.OnClickListener() {
			// This field initializer runs when the listener is created, reading the cursor at this
			// row's position. The id is therefore fixed per row, even after the shared cursor
			// moves to another row.
			int localTopidId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));
			@Override
			public void onClick(View v) {
				CtrlView_Gov.dislikeGovTopic(mContext, localTopidId);
			}
		});

		vh.ivLike.setOnClickListener(new View.OnClickListener() {
			int localTopidId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));
			@Override
			public void onClick(View v) {
				CtrlView_Gov.likeGovTopic(mContext, localTopidId);
			}
		});
		
		vh.ivShare.setOnClickListener(new View.OnClickListener() {
			// Sharing uses the server-side topic id rather than the local _id, and captures it
			// when the listener is created, as the like and dislike buttons do.
			int serverAncId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_SERVER_ID));
			@Override
			public void onClick(View v) {
				DialogFragmentShareToSirklet share = new DialogFragmentShareToSirklet();
				// The actual share request runs only when the dialog's confirm click fires, not
				// when the share button is tapped.
				share.show(mContext, act.getSupportFragmentManager(), 1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CtrlView_Others.shareAnnouncement(mContext, serverAncId);
					}
				});
			}
		});
		
		// Check notif
		boolean hasNotif = Ctrl_Notif.isHasGovTopicNotif(context, topicId, 4, 21);
		// The badge is set explicitly both ways so a recycled row does not keep a previous row's
		// badge.
		if (hasNotif) vh.ivNotif.setVisibility(View.VISIBLE);
		else vh.ivNotif.setVisibility(View.GONE);
		
		// Infinite scroll
		if (pageIndex*20 - 10 == position) {
			// The threshold is pageIndex*20 - 10: page 1 is requested at position 10, page 2 at
			// 30, page 3 at 50. Incrementing after each request means scrolling back over an
			// earlier threshold does not fire it again.
			requestPageListener.onRequestPageListener(pageIndex);
			pageIndex += 1;
		}

		return view;
	}

	/**
	 * Must be called when the list reloads from page 0. Otherwise the next threshold stays deep in
	 * the list and earlier pages are never requested again.
	 */
	public void resetPageIndex() {
		pageIndex = 1;
	}

	/**
	 * Returns null and is never called, because getView does not use the base class row creation.
	 */
	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		return null;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById. It is filled once when a
	 * row is inflated and stored in the row's tag.
	 */
	public static class ViewHolder {
	    private TextView tvTitle_white, tvTitle_black, tvDate_white, tvDate_black;
	    private ScrollImages si;
	    private ViewGroup vg_image;
	    private ProfilePicture pp;
	    private TextView tvPos;
	    private Username username;
	    private EmoTextView tvDesc;
	    private TextView tvDislikeCount;
	    private TextView tvLikeCount;
	    private TextView tvCommentCount;
	    private ImageButton ivLike;
	    private ImageButton ivDislike;
	    private ImageButton ivComment;
	    private ImageView ivNotif;
	    private ImageButton ivShare;
	}
}
