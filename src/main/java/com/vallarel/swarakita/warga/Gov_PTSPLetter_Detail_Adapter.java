/*
 * Shows the comments on a letter as list rows, building each row entirely inside getView from the
 * adapter's cursor. For each position it moves the cursor, fills the profile picture, name,
 * position, title, date and text through Ctrl_User and DateTime helpers, and queries that
 * comment's pictures through DBAccess to fill a horizontal photo strip. isMyPost, the commenter's
 * UserPTSPStatus and the stored VoteStatus together decide whether a vote button, a vote result
 * text or neither appears. The vote button opens Dlg_Vote and passes the chosen value to
 * CtrlView_Gov.votePTSPComment, and rows whose OutboxStatus is 1 get a progress bar and half
 * opacity.
 */
package com.vallarel.swarakita.warga;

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
import android.widget.Toast;

import com.vallarel.swarakita.db.model.PTSPLetterCommentPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterCommentPicture;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_Vote;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.ClosableImageHSV;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

class Gov_PTSPLetter_Detail_Adapter extends CursorAdapter {
	
	/**
	 * Taken from the activity so the title helper and the vote dialog can both use the support
	 * fragment manager.
	 */
	FragmentManager fm;
	Context context;
	/**
	 * Reassigned from getCursor() on every getView call; the vote listener's initializer reads it
	 * at creation time, so each listener keeps the values of the row it was built for.
	 */
	Cursor cursor;
	
	/**
	 * Column aliases the query feeding this adapter must supply; "_id" is also the id column
	 * CursorAdapter expects.
	 */
	public static final String ALIAS_COMMENT_ID			= "_id";
	public static final String ALIAS_COMMENT_CREATE_DATE	= "CommentCreateDate";
	public static final String ALIAS_COMMENT_CONTENT		= "CommentContent";
	public static final String ALIAS_OUTBOX_STATUS			= "OutboxStatus";
	public static final String ALIAS_VOTE_STATUS			= "VoteStatus";
	private boolean isMyPost;
	private DBAccess dba;

	/**
	 * One DBAccess is created here and reused for the picture query of every bound row.
	 */
	public Gov_PTSPLetter_Detail_Adapter(FragmentActivity activity, Cursor c, int flags, boolean isMyPost) {
		super(activity, c, flags);
		this.context = activity;
		this.fm = activity.getSupportFragmentManager();
		this.isMyPost = isMyPost;
		dba = new DBAccess(context);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        
        // A new holder is made only when a row is inflated; a recycled row brings back its holder
        // through the tag, so every field below must be set again on each call.
        if(row==null) {
            LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.gov_ptspletter_detail_listitem, null);

            holder = new ViewHolder();
            holder.hsv = (ClosableImageHSV) row.findViewById(R.id.hsv);
            holder.ivVote = (ImageView) row.findViewById(R.id.ivVote);
            holder.tvVote = (TextView) row.findViewById(R.id.tvVote);
            holder.pp = (ProfilePicture) row.findViewById(R.id.pp);
            holder.username = (Username) row.findViewById(R.id.username);
            holder.userTitle = (UserTitle) row.findViewById(R.id.tvUserTitle);
            holder.tvPos = (TextView) row.findViewById(R.id.tvPos);
            holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
            holder.tvComment = (EmoTextView) row.findViewById(R.id.tvComment);
            holder.progressBar1 = (ProgressBar) row.findViewById(R.id.progressBar);
            
            row.setTag(holder);
        } else {
        	holder=(ViewHolder)row.getTag();
        }
        
        // All later reads come from this position, so the move must happen before any column is
        // read.
        getCursor().moveToPosition(position);
        cursor = getCursor();
        
        /* Profile Picture Init */
        holder.pp.setImagePath(SK_Application.PATH_PICTURE, 
        		Ctrl_User.getUserPicture(cursor),
        		Ctrl_User.getDefaultUserPic(cursor));
        
        /* Username Init */
        Ctrl_User.setUsername(holder.username,cursor);
        
