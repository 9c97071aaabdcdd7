/*
 * Renders each row of an institute's topic list straight from the shared cursor in getView, so the
 * base newView and bindView stubs are never reached. For each position it moves the cursor, reads
 * topic columns by the aliases the list query assigns, loads the topic's stored pictures, and
 * picks either an image layout with light title and date or a plain layout with dark ones. It then
 * fills the counts, like state, click handlers and notification badge. Once a fixed row is reached
 * it requests the next page from the server, and the pageIndex counter keeps its value across
 * calls.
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
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

@SuppressWarnings({ "deprecation" })
class Gov_Trc_Blog_Adapter extends CursorAdapter {

    // Database helper created once per adapter and reused by every getView call to load topic
    // pictures.
    private DBAccess dba;
    private Context context;
	
	// The institute id is kept only for page requests; the cursor may be null here, and the list
	// fragment later supplies one through swapCursor.
	public Gov_Trc_Blog_Adapter(Context context, Cursor c, int flags, int GovId) {
		super(context, c, flags);
		this.context = context;
		this.govInstId = GovId;
        dba = new DBAccess(context);
	}

	// Column aliases read by getView; each must match an AS name in the topic query built by the
	// list fragment, or getColumnIndex returns -1.
	public static final String ALIAS_TOPIC_ID = "_id";
    public static final String ALIAS_TOPIC_TITLE = "TopicTitle";
    public static final String ALIAS_TOPIC_DESCRIPTION = "TopicDescription";
    public static final String ALIAS_TOPIC_PICTURE = "TopicPicture";
    public static final String ALIAS_TOPIC_CREATE_DATE = "TopicCreateDate";
    public static final String ALIAS_TOTAL_LIKE = "TotalLike";
    public static final String ALIAS_TOTAL_DISLIKE = "TotalDislike";
    public static final String ALIAS_TOTAL_COMMENT = "TotalComment";
    public static final String ALIAS_LIKE_STATUS = "LikeStatus";
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}
	
	// Refers to the adapter's cursor after getView positions it; the click listeners read the
	// topic id from it when they are created.
	private Cursor cursor;
	// Next page number to request; starts at 1 and only increases, by one each time the threshold
	// row is bound.
	private int pageIndex = 1;
	private int govInstId;
	
	// Caches a row's child views so findViewById runs once per inflated row; it is stored as the
	// row's tag and reused when the list recycles that view.
	public static class ViewHolder {
		private ViewGroup vg_image;
		private ScrollImages si;
		private TextView tvTitle_white;
		private TextView tvTitle_black;
		private TextView tvDate_white;
		private TextView tvDate_black;
		private ImageView ivNotif;
		
		private ProfilePicture pp;
        private EmoTextView tvDesc;
        private TextView tvPos;
        private Username username;
        private ImageButton ivLike;
        private ImageButton ivDislike;
        private ImageButton ivComment;
        private TextView tvLikeCount;
        private TextView tvDislikeCount;
        private TextView tvCommentCount;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		
        View v = convertView;
        
        ViewHolder vh;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder built; otherwise the holder comes back from the tag.
        if (convertView == null){
        	final LayoutInflater vi = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.gov_blog_listitem, null);
            
            vh = new ViewHolder();
            vh.vg_image = (ViewGroup) v.findViewById(R.id.vg_image);
            vh.si = (ScrollImages) v.findViewById(R.id.si);
            vh.si.setClickable(false);
            vh.tvTitle_white = (TextView) v.findViewById(R.id.tvTitle_white);
            vh.tvTitle_black = (TextView) v.findViewById(R.id.tvTitle_black);
            vh.tvDate_white = (TextView) v.findViewById(R.id.tvDate_white);
            vh.tvDate_black = (TextView) v.findViewById(R.id.tvDate_black);
            vh.ivNotif = (ImageView) v.findViewById(R.id.ivNotif);
            vh.pp = (ProfilePicture) v.findViewById(R.id.pp);
            vh.tvDesc = (EmoTextView) v.findViewById(R.id.tvDesc);
            vh.tvPos = (TextView) v.findViewById(R.id.tvPos);
            vh.username = (Username) v.findViewById(R.id.username);
            vh.ivLike = (ImageButton) v.findViewById(R.id.ivLike);
            vh.ivDislike = (ImageButton) v.findViewById(R.id.ivDislike);
            vh.ivComment = (ImageButton) v.findViewById(R.id.ivComment);
            vh.tvLikeCount = (TextView) v.findViewById(R.id.tvLikeCount);
            vh.tvDislikeCount = (TextView) v.findViewById(R.id.tvDislikeCount);
            vh.tvCommentCount = (TextView) v.findViewById(R.id.tvCommentCount);
        
            v.setTag(vh);
        } else {
        	vh = (ViewHolder)v.getTag();
        }

        // Positions the shared cursor on this row before any read; every column read, Ctrl_User
        // helper and listener below relies on this position.
        this.getCursor().moveToPosition(position);
        this.cursor = this.getCursor();
        String title = cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_TITLE));
        String createDate = cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_CREATE_DATE));
        createDate = DateTime.getDisplayDate(createDate, "dd MMM yyyy, HH:mm");
        
        int ID = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));
        // Loads this topic's stored pictures by TopicId; a non-empty result selects the image
        // layout.
        ArrayList<InstituteTopicPicture> arr = dba.query(InstituteTopicPicture.class, DBProvider.getUri(new Tbl_InstituteTopicPicture()), null, 
        		"TopicId = ?", new String[]{""+ID},  null);
        if(arr != null && arr.size() > 0){
        	vh.si.setVisibility(View.VISIBLE);
        	// Builds two parallel lists in the same order, so the picture at index i goes with the
        	// outbox status at index i.
        	ArrayList<String> pic = new ArrayList<String>();
        	ArrayList<Integer> obStatus = new ArrayList<Integer>();
        	for (int i = 0; i < arr.size(); i++) {
				pic.add(arr.get(i).INSTITUTE_TOPIC_PICTURE);
				obStatus.add(arr.get(i).OUTBOX_STATUS);
			}
        	vh.si.setImages(pic, obStatus, "CreateGovTopic");
        	vh.vg_image.setVisibility(View.VISIBLE);
        	// An empty title hides the title view rather than leaving a blank line; the dark title
        	// and date are hidden in this layout.
        	if(title.equals(""))
                vh.tvTitle_white.setVisibility(View.GONE);
            else {
            	vh.tvTitle_white.setVisibility(View.VISIBLE);
            	vh.tvTitle_white.setText(title);
            }
        	vh.tvDate_white.setText(createDate);
        	
        	vh.tvTitle_black.setVisibility(View.GONE);
        	vh.tvDate_black.setVisibility(View.GONE);
        	
        }else{
        	// Every view is set in both branches because a recycled row may still carry the other
        	// layout's visibility.
        	vh.si.setVisibility(View.GONE);
        	vh.vg_image.setVisibility(View.GONE);
        	vh.tvTitle_black.setVisibility(View.VISIBLE);
        	vh.tvDate_black.setVisibility(View.VISIBLE);
        	if(title.equals(""))
        		vh.tvTitle_black.setVisibility(View.GONE);
            else
            {
            	vh.tvTitle_black.setVisibility(View.VISIBLE);
            	vh.tvTitle_black.setText(title);
            }
        	vh.tvDate_black.setText(createDate);
        }
        
        String desc = cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_DESCRIPTION));
        
        vh.tvDesc.setText(desc);
        // Picture, position and username come from the author columns joined into the same row,
        // read by Ctrl_User helpers at the cursor's current position.
        vh.pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor), 
        		Ctrl_User.getDefaultUserPic(cursor));
        Ctrl_User.setPosition(vh.tvPos, cursor);
        int like = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_LIKE));
        int dislike = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_DISLIKE));
        int comment = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_COMMENT));
        int status = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));
        
        // Counts are concatenated with an empty string so setText gets text rather than an int,
        // which it would treat as a resource id.
        vh.tvLikeCount.setText(""+like);
        vh.tvDislikeCount.setText(""+dislike);
        vh.tvCommentCount.setText(""+comment);
        
        Ctrl_User.setUsername(vh.username, cursor);
        
        // like status: 4 = disliked, 2 = liked
        if(status == 4){
	        vh.ivDislike.setActivated(true);
	        vh.ivLike.setActivated(false);
        } else if(status == 2){
        	vh.ivDislike.setActivated(false);
            vh.ivLike.setActivated(true);
        }else{
        	vh.ivDislike.setActivated(false);
            vh.ivLike.setActivated(false);
        }
        
        // The field initializer runs when the listener is built, so each listener keeps this row's
        // id even after the shared cursor moves on; mContext is the context held by the base
        // CursorAdapter.
        vh.ivDislike.setOnClickListener(new View.OnClickListener() {
        	final int localTopidId = cursor.getInt(cursor.getColumnIndex("_id"));
			@Override public void onClick(View v) {
				CtrlView_Gov.dislikeGovTopic(mContext, localTopidId);
		    }
		});
        
        vh.ivLike.setOnClickListener(new View.OnClickListener() {
        	final int localTopidId = cursor.getInt(cursor.getColumnIndex("_id"));
			@Override public void onClick(View v) {
				CtrlView_Gov.likeGovTopic(mContext, localTopidId);
		    }
		});
        
        // notification type 14, topic type 24
        boolean hasNotif = Ctrl_Notif.isHasGovTopicNotif(context, ID, 
        		14, 
        		24);
        
        if(hasNotif){
        	vh.ivNotif.setVisibility(View.VISIBLE);
        }else{
        	vh.ivNotif.setVisibility(View.GONE);
        }
        
        // requesting new page
        if(pageIndex*20 - 10 == position)
		{
			CtrlView_Gov.getGovTopicList(context, govInstId,  
					4, 
					false, false, pageIndex);
			pageIndex++;
		}
        
        return v;
	}
}
