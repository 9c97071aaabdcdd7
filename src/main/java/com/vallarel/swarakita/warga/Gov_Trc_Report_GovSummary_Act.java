/*
 * Lists report or review pins held in the PinSrc table for one government source, with a header
 * button that filters by category. onCreate reads the type and id, sets the title from the
 * GovInstitute counters, and loads the categories valid for the type. It then calls onResult with
 * all of them, which sets the button text, rewrites the config's category filter, asks the server
 * for page 0 and restarts the loader. The loader's SQL reads PinSrc rows of this type and id, and
 * an observer on the profile history URI restarts it between onResume and onStop. Tapping a row
 * copies it into Pin and opens it.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.adapter.PinAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_Category;
import com.vallarel.swarakita.warga.view.SpannableUtil;

import java.util.ArrayList;

public class Gov_Trc_Report_GovSummary_Act extends SK_Act implements
		 LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, View.OnClickListener, Dlg_Category.ResultListener  {

	private TextView tv_empty;
	private int mPinType, mGovId;
	private ContentObserver obs;
	private Button btn_choose_cat;
	private PinAdapter adapter;
	private ListView listView;
	private View headerView;
	/**
	 * Request settings shared by restartQuery and the paging listener. Its category fields are
	 * rewritten on every category choice.
	 */
	private GetPinConfig config;
	/**
	 * cat_allReport holds every category valid for the type and is not changed after onCreate.
	 * cat_chosen is the current selection and is compared with it only by size.
	 */
	private ArrayList<Category> cat_allReport, cat_chosen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.gov_trc_report_govsummary_act, null);
		obs = new ContentObserver(new Handler()) {
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getSupportLoaderManager().restartLoader(mPinType, null, Gov_Trc_Report_GovSummary_Act.this);
			}
		};
		
		if (getIntent().getExtras() != null){
			// Missing keys default to type 1 and id 1; when there are no extras at all, both stay
			// 0.
			mPinType = getIntent().getExtras().getInt("Type", 1);
			mGovId = getIntent().getExtras().getInt("GovId", 1);
		}
		
		GovInstitute govInst = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), mGovId);
		if (govInst != null) {
			if (mPinType == 1) {
				// The counters are ints, so they are added before they meet the string. For
				// example, 2, 3, 1, 0 and 4 give "10" plus the label, not the digits joined.
				String text = govInst.REPORT_1 + govInst.REPORT_2 + govInst.REPORT_3 + govInst.REPORT_COMPLETE_BROKEN + govInst.REPORT_COMPLETE_NOT_BROKEN
						+ " " + getString(R.string.laporan);
				setTitle(text);
			} else if (mPinType == 2){
				String text = govInst.REVIEW + " " + getString(R.string.ulasan);
				setTitle(text);
			}
		}
		
		config = new GetPinConfig();
		config.GovInstId = mGovId;
		config.FilterType = 1;
		config.IsAllCategory = true;
		config.cats = new ArrayList<Integer>();
		config.pinType = mPinType;
		
		ArrayList<Integer> rate = new ArrayList<Integer>();
		
		cat_chosen = new ArrayList<Category>();
		cat_allReport = new ArrayList<Category>();
		
		// Category ranges by type: type 1 takes ids below 10000, type 2 ids 10000 to 20000, and
		// type 3 ids 20000 to 30000, each excluding CategotyIdRef -1. Only type 1 fills rates with
		// 1, 2 and 3; the other types send an empty list.
		if (mPinType == 1){
			cat_allReport = dba.query_where(Category.class, 
					DBProvider.getUri(new Tbl_Category()), 
					"CategotyIdRef!=? AND _id<?", 
					new String[]{ "-1", "10000" });
			rate.add(1);rate.add(2);rate.add(3);
		} else if (mPinType == 2){
			cat_allReport = dba.query_where(Category.class, 
					DBProvider.getUri(new Tbl_Category()), 
					"CategotyIdRef!=? AND _id>=? AND _id<=?", 
					new String[]{ "-1", "10000", "20000"});
			
		} else if (mPinType == 3){
			cat_allReport = dba.query_where(Category.class, 
					DBProvider.getUri(new Tbl_Category()), 
					"CategotyIdRef!=? AND _id>=? AND _id<=?", 
					new String[]{ "-1", "20000", "30000" });
		}
		
		config.rates = rate;
		listView = (ListView)view.findViewById(R.id.listView);
		adapter = new PinAdapter(this, null, listener);
		headerView = getLayoutInflater().inflate(R.layout.gov_trc_report_govsummary_header_act, null);
		tv_empty = (TextView)headerView.findViewById(R.id.tv_empty);
		btn_choose_cat= (Button)headerView.findViewById(R.id.btn_choose_cat);
		
		btn_choose_cat.setOnClickListener(this);
		// The header is added before setAdapter, which older ListView versions require. It also
		// shifts list positions by the header count.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// Treating every category as chosen sets the button text and calls restartLoader before
		// initLoader. initLoader then finds a loader with that id and keeps it.
		onResult(cat_allReport);
		getSupportLoaderManager().initLoader(mPinType, null, this);
		
		// The layout was inflated at the top so the header, list and loader could be wired before
		// the view is set.
		super.setContentView(view);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (obs != null)
			getContentResolver().unregisterContentObserver(obs);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int pos, final long id) {
		// Positions below the header count are header rows and are ignored. For list rows the id
		// is the PinSrc _id, which the copy turns into the local Pin id that gets opened.
		if (parent.equals(listView) && pos >= listView.getHeaderViewsCount()) {
			int localPinId = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(view.getContext(), (int)id);
			Ctrl_Page.open_pin(view.getContext(), localPinId);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(btn_choose_cat)){
			// The current selection is passed to the dialog as category ids. Type 3 opens no
			// dialog.
			ArrayList<Integer> args = new ArrayList<Integer>();
			if (cat_chosen != null){
				for (Category c : cat_chosen){
					args.add(c.ID);
				}
			}
			if (mPinType == 1){
				Ctrl_Page.dlg_catReportMulti(getSupportFragmentManager(), this, args, mGovId);
			} else if (mPinType == 2){
				Ctrl_Page.dlg_catReviewMulti(getSupportFragmentManager(), this, args, mGovId);
			}
		}
	}
	
	/**
	 * Between one and three categories are named on the button, for example "A", "A and B" or "A,
	 * B and C". For zero or four or more, the button shows the all label when the count equals the
	 * full list, otherwise the count and a label. A non-empty selection clears the button error.
	 */
	@Override
	public void onResult(ArrayList<Category> cat) {
		cat_chosen = cat;
		if (cat_chosen.size()>0)
			btn_choose_cat.setError(null);
		
		if (cat.size() > 0 && cat.size() < 4) {
			String catSummary = "";
			for (int i = 0; i < cat.size(); i++){
				if (i == 0){
					catSummary += SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				} else if (i == cat.size()-1){
					catSummary +=  " " + getString(R.string.src_cat_and) + " " + SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				} else {
					catSummary += ", " + SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				}
			}
			btn_choose_cat.setText(catSummary);
		} else {
			int allPossible = cat_allReport.size();
			if (cat_chosen.size() == allPossible) {
				btn_choose_cat.setText(getString(R.string.src_cat_all));
			} else {
				btn_choose_cat.setText(cat.size() + " " + getString(R.string.src_cat_post_many));
			}
		}
		restartQuery();
	}
	
	private void restartQuery(){
		// Only counts are compared. Choosing as many categories as the full list counts as all:
		// IsAllCategory becomes true and cats becomes an empty list. Any other size sends the
		// chosen ids. Either way page 0 is requested and the loader restarted.
		if (cat_chosen.size() != cat_allReport.size()){
			config.IsAllCategory=false;
			ArrayList<Integer> arr = new ArrayList<Integer>();
			for (int i=0; i<cat_chosen.size(); i++) {
				arr.add(cat_chosen.get(i).ID);
			}
			config.cats = arr;
		} else {
			config.IsAllCategory = true;
			config.cats = new ArrayList<Integer>();
		}
		CtrlView_Gov.getPinByRate_NonLurah(view.getContext(), config, 0);
		getSupportLoaderManager().restartLoader(mPinType, null, this);
	}
	
	//========load pin data
	public static class GetPinConfig {
		/**
		 * Plain holder passed to getPinByRate_NonLurah. The page field is never set here, because
		 * the page number is passed as a separate argument.
		 */
		public int GovInstId;
		public boolean IsAllCategory;
		public ArrayList<Integer> cats;
		public int FilterType;
		public int page;
		
		public int pinType;
		public ArrayList<Integer> rates;
	}
	
	/**
	 * Mirrors the local query but reads PinSrc and sets IsSearchMode to 1. The category choice
	 * does not appear here and only reaches the server request. For example, type 2 with id 7
	 * appends " AND PinSrc.Type = 2 AND PinSrc.SrcPinType = 7".
	 */
	public String getSQL(){
		String r = "SELECT " 
				+ SQLWrapper.select_bulk("PinSrc", new String[][]{
						{"_id", "_id"},
						{"BPOM", "BPOM"},
						{"Title", "title"},
						{"CreateDate", "createDate"},
						{"Description", "description"},
						{"Picture", "picture"},
						{"LocLat", "locLat"},
						{"LocLng", "locLng"},
						{"LocationName", "locationName"},
						{"LocationDetail", "locationAddr"},
						{"AreaPKLId", "areaPKLId"},
						{"GovInstituteId", "govInstId"},
						{"CategoryId", "catId"},
						{"Type", "type"},
						{"Rate", "rate"},
						{"IsComplete", "reportIsComplete"},
						{"IsBroken", "reportIsBroken"},
						{"LikeStatus", "reportLikeStatus"},
						{"LikeCount", "reportLikeCount"},
						{"DislikeCount", "reportDislikeCount"},
						{"CommentCount", "reportCommentCount"},
						{"OutboxStatus", "outboxStatus"},
						{"IsFavorite", "FavStatus"},}
				) + ", " 
				+ "ClosingStatement.IsBroken AS reportIsCompleteBroken, " 
				+ Ctrl_User.getUserSql("PinSrc", "IsAnonymous", "")
				+ ", 1 AS IsSearchMode"  
				+ " FROM PinSrc, UserProfile,UserProfile_History"
				+ " LEFT JOIN ClosingStatement ON ClosingStatement.PinId = PinSrc._id" 
				+ " WHERE" 
				+" PinSrc.ProfileHistoryId = UserProfile_History._id" 
				+" AND UserProfile_History.ProfileId=UserProfile._id"				
						;
		
		r += " AND PinSrc.Type = " + mPinType + " AND PinSrc.SrcPinType = " + mGovId;
		
		r += " ORDER BY PinSrc.CreateDate DESC";
		return r;
	}

	// ==========PIN CURSOR LOADER ==========
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle arg1) {
		Loader<Cursor> loader = null;
		// Only the loader id equal to mPinType is served, with the PinSrc table URI string as the
		// selection argument.
		if (loaderId == mPinType) {
			String[] uri = { DBProvider.getUri(new Tbl_Pin_Src()).toString()};
			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
		}
		return loader;
	}
		
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		if (loader.getId() == mPinType) {
			adapter.swapCursor(c);
			// Same order as the fragment: no connection first, then the no-report or no-review
			// text once no SearchPin request is left in the outbox, otherwise loading.
			if (c.getCount() == 0){
				if (!NotifConnector.getInstance(
						Gov_Trc_Report_GovSummary_Act.this).isConnected) {
					tv_empty.setText(R.string.noConnection);
				} else {
					if (dba.query_isEmpty(
							DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
							"ServerFunction = ?",
							new String[] {"SearchPin"})) {
						if (mPinType == 1)
							tv_empty.setText(R.string.gov_trc_report_govsum_noreport);
						else if (mPinType == 2)
							tv_empty.setText(R.string.gov_trc_report_govsum_noreview);
					} else
						tv_empty.setText(R.string.loading);
				}
				tv_empty.setVisibility(View.VISIBLE);
			} else {
				tv_empty.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == mPinType) {
			// Drops the cursor so the adapter no longer holds the reset one.
			adapter.swapCursor(null);
		}
	}
	
	private IOnRequestPageListener listener = new IOnRequestPageListener() {
		@Override
		public void onRequestPageListener(int newPage) {
			// Paging uses the current config, so later pages follow the chosen categories.
			CtrlView_Gov.getPinByRate_NonLurah(view.getContext(), config,
					newPage);
		}
	};
	
}
