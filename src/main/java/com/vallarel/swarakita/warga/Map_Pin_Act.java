/*
 * Shows one map pin (pin types 1, 2 and 3 each get their own title) as a list whose header holds
 * the pin's details and whose rows are its comments, with a footer for writing a new comment.
 * onCreate works out the local pin row id from the intent, builds the header inside the ListView,
 * fills it once through updateHeader and starts the comment loader. updateHeader re-reads the pin
 * and its author rows from the local database on each call; while any of them is missing it shows
 * a loading dialog, and dismissing that dialog closes the screen. Between onResume and onStop a
 * ContentObserver on the pin and profile-history tables reruns updateHeader and restarts the
 * loader. The comment list comes from a raw SQL query whose limit grows by 20 rows per page.
 */
package com.vallarel.swarakita.warga;

import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.ClosingStatement;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinComment;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.model.UserProfileHistory;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatement;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_Svc_Outbox;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.dialog.DialogFragmentShareToSirklet;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.LoadingDialog;
import com.vallarel.swarakita.view.MapMarker;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.ScalePicture;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.adapter.CommentAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.TwoPaneEmoActivity;
import com.vallarel.swarakita.warga.view.TwoPaneEmoLayout;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

public class Map_Pin_Act extends TwoPaneEmoActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Read as a string extra; only the text "true", in any letter case, sets isOpenDialogComplete.
	 */
	public static final String KEY_IS_OPEN_DIALOG_COMPLETE = "openDialogComplete";
	public static final String KEY_PIN_ID = "pinID";
	/**
	 * String extra; when it parses to a non-zero number it takes precedence over KEY_PIN_ID.
	 */
	public static final String KEY_SERVER_PIN_ID = "serverPinID";

	/**
	 * Holds the cursor from loader LID, so its count is the number of comments loaded so far,
	 * which drives paging and the more-comments button.
	 */
	private CursorAdapter adp;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onStop, so header updates
	 * only run while the screen is visible.
	 */
	private ContentObserver obs;

	/**
	 * Shown while the pin or its author rows are not yet stored locally.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * pageIndex is a zero-based page of 20 comments: getSQL loads the newest (pageIndex + 1) * 20.
	 * _id is the local pin row id and stays 0 when no extras arrive.
	 */
	private int pageIndex = 0, _id;
	/**
	 * These three are replaced on every updateHeader run and may be null until the rows exist
	 * locally.
	 */
	private Pin pin;
	private UserProfileHistory profileHistory;
	private UserProfile user;
	/**
	 * One-shot flag: onResume opens the closing statement dialog once and then clears it.
	 */
	private boolean isOpenDialogComplete = false;
	/**
	 * True means the description is clipped to three lines and the toggle offers to show more.
	 */
	private boolean isViewMore = false;

	// Header
	private ViewGroup vg_closed;
	private ViewGroup vg_header, vg_footer, vg_location, vg_hsv, vg_region;
	private ViewGroup vg_user, vg_bpom, vg_category;
	private ImageView header_iv_rate;
	private ScalePicture header_wall;
	private TextView header_tv_nophoto, header_tv_category, header_tv_title;
	private TextView header_tv_date, header_tvOperationalHour, header_tvPrice;
	private EmoTextView header_tv_desc;
	private RatingBar header_rating;
	private TextView header_tvCommentCount, header_tv_placeDetail, tvViewMore, header_tvPos;
	private ImageButton header_ivFav, header_ivShare, header_ivChat;
	private TextView header_tv_placeName;
	private ImageButton header_ivLike, header_ivDislike, btnEmo;
	private Button btnSend;
	private ListButton header_btn_region, header_btn_bpom;
	private ListButton header_btn_hsv, header_btn_listLike, header_btn_moreComment;
	private ScrollImages header_hsv;
	private UserTitle header_user_title;
	private Username header_tv_name;
	private ProfilePicture header_pp;

	private EmoEditText etComment;
	private ListView lv;
	private TwoPaneEmoLayout root;

	/**
	 * Loader id for the comment cursor; the loader callbacks ignore any other id.
	 */
	private static final int LID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated by hand and kept in view so its children can be looked up before
		// and after it becomes the content view.
		view = getLayoutInflater().inflate(R.layout.map_report_act, null);
		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);
		vg_footer = (ViewGroup) view.findViewById(R.id.footer);

		super.setContentView(view);

		// Get Bundle
		Bundle bundle = (Bundle) this.getIntent().getExtras();
		// Without extras _id stays 0 and updateHeader finds no pin, so only the loading dialog
		// appears.
		if (bundle != null) {

			String str_server_pin_id = "";
			// getInt returns 0 when the key is absent.
			_id = getIntent().getExtras().getInt(KEY_PIN_ID);
			str_server_pin_id = getIntent().getExtras().getString(KEY_SERVER_PIN_ID);
			String openDialogComplete = getIntent().getExtras().getString(KEY_IS_OPEN_DIALOG_COMPLETE);
			if (openDialogComplete != null && openDialogComplete.equalsIgnoreCase("true")) isOpenDialogComplete = true;

			// Server id path: a value such as "abc" fails to parse, tmpId stays 0, and the
			// KEY_PIN_ID value is kept.
			if (str_server_pin_id != null && !str_server_pin_id.equalsIgnoreCase("")) {
				int tmpId = 0;
				try {
					tmpId = Integer.parseInt(str_server_pin_id);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (tmpId != 0) {
					// When no local row exists for the server id, a row holding only SERVER_ID is
					// inserted and its new local id is used. This lets updateHeader find a pin,
					// and getPinDetail at the end of onCreate is then called with that server id.
					Pin pin = dba.query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), tmpId);
					if (pin == null) {
						Pin pin2 = new Pin();
						pin2.SERVER_ID = tmpId;
						_id = dba.insert(DBProvider.getUri(new Tbl_Pin()), pin2);
					} else _id = pin.ID;
				}
			}
		}

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Runs after both show and dismiss cycles. It closes the screen only when the data is
		// still missing, so the dismiss call in updateHeader after a successful load never closes
		// it.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (user == null || pin == null) finish();
			}
		});

		vg_closed = (ViewGroup) view.findViewById(R.id.vg_closed);
		vg_closed.setOnClickListener(this);

		// The header is a separate layout added as the list header, so it scrolls together with
		// the comments.
		vg_header = (ViewGroup) getLayoutInflater().inflate(R.layout.map_report_header_act, null);
		header_wall = (ScalePicture) vg_header.findViewById(R.id.icWall);
		header_wall.setBlur(true);
		header_wall.setOnClickListener(this);
		header_tv_nophoto = (TextView) vg_header.findViewById(R.id.tv_noPhoto);
		header_iv_rate = (ImageView) vg_header.findViewById(R.id.icReport);
		header_tv_title = (TextView) vg_header.findViewById(R.id.tvTitle);
		header_tv_date = (TextView) vg_header.findViewById(R.id.tvDate);
		header_rating = (RatingBar) vg_header.findViewById(R.id.rtb);
		header_tvCommentCount = (TextView) vg_header.findViewById(R.id.tvCommentCount);
		header_ivLike = (ImageButton) vg_header.findViewById(R.id.btnLike);
		header_ivDislike = (ImageButton) vg_header.findViewById(R.id.btnDislike);
		header_ivFav = (ImageButton) vg_header.findViewById(R.id.btnFav);
		header_ivChat = (ImageButton) vg_header.findViewById(R.id.btnChat);
		header_ivShare = (ImageButton) vg_header.findViewById(R.id.btnShare);
		vg_location = (ViewGroup) vg_header.findViewById(R.id.btn_location);
		header_tv_placeName = (TextView) vg_header.findViewById(R.id.tvLocationTitle);
		header_tv_placeDetail = (TextView) vg_header.findViewById(R.id.tvLocationInfo);
		vg_region = (ViewGroup) vg_header.findViewById(R.id.vg_region);
		header_btn_region = (ListButton) vg_header.findViewById(R.id.btn_region);
		header_btn_region.setOnClickListener(this);
		vg_category = (ViewGroup) vg_header.findViewById(R.id.vg_category);
		header_tv_category = (TextView) vg_header.findViewById(R.id.tvCategory);
		header_tvOperationalHour = (TextView) vg_header.findViewById(R.id.tvOperationalHour);
		header_tvPrice = (TextView) vg_header.findViewById(R.id.tvPrice);
		header_tv_desc = (EmoTextView) vg_header.findViewById(R.id.tvDesc);

		vg_user = (ViewGroup) vg_header.findViewById(R.id.vg_user);
		header_pp = (ProfilePicture) vg_header.findViewById(R.id.pp);
		header_tv_name = (Username) vg_header.findViewById(R.id.tvName);
		header_tvPos = (TextView) vg_header.findViewById(R.id.tvPos);
		header_user_title = (UserTitle) vg_header.findViewById(R.id.tvUserTitle);
		vg_hsv = (ViewGroup) vg_header.findViewById(R.id.vg_photo);
		header_btn_hsv = (ListButton) vg_header.findViewById(R.id.btn_photo);
		header_btn_hsv.setOnClickListener(this);
		header_hsv = (ScrollImages) vg_header.findViewById(R.id.si);
		vg_bpom = (ViewGroup) vg_header.findViewById(R.id.vg_bpom);
		header_btn_bpom = (ListButton) vg_header.findViewById(R.id.btn_bpom);
		header_btn_bpom.setImageResource(R.drawable.ic_attachment);
		header_btn_bpom.setOnClickListener(this);
		header_btn_listLike = (ListButton) vg_header.findViewById(R.id.btnListLike);
		header_btn_moreComment = (ListButton) vg_header.findViewById(R.id.btnMoreComment);

		lv = (ListView) view.findViewById(R.id.lv);
		// Starts with no cursor; onLoadFinished supplies one.
		adp = new CommentAdapter(this, null);

		// The header is added before setAdapter, which older platform versions require.
		lv.addHeaderView(vg_header);

		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		etComment = (EmoEditText) view.findViewById(R.id.etComment);
		tvViewMore = (TextView) view.findViewById(R.id.tvViewMore);
		tvViewMore.setOnClickListener(this);
		btnSend = (Button) view.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);

		// The first run sets pin, which the getPinDetail call at the end of onCreate depends on.
		updateHeader();

		// The Handler is created on the main thread, so onChange and the view updates it makes run
		// on the UI thread.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateHeader();
				// A comment's author may arrive after the comment: the list joins the author's profile.
				getSupportLoaderManager().restartLoader(LID, null, Map_Pin_Act.this);
			}
		};

		super.registerViews(root, etComment, btnEmo);

		getSupportLoaderManager().initLoader(LID, null, this);

		// Asks the server for details only when a local pin row was found.
		if (pin != null) CtrlView_Map.getPinDetail(view.getContext(), pin.SERVER_ID);
	}

	/**
	 * Runs both from onCreate and from the observer, on views that are reused. That is why every
	 * branch below sets both the shown and the hidden state and replaces listeners instead of
	 * assuming a fresh layout.
	 */
	public void updateHeader() {
		boolean isReadyToShow = false;
		// Always re-read so that changes reported by the observer reach the header.
		pin = dba.query_byID(Pin.class, DBProvider.getUri(new Tbl_Pin()), _id);
		if (pin != null) {
			profileHistory = dba.query_byID(UserProfileHistory.class, DBProvider.getUri(new Tbl_UserProfile_History()), pin.PHID);
			user = dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), pin.PID);
			// The header needs both the author's history row (pin.PHID) and profile row (pin.PID);
			// either one missing keeps the loading state.
			if (profileHistory != null && user != null) isReadyToShow = true;
		}

		if (isReadyToShow) {
			// Dismissing fires the dismiss listener, but pin and user are both set here, so the
			// screen stays open.
			if (loadingDialog != null) loadingDialog.dismiss();
			vg_footer.setVisibility(View.VISIBLE);
			vg_header.setVisibility(View.VISIBLE);
			/* SET TITLE */
			if (pin.TYPE == 1) setTitle(R.string.laporan);
			else if (pin.TYPE == 2) setTitle(R.string.ulasan);
			else if (pin.TYPE == 3) setTitle(R.string.pkl);

			// Load Favourite Icon and Share Button
			// Jika PKL
			if (pin.TYPE == 3) {
				// The BPOM row appears only for categories that have it, and its button is
				// disabled with a placeholder text when the pin has no BPOM value.
				if (!Tbl_Category.hasBPOM(pin.CATEGORY_ID)) vg_bpom.setVisibility(View.GONE);
				else {
					vg_bpom.setVisibility(View.VISIBLE);
					if (pin.BPOM == null || pin.BPOM.equalsIgnoreCase("")) {
						header_btn_bpom.setText(getString(R.string.bpom_empty));
						header_btn_bpom.setEnabled(false);
					} else {
						header_btn_bpom.setText(getString(R.string.bpom));
						header_btn_bpom.setEnabled(true);
					}
				}

				if (pin.IS_FAVORITE == 1) header_ivFav.setActivated(true);
				else header_ivFav.setActivated(false);
				header_ivFav.setVisibility(View.VISIBLE);
				// The listener reads the pin field at click time, so it uses the pin from the
				// latest refresh to choose between removing and adding the favorite.
				header_ivFav.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (pin.IS_FAVORITE == 1) CtrlView_Map.removeFavPin(view.getContext(), pin.SERVER_ID);
						else CtrlView_Map.addPinToFav(view.getContext(), pin.SERVER_ID);
					}
				});
				// Type 3 pins get favorite instead of share; the other types get share and no
				// favorite.
				header_ivShare.setVisibility(View.GONE);
			} else {
				vg_bpom.setVisibility(View.GONE);
				header_ivFav.setVisibility(View.GONE);
				header_ivShare.setVisibility(View.VISIBLE);
			}
			// Called after the visibility changes so the enabled state and icons of like, dislike
			// and favorite match pending work.
			checkImageButtonLoading();

			// Set data
			vg_user.setOnClickListener(this);

			header_pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(profileHistory.GOV_INSTITUTE_ID, pin.IS_ANONYMOUS, user.PROFILE_PICTURE_ANONYMOUS, user.PROFILE_PICTURE),
					Ctrl_User.getDefaultUserPic(profileHistory.GOV_INSTITUTE_ID, pin.IS_ANONYMOUS));
			Ctrl_User.setUsername(header_tv_name, profileHistory.GOV_INSTITUTE_ID, pin.IS_ANONYMOUS, user.VERIFY, user.ACTIVE_STATUS, user.PROFILE_NAME_ANONYMOUS, user.PROFILE_NAME);
			Ctrl_User.setPosition(header_tvPos, profileHistory.GOV_INSTITUTE_ID, profileHistory.IS_PTSP, profileHistory.POSITION);
			Ctrl_User.setTitle(getSupportFragmentManager(), header_user_title, profileHistory.GOV_INSTITUTE_ID, user.TOTAL_REPORT, user.TOTAL_REVIEW, user.TOTAL_BROKEN_REPORT, true);

			// Made non-null so it can be a query argument below. The BPOM picture is stored under
			// this same name, so the gallery query leaves it out.
			if (pin.BPOM == null) pin.BPOM = "";

			// Load Header Picture
			if (pin.TYPE == 3) header_btn_hsv.setText(R.string.pkl_photo);
			else header_btn_hsv.setText(R.string.report_photo);

			// Every picture of this pin except the one whose name equals pin.BPOM.
			ArrayList<PinPicture> picArr = dba.query(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), null, "PinId = ? AND PinPicture <> ?", new String[] { _id + "", pin.BPOM }, null);
			if (picArr != null && picArr.size() > 0) {
				// The first remaining picture becomes the blurred wall image.
				header_wall.setImagePath(SK_Application.PATH_PICTURE, picArr.get(0).PIN_PICTURE, R.drawable.def_pic);
				vg_hsv.setVisibility(View.VISIBLE);

				// set picture to galery
				ArrayList<String> arr = new ArrayList<String>();

				// Kept parallel to arr: index i of each list describes the same picture.
				ArrayList<Integer> obStatus = new ArrayList<Integer>();

				for (int i = 0; i < picArr.size(); i++) {
					arr.add(picArr.get(i).PIN_PICTURE);
					obStatus.add(picArr.get(i).OUTBOX_STATUS);
				}
				header_hsv.setImages(arr, obStatus, "AddNewPin");

				header_tv_nophoto.setVisibility(View.GONE);
				header_wall.setOnClickListener(this);
			}
			else {
				// With no pictures the wall shows a default image and stops responding to clicks.
				header_wall.setImagePath("", R.drawable.account_wall);
				vg_hsv.setVisibility(View.GONE);
				header_tv_nophoto.setVisibility(View.VISIBLE);
				header_wall.setOnClickListener(null);
			}

			// Closed banner only for completed reports
			if (pin.TYPE == 1 && pin.IS_COMPLETE == 1) vg_closed.setVisibility(View.VISIBLE);
			else vg_closed.setVisibility(View.GONE);

			// Defaults to 2 and is replaced by the closing statement's IS_BROKEN only when the pin
			// is complete and such a statement is stored.
			int type = 2;
			if (pin.IS_COMPLETE == 1) {

				ClosingStatement closing = dba.query_first(ClosingStatement.class, DBProvider.getUri(new Tbl_ClosingStatement()), "PinId = ?", new String[] { pin.ID + "" }, null);

				if (closing != null) {
					type = closing.IS_BROKEN;
				}
			}

			header_iv_rate.setImageResource(MapMarker.getPinImageRes(pin.TYPE, pin.RATE, pin.IS_COMPLETE, pin.IS_BROKEN, type));
			// The place name opens the area dialog only when AREA_PKL_ID is non-zero.
			if (pin.AREA_PKL_ID != 0) header_tv_placeName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Ctrl_Page.dlg_viewareapkl(getSupportFragmentManager(), pin.AREA_PKL_ID);
				}
			});
			header_tv_placeName.setText(SpannableUtil.setLocationName(view.getContext(), pin.LOCATION_NAME, pin.AREA_PKL_ID));
			header_tv_placeDetail.setText(pin.LOCATION_DETAIL);

			vg_location.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Ctrl_Page.open_pinLocation(v.getContext(), pin.ID);
				}
			});
			header_tv_date.setText(DateTime.getDisplayDate(pin.CREATEDATE, "dd MMM yyyy, HH:mm"));
			header_tv_category.setText(SpannableUtil.getCategory(this, header_tv_category.getTextSize() * 2, pin.CATEGORY_ID));
			header_tv_title.setText(pin.TITLE);
			header_tv_desc.setText(pin.DESCRIPTION);
			// Passing false forces the current collapsed or expanded state to be applied again
			// after the description text changes.
			manageText(isViewMore, false);

			if (pin.TYPE == 2 || pin.TYPE == 3) {
				header_rating.setVisibility(View.VISIBLE);
				// Rating is derived from the like and dislike counts and is shown only for types 2
				// and 3.
				float rating = GeneralFunction.getRating(pin.LIKE_COUNT, pin.DISLIKE_COUNT);
				header_rating.setRating(rating);

			} else header_rating.setVisibility(View.GONE);

			// Chat is offered only on type 3 pins that have an owner who is not the current user.
			if (pin.TYPE == 3 && pin.PKL_OWNER_PID != 0 && pin.PKL_OWNER_PID != GeneralFunction.getMyPID(view.getContext())) {
				header_ivChat.setVisibility(View.VISIBLE);
				header_ivChat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Ctrl_Page.open_ChatRoom(Map_Pin_Act.this, pin.PKL_OWNER_PID);
					}
				});
			}
			else header_ivChat.setVisibility(View.GONE);

			// Shown when both times are non-null and at least one of them is non-empty. Days are
			// parsed from a ";"-separated list and bad entries are skipped: "1;3;x" gives [1, 3].
			if (pin.OPENING_TIME != null && pin.CLOSING_TIME != null && !(pin.OPENING_TIME.equalsIgnoreCase("") && pin.CLOSING_TIME.equalsIgnoreCase(""))) {

				header_tvOperationalHour.setVisibility(View.VISIBLE);
				ArrayList<Integer> selectedDay = new ArrayList<Integer>();
				String[] str_selectedDay = pin.OPERATIONAL_DAY.split(";");
				for (int i = 0; i < str_selectedDay.length; i++) {
					try {
						int res = Integer.parseInt(str_selectedDay[i]);
						selectedDay.add(res);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				header_tvOperationalHour.setText(getString(R.string.jam_operasional) + "\n" + DateTime.getReadableDay(view.getContext(), selectedDay) + " " + pin.OPENING_TIME + " - " + pin.CLOSING_TIME + "\n");
			}
			else header_tvOperationalHour.setVisibility(View.GONE);

			// Hidden when both prices are 0. When PRICE_TO is 0 only the starting price is shown,
			// for example PRICE_FROM 5000 with PRICE_TO 0 shows one amount and no range.
			if (pin.PRICE_FROM == 0 && pin.PRICE_TO == 0) header_tvPrice.setVisibility(View.GONE);
			else {
				header_tvPrice.setVisibility(View.VISIBLE);
				header_tvPrice.setText(getString(R.string.range_price) + "\n" + GeneralFunction.convertToIDR((long) pin.PRICE_FROM));
				if (pin.PRICE_TO != 0) header_tvPrice.append(" - " + GeneralFunction.convertToIDR((long) pin.PRICE_TO) + "\n");
			}

			header_tvCommentCount.setText(pin.COMMENT_COUNT + "");

			if (pin.GOV_INSTITUTE_ID != 0) {
				header_btn_region.setText(getString(R.string.desc_kelurahan) + GeneralFunction.getRegion(this, pin.GOV_INSTITUTE_ID));
				vg_region.setVisibility(View.VISIBLE);
			} else vg_region.setVisibility(View.GONE);

			// Shown only when there is at least one like or dislike; %1 and %2 in the string are
			// replaced with the like and dislike counts.
			if (pin.LIKE_COUNT + pin.DISLIKE_COUNT > 0) {
				header_btn_listLike.setVisibility(View.VISIBLE);
				header_btn_listLike.setText(getString(R.string.list_likedislike).replace("%1", pin.LIKE_COUNT + "").replace("%2", pin.DISLIKE_COUNT + ""));
			} else header_btn_listLike.setVisibility(View.GONE);

			// Shown while the pin reports more comments than the adapter holds; onLoadFinished
			// repeats this check after each load.
			if (pin.COMMENT_COUNT > adp.getCount()) {
				header_btn_moreComment.setVisibility(View.VISIBLE);
				header_btn_moreComment.setImageResource(R.drawable.ic_more);
				header_btn_moreComment.setText(R.string.komentar_lainnya);
			} else header_btn_moreComment.setVisibility(View.GONE);

			// its me
			if (pin.PID == GeneralFunction.getMyPID(view.getContext())) {
				header_ivDislike.setVisibility(View.GONE);
				header_ivLike.setVisibility(View.GONE);
			} else {
				header_ivDislike.setVisibility(View.VISIBLE);
				header_ivLike.setVisibility(View.VISIBLE);
			}

			// 4 marks disliked and 2 marks liked; any other value, including 0 and the values
			// checkImageButtonLoading tests, activates neither button.
			if (pin.LIKE_STATUS == 4) {
				header_ivDislike.setActivated(true);
				header_ivLike.setActivated(false);

			} else if (pin.LIKE_STATUS == 2) {
				header_ivDislike.setActivated(false);
				header_ivLike.setActivated(true);
			} else {
				header_ivDislike.setActivated(false);
				header_ivLike.setActivated(false);
			}

			// Replaces the click listener set on the banner in onCreate.
			vg_closed.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Ctrl_Page.dlg_viewClosingStatement(getSupportFragmentManager(), pin.ID);
				}
			});

			header_ivDislike.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Completed pins refuse likes and dislikes with a toast; the request itself
					// uses the local _id.
					if (pin.IS_COMPLETE == 1) Toast.makeText(view.getContext(), R.string.warningcomplete_dislike, Toast.LENGTH_SHORT).show();
					else CtrlView_Map.dislikePin(view.getContext(), _id);
				}
			});

			header_ivLike.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (pin.IS_COMPLETE == 1) Toast.makeText(view.getContext(), R.string.warningcomplete_like, Toast.LENGTH_SHORT).show();
					else CtrlView_Map.likePin(view.getContext(), _id);
				}
			});

			// Unlike the other listeners, this one copies the server id and type when it is
			// created, so a click uses the values from the refresh that built it.
			header_ivShare.setOnClickListener(new View.OnClickListener() {
				int serverPinId = pin.SERVER_ID;
				int type = pin.TYPE;

				public void onClick(View v) {
					final DialogFragmentShareToSirklet share = new DialogFragmentShareToSirklet();
					// Type 1 shares as a report with dialog kind 2; any other type shares as a
					// review with kind 3.
					if (type == 1) {
						share.show(view.getContext(), getSupportFragmentManager(), 2, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								CtrlView_Others.shareReport(view.getContext(), serverPinId, true);
							}
						});
					} else {
						share.show(view.getContext(), getSupportFragmentManager(), 3, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								CtrlView_Others.shareReview(view.getContext(), serverPinId, true);
							}
						});
					}
				}
			});

			header_btn_moreComment.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Integer division picks the next page: 20 loaded comments give page 1 and a
					// limit of 40, and 35 loaded also give page 1. The server is asked for that
					// page and the loader is restarted at once with the larger limit.
					pageIndex = adp.getCount() / 20;
					CtrlView_Map.getPinCommentList(view.getContext(), pin.SERVER_ID, pageIndex);
					getSupportLoaderManager().restartLoader(LID, null, Map_Pin_Act.this);
				}
			});

			header_btn_listLike.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Ctrl_Page.open_like_page(view.getContext(), Like_Page_Act.TYPE_PAGE_MAP_PIN, _id);
				}
			});

		} else {
			// Not ready yet: show the dialog and hide the header, footer and closed banner until
			// the observer or a later call finds the rows.
			if (loadingDialog != null) loadingDialog.show();
			vg_closed.setVisibility(View.GONE);
			vg_footer.setVisibility(View.GONE);
			vg_header.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// When getMyPID returns -1 the screen returns RESULT_OK and closes without loading
		// anything.
		if (GeneralFunction.getMyPID(this) == -1) {
			setResult(RESULT_OK);
			finish();
		} else {
			clearNotification();
			// Refreshes the first page of comments from the server on each resume.
			if (pin != null) CtrlView_Map.getPinCommentList(view.getContext(), pin.SERVER_ID, 0);
			// Unregistered first so that repeated resumes do not register the same observer twice.
			getContentResolver().unregisterContentObserver(obs);
			// Passing false means only changes reported on exactly these table URIs trigger the
			// observer.
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Pin()), false, obs);

			if (isOpenDialogComplete && pin != null) {
				isOpenDialogComplete = false;
				Ctrl_Page.dlg_viewClosingStatement(getSupportFragmentManager(), pin.ID);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnSend)) {
			// Completed pins accept no new comments; a blank or whitespace-only comment is refused
			// with a toast.
			if (pin != null && pin.IS_COMPLETE == 1) Toast.makeText(view.getContext(), R.string.warningcomplete, Toast.LENGTH_SHORT).show();
			else {
				if (etComment.getText().toString().trim().equalsIgnoreCase("")) Toast.makeText(view.getContext(), R.string.warning_empty_comment, Toast.LENGTH_SHORT).show();
				else if (btnSend.isEnabled()) {
					btnSend.setEnabled(false);
					// The comment is sent with the local pin id and the emoji-encoded text from
					// getEmoText, and the field is then cleared.
					CtrlView_Map.addPinComment(view.getContext(), _id, etComment.getEmoText().toString());
					etComment.setText("");
					btnSend.setEnabled(true);
				}
			}
		} else if (v.equals(vg_user)) {
			// The profile dialog opens only when the pin's IS_ANONYMOUS is 1.
			if (pin.IS_ANONYMOUS == 1) Ctrl_Page.dlg_profile(getSupportFragmentManager(), pin.PHID);
		} else if (v.equals(header_wall) || v.equals(header_btn_hsv)) {
			Ctrl_Page.open_pinPhotoList(v.getContext(), pin.ID, pin.TYPE, Tbl_Category.hasBPOM(pin.CATEGORY_ID));
		} else if (v.equals(header_btn_region)) {
			Ctrl_Page.open_Gov_Trc_Trc_Act(v.getContext(), pin.GOV_INSTITUTE_ID);
		} else if (v.equals(header_btn_bpom)) {
			// The BPOM photo opens only when a local picture row with that exact name exists for
			// this pin.
			PinPicture picArr = dba.query_first(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), "PinId = ? AND PinPicture = ?", new String[] { _id + "", pin.BPOM }, null);

			if (picArr != null) {
				Ctrl_Page.open_viewPhoto(this, pin.BPOM, "AddNewPin");
			}
		} else if (v.equals(tvViewMore)) {
			manageText(!isViewMore, true);
		}
	}

	/**
	 * The inner query takes the newest (pageIndex + 1) * 20 comments with PostType 1; the outer
	 * query puts them back in ascending date order so the newest comment sits at the bottom. For
	 * example, pageIndex 1 yields the 40 latest comments, oldest first. The join through
	 * UserProfile_History to UserProfile drops any comment whose author rows are not stored yet.
	 * The _id column is kept because CursorAdapter needs it.
	 */
	public String getSQL() {
		String r = "";
		r += "SELECT * FROM(SELECT ";
		String[][] arr = { { "_id", "_id" }, { "Content", "Content" }, { "CreateDate", "CreateDate" }, { "LikeStatus", "LikeStatus" }, { "LikeCount", "TotalLike" }, { "DislikeCount", "TotalDislike" },
				{ "OutboxStatus", "OutboxStatus" } };

		r += SQLWrapper.select_bulk("PinComment", arr);
		r += ", " + Ctrl_User.getUserSql("PinComment", "IsAnonymous", "");
		r += " FROM PinComment,UserProfile,UserProfile_History WHERE PinComment.PinId=" + _id
				+ " AND PinComment.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId=UserProfile._id AND PinComment.PostType=1"
				+ " ORDER BY PinComment.CreateDate DESC " + " LIMIT " + ((pageIndex + 1) * 20) + ")" + " ORDER BY CreateDate ASC";
		return r;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		if (id == LID) {
			String[] uri = { DBProvider.getUri(new Tbl_PinComment()).toString() };
			// The SQL text is passed as the selection and the comment table URI as the only
			// selection argument to DBProvider's raw-query URI.
			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LID) {
			// swapCursor leaves closing the old cursor to the loader.
			adp.swapCursor(cursor);
			// Repeats the more-comments check against the rows actually loaded.
			if (pin != null && pin.COMMENT_COUNT > cursor.getCount()) header_btn_moreComment.setVisibility(View.VISIBLE);
			else header_btn_moreComment.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LID) adp.swapCursor(null);
	}

	/**
	 * Marks notifications as read for this pin, with kinds 1 and 2, and for each locally stored
	 * comment of the pin, with kinds 7 and 5.
	 */
	public void clearNotification() {
		Ctrl_Notif.setNotifToRead(this, this._id, 1);
		Ctrl_Notif.setNotifToRead(this, this._id, 2);
		ArrayList<PinComment> arrPinComment = dba.query(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), null, "PinId = ? ", new String[] { this._id + "" }, null);
		for (int i = 0; i < arrPinComment.size(); i++) {
			Ctrl_Notif.setNotifToRead(this, arrPinComment.get(i).ID, 7);
			Ctrl_Notif.setNotifToRead(this, arrPinComment.get(i).ID, 5);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After leaving, removes the temporary outbox entries for fetching this pin's comment
		// list.
		if (pin != null) Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetPinCommentList", pin.SERVER_ID);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(lv)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The row id is the comment's _id column from getSQL.
			final long id = info.id;
			final PinComment comment = dba.query_byID(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), id);
			// Like, dislike and profile items appear only for other users' comments.
			if (comment != null && comment.PID != GeneralFunction.getMyPID(this)) {
				if (Ctrl_User.isAllowToChat(this, comment.IS_ANONYMOUS, comment.PID)) {
					MenuItem cm_profile = menu.add(getText(R.string.menu_profile) + " " + Ctrl_User.getSirkletUsername(dba, comment.PID));
					cm_profile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							Ctrl_Page.dlg_profile(getSupportFragmentManager(), comment.PHID);
							return false;
						}
					});
				}

				// Status 0 offers like and dislike. Status 2 offers undo, which calls
				// likePinComment again, and status 4 offers undo through dislikePinComment. Any
				// other status adds no like item.
				if (comment.LIKE_STATUS == 0) {
					MenuItem cm_like = menu.add(getText(R.string.menu_like));
					cm_like.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							CtrlView_Map.likePinComment(Map_Pin_Act.this, (int) id);
							return false;
						}
					});

					MenuItem cm_dislike = menu.add(getText(R.string.menu_dislike));
					cm_dislike.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							CtrlView_Map.dislikePinComment(Map_Pin_Act.this, (int) id);
							return false;
						}
					});
				} else if (comment.LIKE_STATUS == 2) {
					MenuItem cm_unlike = menu.add(getText(R.string.menu_undo_like));
					cm_unlike.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							CtrlView_Map.likePinComment(Map_Pin_Act.this, (int) id);
							return false;
						}
					});
				} else if (comment.LIKE_STATUS == 4) {
					MenuItem cm_like = menu.add(getText(R.string.menu_undo_dislike));
					cm_like.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							CtrlView_Map.dislikePinComment(Map_Pin_Act.this, (int) id);
							return false;
						}
					});
				}
			}

			// The like and dislike list is offered for any comment found, including the user's
			// own.
			if (comment != null) {
				MenuItem cm_list = menu.add(getText(R.string.menu_open_like_dislike_list));
				cm_list.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Ctrl_Page.open_like_page(view.getContext(), Like_Page_Act.TYPE_PAGE_MAP_PIN_COMMENT, (int) id);
						return false;
					}
				});
			}
		} else if (v.equals(vg_bpom)) {
			Ctrl_Page.open_viewPhoto(view.getContext(), pin.BPOM, "PinPictureBPOM");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The list is registered for the context menu only while the menu is requested, so a tap
		// on a row opens it.
		registerForContextMenu(lv);

		itemView.showContextMenu();

		unregisterForContextMenu(lv);
	}

	@Override
	public void onStop() {
		super.onStop();
		getContentResolver().unregisterContentObserver(obs);
		// Marks this pin's notifications of kind 25 as read whenever the screen stops.
		Ctrl_Notif.setNotifToRead(this, this._id, 25);
	}

	/**
	 * Like, dislike and favorite are disabled with grey icons while the pin's OUTBOX_STATUS is 1
	 * or its LIKE_STATUS is 201, 202, 401 or 402. Otherwise they are enabled only when no outbox
	 * row exists for adding or removing this pin as a favorite. For example, LIKE_STATUS 2 with an
	 * empty outbox enables all three.
	 */
	private void checkImageButtonLoading() {
		if (!(pin.OUTBOX_STATUS == 1 || pin.LIKE_STATUS == 401 || pin.LIKE_STATUS == 201 || pin.LIKE_STATUS == 402 || pin.LIKE_STATUS == 202)) {

			boolean isNoOutbox = dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), "(ServerFunction = ? OR ServerFunction = ?)  AND ReferenceId = ?", new String[] { "AddPinToFav",
					"RemoveFavPin", pin.SERVER_ID + "" });

			if (isNoOutbox) {
				header_ivDislike.setEnabled(true);
				header_ivFav.setEnabled(true);
				header_ivLike.setEnabled(true);
				header_ivDislike.setImageResource(R.drawable.ic_dislike_white);
				header_ivFav.setImageResource(R.drawable.ic_fav_white);
				header_ivLike.setImageResource(R.drawable.ic_like_white);
			}
			else {
				header_ivDislike.setEnabled(false);
				header_ivFav.setEnabled(false);
				header_ivLike.setEnabled(false);
				header_ivDislike.setImageResource(R.drawable.ic_dislike_white_disable);
				header_ivFav.setImageResource(R.drawable.ic_fav_white_disable);
				header_ivLike.setImageResource(R.drawable.ic_like_white_disable);
			}

		}
		else {
			header_ivDislike.setEnabled(false);
			header_ivFav.setEnabled(false);
			header_ivLike.setEnabled(false);
			header_ivDislike.setImageResource(R.drawable.ic_dislike_white_disable);
			header_ivFav.setImageResource(R.drawable.ic_fav_white_disable);
			header_ivLike.setImageResource(R.drawable.ic_like_white_disable);
		}
	}

	/**
	 * The toggle is shown only when the description has more than ten lines. With isCheckLastState
	 * false the requested state is always applied; with true it is applied only when it differs
	 * from the current one, and 100000 lines acts as no limit.
	 */
	private void manageText(boolean isViewMore, boolean isCheckLastState) {
		if (header_tv_desc.getLineCount() > 10) tvViewMore.setVisibility(View.VISIBLE);
		else tvViewMore.setVisibility(View.GONE);

		if (!isCheckLastState || this.isViewMore != isViewMore) {
			this.isViewMore = isViewMore;
			if (this.isViewMore) {
				header_tv_desc.setMaxLines(3);
				tvViewMore.setText(R.string.viewMore);
			} else {
				header_tv_desc.setMaxLines(100000);
				tvViewMore.setText(R.string.viewLess);
			}
		}
	}
}
