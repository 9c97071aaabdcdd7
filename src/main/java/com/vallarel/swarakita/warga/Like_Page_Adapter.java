/*
 * Draws each response row in getView with a ViewHolder cached in the view's tag, filling picture
 * and name through Ctrl_User and the icon from the ResponseType column. getView also drives server
 * paging: when serverRefId is non-zero and a threshold position is drawn, it requests the next
 * page from CtrlView_Gov or CtrlView_Map for the activity's type.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.Username;

class Like_Page_Adapter extends CursorAdapter {
	public static class ViewHolder {
		private ProfilePicture pp;
		private TextView tvIcon;
		private Username username;
	}

	private Context context;
	
	private Cursor cursor;
	
	/**
	 * Next page to request; Like_Page_Act.onResume requests page 0, so this starts at 1 and only
	 * grows.
	 */
	private int pageIndex = 1;
	private int serverRefId = 0;
	private int type; // topic, topic comment, pin, pin comment, closing statement
	
	/**
	 * Column aliases that the activity's SQL must produce; _id fills CursorAdapter's required id
	 * column.
	 */
	public static final String ALIAS_PID = "_id";
	public static final String ALIAS_RESPONSE_TYPE = "ResponseType";
	
	public Like_Page_Adapter(Context context, Cursor c, int flag, int serverRefId, int type) {
		super(context, c, flag);
		this.context = context;
		this.serverRefId = serverRefId;
		this.type = type;
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are inflated here rather than in newView, and the tagged ViewHolder saves the
		// findViewById calls on recycled rows.
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.like_page_listitem, null);

			holder = new ViewHolder();
			holder.pp = (ProfilePicture) convertView.findViewById(R.id.pp);
			holder.tvIcon = (TextView) convertView.findViewById(R.id.tvIcon);
			holder.username = (Username) convertView.findViewById(R.id.username);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The cursor is moved first because the Ctrl_User helpers read whatever row it is on.
		getCursor().moveToPosition(position);
		cursor = getCursor();
		
		holder.pp.setImagePath(SK_Application.PATH_PICTURE,
				Ctrl_User.getUserPicture(cursor), Ctrl_User.getDefaultUserPic(cursor));
 
		int response_type = cursor.getInt(cursor
				.getColumnIndex(ALIAS_RESPONSE_TYPE));
		holder.tvIcon.setText(SpannableUtil.like_dislike_icon(context,
				response_type));
		
		Ctrl_User.setUsername(holder.username, cursor);
		
		// PAGING
		if (serverRefId != 0) { // if the refId from server is given --> processed below
			// The trigger sits 10 rows before the end of each 20-row page: pageIndex 1 fires at
			// position 10, pageIndex 2 at position 30, and because pageIndex advances after each
			// request, scrolling back past a threshold sends nothing again.
			if (pageIndex * 20 - 10 == position) {
				if (type == Like_Page_Act.TYPE_PAGE_GOV_ANC) {
					CtrlView_Gov.getGovTopicLikeList(convertView.getContext(), serverRefId, pageIndex);
				} else if (type == Like_Page_Act.TYPE_PAGE_GOV_ANC_COMMENT) {
					CtrlView_Gov.getGovTopicCommentLikeList(convertView.getContext(), serverRefId, pageIndex);
				} else if (type == Like_Page_Act.TYPE_PAGE_MAP_PIN) {
					CtrlView_Map.getPinLikeDislikeList(convertView.getContext(), serverRefId, pageIndex);
				} else if (type == Like_Page_Act.TYPE_PAGE_MAP_PIN_COMMENT) {
					CtrlView_Map.getPinCommentLikeDislikeList(convertView.getContext(), serverRefId, pageIndex);
				} else if (type == Like_Page_Act.TYPE_PAGE_MAP_PIN_CLOSING) {
					CtrlView_Map.getPinClosingStatementLike(convertView.getContext(), serverRefId, pageIndex);
				}
				
				pageIndex++;
			}
		}

		return convertView;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
}
