/*
 * Fills citizen-letter rows from a cursor, building each row in getView rather than through
 * newView and bindView. Each bind moves the cursor to the row and reads the letter id. It then
 * looks up the letter's notification flag and pictures in the local database, and fills writer,
 * content, date and comment count from the columns named by the ALIAS constants and from Ctrl_User
 * helpers. While rows are bound, it asks the listener for further pages at fixed positions tracked
 * by pageIndex.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterPicture;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

class Gov_Trc_Tab_CitizenLetter_Adapter extends CursorAdapter {

	// ALIAS
	public static final String ALIAS_LETTER_CONTENT = "letterContent";
	/**
	 * Column names each cursor row must carry; a missing one makes getColumnIndex return -1 and
	 * the read then fails.
	 */
	public static final String ALIAS_CREATE_DATE = "CreateDate";
	public static final String ALIAS_COMMENT_COUNT = "CommentCount";
	public static final String ALIAS_LETTER_ID = "_id";

	// temp objects
	private Context context;
	/**
	 * The hosting activity's support fragment manager, needed by Ctrl_User.setTitle, which is why
	 * the constructor takes a FragmentActivity.
	 */
	private FragmentManager fm;
	/**
	 * Reassigned to getCursor() on each getView call, so it only means the row being bound right
	 * now.
	 */
	private Cursor cursor;
	private DBAccess dba;

	// listener
	private IOnRequestPageListener listener;

	// paging
	private int pageIndex = 1;

	public Gov_Trc_Tab_CitizenLetter_Adapter(FragmentActivity activity,
			Cursor c, int flags, IOnRequestPageListener listener) {
		super(activity, c, flags);

		this.context = activity;
		this.fm = activity.getSupportFragmentManager();

		this.listener = listener;

		dba = new DBAccess(context);
	}

	/**
	 * Keeps a row's child views on the row's tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {

		private EmoTextView tvLetterContent;
		private TextView tvDate_white;
		private TextView tvDate_black;
		private ScrollImages si;

		private ProfilePicture ppWriter;
		private Username usernameWriter;
		private UserTitle tvUserTitle;
		private TextView tvPosition;

		private TextView tvCommentCount;
		private ImageButton ivComment;

		private ViewGroup vg_image;

		private ImageView ivNotif;
	}

	/**
	 * Returns null, and bindView does nothing, because the overridden getView inflates and fills
	 * rows itself and never goes through these two.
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
		// A null convertView means no recycled row is available, so one is inflated and its
		// children cached; otherwise the holder comes from the tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.gov_trc_citizenletter_listitem, null);

			holder = new ViewHolder();
			holder.vg_image = (ViewGroup) view.findViewById(R.id.vg_image);
			holder.si = (ScrollImages) view.findViewById(R.id.si);
			holder.si.setClickable(false);
			holder.tvDate_white = (TextView) view
					.findViewById(R.id.tvDate_white);
			holder.tvDate_black = (TextView) view
					.findViewById(R.id.tvDate_black);

			holder.ivNotif = (ImageView) view
					.findViewById(R.id.ivNotif);

			holder.tvLetterContent = (EmoTextView) view
					.findViewById(R.id.tvLetterContent);

			holder.ppWriter = (ProfilePicture) view
					.findViewById(R.id.ppWriter);
			holder.usernameWriter = (Username) view
					.findViewById(R.id.usernameWriter);
			holder.tvCommentCount = (TextView) view
					.findViewById(R.id.tvCommentCount);

			holder.tvUserTitle = (UserTitle) view
					.findViewById(R.id.tvUserTitle);
			holder.tvPosition = (TextView) view
					.findViewById(R.id.tvPosition);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The shared cursor must be moved before any column read, since every read below,
		// including those in Ctrl_User, uses its current position.
		getCursor().moveToPosition(position);
		cursor = getCursor();

		int letter_id = cursor.getInt(cursor.getColumnIndex(ALIAS_LETTER_ID));

		boolean hasNotif = Ctrl_Notif.isHasGovLetterNotif(context,
				letter_id);

			if (hasNotif) {
				holder.ivNotif.setVisibility(View.VISIBLE);
			} else {
				holder.ivNotif.setVisibility(View.GONE);
			}

		String date = DateTime.getDisplayDate(
				cursor.getString(cursor.getColumnIndex(ALIAS_CREATE_DATE)),
				"dd MMM yyyy, HH:mm");

		// Runs one picture query per bind; a null or empty result hides the strip and the image
		// area.
		ArrayList<CitizenLetterPicture> arr = dba
				.query(CitizenLetterPicture.class, DBProvider
						.getUri(new Tbl_CitizenLetterPicture()), null,
						"CitizenLetterId = ?",
						new String[] { letter_id + "" }, null);

		// With pictures, the date goes on the white label and the black one is hidden; without
		// them, the black label carries it. Pictures and outbox statuses go as parallel lists in
		// the same order, so three pictures give two lists of three.
		if (arr != null && arr.size() > 0) {
			holder.si.setVisibility(View.VISIBLE);

			ArrayList<String> pic = new ArrayList<String>();
			ArrayList<Integer> obStatus = new ArrayList<Integer>();

			for (int i = 0; i < arr.size(); i++) {
				pic.add(arr.get(i).PICTURE);
				obStatus.add(arr.get(i).OUTBOX_STATUS);

			}

			holder.si.setImages(pic, obStatus, "AddCitizenLetter");
			holder.vg_image.setVisibility(View.VISIBLE);
			holder.tvDate_white.setText(date);
			holder.tvDate_black.setVisibility(View.GONE);

		} else {
			holder.si.setVisibility(View.GONE);
			holder.vg_image.setVisibility(View.GONE);
			holder.tvDate_black.setVisibility(View.VISIBLE);
			holder.tvDate_black.setText(date);

		}

		holder.ppWriter.setImagePath(SK_Application.PATH_PICTURE,
				Ctrl_User.getUserPicture(cursor),
				Ctrl_User.getDefaultUserPic(cursor));

		Ctrl_User.setUsername(holder.usernameWriter, cursor);
		
		holder.tvLetterContent
				.setText(cursor.getString(cursor
						.getColumnIndex(ALIAS_LETTER_CONTENT)));
		
		Ctrl_User.setPosition(holder.tvPosition, cursor);
		Ctrl_User.setTitle(fm, holder.tvUserTitle, cursor, false);

		int commentCount = cursor.getInt(cursor
				.getColumnIndex(ALIAS_COMMENT_COUNT));

		holder.tvCommentCount.setText(commentCount + "");

		// paging
		if (pageIndex * 20 - 10 == position) {

			// Arithmetic: pageIndex 1 triggers at position 10, requesting page 1 and raising
			// pageIndex to 2, so the next trigger is position 30 and then 50. pageIndex only
			// grows, so binding position 10 again requests nothing.
			listener.onRequestPageListener(pageIndex);
			
			pageIndex++;
		}
		return view;
	}

}
