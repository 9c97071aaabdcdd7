/*
 * Central launcher for the app's screens and dialogs: every method builds either an explicit
 * Intent or a DialogFragment, packs its extras or arguments, and starts or shows it straight away.
 * The shared string constants are the extra keys many of these methods use, so a receiving screen
 * must read the same key the launcher writes. Most methods only forward ids, but several choose
 * flags or decide whether to launch at all: open_sk_main, restartApp, checkValidity, open_ChatRoom
 * and open_byContentUri. Nothing is kept between calls except what the static checks on SK_Act,
 * SK_Main and Act_LoggedOff report.
 */
package com.vallarel.swarakita.warga;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.map.BrowsePinRadius;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.dialog.Dlg_TitleTable;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_Category;
import com.vallarel.swarakita.warga.dialog.Dlg_CoI;
import com.vallarel.swarakita.warga.dialog.Dlg_GovInstDesc;
import com.vallarel.swarakita.warga.dialog.Dlg_Profile;
import com.vallarel.swarakita.warga.dialog.Dlg_TitleProgress;
import com.vallarel.swarakita.warga.dialog.Dlg_ViewAreaPKL;
import com.vallarel.swarakita.warga.dialog.Dlg_ViewClosingStatement;
import com.vallarel.swarakita.warga.dialog.Dlg_ViewRanking;
import com.vallarel.swarakita.warga.dialog.Dlg_WealthReport;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;

public class Ctrl_Page {

