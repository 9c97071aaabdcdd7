/*
 * Fills institute-topic rows from a cursor, building each row in getView while newView and
 * bindView stay empty. For each row it moves the shared cursor and reads the topic id and counts.
 * It shows at most one picture from the local database along with the formatted date, activates
 * the like or dislike button from the stored status, and checks for a notification. Like and
 * dislike taps go to CtrlView_Gov with the topic id captured when the row was bound, and pageIndex
 * drives requests for further pages at fixed positions.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.InstituteTopicPicture;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopicPicture;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.view.ScrollImages;

import java.util.ArrayList;

class Gov_Trc_Tab_Documentation_Adapter extends CursorAdapter{

	// Alias
	public static final String ALIAS_TOPIC_PICTURE = "TopicPicture";
	/**
	 * Column names each cursor row must provide for getView; a missing one makes getColumnIndex
	 * return -1.
	 */
	public static final String ALIAS_TOPIC_TITLE = "TopicTitle";
	public static final String ALIAS_CREATE_DATE = "CreateDate";
	public static final String ALIAS_COMMENT_COUNT = "CommentCount";
	public static final String ALIAS_LIKE_STATUS = "LikeStatus";
	public static final String ALIAS_LIKE_COUNT = "LikeCount";
	public static final String ALIAS_DISLIKE_COUNT = "DislikeCount";
	public static final String ALIAS_TOPIC_ID = "_id";

	// temp objects
	private Context context;
	/**
	 * Repointed to getCursor() on each bind, so it only means the current row while getView runs.
	 */
	private Cursor cursor;
	private DBAccess dba;
	
	// listener
	private IOnRequestPageListener listener;
	
	// paging
	private int pageIndex = 1;
	
	/**
	 * The context serves inflation and the DBAccess that does the per-row picture lookups.
	 */
	public Gov_Trc_Tab_Documentation_Adapter(Context context,Cursor c,int flags, IOnRequestPageListener listener){
		super(context,c,flags);
		
		this.context = context;
		this.listener = listener;
		dba = new DBAccess(context);
	}
	
	public static class ViewHolder{
		private ScrollImages si;
		private TextView tvTitle;
		private ImageButton ivLike;
		private ImageButton ivDislike;
		private ImageButton ivComment;
	
		private TextView tvLikeCount;
		private TextView tvDislikeCount;
		private TextView tvCommentCount;
		
		private ImageView ivNotif;
	}
	
	
	/**
	 * Returns null, and bindView is empty, because getView is overridden and builds and fills rows
	 * on its own.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		if(convertView == null){
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.gov_trc_documentation_listitem, null);
			
			holder = new ViewHolder();
			
				
			holder.si = (ScrollImages)view.findViewById(R.id.si);
			holder.si.setClickable(false);
			holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
			holder.ivNotif = (ImageView)view.findViewById(R.id.ivNotif);
			
			holder.ivLike = (ImageButton)view.findViewById(R.id.ivLike);
			holder.ivDislike = (ImageButton)view.findViewById(R.id.ivDislike);
			holder.ivComment = (ImageButton)view.findViewById(R.id.ivComment);
			
			holder.tvLikeCount = (TextView)view.findViewById(R.id.tvLikeCount);
			holder.tvDislikeCount = (TextView)view.findViewById(R.id.tvDislikeCount);
			holder.tvCommentCount = (TextView)view.findViewById(R.id.tvCommentCount);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		// Every column read below, including the ones in the click listeners' initializers, relies
		// on this position.
		getCursor().moveToPosition(position);
		cursor = getCursor();

		int topic_id = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));
		// CreateDate is parsed as yyyy-MM-dd HH:mm:ss and rewritten for display. The result is
		// shown only inside the picture strip, after a comma, so a row without a picture shows no
		// date.
		String date = DateTime.convertDateFormat(
				cursor.getString(cursor.getColumnIndex(ALIAS_CREATE_DATE)),
				"yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, HH:mm");

		// query_first gives one picture per topic, so the strip shows a single image even when
		// more exist; null hides the strip.
		InstituteTopicPicture iTopicPicture = dba.query_first(InstituteTopicPicture.class, DBProvider.getUri(new Tbl_InstituteTopicPicture()), 
				"TopicId = ?", 
				new String[]{topic_id + ""}, 
				null);
		if(iTopicPicture != null){
			holder.si.setVisibility(View.VISIBLE);
			ArrayList <String> pic = new ArrayList<String>();
			ArrayList <Integer> obStatus = new ArrayList<Integer>();
			
			pic.add(iTopicPicture.INSTITUTE_TOPIC_PICTURE);
			obStatus.add(iTopicPicture.OUTBOX_STATUS);
			
			holder.si.setImages(pic,obStatus, "CreateGovTopic", ", "+date);
		}else{
			holder.si.setVisibility(View.GONE);
		}

		holder.tvTitle.setText(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_TITLE)));

		int like_count = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_COUNT));
		int dislike_count = cursor.getInt(cursor.getColumnIndex(ALIAS_DISLIKE_COUNT));
		int comment_count = cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_COUNT));
		// Picks which button is activated below; any value other than the two handled ones leaves
		// both off.
		int like_status = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));

		holder.tvLikeCount.setText(like_count +"");
		holder.tvDislikeCount.setText(dislike_count+"");
		holder.tvCommentCount.setText(comment_count+"");

		// 4 = disliked, 2 = liked
		if (like_status == 4) {
			holder.ivDislike.setActivated(true);
			holder.ivLike.setActivated(false);
		} else if (like_status == 2) {
			holder.ivDislike.setActivated(false);
			holder.ivLike.setActivated(true);
		} else {
			holder.ivDislike.setActivated(false);
			holder.ivLike.setActivated(false);
		}

		// The field initializer runs when the listener is created, while the cursor still sits on
		// this row, so each listener keeps its own topic id. Reading the cursor inside onClick
		// would get whichever row was bound last. mContext is the context CursorAdapter keeps.
		holder.ivDislike.setOnClickListener(new View.OnClickListener() {
			int localTopidId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));
			
			@Override
			public void onClick(View v) {
				CtrlView_Gov.dislikeGovTopic(mContext, localTopidId);
			}
		});

		holder.ivLike.setOnClickListener(new View.OnClickListener() {
			int localTopidId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));

			@Override
			public void onClick(View v) {
				CtrlView_Gov.likeGovTopic(mContext, localTopidId);
			}
		});
	
		// Passes the topic id with 13 and 23 and toggles the row marker; like the picture lookup,
		// this query runs on every bind.
		boolean hasNotif = Ctrl_Notif
				.isHasGovTopicNotif(
						context,
						topic_id,
						13,
						23);
			
			if (hasNotif) {
				holder.ivNotif.setVisibility(View.VISIBLE);
			} else {
				holder.ivNotif.setVisibility(View.GONE);
			}
			
		// paging
		if (pageIndex * 20 - 10 == position) {

			// pageIndex 1 triggers at position 10, pageIndex 2 at 30, pageIndex 3 at 50, each
			// request passing the value before the increment. pageIndex never goes down, so an
			// early position re-bound later sends nothing.
			listener.onRequestPageListener(pageIndex);

			pageIndex++;
		}
		return view;
	}
	
}