        final int commentId = cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_ID));
        // Runs one query per bound row, selecting pictures whose CommentId matches this comment.
        ArrayList<PTSPLetterCommentPicture> arr = dba.query(PTSPLetterCommentPicture.class, 
    			DBProvider.getUri(new Tbl_PTSPLetterCommentPicture()), 
    			null, "CommentId = ?", 
    			new String[]{""+commentId}, null);
        
        // The strip is hidden when the query returns null or no rows, so a recycled row never
        // keeps another comment's photos.
        if(arr!=null && arr.size()>0) {
        	holder.hsv.setVisibility(View.VISIBLE);
        	holder.hsv.setClosable(false);
        	// Three parallel lists where index i in each describes the same picture.
        	ArrayList<String> pic = new ArrayList<String>();
        	ArrayList<Integer> picId = new ArrayList<Integer>();
        	ArrayList<Integer> obStatus = new ArrayList<Integer>();
        	for(int i=0; i<arr.size(); i++) {
        		pic.add(arr.get(i).PICTURE);
        		picId.add(arr.get(i).ID);
        		obStatus.add(arr.get(i).OUTBOX_STATUS);
        	}
        	holder.hsv.setPhoto(pic, "AddPTSPComment", 
        			picId, obStatus);
        } else {
        	holder.hsv.setVisibility(View.GONE);
        }
        
        /* Position Init */
        Ctrl_User.setPosition(holder.tvPos, cursor);
        
        /* User Title Init */
        Ctrl_User.setTitle(fm, holder.userTitle, cursor, true);
        
        /* Date Init */
        String dateTime = cursor.getString(cursor.getColumnIndex(ALIAS_COMMENT_CREATE_DATE));
        // Reformats the stored date into a pattern such as "05 Mar 2021, 14:30".
        dateTime = DateTime.getDisplayDate(dateTime, "dd MMM yyyy, HH:mm");
        holder.tvDate.setText(dateTime);
        
        /* Comment Init */
        String comment = cursor.getString(cursor.getColumnIndex(ALIAS_COMMENT_CONTENT));
        holder.tvComment.setText(comment);
        
        int isPTSP 	= cursor.getInt(cursor.getColumnIndex("UserPTSPStatus"));
        int vote 	= cursor.getInt(cursor.getColumnIndex(ALIAS_VOTE_STATUS));
        
        // Example: own post, vote 0, isPTSP 1 shows the button only; own post, vote 2, isPTSP 1
        // shows only the text for response 2; isPTSP 0 hides both; someone else's post hides both.
        if(isMyPost) {
        	if(vote==0) {
        		if(isPTSP==1) {
        			holder.ivVote.setVisibility(View.VISIBLE);
        		} else {
        			holder.ivVote.setVisibility(View.GONE);
        		}
        		holder.tvVote.setVisibility(View.GONE);
        	} else {
        		holder.ivVote.setVisibility(View.GONE);
        		if(isPTSP==1) {
        			holder.tvVote.setVisibility(View.VISIBLE);
        			holder.tvVote.setText(getVoteText(isMyPost, vote));
        		} else {
        			holder.tvVote.setVisibility(View.GONE);
        		}
        	}
        }
        else {
        	holder.ivVote.setVisibility(View.GONE);
        	holder.tvVote.setVisibility(View.GONE);
        }
    	
        // A new listener replaces any earlier one on a recycled row; its initializer block copies
        // commentId and obStatus now, so later cursor moves do not change what it sends.
        holder.ivVote.setOnClickListener(new View.OnClickListener() {
			
        	int commentId, obStatus;
        	{
        		commentId = cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_ID));
				obStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_OUTBOX_STATUS));
        	}
        	
			@Override
			public void onClick(View v) {
        		// A row with outbox status 1 shows a warning toast instead of opening the vote
        		// dialog.
        		if(obStatus==1) {
        			Toast.makeText(context, context.getString(R.string.warningInProgress), Toast.LENGTH_SHORT).show();
        		} else {
        			// The values 1, 2 and 3 pair with resp1, resp2 and resp3, the same mapping
        			// getVoteText uses to show the result.
        			Dlg_Vote dlg = new Dlg_Vote(context.getString(R.string.ptsp_vote), 
        					context.getString(R.string.ptsp_vote_question), 
        					new String[] {
        				context.getString(R.string.ptsp_vote_resp1), 
        				context.getString(R.string.ptsp_vote_resp2), 
        				context.getString(R.string.ptsp_vote_resp3)
        			}, new int[] {1, 2, 3}, new Dlg_Vote.IOnVoteSelectedListener() {
        				@Override
        				public void onVoteSelectedListener(int voteType) {
        					// mContext is the context field inherited from CursorAdapter.
        					CtrlView_Gov.votePTSPComment(mContext, commentId, voteType);
							
        				}
        			});
        			dlg.show(fm, "");
				}

					
			}
		});

        int outboxStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_OUTBOX_STATUS));
        // Alpha is set in both branches because a recycled row may still carry 0.5 from an earlier
        // position.
        if(outboxStatus==1) {
        	holder.progressBar1.setVisibility(View.VISIBLE);
        	row.setAlpha(0.5f);
        } else {
        	holder.progressBar1.setVisibility(View.GONE);
        	row.setAlpha(1);
        }
        return row;
	}
	
	/**
	 * Joins the resp_info label with the label for vote 1, 2 or 3; any other value picks the owner
	 * or the others no-response label by isMyPost. getView calls this only with isMyPost true and
	 * a non-zero vote.
	 */
	private String getVoteText(boolean isMyPost, int vote) {
    	String strVote;
    	if(vote==3)
    		strVote = context.getString(R.string.ptsp_vote_resp_info)+" "+context.getString(R.string.ptsp_vote_resp3);//resp3
    	else if(vote==2)
    		strVote = context.getString(R.string.ptsp_vote_resp_info)+" "+context.getString(R.string.ptsp_vote_resp2);//resp2
    	else if(vote==1)
    		strVote = context.getString(R.string.ptsp_vote_resp_info)+" "+context.getString(R.string.ptsp_vote_resp1);//resp1
    	else {
    		if(isMyPost)
    			strVote = context.getString(R.string.ptsp_vote_resp_info)+" "+context.getString(R.string.ptsp_vote_noresp_owner);
    		else
    			strVote = context.getString(R.string.ptsp_vote_resp_info)+" "+context.getString(R.string.ptsp_vote_noresp_others);
    	}
    	return strVote;
    }
	
	/**
	 * Caches the view lookups of one row so a recycled row does not need to call findViewById
	 * again.
	 */
	public static class ViewHolder{
	        private ClosableImageHSV hsv;
	        private ImageView ivVote;
	        private TextView tvVote;
	        private ProfilePicture pp;
	        private Username username;
	        private UserTitle userTitle;
	        private TextView tvPos;
	        private TextView tvDate;
	        private EmoTextView tvComment;
	        private ProgressBar progressBar1;
	}
}
