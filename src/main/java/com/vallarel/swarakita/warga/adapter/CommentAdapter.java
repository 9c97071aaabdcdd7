/*
 * Shows a list of comments from a database Cursor, one row per comment. All the work happens in
 * getView: it inflates the row layout once per recycled view and caches the child views in a
 * ViewHolder tag. It then moves the adapter's shared cursor to the row's position and fills in the
 * picture, user name, position, title, date and text, then the like and dislike controls. Rows
 * still being sent are dimmed. newView and bindView do nothing, so rendering depends entirely on
 * the getView override.
 */
package com.vallarel.swarakita.warga.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.Username;

public class CommentAdapter extends CursorAdapter{
	/**
	 * Column names the query must supply; CursorAdapter itself requires the _id column.
	 */
	public static final String ALIAS_ID = "_id";
	public static final String ALIAS_CREATE_DATE = "CreateDate";
	public static final String ALIAS_OUTBOX_STATUS = "OutboxStatus";
	/**
	 * TotalLike and TotalDislike are optional; if either is missing from the cursor, the like and
	 * dislike controls are hidden.
	 */
	public static final String ALIAS_TOTAL_LIKE = "TotalLike";
	public static final String ALIAS_TOTAL_DISLIKE = "TotalDislike";
	public static final String ALIAS_LIKE_STATUS = "LikeStatus";
	public static final String ALIAS_CONTENT = "Content";
	
	private FragmentManager fragMgr;
	/**
	 * Read once at construction and compared with each row's PID column, so the user cannot vote
	 * on their own comments.
	 */
	private int myPID;
	
	public CommentAdapter(FragmentActivity context, Cursor c) {
		// FLAG_AUTO_REQUERY makes the adapter requery the cursor when its content changes.
		super(context, c, CursorAdapter.FLAG_AUTO_REQUERY);
		fragMgr = context.getSupportFragmentManager();
		myPID = GeneralFunction.getMyPID(context);
	}

	/**
	 * Caches the child views so findViewById runs only when a row view is first inflated, not on
	 * every scroll.
	 */
	public static class ViewHolder{
		private ProfilePicture pp;
		private Username username;
		private UserTitle userTitle;
		private TextView  tvPos, tvDate, tvLikeCount, tvDislikeCount;
		private EmoTextView tvComment;
		private ImageView  ivLike, ivDislike;
		private ProgressBar progressBar;
	}
	
	/**
	 * Not reached, because getView is overridden and never calls it.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {		
		ViewHolder holder;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.comment_listitem, null);

			holder = new ViewHolder();
			
			holder.pp 					= (ProfilePicture) v.findViewById(R.id.pp);
			holder.username 			= (Username) v.findViewById(R.id.username);
			holder.userTitle 			= (UserTitle) v.findViewById(R.id.tvUserTitle);
			holder.tvPos 				= (TextView) v.findViewById(R.id.tvPos);
			holder.tvDate 				= (TextView) v.findViewById(R.id.tvDate);
			holder.tvLikeCount 			= (TextView) v.findViewById(R.id.tvLikeCount);
			holder.tvDislikeCount 		= (TextView) v.findViewById(R.id.tvDislikeCount);
			holder.tvComment 			= (EmoTextView) v.findViewById(R.id.tvComment);
			holder.ivLike 				= (ImageView) v.findViewById(R.id.ivLike);
			holder.ivDislike 			= (ImageView) v.findViewById(R.id.ivDislike);
			holder.progressBar 			= (ProgressBar) v.findViewById(R.id.progressBar);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		Cursor cursor = this.getCursor();
		// Every read below depends on this move, since the adapter's single cursor is shared by
		// all rows.
		cursor.moveToPosition(position);
		
		holder.pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor), Ctrl_User.getDefaultUserPic(cursor));
		Ctrl_User.setUsername(holder.username, cursor);
		Ctrl_User.setPosition(holder.tvPos, cursor);
		Ctrl_User.setTitle(fragMgr, holder.userTitle, cursor, true);
		holder.tvDate.setText(DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_CREATE_DATE)), "dd MMM yyyy, HH:mm"));
		holder.tvComment.setText(cursor.getString(cursor.getColumnIndex(ALIAS_CONTENT)));
		
		// hide buttons if cloudServer doesnt return the total we need
		final int col_totalLike = cursor.getColumnIndex(ALIAS_TOTAL_LIKE);
		final int col_totalDislike = cursor.getColumnIndex(ALIAS_TOTAL_DISLIKE);
		// getColumnIndex returns -1 for a column that is absent, so both totals must be present
		// before any like data is shown.
		if (col_totalLike != -1 && col_totalDislike != -1) {
			holder.tvLikeCount.setText(cursor.getInt(col_totalLike)+"");	
			holder.tvDislikeCount.setText(cursor.getInt(col_totalDislike)+"");
			
			
			// PID is read by its literal column name, not through an alias constant.
			int pid = cursor.getInt(cursor.getColumnIndex("PID"));
			// Both branches set enabled explicitly, because a recycled view would otherwise keep
			// the previous row's state.
			if (pid == myPID) {
				holder.ivLike.setEnabled(false);
				holder.ivDislike.setEnabled(false);
			}else{
				holder.ivLike.setEnabled(true);
				holder.ivDislike.setEnabled(true);
			}
			
			
			// Status 4 or 401 marks dislike as active, and 2 or 201 marks like as active; for
			// example, 201 shows the active like icon beside the plain dislike icon.
			final int like_status = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));
			
			if (like_status == 4 
					|| like_status == 401) {
				holder.ivDislike.setImageResource(R.drawable.ic_dislike_active);
				holder.ivLike.setImageResource(R.drawable.ic_like);

			} else if (like_status == 2
					|| like_status == 201) {
				holder.ivDislike.setImageResource(R.drawable.ic_dislike);
				holder.ivLike.setImageResource(R.drawable.ic_like_active);				

			} else {
				holder.ivDislike.setImageResource(R.drawable.ic_dislike);
				holder.ivLike.setImageResource(R.drawable.ic_like);
			}
		} else {
			holder.tvLikeCount.setVisibility(View.GONE);
			holder.ivLike.setVisibility(View.GONE);
			holder.tvDislikeCount.setVisibility(View.GONE);
			holder.ivDislike.setVisibility(View.GONE);
		}
		
		// outbox status 1: comment is still being sent
		final int outboxStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_OUTBOX_STATUS));
		// Both branches set visibility and alpha; otherwise a row reused from a pending comment
		// would stay at alpha 0.5 with its spinner showing.
		if(outboxStatus == 1){
			holder.progressBar.setVisibility(View.VISIBLE);
			v.setAlpha(0.5f);			
		}else{
			holder.progressBar.setVisibility(View.GONE);
			v.setAlpha(1.0f);
		}
				
		return v;
	}
	
}
