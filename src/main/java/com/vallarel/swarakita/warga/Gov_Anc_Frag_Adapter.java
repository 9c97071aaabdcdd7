/*
 * Renders each row of the fragment's announcement query as a card, doing all inflation and binding
 * in getView instead of the CursorAdapter newView/bindView pair. For each position it moves the
 * cursor and fetches the topic's pictures with a separate query. It then chooses between an image
 * layout, with the white title and date laid over it, and a plain layout with black ones. Next it
 * fills the description, poster profile, counters and like state, attaches like, dislike and share
 * handlers, and shows a notification marker when Ctrl_Notif reports one. Rows are recycled through
 * ViewHolder, so every visibility and activated state is set again on each call.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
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

class Gov_Anc_Frag_Adapter extends CursorAdapter {
	/**
	 * These must match the column aliases in Gov_Anc_Frag's SQL; poster columns such as
	 * UserPTSPStatus come from Ctrl_User.getUserSql instead.
	 */
	public final static String ALIAS_TOTAL_LIKE = "TotalLike",
			ALIAS_TOTAL_DISLIKE = "TotalDislike",
			ALIAS_TOTAL_COMMENT = "TotalComment",
			ALIAS_LIKE_STATUS = "LikeStatus",
			
			ALIAS_TOPIC_ID = "_id", 
			ALIAS_TOPIC_SERVER_ID = "topicServerId",
			ALIAS_TOPIC_PICTURE = "TopicPicture",
			ALIAS_TOPIC_TITLE = "TopicTitle",
			ALIAS_TOPIC_DESCRIPTION = "TopicDescription",
			ALIAS_TOPIC_CREATE_DATE = "TopicCreateDate";
	/**
	 * Needed to show the share dialog.
	 */
	private FragmentManager fm;
	private Context context;
	/**
	 * Reassigned on every getView call; the listener field initializers read it while it still
	 * points at the row being built.
	 */
	private Cursor cursor;
	/**
	 * Runs one picture query for every row shown.
	 */
	private DBAccess dba;
	
	public Gov_Anc_Frag_Adapter(FragmentManager fm, Context context, Cursor c,
			int flags) {
		super(context, c, flags);
		this.fm = fm;
		this.context = context;
		dba = new DBAccess(context);
	}

	/**
	 * getView below inflates and fills rows itself and calls neither of these two methods.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a ViewHolder tag; otherwise the cached lookups are reused.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.gov_anc_listitem, null);
			view = new ViewHolder();
			view.vg_image = (ViewGroup) convertView.findViewById(R.id.vg_image);
			view.si = (ScrollImages) convertView.findViewById(R.id.si);
			view.si.setClickable(false);
			view.tvTitle_white = (TextView) convertView.findViewById(R.id.tvTitle_white);
			view.tvTitle_black = (TextView) convertView.findViewById(R.id.tvTitle_black);
			view.tvDate_white = (TextView) convertView.findViewById(R.id.tvDate_white);
			view.tvDate_black = (TextView) convertView.findViewById(R.id.tvDate_black);
			view.pp = (ProfilePicture) convertView.findViewById(R.id.pp);
			view.tvDesc = (EmoTextView) convertView.findViewById(R.id.tvDesc);
			view.tvPos = (TextView) convertView.findViewById(R.id.tvPos);
			view.username = (Username) convertView.findViewById(R.id.username);
			view.ivNotif = (ImageView) convertView.findViewById(R.id.ivNotif);
			
			view.ivLike = (ImageButton) convertView.findViewById(R.id.ivLike);
			view.ivDislike = (ImageButton) convertView.findViewById(R.id.ivDislike);
			view.ivShare = (ImageButton) convertView.findViewById(R.id.ivShare);
			view.ivComment = (ImageButton) convertView.findViewById(R.id.ivComment);
			view.tvLikeCount = (TextView) convertView.findViewById(R.id.tvLikeCount);
			view.tvDislikeCount = (TextView) convertView.findViewById(R.id.tvDislikeCount);
			view.tvCommentCount = (TextView) convertView.findViewById(R.id.tvCommentCount);
			convertView.setTag(view);
		} else {
			view = (ViewHolder)convertView.getTag();
		}
		
		// The adapter's cursor is positioned first so that every getInt and getString below reads
		// this row.
		this.getCursor().moveToPosition(position);
		cursor = this.getCursor();
		int ptspStatus = cursor.getInt(cursor.getColumnIndex("UserPTSPStatus"));
		String title = cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_TITLE));
		String date = DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_CREATE_DATE)), "dd MMM yyyy, HH:mm");
		// The local _id, used for the picture lookup and the notification check; share uses the
		// server id instead.
		int topicId = cursor.getInt(cursor.getColumnIndex(Gov_Anc_Frag_Adapter.ALIAS_TOPIC_ID));
		// Selection arguments must be strings, hence topicId+"". A null or empty result selects
		// the text-only layout.
		ArrayList<InstituteTopicPicture> arr = dba.query(
			InstituteTopicPicture.class,
			DBProvider.getUri(new Tbl_InstituteTopicPicture()),
			null,
			"TopicId = ?",
			new String[]{ topicId+"" }, null);
		// With pictures, the carousel gets each picture paired with its outbox status, the white
		// title and date sit on the image group, and the black ones are hidden.
		if (arr != null && arr.size() > 0) {
			view.si.setVisibility(View.VISIBLE);
			ArrayList<String> pic = new ArrayList<String>();
			ArrayList<Integer> obStatus = new ArrayList<Integer>();
			for (int i=0; i<arr.size(); i++) {
				pic.add(arr.get(i).INSTITUTE_TOPIC_PICTURE);
				obStatus.add(arr.get(i).OUTBOX_STATUS);
			}
			view.si.setImages(pic, obStatus, "CreateGovTopic");
			
			view.vg_image.setVisibility(View.VISIBLE);
			// An empty title hides only the title view; the date is still shown.
			if (title.equals("") == true) {
				view.tvTitle_white.setVisibility(View.GONE);
			} else {
				view.tvTitle_white.setVisibility(View.VISIBLE);
				view.tvTitle_white.setText(SpannableUtil.setTitle(context, title, ptspStatus));
			}
			view.tvDate_white.setText(date);
			
			view.tvTitle_black.setVisibility(View.GONE);
			view.tvDate_black.setVisibility(View.GONE);
		} else {
			view.si.setVisibility(View.GONE);
			
			view.vg_image.setVisibility(View.GONE);
			// Made visible again because a recycled row may have hidden them; the empty-title
			// check below can still hide the title.
			view.tvTitle_black.setVisibility(View.VISIBLE);
			view.tvDate_black.setVisibility(View.VISIBLE);
			if (title.equals("") == true) {
				view.tvTitle_black.setVisibility(View.GONE);
			} else {
				view.tvTitle_black.setVisibility(View.VISIBLE);
				view.tvTitle_black.setText(SpannableUtil.setTitle(context, title, ptspStatus));
			}
			view.tvDate_black.setText(date);
		}
		
		String description = cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_DESCRIPTION));
		view.tvDesc.setText(description);
		
		view.pp.setImagePath(
				SK_Application.PATH_PICTURE, 
				Ctrl_User.getUserPicture(cursor), 
				Ctrl_User.getDefaultUserPic(cursor));
		Ctrl_User.setPosition(view.tvPos, cursor);
		Ctrl_User.setUsername(view.username, cursor);
		
		int like_count = cursor.getInt(cursor.getColumnIndex(Gov_Anc_Frag_Adapter.ALIAS_TOTAL_LIKE));
		int dislike_count = cursor.getInt(cursor.getColumnIndex(Gov_Anc_Frag_Adapter.ALIAS_TOTAL_DISLIKE));
		int comment_count = cursor.getInt(cursor.getColumnIndex(Gov_Anc_Frag_Adapter.ALIAS_TOTAL_COMMENT));
		int like_status = cursor.getInt(cursor.getColumnIndex(Gov_Anc_Frag_Adapter.ALIAS_LIKE_STATUS));
		// Each count is joined to an empty string so setText receives a String; a bare int would
		// be taken as a resource id.
		view.tvLikeCount.setText(""+like_count);
		view.tvDislikeCount.setText(""+dislike_count);
		view.tvCommentCount.setText(""+comment_count);
		// like_status: 4 = disliked, 2 = liked
		if (like_status == 4) {
			view.ivDislike.setActivated(true);
			view.ivLike.setActivated(false);
		} else if (like_status == 2) {
			view.ivDislike.setActivated(false);
			view.ivLike.setActivated(true);
		} else {
			// Any other status clears both buttons; every branch sets both because the row may be
			// recycled.
			view.ivDislike.setActivated(false);
			view.ivLike.setActivated(false);
		}
		// Fresh listeners replace those of a recycled row. Each copies the topic id when it is
		// constructed, so a later click acts on this row even after the shared cursor moves.
		view.ivDislike.setOnClickListener(new View.OnClickListener() {
			int localTopidId = cursor.getInt(cursor.getColumnIndex(Gov_Anc_Frag_Adapter.ALIAS_TOPIC_ID));
			@Override
			public void onClick(View v) {
				CtrlView_Gov.dislikeGovTopic(context, localTopidId);
			}
		});
		view.ivLike.setOnClickListener(new View.OnClickListener() {
			int localTopidId = cursor.getInt(cursor.getColumnIndex(Gov_Anc_Frag_Adapter.ALIAS_TOPIC_ID));
			@Override
			public void onClick(View v) {
				CtrlView_Gov.likeGovTopic(context, localTopidId);
			}
		});
		view.ivShare.setOnClickListener(new View.OnClickListener() {
			// Sharing sends the server id, not the local _id used by like and dislike.
			int serverAncId = cursor.getInt(cursor.getColumnIndex(Gov_Anc_Frag_Adapter.ALIAS_TOPIC_SERVER_ID));
			@Override
			public void onClick(View v) {
				DialogFragmentShareToSirklet share = new DialogFragmentShareToSirklet();
				// The inner listener runs the share only when the dialog invokes it.
				share.show(context, fm, 1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CtrlView_Others.shareAnnouncement(context, serverAncId);
					}
				});
			}
		});
		
		// Both branches set the visibility, so a recycled row never keeps another topic's marker.
		boolean hasNotif = Ctrl_Notif.isHasGovTopicNotif(
				context,
				topicId,
				4,
				21);
		if (hasNotif == true) {
			view.ivNotif.setVisibility(View.VISIBLE);
		} else {
			view.ivNotif.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the child views found once per inflated row, stored as that row's tag.
	 */
	public static class ViewHolder {
		private ViewGroup vg_image;
		private ScrollImages si;
		private TextView tvTitle_white, tvTitle_black, tvDate_white, tvDate_black;
		private TextView tvPos;
		private Username username;
		private ImageView ivNotif;
		private ProfilePicture pp;
		private EmoTextView tvDesc;
		
		private ImageButton ivLike, ivDislike, ivShare, ivComment;
		private TextView tvLikeCount, tvDislikeCount, tvCommentCount;
	}
}
