/*
 * Renders each row of a topic cursor as a list item, doing all the work in an overridden getView
 * instead of CursorAdapter's newView and bindView pair. For each position it moves the cursor,
 * reads columns by the ALIAS names, looks up the topic's pictures in the local database, and
 * chooses between an image layout with a white title and date and a plain layout with black ones.
 * It also fills in category, content, writer and like, dislike and comment data, wires the like
 * and dislike buttons to CtrlView_Gov, and asks the listener for the next page as the user
 * scrolls.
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
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

class Gov_Trc_SuccessStory_Adapter extends CursorAdapter{
	/**
	 * Reassigned to getCursor() on every getView call; the button listeners read it while they are
	 * being constructed.
	 */
	private Cursor cursor;
	private DBAccess dba;
	private Context context;
	private IOnRequestPageListener listener;
	/**
	 * Next page to request; it starts at 1 and only increases, so getView never requests page 0.
	 */
	private int pageIndex = 1;
	
	/**
	 * Column names the cursor must provide; getView looks each one up with getColumnIndex, which
	 * returns -1 for a missing column.
	 */
	public static final String ALIAS_TOPIC_ID = "_id";
	public static final String ALIAS_TOPIC_TITLE = "TopicTitle";
	public static final String ALIAS_TOPIC_CATEGORY = "TopicCategory";
	public static final String ALIAS_TOPIC_CONTENT = "TopicContent";
	public static final String ALIAS_TOPIC_CREATE_DATE = "TopicCreateDate";
	public static final String ALIAS_TOPIC_DESCRIPTION = "TopicDescription";
	
	public static final String ALIAS_WRITER_PID = "WriterPID";
	public static final String ALIAS_WRITER_NAME = "WriterName";
	public static final String ALIAS_WRITER_PTSP_STATUS = "WriterPTSPStatus";
	public static final String ALIAS_WRITER_POSITION = "WriterPosition";
	public static final String ALIAS_WRITER_REGION_ID = "WriterRegionId";
	
	public static final String ALIAS_TOTAL_LIKE = "TotalLike";
	public static final String ALIAS_TOTAL_DISLIKE = "TotalDislike";
	public static final String ALIAS_TOTAL_COMMENT = "TotalComment";
	public static final String ALIAS_LIKE_STATUS = "LikeStatus";
	
	/**
	 * The cursor and flags go to CursorAdapter; the context is kept for inflating rows, and the
	 * DBAccess serves the per-row picture query.
	 */
	public Gov_Trc_SuccessStory_Adapter(Context context, Cursor c, int flags, IOnRequestPageListener listener) {
		super(context, c, flags);
		this.context = context;
		this.listener = listener;
		dba = new DBAccess(context);
	}
	/**
	 * Left empty, like newView returning null: getView below does not call super, so CursorAdapter
	 * never reaches them.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		return null;
	}
	
	/**
	 * Caches a row's child views in its tag so that recycled rows skip findViewById.
	 */
	public static class ViewHolder{
		private ImageView ivNotif;
		private TextView tvTitle_white;
		private TextView tvDate_white;
		private TextView tvTitle_black;
		private TextView tvDate_black;
		private TextView tvCategory;
		private ScrollImages si;
		private EmoTextView tvDesc;
		private ProfilePicture pp;
		private TextView tvPos;
		private Username username;
		private TextView tvRollup;
		
		private ImageButton ivDislike;
		private ImageButton ivLike;
		private ImageButton ivComment;
		
		private TextView tvDislikeCount;
		private TextView tvLikeCount;
		private TextView tvCommentCount;
		
		private ViewGroup vg_image;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and its views cached; a recycled row reuses the holder stored in
		// its tag.
		if(convertView==null){
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.gov_trc_successstory_listitem, null);
			holder = new ViewHolder();

			holder.vg_image = (ViewGroup)convertView.findViewById(R.id.vg_image);
			holder.si = (ScrollImages)convertView.findViewById(R.id.si);
			holder.si.setClickable(false);
			holder.tvTitle_white = (TextView)convertView.findViewById(R.id.tvTitle_white);
			holder.tvTitle_black = (TextView)convertView.findViewById(R.id.tvTitle_black);
			holder.tvDate_white = (TextView)convertView.findViewById(R.id.tvDate_white);
			holder.tvDate_black = (TextView)convertView.findViewById(R.id.tvDate_black);
			holder.tvCategory = (TextView)convertView.findViewById(R.id.tvCategory);
			holder.tvRollup = (TextView)convertView.findViewById(R.id.tvRollup);
			holder.pp = (ProfilePicture)convertView.findViewById(R.id.pp);
			
			holder.tvDesc = (EmoTextView)convertView.findViewById(R.id.tvDesc);
			holder.tvPos = (TextView)convertView.findViewById(R.id.tvPos);
			holder.username = (Username)convertView.findViewById(R.id.username);
			holder.ivNotif = (ImageView)convertView.findViewById(R.id.ivNotif);
			
			holder.ivLike = (ImageButton)convertView.findViewById(R.id.ivLike);
			holder.ivDislike = (ImageButton)convertView.findViewById(R.id.ivDislike);
			holder.ivComment = (ImageButton)convertView.findViewById(R.id.ivComment);
			
			holder.tvLikeCount = (TextView)convertView.findViewById(R.id.tvLikeCount);
			holder.tvDislikeCount = (TextView)convertView.findViewById(R.id.tvDislikeCount);
			holder.tvCommentCount = (TextView)convertView.findViewById(R.id.tvCommentCount);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The cursor must sit on this row before any column read or helper call below.
		getCursor().moveToPosition(position);
		cursor = getCursor();
		String title;
		String date;
		final int topicId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));
		
		boolean hasNotif = Ctrl_Notif.isHasGovTopicNotif(context, topicId, 12, 22);
		// Visibility is set in both branches because a recycled row may still show the previous
		// row's icon.
		if(hasNotif){
			holder.ivNotif.setVisibility(View.VISIBLE);
		}
		else{
			holder.ivNotif.setVisibility(View.GONE);
		}
		
		title = cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_TITLE));
		date = DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_CREATE_DATE)), "dd MMM yyyy, HH:mm");
		
		// Runs one picture query for this topic on every getView call, recycled rows included.
		ArrayList<InstituteTopicPicture> arr = dba.query(InstituteTopicPicture.class, DBProvider.getUri(new Tbl_InstituteTopicPicture()), 
				null, "TopicId = ?", new String[]{topicId + ""}, null);
		if(arr!=null && arr.size()>0){
			holder.si.setVisibility(View.VISIBLE);
			// pic and obStatus are parallel lists: index i holds the path and the outbox status of
			// the same picture.
			ArrayList<String> pic = new ArrayList<>();
			ArrayList<Integer> obStatus = new ArrayList<Integer>();
			for (int i=0; i<arr.size(); i++) {
				pic.add(arr.get(i).INSTITUTE_TOPIC_PICTURE);
				obStatus.add(arr.get(i).OUTBOX_STATUS);
			}
			holder.si.setImages(pic, obStatus, "CreateGovTopic");
			holder.vg_image.setVisibility(View.VISIBLE);
			
			// With pictures, the title and date go in the white views of the image area and the
			// black ones are hidden; an empty title hides its view.
			if(title.equals("")){
				holder.tvTitle_white.setVisibility(View.GONE);
			}
			else{
				holder.tvTitle_white.setVisibility(View.VISIBLE);
				holder.tvTitle_white.setText(title);
			}

			holder.tvDate_white.setText(date);
			
			holder.tvTitle_black.setVisibility(View.GONE);
			holder.tvDate_black.setVisibility(View.GONE);
			
		}
		else{
			// Without pictures, the image area is hidden and the black title and date show
			// instead; again, an empty title is hidden.
			holder.si.setVisibility(View.GONE);
			holder.vg_image.setVisibility(View.GONE);
			
			holder.tvTitle_black.setVisibility(View.VISIBLE);
			holder.tvDate_black.setVisibility(View.VISIBLE);
			
			if(title.equals("")){
				holder.tvTitle_black.setVisibility(View.GONE);
			}
			else{
				holder.tvTitle_black.setVisibility(View.VISIBLE);
				holder.tvTitle_black.setText(title);
			}

			holder.tvDate_black.setText(date);
		}
		
		int cat = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_CATEGORY));
		// Category 0 hides the label; any other value gets a span sized at twice the label's text
		// size.
		if(cat==0){
			holder.tvCategory.setVisibility(View.GONE);
		}
		else{
			holder.tvCategory.setVisibility(View.VISIBLE);
			holder.tvCategory.setText(SpannableUtil.getCategory(context, holder.tvCategory.getTextSize()*2, cat));
		}
				
		holder.tvDesc.setText(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_CONTENT)));
		
		
		// These Ctrl_User helpers take the cursor itself, so they read the row chosen by
		// moveToPosition above.
		holder.pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor), Ctrl_User.getDefaultUserPic(cursor));
		Ctrl_User.setPosition(holder.tvPos, cursor);
		String rollup = GeneralFunction.getRollupOri(context, cursor.getInt(cursor.getColumnIndex(ALIAS_WRITER_PID)), 
				cursor.getString(cursor.getColumnIndex(ALIAS_WRITER_NAME)), cursor.getInt(cursor.getColumnIndex(ALIAS_WRITER_PTSP_STATUS)), 
				cursor.getString(cursor.getColumnIndex(ALIAS_WRITER_POSITION)), cursor.getInt(cursor.getColumnIndex(ALIAS_WRITER_REGION_ID)));
		// An empty rollup string hides its view; otherwise the view is made visible again, which
		// recycled rows need.
		if(rollup.equalsIgnoreCase("")){
			holder.tvRollup.setVisibility(View.GONE);
		}
		else{
			holder.tvRollup.setText(rollup);
			holder.tvRollup.setVisibility(View.VISIBLE);
		}
				
		Ctrl_User.setUsername(holder.username, cursor);
		
		int like_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_LIKE));
		int dislike_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_DISLIKE));
		int comment_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_COMMENT));
		int like_status = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));
		
		holder.tvLikeCount.setText("" + like_count);
		holder.tvDislikeCount.setText("" + dislike_count);
		holder.tvCommentCount.setText("" + comment_count);

		// 4 = disliked, 2 = liked
		if(like_status==4) {
			holder.ivDislike.setActivated(true);
			holder.ivLike.setActivated(false);
		}else if(like_status==2) {
			holder.ivDislike.setActivated(false);
			holder.ivLike.setActivated(true);
		}else{
			holder.ivDislike.setActivated(false);
			holder.ivLike.setActivated(false);
		}
		
		// Listeners are set on every bind because holders are reused across rows. The topic id is
		// copied into a field when the listener is constructed, while the cursor still sits on
		// this row, so a later cursor move does not change which topic is liked or disliked.
		holder.ivDislike.setOnClickListener(new View.OnClickListener() {
			int localTopidId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));
			@Override
			public void onClick(View view) {
				CtrlView_Gov.dislikeGovTopic(context, localTopidId);
			}
		});
		
		holder.ivLike.setOnClickListener(new View.OnClickListener() {
			int localTopidId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));
			@Override
			public void onClick(View view) {
				CtrlView_Gov.likeGovTopic(context, localTopidId);
			}
		});

		// request the next page of 20 items when 10 rows before its end
		if((pageIndex*20)-10 == position ){
			listener.onRequestPageListener(pageIndex);
			pageIndex++;
		}
		
		return convertView;
	}

}