	/**
	 * Adds a tutorial item and an exit item to an options menu. Both listeners capture the
	 * application context instead of the passed one, so the menu items do not keep a reference to
	 * the activity.
	 */
	public static void setUpMenu(Menu menu, Context parent) {
		final Context context = parent.getApplicationContext();

		MenuItem m_tutorial = menu.add(R.string.menu_tutorial);
		m_tutorial.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Ctrl_Page.open_sk_tutorial(context, false);
				// Returning false marks the click as not consumed, so the normal options-item
				// handling still runs after the tutorial is opened.
				return false;
			}
		});

		MenuItem m_exit = menu.add(R.string.menu_exit);
		m_exit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Ctrl_Page.exit(context);
				return false;
			}
		});
	}

	/**
	 * Starts the launcher home screen instead of finishing anything, so the app only moves to the
	 * background and its activities stay on their stack.
	 */
	public static void exit(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is needed because callers such as setUpMenu pass an application context, which
		// cannot start an activity in an existing task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Finishes the current activity first, then reopens either SK_Main or a Home_Act with a
	 * cleared task, depending on what getMyPID returns. Both targets get the application context,
	 * because the activity being finished should not be the one that launches them.
	 */
	public static void restartApp(FragmentActivity fragmentActivity) {
		fragmentActivity.finish();
		// When getMyPID returns 0, open_sk_main is called with no update dialog and an empty
		// message. Any other value opens Home_Act with its history cleared.
		if (GeneralFunction.getMyPID(fragmentActivity) == 0)
			open_sk_main(fragmentActivity.getApplicationContext(), false, "");
		else
			open_home(fragmentActivity.getApplicationContext(), true);
	}

	public static void dlg_title_table(FragmentManager mgr) {
		Dlg_TitleTable frag = new Dlg_TitleTable();
		frag.show(mgr, "");
	}

	/**
	 * The pid is stored under INTENT_KEY_REFID, so Dlg_WealthReport reads it with the same "RefId"
	 * key used by the closing statement and area dialogs.
	 */
	public static void dlg_wealth_report(FragmentManager mgr, int pid) {
		Dlg_WealthReport dlg = new Dlg_WealthReport();
		Bundle args = new Bundle();
		args.putInt(INTENT_KEY_REFID, pid);
		dlg.setArguments(args);

		dlg.show(mgr, "");
	}

	public static void dlg_viewClosingStatement(FragmentManager mgr, int pinId) {
		Dlg_ViewClosingStatement dlg = new Dlg_ViewClosingStatement();
		Bundle args = new Bundle();
		args.putInt(INTENT_KEY_REFID, pinId);
		dlg.setArguments(args);

		dlg.show(mgr, "");
	}

	/**
	 * The Dlg_Category launchers differ only in the ints they write: "type" is 1 for the report
	 * variants, 2 for the review ones and 3 for the UKM ones. "choiceMode" is 1 for the Single
	 * variants and 2 for the Multi ones. The given selection list goes under "selected".
	 */
	public static void dlg_catReportSingle(FragmentManager mgr, Dlg_Category.ResultListener lst, ArrayList<Integer> selected) {
		Bundle args = new Bundle();
		args.putInt("type", 1);
		args.putInt("choiceMode", 1);
		args.putIntegerArrayList("selected", selected);
		Dlg_Category frag = new Dlg_Category();
		frag.setArguments(args);
		frag.setResultListener(lst);
		frag.show(mgr, "");
	}

	/**
	 * Multi-choice version of the report picker. The result still reaches the caller only through
	 * the listener passed to setResultListener.
	 */
	public static void dlg_catReportMulti(FragmentManager mgr, Dlg_Category.ResultListener lst, ArrayList<Integer> selected) {
		Bundle args = new Bundle();
		args.putInt("type", 1);
		args.putInt("choiceMode", 2);
		args.putIntegerArrayList("selected", selected);
		Dlg_Category frag = new Dlg_Category();
		frag.setArguments(args);
		frag.setResultListener(lst);
		frag.show(mgr, "");
	}

	/**
	 * Overload that also passes a govId. The id is always written, but "showCount" is set only
	 * when govId is nonzero. For govId 0 the key is simply absent, so the dialog sees whatever its
	 * default for a missing boolean is.
	 */
	public static void dlg_catReportMulti(FragmentManager mgr,
										  Dlg_Category.ResultListener lst,
										  ArrayList<Integer> selected,
										  int govId) {
		Bundle args = new Bundle();
		args.putInt("type", 1);
		args.putInt("choiceMode", 2);
		args.putIntegerArrayList("selected", selected);
		args.putInt("govId", govId);
		// Worked case: govId 5 gives {type 1, choiceMode 2, selected, govId 5, showCount true},
		// while govId 0 gives the same bundle without showCount.
		if (govId != 0) {
			args.putBoolean("showCount", true);
		}

		Dlg_Category frag = new Dlg_Category();
		frag.setArguments(args);
		frag.setResultListener(lst);
		frag.show(mgr, "");
	}

	public static void dlg_catReviewSingle(FragmentManager mgr, Dlg_Category.ResultListener lst, ArrayList<Integer> selected) {
		Bundle args = new Bundle();
		args.putInt("type", 2);
		args.putInt("choiceMode", 1);
		args.putIntegerArrayList("selected", selected);
		Dlg_Category frag = new Dlg_Category();
		frag.setArguments(args);
		frag.setResultListener(lst);
		frag.show(mgr, "");
	}

	public static void dlg_catReviewMulti(FragmentManager mgr, Dlg_Category.ResultListener lst, ArrayList<Integer> selected) {
		Bundle args = new Bundle();
		args.putInt("type", 2);
		args.putInt("choiceMode", 2);
		args.putIntegerArrayList("selected", selected);
		Dlg_Category frag = new Dlg_Category();
		frag.setArguments(args);
		frag.setResultListener(lst);
		frag.show(mgr, "");
	}

	public static void dlg_catReviewMulti(FragmentManager mgr,
										  Dlg_Category.ResultListener lst,
										  ArrayList<Integer> selected,
										  int govId) {
		Bundle args = new Bundle();
		args.putInt("type", 2);
		args.putInt("choiceMode", 2);
		args.putIntegerArrayList("selected", selected);
		args.putInt("govId", govId);
		if (govId != 0) {
			args.putBoolean("showCount", true);
		}

		Dlg_Category frag = new Dlg_Category();
		frag.setArguments(args);
		frag.setResultListener(lst);
		frag.show(mgr, "");
	}

	public static void dlg_catUKMSingle(FragmentManager mgr, Dlg_Category.ResultListener lst, ArrayList<Integer> selected) {
		Bundle args = new Bundle();
		args.putInt("type", 3);
		args.putInt("choiceMode", 1);
		args.putIntegerArrayList("selected", selected);
		Dlg_Category frag = new Dlg_Category();
		frag.setArguments(args);
		frag.setResultListener(lst);
		frag.show(mgr, "");
	}

	public static void dlg_catUKMMulti(FragmentManager mgr, Dlg_Category.ResultListener lst, ArrayList<Integer> selected) {
		Bundle args = new Bundle();
		args.putInt("type", 3);
		args.putInt("choiceMode", 2);
		args.putIntegerArrayList("selected", selected);
		Dlg_Category frag = new Dlg_Category();
		frag.setArguments(args);
		frag.setResultListener(lst);
		frag.show(mgr, "");
	}

	public static void dlg_govInstDesc(FragmentManager mgr, int govId) {
		Dlg_GovInstDesc frag = new Dlg_GovInstDesc();
		Bundle args = new Bundle();
		args.putInt("GovId", govId);
		frag.setArguments(args);
		frag.show(mgr, "");
	}

	public static void dlg_viewareapkl(FragmentManager mgr, int areaId) {
		Dlg_ViewAreaPKL dlg = new Dlg_ViewAreaPKL();
		Bundle args = new Bundle();
		args.putInt("RefId", areaId);
		dlg.setArguments(args);

		dlg.show(mgr, "");
	}

	/**
	 * A phid of 0 is treated as no profile, and the call does nothing at all, not even an empty
	 * dialog.
	 */
	public static void dlg_profile(FragmentManager mgr, int phid) {
		if (phid != 0) {
			Dlg_Profile frag = new Dlg_Profile();
			Bundle args = new Bundle();
			args.putInt("profileHistoryID", phid);
			frag.setArguments(args);
			frag.show(mgr, "");
		}
	}

	/**
	 * Extra and argument keys shared with the receiving screens. "RefId" and "GovId" also appear
	 * as literals in dlg_viewareapkl and dlg_govInstDesc, so renaming a constant here would leave
	 * those two call sites writing the old key.
	 */
	public final static String INTENT_KEY_REFID = "RefId";
	public final static String INTENT_KEY_SERVER_FUNCTION = "ServerFunction";
	public final static String INTENT_KEY_URL = "KeyUrl";
	public final static String INTENT_KEY_TYPE = "Type";
	public final static String INTENT_KEY_GOV_ID = "GovId";
	public final static String INTENT_KEY_INSTITUTE_TOPIC_ID = "InstituteTopicId";
	public final static String INTENT_KEY_SERVER_INSTITUTE_TOPIC_ID = "ServerInstituteTopicId";
	public final static String INTENT_KEY_GOV_REPORT_TYPE = "GovReportType";
	public final static String INTENT_KEY_LIKE_REF_ID = "LikeRefId";
	public final static String INTENT_KEY_LIKE_PAGE_TYPE = "LikeType";
	public final static String INTENT_KEY_KEYWORD = "Keyword";
	public final static String INTENT_KEY_GOV_TRC_PAGE = "GovTrcPage";
	public final static String INTENT_KEY_OPEN_DIALOG_UPDATE_SWAKITA = "OpenDialogUpdateSwaKita";
	public final static String INTENT_KEY_SK_MSG = "SKMessage";

	/**
	 * Decides whether SK_Main should be (re)started with the given update flag and message, then
	 * starts it in a new task.
	 */
	public static void open_sk_main(Context context, boolean isOpenUpdateSK, String content) {
		boolean isShow = false;
		// It is shown outright when SK_Act reports it is running, or when SK_Main is active with
		// no dialog open.
		if (SK_Act.appIsRunning()) {
			isShow = true;
		} else if (SK_Main.isActive() && !SK_Main.isOpenDialog()) {
			isShow = true;
		} else {
			// In this branch SK_Act is already known not to be running, so the test reduces to
			// whether Act_LoggedOff is running. If it is, the screen is shown.
			if (!SK_Act.appIsRunning() && !Act_LoggedOff.appIsRunning()) {
				if (SK_Main.isOpenDialog()) {
					// When only SK_Main is up with a dialog, the intent is resent only if the
					// request differs. Example: the open dialog has update=false and message
					// "abc". A call with (false, "ABC") matches case-insensitively and is dropped,
					// while (true, "abc") differs and is shown.
					if (SK_Main.isOpenSKUpdate() != isOpenUpdateSK || !SK_Main.getMessage().equalsIgnoreCase(content))
						isShow = true;
				}
			} else {
				isShow = true;
			}
		}

		// If none of the branches set isShow, the call does nothing.
		if (isShow) {
			Intent intent = new Intent(context, SK_Main.class);
			// NEW_TASK lets this run from the application context that restartApp passes in.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(INTENT_KEY_OPEN_DIALOG_UPDATE_SWAKITA, isOpenUpdateSK);
			intent.putExtra(INTENT_KEY_SK_MSG, content);
			context.startActivity(intent);
		}
	}

	public static void open_map(Context context) {
		Intent intent = new Intent(context, Map_Act.class);
		context.startActivity(intent);
	}

	/**
	 * Coordinates travel as double extras "lat" and "lng". The no-argument overload above sends
	 * none.
	 */
	public static void open_map(Context context, double lat, double lng) {
		Intent intent = new Intent(context, Map_Act.class);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		context.startActivity(intent);
	}

	/**
	 * A local numeric pin id goes under "pinID". open_pin_byServerId instead sends a server id
	 * string under "serverPinID", so the two callers use different keys and types for the same
	 * screen.
	 */
	public static void open_pin(Context context, int pinId) {
		Intent intent = new Intent(context, Map_Pin_Act.class);
		intent.putExtra("pinID", pinId);
		context.startActivity(intent);
	}

	public static void open_pin_byServerId(Context context, String pinId) {
		Intent intent = new Intent(context, Map_Pin_Act.class);
		intent.putExtra("serverPinID", pinId);
		context.startActivity(intent);
	}

	public static void open_pinLocation(Context context, int pinId) {
		Intent intent = new Intent(context, Map_PinLocation_Act.class);
		intent.putExtra("pinId", pinId);
		context.startActivity(intent);
	}

	public static void open_pinPhotoList(Context context, int pinId, int pinType, boolean isKuliner) {
		Intent intent = new Intent(context, Map_PinPhotoList_Act.class);
		intent.putExtra("isKuliner", isKuliner);
		intent.putExtra("pinId", pinId);
		intent.putExtra("pinType", pinType);
		context.startActivity(intent);
	}

	public static void open_pinPhoto(Context context, int picId) {
		Intent intent = new Intent(context, Map_PinPhoto_Act.class);
		intent.putExtra("pictureId", picId);
		context.startActivity(intent);
	}

	/**
	 * Uses startActivityForResult, so the result of the new-report screen comes back to act's
	 * onActivityResult with reqCode.
	 */
	public static void open_newreport(FragmentActivity act, int reqCode, LatLng target) {
		Intent intent = new Intent(act, Map_ReportNew_Act.class);
		// The position is sent as the intent's data URI rather than as extras. For example, a
		// target of (-6.2, 106.8) becomes "geo:-6.2,106.8".
		intent.setData(Uri.parse("geo:" + target.latitude + "," + target.longitude));
		act.startActivityForResult(intent, reqCode);
	}

	public static void open_newreview(FragmentActivity act, int reqCode, LatLng target) {
		Intent intent = new Intent(act, Map_ReviewNew_Act.class);
		intent.setData(Uri.parse("geo:" + target.latitude + "," + target.longitude));
		act.startActivityForResult(intent, reqCode);
	}

	/**
	 * Opens the relocation screen for a result. pinType and pinRate are always sent.
	 */
	public static void open_changeloc(FragmentActivity act,
									  int reqCode,
									  LatLng curLoc,
									  int pinType,
									  int pinRate) {
		Intent intent = new Intent(act, Map_ChangeLocation_Act.class);
		// With a null curLoc, no "lat" or "lng" extras are written, so the receiver gets no
		// starting position at all.
		if (curLoc != null) {
			intent.putExtra("lat", curLoc.latitude);
			intent.putExtra("lng", curLoc.longitude);
		}
		intent.putExtra("pinType", pinType);
		intent.putExtra("pinRate", pinRate);
		act.startActivityForResult(intent, reqCode);
	}

	public static void open_src(Context context) {
		Intent intent = new Intent(context, Src_Act.class);
		context.startActivity(intent);
	}

	public static void open_src_all(Context context) {
		Intent intent = new Intent(context, Src_All_Act.class);
		context.startActivity(intent);
	}

	/**
	 * A null keyword leaves the extra out, which gives the same intent as the one-argument
	 * overload.
	 */
	public static void open_src_all(Context context, String keyword) {
		Intent intent = new Intent(context, Src_All_Act.class);
		if (keyword != null)
			intent.putExtra(Ctrl_Page.INTENT_KEY_KEYWORD, keyword);
		context.startActivity(intent);
	}

	public static void open_src_report(Context context) {
		Intent intent = new Intent(context, Src_Report_Act.class);
		context.startActivity(intent);
	}

	public static void open_src_review(Context context) {
		Intent intent = new Intent(context, Src_Review_Act.class);
		context.startActivity(intent);
	}

	public static void open_src_ukm(Context context) {
		Intent intent = new Intent(context, Src_Ukm_Act.class);
		context.startActivity(intent);
	}

	public static void open_src_pkl_detail(Context context, int filterType) {
		Intent intent = new Intent(context, Src_Browse_PKL_Detail_Act.class);
		intent.putExtra(INTENT_KEY_TYPE, filterType);
		context.startActivity(intent);
	}

	public static void open_src_poi_detail(Context context) {
		Intent intent = new Intent(context, Src_Browse_POI_Detail_Act.class);
		context.startActivity(intent);
	}

	public static void open_src_poi_pkllist(Context context, int areaId) {
		Intent intent = new Intent(context, Src_Browse_POI_PKLList_Act.class);
		intent.putExtra(INTENT_KEY_REFID, areaId);
		context.startActivity(intent);
	}

	public static void open_Gov_Anc_Detail(Context context, int instituteTopicId) {
		Intent intent = new Intent(context, Gov_Anc_Detail_Act.class);
		intent.putExtra(INTENT_KEY_INSTITUTE_TOPIC_ID, instituteTopicId);
		context.startActivity(intent);
	}

	public static void open_Gov_Anc_Detail_byServerId(Context context, String instituteTopicId) {
		Intent intent = new Intent(context, Gov_Anc_Detail_Act.class);
		intent.putExtra(INTENT_KEY_SERVER_INSTITUTE_TOPIC_ID, instituteTopicId);
		context.startActivity(intent);
	}

	public static void open_Gov_List_Act(Context context, int govId) {
		Intent intent = new Intent(context, Gov_List_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		context.startActivity(intent);
	}

	/**
	 * The open_Gov_Trc_* methods all start Gov_Trc_Act for a govId and differ only in the
	 * INTENT_KEY_GOV_TRC_PAGE value. This one sends 2; the others send 0, 3, 4, 6, 7 and 8.
	 */
	public static void open_Gov_Trc_Act(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		intent.putExtra(INTENT_KEY_GOV_TRC_PAGE, 2);
		context.startActivity(intent);
	}

	public static void open_Gov_Trc_Trc_Act(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		intent.putExtra(INTENT_KEY_GOV_TRC_PAGE, 0);
		context.startActivity(intent);
	}

	public static void open_Gov_Trc_CitizenLetter(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		intent.putExtra(INTENT_KEY_GOV_TRC_PAGE, 3);
		context.startActivity(intent);
	}

	@SuppressWarnings("ConstantConditions")
	public static void open_Gov_CitizenLetter_Detail(Context context, int citizenLetterId) {
		Intent intent = new Intent(context, Gov_CitizenLetter_Detail_Act.class);
		intent.putExtra(INTENT_KEY_REFID, citizenLetterId);
		context.startActivity(intent);
	}

	public static void open_Gov_CitizenLetter_New(Context context, int govId) {
		Intent intent = new Intent(context, Gov_CitizenLetter_New_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		context.startActivity(intent);
	}

	public static void open_Gov_Trc_PTSPLetter(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		intent.putExtra(INTENT_KEY_GOV_TRC_PAGE, 4);
		context.startActivity(intent);
	}

	@SuppressWarnings("ConstantConditions")
	public static void open_Gov_PTSPLetter_Detail(Context context, int ptspLetterId) {
		Intent intent = new Intent(context, Gov_PTSPLetter_Detail_Act.class);
		intent.putExtra(INTENT_KEY_REFID, ptspLetterId);
		context.startActivity(intent);
	}

	public static void open_Gov_Trc_SuccessStory(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		intent.putExtra(INTENT_KEY_GOV_TRC_PAGE, 7);
		context.startActivity(intent);
	}

	public static void open_Gov_Trc_Documentation(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		intent.putExtra(INTENT_KEY_GOV_TRC_PAGE, 6);
		context.startActivity(intent);
	}

	public static void open_Gov_Trc_Blog(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		intent.putExtra(INTENT_KEY_GOV_TRC_PAGE, 8);
		context.startActivity(intent);
	}

	public static void open_Gov_Blog_Detail(Context context, int instituteTopicId) {
		Intent intent = new Intent(context, Gov_Blog_Detail_Act.class);
		intent.putExtra(INTENT_KEY_INSTITUTE_TOPIC_ID, instituteTopicId);
		context.startActivity(intent);
	}

	public static void open_Gov_Trc_Report(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Report_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		context.startActivity(intent);
	}

	/**
	 * The report and review summaries share Gov_Trc_Report_GovSummary_Act. This one sends
	 * INTENT_KEY_TYPE 1, and open_Gov_Trc_Review_GovSummary sends 2.
	 */
	public static void open_Gov_Trc_Report_GovSummary(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Report_GovSummary_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		intent.putExtra(INTENT_KEY_TYPE, 1);
		context.startActivity(intent);
	}

	public static void open_Gov_Trc_Review(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Review_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		context.startActivity(intent);
	}

	public static void open_Gov_Trc_Review_GovSummary(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Trc_Report_GovSummary_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		intent.putExtra(INTENT_KEY_TYPE, 2);
		context.startActivity(intent);
	}

	public static void open_Gov_Flw_List(Context context, int govId) {
		Intent intent = new Intent(context, Gov_Flw_List_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		context.startActivity(intent);
	}

	public static void open_Gov_SuccessStory_Detail(Context context, int instituteTopicId) {
		Intent intent = new Intent(context, Gov_SuccessStory_Detail_Act.class);
		intent.putExtra(INTENT_KEY_INSTITUTE_TOPIC_ID, instituteTopicId);
		context.startActivity(intent);
	}

	public static void open_Gov_Documentation_Detail(Context context, int instituteTopicId) {
		Intent intent = new Intent(context, Gov_Documentation_Detail_Act.class);
		intent.putExtra(INTENT_KEY_INSTITUTE_TOPIC_ID, instituteTopicId);
		context.startActivity(intent);
	}

	public static void open_mrp(Context context) {
		Intent intent = new Intent(context, Mrp_Act.class);
		context.startActivity(intent);
	}

	/**
	 * Always adds NEW_TASK, so a non-activity context can be used. With isClearHistory, CLEAR_TOP
	 * also finishes any activities above an existing Prf_Act.
	 */
	public static void open_prf(Context context, boolean isClearHistory) {
		Intent intent = new Intent(context, Prf_Act.class);
		if (isClearHistory)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void open_setting(Context context) {
		Intent intent = new Intent(context, SK_Setting_Act.class);
		context.startActivity(intent);
	}

	public static void open_like_page(Context context, int pageType, int refId) {
		Intent intent = new Intent(context, Like_Page_Act.class);
		intent.putExtra(INTENT_KEY_LIKE_PAGE_TYPE, pageType);
		intent.putExtra(INTENT_KEY_LIKE_REF_ID, refId);
		context.startActivity(intent);
	}

	public static void open_notif(Context context) {
		Intent intent = new Intent(context, Notif_Act.class);
		context.startActivity(intent);
	}

	public static void open_viewPhoto(Context context, String imgName, String serverFunction) {
		Intent intent = new Intent(context, ViewPhoto_Act.class);
		intent.putExtra(INTENT_KEY_SERVER_FUNCTION, serverFunction);
		intent.putExtra(INTENT_KEY_URL, imgName);
		context.startActivity(intent);
	}

	/**
	 * Opens a single chat in a separate app named by its package. If that app is missing, a
	 * one-button warning is shown instead, and its button opens the store page for that package.
	 */
	@SuppressWarnings("ConstantConditions")
	public static void open_ChatRoom(final FragmentActivity act, final int profileId) {
		if (!GeneralFunction.isSirkletInstalled(act)) {
			DialogFragmentWarning dialogFragmentWarning = new DialogFragmentWarning();
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GeneralFunction.gotoGooglePlay(act, "com.vallarel.sirklet");
				}
			};
			dialogFragmentWarning.show1Btn(act.getSupportFragmentManager(),
					act.getText(R.string.perhatian).toString(),
					act.getText(R.string.warningInstallSirklet).toString(),
					act.getText(R.string.installSirklet).toString(),
					listener);
		} else {
			// Extra keys the chat app's activity reads. They are local strings, not class
			// constants, because only this method uses them.
			String INTENT_KEY_CHAT_TYPE = "chatType";
			String INTENT_KEY_CHAT_ID_1 = "chatID1";
			String INTENT_KEY_CHAT_ID_2 = "chatID2";
			String INTENT_KEY_CHAT_VERIFIED = "chatVerified";
			String INTENT_KEY_CHAT_FULLNAME = "chatFullname";
			String INTENT_KEY_CHAT_ACTIVE_STATUS = "chatActiveStatus";

			// The target is given as an explicit component in another package, so it can start
			// only if that component exists and can be launched from outside.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			ComponentName cn = new ComponentName("com.vallarel.sirklet", "com.vallarel.sirklet.ChatRoom_Single_Act");
			intent.setComponent(cn);
			// chatType is 1, chatID1 is the profile id and chatID2 is 0.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra(INTENT_KEY_CHAT_TYPE, 1);
			intent.putExtra(INTENT_KEY_CHAT_ID_1, profileId);
			intent.putExtra(INTENT_KEY_CHAT_ID_2, 0);

			// Looks up the profile in the local UserProfile table by profileId to add its verified
			// flag, name and active status.
			DBAccess dba = new DBAccess(act);
			UserProfile userProfile =
					dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), profileId);
			// If the profile is not stored locally, the chat is still opened, just without those
			// three extras.
			if (userProfile != null) {
				intent.putExtra(INTENT_KEY_CHAT_VERIFIED, userProfile.VERIFY);
				intent.putExtra(INTENT_KEY_CHAT_FULLNAME, userProfile.PROFILE_NAME);
				intent.putExtra(INTENT_KEY_CHAT_ACTIVE_STATUS, userProfile.ACTIVE_STATUS);
			}

			// Starting another app's component can throw, for example ActivityNotFoundException
			// when the component is not present. The catch turns any such failure into a long
			// toast instead of a crash.
			try {
				act.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(act, R.string.warningSirkletChat, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Routes an incoming content URI by its host. The last path segment must parse as an int, and
	 * is then passed as a string server id.
	 */
	public static void open_byContentUri(Context context, Uri data) {
		if (data != null) {
			String endpoint = data.getHost();
			String path = data.getLastPathSegment();

			// Only the two hosts checked here are handled. A URI with any other host does nothing.
			if (endpoint.equals("swakita.pengumuman")) {
				try {
					// Parsing before re-stringifying normalises the id: a segment "0123" is
					// forwarded as "123". A non-numeric segment such as "abc" throws
					// NumberFormatException and is silently ignored.
					int id = Integer.parseInt(path);
					open_Gov_Anc_Detail_byServerId(context, "" + id);
				} catch (NumberFormatException ignored) {
				}
			} else if (endpoint.equals("swakita.pin")) {
				try {
					int id = Integer.parseInt(path);
					open_pin_byServerId(context, "" + id);
				} catch (NumberFormatException ignored) {
				}
			}
		}
	}

	public static void dlg_title_progress(FragmentManager mgr) {
		Dlg_TitleProgress frag = new Dlg_TitleProgress();
		frag.show(mgr, "");
	}

	public static void open_Gov_PTSP_New(Context context, int govId) {
		Intent intent = new Intent(context, Gov_PTSPLetter_New_Act.class);
		intent.putExtra(INTENT_KEY_GOV_ID, govId);
		context.startActivity(intent);
	}

	public static void dlg_viewRanking(FragmentManager mgr, int type) {
		Dlg_ViewRanking frag = new Dlg_ViewRanking();
		Bundle args = new Bundle();
		args.putInt(INTENT_KEY_TYPE, type);
		frag.setArguments(args);
		frag.show(mgr, "");
	}

	/**
	 * CLEAR_TASK together with NEW_TASK drops every activity in the task, so the front page
	 * becomes the only screen on the back stack.
	 */
	public static void open_frontpage(Context context) {
		Intent intent = new Intent(context, Act_FrontPage.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void open_login(Context context, String pin, String question) {
		Intent intent = new Intent(context, Act_Login.class);
		intent.putExtra("pin", pin);
		intent.putExtra("question", question);
		context.startActivity(intent);
	}

	/**
	 * Only with isClearHistory does the register screen replace the whole task. Without it, no
	 * NEW_TASK is added, so the context passed must be an activity.
	 */
	public static void open_register(Context context, boolean isClearHistory) {
		Intent intent = new Intent(context, Act_Register.class);
		if (isClearHistory) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void open_home(Context context, boolean isClearHistory) {
		Intent intent = new Intent(context, Home_Act.class);
		// restartApp relies on this branch: it passes an application context, which works only
		// because NEW_TASK is added here.
		if (isClearHistory) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Sends the BrowsePinRadius as a JSON string under "config". The receiving list screen has to
	 * deserialize it back rather than read an object extra.
	 */
	public static void open_mapMark(Context context, BrowsePinRadius config) {
		Intent intent = new Intent(context, Map_MarkList_Act.class);
		intent.putExtra("config", new JSONSerializer().serialize(config).toString());
		context.startActivity(intent);
	}

	public static void dlg_coi_rename(FragmentManager mgr, int coiId) {
		Dlg_CoI dlg = new Dlg_CoI();
		Bundle args = new Bundle();
		args.putInt("coiId", coiId);
		dlg.setArguments(args);

		dlg.show(mgr, "");
	}

	public static void open_coi(Context context) {
		Intent intent = new Intent(context, CoI_Act.class);
		context.startActivity(intent);
	}

	public static void open_coiView(Context context, int coiId) {
		Intent intent = new Intent(context, CoI_View_Act.class);
		intent.putExtra("coiID", coiId);
		context.startActivity(intent);
	}

	public static void open_Gov(Context context) {
		Intent intent = new Intent(context, Gov_Act.class);
		context.startActivity(intent);
	}

	/**
	 * Always adds NEW_TASK so the menu's application context can launch it. The IsFromSync flag is
	 * also sent to the tutorial screen.
	 */
	public static void open_sk_tutorial(Context context, boolean isFromSync) {
		Intent intent = new Intent(context, SK_Tutorial_Act.class);
		intent.putExtra("IsFromSync", isFromSync);
		// When coming from sync, the current SK_Act instance, if any, is finished first and
		// CLEAR_TOP is added, so the tutorial does not sit above that screen.
		if (isFromSync) {
			if (SK_Act.getActivity() != null)
				SK_Act.getActivity().finish();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The ad id is placed in a Bundle under INTENT_KEY_REFID and copied into the intent, which has
	 * the same effect as putExtra with that key.
	 */
	public static void open_ads(Context context, int adsId) {
		Intent intent = new Intent(context, Ads_View_Act.class);

		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_KEY_REFID, adsId);
		intent.putExtras(bundle);

		// The click is recorded after the start call. startActivity returns right away, so
		// recording happens even while the ad screen is still opening.
		context.startActivity(intent);

		// record the ad click
		CtrlView_Others.clickAds(context, adsId);
	}

	/**
	 * When getMyPID returns -1, the activity ends with RESULT_CANCELED, so whoever started it for
	 * a result gets a cancel. For any other value, the method does nothing.
	 */
	public static void checkValidity(FragmentActivity act) {
		if (GeneralFunction.getMyPID(act) == -1) {
			Bundle extras = new Bundle();
			extras.putString("com.vallarel.swarakita.warga", "com.vallarel.swarakita.warga");
			// The result intent carries action "inline-data" and one string extra whose key and
			// value are both the package name. It is set before finish() so that it is the result
			// delivered.
			act.setResult(Activity.RESULT_CANCELED,
					new Intent().setAction("inline-data").putExtras(extras));
			act.finish();
		}
	}
}
