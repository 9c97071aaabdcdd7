/*
 * A panel fragment for adding emoticons to a bound EmoEditText. A horizontal strip of group icons
 * sits above a ViewPager holding one FragmentEmotionList page per group, next to a backspace
 * button. The view is built with empty adapters. A programmatic click on the emoticon button then
 * queries the groups from the local database, gives the same cursor to both adapters and selects
 * the first group. Tapping a tab moves the pager and swiping moves the tab highlight, both matched
 * by position. Chosen emoticons come back through onEmoticon and are inserted at the field's
 * cursor.
 */
package com.vallarel.swarakita.warga.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;

@SuppressLint("ResourceAsColor")
public class FragmentEmotion extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, FragmentEmotionList.onEmoticonChosenListener,
		ViewPager.OnPageChangeListener {

	/**
	 * The inflated view's context, set in onCreateView and used to open the database.
	 */
	private Context context;
	private EmoPagerAdapter adp_content;
	private HorizontalListView lv_subHeader;
	private SubHeaderAdapter adp_subHeader;
	private ViewPager vp_content;
	private Button btn_emo;
	private EmoEditText emoEditText;
	private View view;
	public int activeSubTab = 0;

	/**
	 * The edit field is bound through a field set here, not through the arguments Bundle.
	 */
	public static FragmentEmotion newInstance(TwoPaneEmoLayout parrent,
			EmoEditText edt) {
		FragmentEmotion fragData = new FragmentEmotion();
		fragData.setEmoEditText(edt);
		return fragData;
	}

	private ImageButton btnBackspace;

	/**
	 * Together these wrap an inner query so its rows come out ordered by emoLocalSort ascending.
	 */
	public static final String pre_sticker = "SELECT * FROM (";
	public static final String post_sticker = ") ORDER BY emoLocalSort ASC ";
	/**
	 * Returns one row per EmoGroup plus a row with _id -1 and icon name 'rec0'. The -1 equals
	 * SubHeaderAdapter.ID_RECENT_EMOTICON, and the column aliases match ALIAS_ID and
	 * ALIAS_IMAGE_ICON.
	 */
	public static final String SQL_EMO="Select -1 AS _id,"
            +"'rec0' AS iconName UNION "
			+" Select _id AS _id,"
			+"Icon AS iconName "
			+"FROM EmoGroup";
	@SuppressLint("NewApi")
	public void setEmoEditText(EmoEditText edt) {
		emoEditText = edt;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// inflate view
		view = inflater.inflate(R.layout.container_fragment_emoticon, null);
		context = view.getContext();

		// initialize and set subHeader adapter
		lv_subHeader = (HorizontalListView) view.findViewById(R.id.listview);
		// Both adapters start without a cursor. Their data arrives only when btn_emo's click runs
		// the query.
		adp_subHeader = new SubHeaderAdapter(getActivity(), null,
				CursorAdapter.FLAG_AUTO_REQUERY);
		lv_subHeader.setAdapter(adp_subHeader);
		lv_subHeader.setOnItemClickListener(this);

		// backspace button
		btnBackspace = (ImageButton) view.findViewById(R.id.btnBackspace);
		btnBackspace.setOnClickListener(this);

		// emoticon button
		btn_emo = (Button) view.findViewById(R.id.button1);
		btn_emo.setOnClickListener(this);

		// initialize and set view pager adapter
		vp_content = (ViewPager) view.findViewById(R.id.content1);
		vp_content.setOnPageChangeListener(this);
		adp_content = new EmoPagerAdapter(getChildFragmentManager(), null);
		adp_content.setEmoListener(this);
		vp_content.setAdapter(adp_content);

		// This must come last, because onClick uses the backspace button and both adapters, so
		// they have to exist before the first load.
		btn_emo.callOnClick();

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_emo)) {
			// The button is disabled after the first load, so later taps do not run the group
			// query again.
			btn_emo.setEnabled(false);
			btnBackspace.setVisibility(View.VISIBLE);

			DBAccess sqldb = new DBAccess(context);

			Cursor query = sqldb
					.rawQuery(SQL_EMO);

			// Both adapters get the same cursor, so tab position n and page n always describe the
			// same group.
			adp_subHeader.swapCursor(query);
			adp_content.swapCursor(query);

			// select first emo_group
			this.onItemClick(lv_subHeader, null, 0, -1);

		} else if (v.equals(btnBackspace)) {
			
			if (emoEditText != null) {
				// Sends a single key-down of KEYCODE_DEL, so the field deletes as it would for the
				// delete key. Nothing happens when no edit field is bound.
				emoEditText.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.equals(lv_subHeader)) {
			// Ignores positions outside the current cursor, such as position 0 when the query
			// returned no rows.
			if (position >= 0 && position < adp_subHeader.getCount()) {
				lv_subHeader.setSelectedItem(position);
				// Scrolls smoothly. The resulting page change also calls onPageSelected, which
				// updates the strip again.
				vp_content.setCurrentItem(position, true);

			}
		}
	}

	/**
	 * The inserted text goes through EmoEditText's onTextChanged, which turns a known emoticon
	 * code into an image when emoticons are enabled there.
	 */
	@Override
	public void onEmoticon(String emo_char) {
	
		int curPos = emoEditText.getSelectionStart();
		emoEditText.getEditableText()
				.insert(curPos, emo_char);
		
	}

	/*
	 * SUB HEADER ADAPTER CODE
	 */
	class SubHeaderAdapter extends CursorAdapter {

		/**
		 * Column aliases read from the group cursor. They must match the names used in SQL_EMO.
		 */
		public static final String ALIAS_ID = "_id";
		public static final String ALIAS_IMAGE_ICON = "iconName";
		public static final String ALIAS_EMO_LOCAL_SORT = "emoLocalSort";

		public static final int ID_RECENT_EMOTICON = -1;

		/**
		 * The position whose underline is visible; -1 means none.
		 */
		int mSelected = -1;
		Context context;

		public SubHeaderAdapter(FragmentActivity con, Cursor c, int flags) {
			super(con, c, flags);
			context = con;
		}

		/**
		 * Rows are built here rather than in newView and bindView, which is why those two are
		 * empty. The cursor is moved to position first because the view holder keeps no row data.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			ViewHolder viewHolder;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.container_emoticon_group, null);
				viewHolder = new ViewHolder();
				viewHolder.img = (ImageView) view.findViewById(R.id.img);
				viewHolder.under = (ImageView) view
						.findViewById(R.id.underscore);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// move cursor on position
			getCursor().moveToPosition(position);
			Resources res = context.getResources();

			String str_img = getCursor()
					.getString(getCursor().getColumnIndex(ALIAS_IMAGE_ICON));

			if (position == mSelected) {
				viewHolder.under.setVisibility(View.VISIBLE);
			} else {
				viewHolder.under.setVisibility(View.INVISIBLE);
			}

			viewHolder.img
					.setImageResource(res.getIdentifier("drawable/" + str_img,
							null, context.getPackageName()));
			return view;
		}

		class ViewHolder {
			ImageView img;
			ImageView under;
		}

		/**
		 * Moves the underline to pos and redraws the rows.
		 */
		public void setSelected(int pos) {
			mSelected = pos;
			notifyDataSetChanged();
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Code Masuk ke View getView()
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return null;
		}

	}

	/*
	 * VIEWPAGER ADAPTER CODE
	 */
	class EmoPagerAdapter extends FragmentStatePagerAdapter {
		private Cursor mCursor;
		private FragmentEmotionList.onEmoticonChosenListener mListener;

		public EmoPagerAdapter(FragmentManager fm, Cursor cursor) {
			super(fm);
			mCursor = cursor;
		}

		/**
		 * Each page is a new FragmentEmotionList whose "idEmoGroup" argument is the _id of the
		 * cursor row at position, for example -1 for the extra row. If that row cannot be reached,
		 * the bundle stays empty.
		 */
		@Override
		public Fragment getItem(int position) {
			FragmentEmotionList fel = new FragmentEmotionList();
			Bundle bundle = new Bundle();

			if (mCursor.moveToPosition(position)) {
				int id = mCursor.getInt(mCursor
						.getColumnIndex(SubHeaderAdapter.ALIAS_ID));
				bundle.putInt("idEmoGroup", id);
			}
			fel.setArguments(bundle);

			if (mListener != null) {
				fel.setFragmentEmoticonListener(mListener);
			}

			return fel;
		}

		@Override
		public int getCount() {
			// Returns 0 until the first cursor is swapped in, so the pager shows no pages before
			// the query.
			return mCursor == null ? 0 : mCursor.getCount();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is "EMO " followed by the group id, for example "EMO -1".
			mCursor.moveToPosition(position);
			String title = mCursor.getString(mCursor
					.getColumnIndex(SubHeaderAdapter.ALIAS_ID));
			return "EMO " + title;
		}

		/**
		 * Together with getItemPosition below, the notify call rebuilds every page for the new
		 * cursor.
		 */
		public void swapCursor(Cursor cursor) {
			mCursor = cursor;
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {

			// Causes adapter to reload all Fragments when
			// notifyDataSetChanged is called
			return POSITION_NONE;
		}

		/**
		 * The listener is applied in getItem, so it reaches only pages created after it is set.
		 */
		public void setEmoListener(FragmentEmotionList.onEmoticonChosenListener listener) {
			mListener = listener;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab strip in step with swipes by highlighting the new page's tab and scrolling
		// to it.
		lv_subHeader.setSelectedItem(position);
		lv_subHeader.setSelection(position);
	}

}
