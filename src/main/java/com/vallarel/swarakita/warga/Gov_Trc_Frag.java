/*
 * Shows one government institution's profile page, using the institution id taken from the hosting
 * activity's intent. refreshView reads the institution, its region record and the current user's
 * follow row from the local database. It then fills the statistics tiles, the description, the
 * vision and mission, and up to three ancestor institutions. refreshView runs once when the view
 * is created and again whenever the ContentObserver, registered in onResume and removed in onStop,
 * reports a change on the institution table URI. Until the institution row exists, a loading
 * dialog covers the page. Taps either follow or unfollow the institution or open related screens.
 * Scroll events are forwarded to the shared tab holder.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatec.newsstand.ScrollTabHolderFragment;
import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.model.GovInstituteFollow;
import com.vallarel.swarakita.db.model.Region;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.db.tables.Tbl_Region;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.view.LoadingDialog;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.VerbScrollView;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.SpannableUtil;

public class Gov_Trc_Frag extends ScrollTabHolderFragment implements OnClickListener, VerbScrollView.ScrollListener{
	private View						view;
	private DBAccess					dba;
	private ContentObserver				obs;
	/**
	 * Stays 0 when the intent has no extras, because extras are only read when present;
	 * Bundle.getInt also returns 0 for a missing key.
	 */
	private int 						GovId = 0;
	/**
	 * Both flags are recomputed on every refreshView from the follow row and only then pushed to
	 * the button in setAttr.
	 */
	private boolean 			isFollowed 		= false;
	private boolean 			isSendingFlw 	= false; // untuk menandai sedang di kirim dan belum
	/**
	 * Taken from REGION_LEVEL of the region whose id equals GovId. It stays 0 if no region row is
	 * found, which setAttr handles in its final else branch together with level 4.
	 */
	private int 				GovLevel;
	/**
	 * Institution ids of the ancestors found by getParentGov. A value of 0 means none was found,
	 * and onClick then ignores taps on that slot.
	 */
	private int 				GovParent1, GovParent2, GovParent3;
	private LoadingDialog				loadingDialog;
	private VerbScrollView 				scrollView;
	private Button						btnFollow;
	private Button						btnEditWall;
	private LinearLayout				lytInfo;
	private LinearLayout				lytInfo1;
	private LinearLayout				lytInfo2; // follower
	private LinearLayout				lytInfo3; // lapor warga
	private LinearLayout				lytInfo4; // review
	private LinearLayout				lytInfo5;
	private TextView					tvInfo1_Top;
	private TextView					tvInfo1_Bottom;
	private TextView					tvInfo2_Top;
	private TextView					tvInfo2_Bottom;
	private TextView					tvInfo3_Top;
	private TextView					tvInfo3_Bottom;
	private TextView					tvInfo4_Top;
	private TextView					tvInfo4_Bottom;
	private TextView					tvInfo5_Top;
	private TextView					tvInfo5_Bottom;
	private LinearLayout				lytGovParent;
	private LinearLayout				lytGovParent1; // parent 3
	private LinearLayout				lytGovParent2; // parent 2
	private LinearLayout				lytGovParent3; // parent 1
	private ProfilePicture					lytGovParent1_iv;
	private ProfilePicture					lytGovParent2_iv;
	private ProfilePicture					lytGovParent3_iv;
	private TextView					lytGovParent1_tv;
	private TextView					lytGovParent2_tv;
	private TextView					lytGovParent3_tv;
	private RelativeLayout				lytGovDesc;
	private ImageView					lytGovDesc_ivEdit;
	private TextView					lytGovDesc_GovName;
	private TextView					lytGovDesc_Addr;
	private TextView					lytGovDesc_More;
	private RelativeLayout				lytGovVisiMisi;
	private ImageView					lytGovVisiMisi_ivEdit;
	private TextView					lytGovVisiMisi_Visi;
	private TextView					lytGovVisiMisi_Misi;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so any layout params on the root of the layout are not
		// applied.
		view = inflater.inflate(R.layout.gov_trc_frag, null);
		
		dba = new DBAccess(view.getContext());
		// The id comes from the activity's intent, not from fragment arguments, so every instance
		// inside the same activity shows the same institution.
		Bundle extras = getActivity().getIntent().getExtras();
		if(extras != null){
			GovId = extras.getInt("GovId");
		}
		
		loadingDialog = new LoadingDialog(view.getContext());
		
		scrollView = (VerbScrollView) view.findViewById(R.id.scrollView);
		scrollView.setOnScrollListener(this);
		btnFollow 				= (Button) view.findViewById(R.id.btnFollow);
		btnEditWall 			= (Button) view.findViewById(R.id.btnEditWall);
		lytInfo					= (LinearLayout) view.findViewById(R.id.lytInfo);
		lytInfo1				= (LinearLayout) view.findViewById(R.id.lytInfo1);
		lytInfo2 				= (LinearLayout) view.findViewById(R.id.lytInfo2);
		lytInfo3 				= (LinearLayout) view.findViewById(R.id.lytInfo3);
		lytInfo4 				= (LinearLayout) view.findViewById(R.id.lytInfo4);
		lytInfo5 				= (LinearLayout) view.findViewById(R.id.lytInfo5);
		tvInfo1_Top				= (TextView) view.findViewById(R.id.tvInfo1_Top);
		tvInfo1_Bottom			= (TextView) view.findViewById(R.id.tvInfo1_Bottom);
		tvInfo2_Top				= (TextView) view.findViewById(R.id.tvInfo2_Top);
		tvInfo2_Bottom 			= (TextView) view.findViewById(R.id.tvInfo2_Bottom);
		tvInfo3_Top				= (TextView) view.findViewById(R.id.tvInfo3_Top);
		tvInfo3_Bottom 			= (TextView) view.findViewById(R.id.tvInfo3_Bottom);
		tvInfo4_Top				= (TextView) view.findViewById(R.id.tvInfo4_Top);
		tvInfo4_Bottom 			= (TextView) view.findViewById(R.id.tvInfo4_Bottom);
		tvInfo5_Top				= (TextView) view.findViewById(R.id.tvInfo5_Top);
		tvInfo5_Bottom 			= (TextView) view.findViewById(R.id.tvInfo5_Bottom);
		
		lytGovParent 			= (LinearLayout) view.findViewById(R.id.lytGovParent);
		lytGovParent1 			= (LinearLayout) view.findViewById(R.id.lytGovParent1);
		lytGovParent2 			= (LinearLayout) view.findViewById(R.id.lytGovParent2);
		lytGovParent3 			= (LinearLayout) view.findViewById(R.id.lytGovParent3);
		lytGovParent1_iv		= (ProfilePicture) view.findViewById(R.id.lytGovParent1_iv);
		lytGovParent2_iv		= (ProfilePicture) view.findViewById(R.id.lytGovParent2_iv);
		lytGovParent3_iv		= (ProfilePicture) view.findViewById(R.id.lytGovParent3_iv);
		lytGovParent1_tv		= (TextView) view.findViewById(R.id.lytGovParent1_tv);
		lytGovParent2_tv		= (TextView) view.findViewById(R.id.lytGovParent2_tv);
		lytGovParent3_tv		= (TextView) view.findViewById(R.id.lytGovParent3_tv);
		
		lytGovDesc 				= (RelativeLayout) view.findViewById(R.id.lytGovDesc);
		lytGovDesc_ivEdit 		= (ImageView) view.findViewById(R.id.lytGovDesc_ivEdit);
		lytGovDesc_GovName 		= (TextView) view.findViewById(R.id.lytGovDesc_GovName);
		lytGovDesc_Addr 		= (TextView) view.findViewById(R.id.lytGovDesc_Addr);
		lytGovDesc_More 		= (TextView) view.findViewById(R.id.lytGovDesc_More);
		
		lytGovVisiMisi 					= (RelativeLayout) view.findViewById(R.id.lytGovVisiMisi);
		lytGovVisiMisi_ivEdit 			= (ImageView) view.findViewById(R.id.lytGovVisiMisi_ivEdit);
		lytGovVisiMisi_Visi 			= (TextView) view.findViewById(R.id.lytGovVisiMisi_Visi);
		lytGovVisiMisi_Misi 			= (TextView) view.findViewById(R.id.lytGovVisiMisi_Misi);
		
		// The first fill happens before the observer exists. The observer is only registered later
		// in onResume, so changes made between these two points are seen only by this direct call.
		refreshView();
		// The Handler is created on the UI thread, so onChange runs there and may touch views. The
		// isAdded check skips refreshes after the fragment is detached.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if(isAdded()){
					refreshView();
				}
			}
		};
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Unregistering first keeps repeated onResume calls from stacking registrations of the
		// same observer. Passing false means only the exact table URI triggers it, not descendant
		// URIs.
		view.getContext().getContentResolver().unregisterContentObserver(obs);
		view.getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_GovInstitute()), false, obs);
	}
	@Override
	public void onStop() {
		super.onStop();
		view.getContext().getContentResolver().unregisterContentObserver(obs);
		// Notifications tied to GovId are marked read every time the fragment stops, whether or
		// not the user acted on them.
		Ctrl_Notif.setNotifToRead(view.getContext(), GovId, 9);
	}
	
	/* VIEW METHOD */
	private void refreshView(){
		// A null result means the row has not reached the local database yet. The else branch then
		// shows the loading state and waits for the observer to call back here.
		GovInstitute govInst = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), GovId);
		if(govInst != null){
			// kalo sudah di dapat lagsung di hidden loadingnya
			Region region = dba.query_byID(Region.class, DBProvider.getUri(new Tbl_Region()), GovId);
			if(region != null){
				GovLevel = region.REGION_LEVEL;
			}
			// Sections are made visible again only when the dialog is still up, meaning an earlier
			// call found no data. On a first successful call they keep their layout visibility.
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
				lytInfo.setVisibility(View.VISIBLE);
				lytGovParent.setVisibility(View.VISIBLE);
				lytGovDesc.setVisibility(View.VISIBLE);
				lytGovVisiMisi.setVisibility(View.VISIBLE);
			}
			
			// setel status follow
			GovInstituteFollow govInstFlw = dba.query_first(GovInstituteFollow.class, 
															DBProvider.getUri(new Tbl_GovInstituteFollow()), 
															"GovInstituteId = ? AND ProfileId = ?", 
															new String[]{GovId +"", GeneralFunction.getMyPID(view.getContext()) + ""}, 
															null);
			if(govInstFlw != null){
				isFollowed 		= true;
				// OUTBOX_STATUS 1 marks a follow row still waiting to be sent. setAttr disables
				// the button while it is in that state.
				isSendingFlw 	= (govInstFlw.OUTBOX_STATUS==1)?true:false; // sedang di kirim
			}
			else {
				isFollowed 		= false;
				isSendingFlw 	= false;
			}
			setAttr(govInst);
		}
		else {
			// The dialog cannot be cancelled, so the user waits until a later refresh finds the
			// row and dismisses it.
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			lytInfo.setVisibility(View.GONE);
			lytGovParent.setVisibility(View.GONE);
			lytGovDesc.setVisibility(View.GONE);
			lytGovVisiMisi.setVisibility(View.GONE);
		}
	}
	/**
	 * Called only from refreshView with a non-null institution. Listeners are set on every
	 * refresh, which simply replaces the same listener.
	 */
	private void setAttr(GovInstitute govInst){
		// follow
		btnFollow.setVisibility(View.VISIBLE);
		SpannableUtil.setFollowText(btnFollow, isFollowed);
		btnFollow.setEnabled(!isSendingFlw); // kalau masih di kirim tidak bisa klik
		// wall
		btnEditWall.setVisibility(View.GONE);
		// desc
		lytGovDesc_ivEdit.setVisibility(View.INVISIBLE);
		// visimisi
		lytGovVisiMisi_ivEdit.setVisibility(View.INVISIBLE);
		
		// set click listener
		btnFollow.setOnClickListener(this);
		lytInfo1.setOnClickListener(this);
		lytInfo2.setOnClickListener(this);
		lytInfo3.setOnClickListener(this);
		lytInfo4.setOnClickListener(this);
		lytInfo5.setOnClickListener(this);
		lytGovDesc.setOnClickListener(this);
		lytGovParent1.setOnClickListener(this);
		lytGovParent2.setOnClickListener(this);
		lytGovParent3.setOnClickListener(this);
		
		// set attr 
		tvInfo2_Top.setText(govInst.FOLLOW_COUNT + "");
		// For level 4 and level 3 the short region prefix in the stored name is replaced by its
		// long form from string resources. Other levels keep the name unchanged.
		String govName = govInst.NAME;
		if(GovLevel==4){ govName = govName.replace(getString(R.string.map_popup_reg_level_4_singkatan), getString(R.string.map_popup_reg_level_4)); }
		else if(GovLevel==3){ govName = govName.replace(getString(R.string.map_popup_reg_level_3_singkatan), getString(R.string.map_popup_reg_level_3)); }
		lytGovDesc_GovName.setText(govName);
		// The fallback text appears only when both address and phone are empty. If only one is
		// empty, it still produces two lines, e.g. "Jl X" and "" give "Jl X\n".
		if(govInst.ADDRESS.equals("") && govInst.PHONENUMBER.equals("")){ lytGovDesc_Addr.setText(R.string.govDescVisiMisiDef); }
		else { lytGovDesc_Addr.setText(govInst.ADDRESS + "\n" + govInst.PHONENUMBER); }
		if(govInst.VISI.equals("")){ lytGovVisiMisi_Visi.setText(R.string.govDescVisiMisiDef); }
		else { lytGovVisiMisi_Visi.setText(govInst.VISI); }
		if(govInst.MISI.equals("")){ lytGovVisiMisi_Misi.setText(R.string.govDescVisiMisiDef); }
		else { lytGovVisiMisi_Misi.setText(govInst.MISI); }
		
		// The level decides which ancestor slots are visible. Level 1 has none, level 2 shows only
		// the level-1 slot, level 3 shows levels 1 and 2, and all other levels show all three and
		// hide the child-count tile.
		if(GovLevel==1){
			tvInfo1_Top.setText(govInst.CHILD_COUNT + "");
			tvInfo1_Bottom.setText(R.string.map_popup_reg_level_2);
			// Java evaluates + left to right, so numeric counts are added before the trailing ""
			// turns the total into text; e.g. 2, 1, 0, 3, 4 give "10", not "21034".
			tvInfo3_Top.setText(govInst.REPORT_1 +
								govInst.REPORT_2 +
								govInst.REPORT_3 +
								govInst.REPORT_COMPLETE_BROKEN +
								govInst.REPORT_COMPLETE_NOT_BROKEN + "");
			tvInfo4_Top.setText(govInst.REVIEW + "");
			tvInfo5_Top.setText(govInst.UKM + "");
			lytGovParent.setVisibility(View.GONE);
		}
		else if(GovLevel==2){
			tvInfo1_Top.setText(govInst.CHILD_COUNT+ "");
			tvInfo1_Bottom.setText(R.string.map_popup_reg_level_3);
			tvInfo3_Top.setText(govInst.REPORT_1 +
								govInst.REPORT_2 +
								govInst.REPORT_3 +
								govInst.REPORT_COMPLETE_BROKEN +
								govInst.REPORT_COMPLETE_NOT_BROKEN + "");
			tvInfo4_Top.setText(govInst.REVIEW + "");
			tvInfo5_Top.setText(govInst.UKM + "");
			lytGovParent.setVisibility(View.VISIBLE);
			lytGovParent1.setVisibility(View.GONE);
			lytGovParent2.setVisibility(View.GONE);
			lytGovParent3.setVisibility(View.VISIBLE);
		}
		else if(GovLevel==3){
			tvInfo1_Top.setText(govInst.CHILD_COUNT+ "");
			tvInfo1_Bottom.setText(R.string.map_popup_reg_level_4);
			tvInfo3_Top.setText(govInst.REPORT_1 +
								govInst.REPORT_2 +
								govInst.REPORT_3 +
								govInst.REPORT_COMPLETE_BROKEN +
								govInst.REPORT_COMPLETE_NOT_BROKEN + "");
			tvInfo4_Top.setText(govInst.REVIEW + "");
			tvInfo5_Top.setText(govInst.UKM + "");
			lytGovParent.setVisibility(View.VISIBLE);
			lytGovParent1.setVisibility(View.GONE);
			lytGovParent2.setVisibility(View.VISIBLE);
			lytGovParent3.setVisibility(View.VISIBLE);
		}
		else {
			lytInfo1.setVisibility(View.GONE);
			// The child-count tile is hidden here, so lytInfo1 stays gone on later refreshes even
			// though only this branch touches its visibility.
			tvInfo3_Top.setText(govInst.REPORT_1 +
								govInst.REPORT_2 +
								govInst.REPORT_3 +
								govInst.REPORT_COMPLETE_BROKEN +
								govInst.REPORT_COMPLETE_NOT_BROKEN + "");
			tvInfo4_Top.setText(govInst.REVIEW + "");
			tvInfo5_Top.setText(govInst.UKM + "");
			lytGovParent.setVisibility(View.VISIBLE);
			lytGovParent1.setVisibility(View.VISIBLE);
			lytGovParent2.setVisibility(View.VISIBLE);
			lytGovParent3.setVisibility(View.VISIBLE);
		}
		
		// cari parent nya
		Region region = dba.query_byID(Region.class, DBProvider.getUri(new Tbl_Region()), GovId);
		if(region != null){
			getParentGov(region.REF_ID);
		}
	}
	// rekursif cari parent instansi ( yang max 3 parent , 1 garis lurus )
	private void getParentGov(int govId){
		Region region = dba.query_byID(Region.class, DBProvider.getUri(new Tbl_Region()), govId);
		if(region != null){
			// Regions at other levels are not drawn, but recursion still continues through them. A
			// slot whose institution row is missing keeps its old text and id.
			if(region.REGION_LEVEL==3){
				GovInstitute govInst = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), region.ID);
				if(govInst != null){
					lytGovParent1_tv.setText(govInst.NAME);
					lytGovParent1_iv.setImagePath(SK_Application.PATH_PICTURE, govInst.PICTURE, R.drawable.def_gov);
					GovParent1 = govInst.ID;
				}
			}
			else if(region.REGION_LEVEL==2){
				GovInstitute govInst = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), region.ID);
				if(govInst != null){
					lytGovParent2_tv.setText(govInst.NAME);
					lytGovParent2_iv.setImagePath(SK_Application.PATH_PICTURE, govInst.PICTURE, R.drawable.def_gov);
					GovParent2 = govInst.ID;
				}
			}
			else if(region.REGION_LEVEL==1){
				GovInstitute govInst = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), region.ID);
				if(govInst != null){
					lytGovParent3_tv.setText(govInst.NAME);
					lytGovParent3_iv.setImagePath(SK_Application.PATH_PICTURE, govInst.PICTURE, R.drawable.def_gov);
					GovParent3 = govInst.ID;
				}
			}
			// Recursion runs at the end whether or not anything was drawn, so gaps in the chain do
			// not stop the walk.
			getParentGov(region.REF_ID);
		}
	}
	@Override
	public void onClick(View v) {
		// The same CtrlView_Gov.GovFollow call serves both following and unfollowing. The only
		// difference is that unfollowing asks for confirmation first, and cancelling that dialog
		// does nothing. The outcome reaches the screen through the database observer, not through
		// this method.
		if(v.equals(btnFollow)){
			if(isFollowed){
				// dialog konfirmasi kalau akan unfollow
				OnClickListener listenerBatal = new OnClickListener() { @Override public void onClick(View v) { } };
				OnClickListener listenerBerhenti = new OnClickListener() {
					@Override public void onClick(View v) { CtrlView_Gov.GovFollow(view.getContext(), GovId); }
				};
				
				DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
				dialogWarning.show2Btn(getActivity().getSupportFragmentManager() , 
									   view.getContext().getString(R.string.warning),
									   view.getContext().getString(R.string.warningUnFollowGov), 
									   view.getContext().getString(R.string.batal), 
									   listenerBatal,
									   view.getContext().getString(R.string.berhenti), 
									   listenerBerhenti);
			}
			else {
				CtrlView_Gov.GovFollow(view.getContext(), GovId);
			}
		}
		else if(v.equals(lytGovParent1) && GovParent1 != 0){
			Ctrl_Page.open_Gov_Trc_Trc_Act(view.getContext(), GovParent1);
		}
		else if(v.equals(lytGovParent2) && GovParent2 != 0){
			Ctrl_Page.open_Gov_Trc_Trc_Act(view.getContext(), GovParent2);
		}
		else if(v.equals(lytGovParent3) && GovParent3 != 0){
			Ctrl_Page.open_Gov_Trc_Trc_Act(view.getContext(), GovParent3);
		}
		else if(v.equals(lytInfo1)){
			Ctrl_Page.open_Gov_List_Act(view.getContext(), GovId);
		}
		else if(v.equals(lytInfo2)){
			// view follower
			Ctrl_Page.open_Gov_Flw_List(view.getContext(), GovId);
		}
		else if(v.equals(lytInfo3)){
			// Level 4 and level 0 open the direct report list. Other levels first request the
			// category summary with argument 1 and then open the summary page, which shows
			// whatever data has arrived.
			if(GovLevel==4){
				Ctrl_Page.open_Gov_Trc_Report(view.getContext(), GovId);
			}
			else {
				// panggil data yang summary
				CtrlView_Gov.getCatSummary(view.getContext(), GovId, 1);
				Ctrl_Page.open_Gov_Trc_Report_GovSummary(view.getContext(), GovId);
			}
		}
		else if(v.equals(lytInfo4)){
			// Follows the same split as reports, with summary argument 2 for reviews.
			if(GovLevel==4){
				Ctrl_Page.open_Gov_Trc_Review(view.getContext(), GovId);
			}
			else {
				// panggil data yang summary
				CtrlView_Gov.getCatSummary(view.getContext(), GovId, 2);
				Ctrl_Page.open_Gov_Trc_Review_GovSummary(view.getContext(), GovId);
			}
		}
		else if(v.equals(lytInfo5)){
			// Moves the hosting activity's pager to page index 5 instead of starting a new screen.
			if(getActivity() instanceof Parallax_Act){
				((Gov_Trc_Act)getActivity()).moveToPage(5);
			}
		}
		else if(v.equals(lytGovDesc)){
			// Opens the full description dialog through the fragment manager.
			Ctrl_Page.dlg_govInstDesc(getFragmentManager(), GovId);
		}
	}
	@Override
	public void onScrollChanged(View arg0, int l, int t, int oldl, int oldt) {
		// Forwards scroll offsets with this fragment's tab position so the shared header can
		// follow. The holder is inherited and may be null before attachment, which is why it is
		// checked.
		if(mScrollTabHolder != null){
			mScrollTabHolder.onScroll(arg0, mPosition);
		}
	}
	/**
	 * Requests from the holder to align this page's scroll are ignored, so this page keeps its own
	 * scroll offset when tabs switch.
	 */
	@Override
	public void adjustScroll(int scrollHeight) {
	}

}
