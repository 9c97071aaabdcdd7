/*
 * Shows the review pins of one government institute, newest first, with a multi-select category
 * filter. onCreate reads the institute id from the launching intent, preselects every review
 * category, fills a SearchPin config and asks CtrlView_Gov for page 0, while the PinAdapter asks
 * for later pages through the same config. The visible list comes from a CursorLoader that runs
 * the raw SQL built by getSQL against the local database. When the category dialog returns,
 * onResult updates the button label and the config, requests page 0 again and restarts the loader
 * so getSQL is rebuilt with the new filter.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.data.map.SearchPin;
import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.adapter.PinAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_Category;
import com.vallarel.swarakita.warga.view.SpannableUtil;

import java.util.ArrayList;

public class Gov_Trc_Review_Act extends SK_Act implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, Dlg_Category.ResultListener, AdapterView.OnItemClickListener{
	private View view;
	/**
	 * Institute whose reviews are listed; it stays 0 when the intent carries no extras and becomes
	 * -1 when extras exist without a GovId entry.
	 */
	private int mGovId;
	private Context mContext;
	private DBAccess dba;
	private ContentObserver mObs;
	/**
	 * Identifies the single loader; every loader callback checks it before touching the adapter.
	 */
	private static final int LOADER_ID = 21;
	private ListView lv;
	private PinAdapter adp;
	
	private TextView tv_empty;
	private Button btn_choose_cat;
	/**
	 * Currently selected categories; it starts as a copy of cat_allReview and is replaced
	 * wholesale by onResult.
	 */
	private ArrayList<Category> cat_chosen;
	/**
	 * Every selectable review category; onResult compares its size with the selection to decide
	 * whether all are chosen.
	 */
	private ArrayList<Category> cat_allReview;
	
	/**
	 * Search parameters shared by the first request, the paging listener and onResult, so every
	 * page request uses the current filter.
	 */
	private SearchPin config;
	private IOnRequestPageListener listener = new IOnRequestPageListener() {
		@Override
		public void onRequestPageListener(int pageIndex) {
			CtrlView_Gov.getPinByRate(view.getContext(), config, pageIndex);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.gov_trc_review_act, null);
		mContext = view.getContext();
		dba = new DBAccess(mContext);
		
		if(getActivity().getIntent().getExtras()!=null){
			mGovId = getActivity().getIntent().getExtras().getInt("GovId", -1);
		}
		cat_chosen = new ArrayList<>();
		cat_allReview = new ArrayList<Category>();
		// Review categories are those with Type 2 and a CategotyIdRef other than -1; this
		// assignment replaces the list created on the line above.
		cat_allReview = dba.query_where(Category.class, DBProvider.getUri(new Tbl_Category()), "CategotyIdRef!=? AND Type=?", new String[]{"-1","2"});
		// Everything starts selected, which matches IsAllCategory = true below and the
		// all-categories button label.
		cat_chosen.addAll(cat_allReview);

		
		config = new SearchPin();
		config.GovInstId = mGovId;
		config.IsAllCategory = true;
		config.Name = "";
		config.IsIncludeCompleteFilter = false;
		config.PinType = 2; //Review
		config.IsComplete = false;
		config.RegionalKeyword = "";
		ArrayList<Integer> rate = new ArrayList<>();
		config.PinRate = rate;

		// Requests page 0 with the initial config; the list itself is filled by the loader from
		// the local Pin table.
		CtrlView_Gov.getPinByRate(view.getContext(), config, 0);

		btn_choose_cat = (Button) view.findViewById(R.id.btn_choose_cat);
		btn_choose_cat.setOnClickListener(this);
		btn_choose_cat.setText(R.string.src_cat_all);
		
		tv_empty = (TextView) view.findViewById(R.id.tv_report_empty);
		lv = (ListView)view.findViewById(R.id.lv);
		adp = new PinAdapter(this, null, listener);
		
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		
		mObs = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
			}
		};
		
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
		setContentView(view);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mObs!=null){
			mContext.getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_GovInstitute()), false, mObs);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(mObs!=null){
			mContext.getContentResolver().unregisterContentObserver(mObs);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Sends the IDs of the current selection so the dialog opens with them, with this activity
		// passed as the result callback.
		if(v.equals(btn_choose_cat)){
			ArrayList<Integer> args = new ArrayList<Integer>();
			if(cat_chosen!=null){
				for (Category c : cat_chosen) {
					args.add(c.ID);
				}
			}
			Ctrl_Page.dlg_catReviewMulti(getSupportFragmentManager(), this, args);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.equals(lv)){
			// The row id is cast to int and opened as a pin; getSQL exposes Pin._id as the _id
			// column.
			Ctrl_Page.open_pin(mContext, (int)id);
		}
	}
	
	/**
	 * Builds the loader's SQL: pin columns under the aliases in the table, the closing statement's
	 * IsBroken flag, an unreadCount of comments that have an Alert with flag 1 and application
	 * type 5 or 2, user columns from Ctrl_User and a constant IsSearchMode of 0. Rows are limited
	 * to this institute and type 2 and joined to their author through UserProfile_History. Because
	 * the unread subquery groups by pin, a pin with no such comment gets NULL rather than 0.
	 */
	public String getSQL(){
		String r = "SELECT " + SQLWrapper.select_bulk("Pin", new String[][]{ 
				{"_id", "_id"},
				{"BPOM", "BPOM"},
				{"Title", "title"},
				{"CreateDate", "createDate"},
				{"Description", "description"},
				{"Picture", "picture"},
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
				{"IsFavorite", "FavStatus"},
						})
		+ ", ClosingStatement.IsBroken AS reportIsCompleteBroken"
		+ ", ( SELECT COUNT(PinComment._id) FROM Alert,PinComment WHERE (Alert.ApplicationTypeId = 5 OR Alert.ApplicationTypeId = 2) AND Alert.ReferenceId" + 
		"=PinComment._id AND Alert.flag=1" + " AND PinComment.PinId=Pin._id" +
		" GROUP BY PinComment.PinId) as unreadCount, " + Ctrl_User.getUserSql("Pin", "IsAnonymous", "") + 
		", 0 AS IsSearchMode" + 
		" FROM Pin, UserProfile,UserProfile_History " +
		"LEFT JOIN ClosingStatement ON ClosingStatement.PinId = Pin._id " + 
		"WHERE Pin.ProfileHistoryId = UserProfile_History._id AND "
		+ "UserProfile_History.ProfileId=UserProfile._id AND "
		+ "Pin.GovInstituteId = " + mGovId + " AND "
				+ "Pin.Type = " + 2;
		
		if(!config.IsAllCategory && config.PinCategoryId.size()>0){ // match any of the chosen categories
			// Example: PinCategoryId [3, 7] appends AND (Pin.CategoryId = 3 OR Pin.CategoryId =
			// 7). IsAllCategory is tested first, so PinCategoryId is read only after onResult has
			// set it; an empty list adds no filter at all.
			r+=" AND (Pin.CategoryId = " + config.PinCategoryId.get(0);
			for(int i=1; i<config.PinCategoryId.size(); i++){
				r+=" OR Pin.CategoryId = " + config.PinCategoryId.get(i) ;
			}
			r+=")";
		}
		r+= " ORDER BY Pin.CreateDate DESC";
	
		return r;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
		if(id==LOADER_ID){
			// The raw SQL travels in the selection slot and the Pin table URI string in the
			// selection-args slot of a query on DBProvider.URI_SQL_QUERY.
			String[] uri = new String[]{DBProvider.getUri(new Tbl_Pin()).toString()};
			loader = new CursorLoader(view.getContext(), 
					DBProvider.URI_SQL_QUERY, 
					null, getSQL(), uri, 
					null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if(loader.getId()==LOADER_ID){
			adp.swapCursor(data);
			// An empty result picks its message: no connection when NotifConnector is offline,
			// loading while a SearchPin request is still queued in Tbl_Svc_OutboxTemp, otherwise
			// the no-results text.
			if(data.getCount()==0){
				tv_empty.setVisibility(View.VISIBLE);
				if(!NotifConnector.getInstance(view.getContext()).isConnected){
					tv_empty.setText(R.string.noConnection);
				}
				else{
					if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "ServerFunction = ? ", new String[]{"SearchPin"})){
						tv_empty.setText(R.string.src_empty_result);
					}
					else{							
						tv_empty.setText(R.string.loading);
					}
				}
			}
			else{
				tv_empty.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if(loader.getId()==LOADER_ID){
			// Drops the adapter's reference to the cursor the loader is releasing.
			adp.swapCursor(null);
		}
	}

	@Override
	public void onResult(ArrayList<Category> cat) {
		cat_chosen = cat;
		if(cat_chosen.size()>0){
			btn_choose_cat.setError(null);
		}
		
		// One to three categories are named in full; for example A, B, C gives "A, B and C", two
		// give "A and B" and one gives "A".
		if(cat.size()>0 && cat.size()<4){
			String catSummary = "";
			for(int i=0; i<cat.size(); i++){
				if(i==0){
					catSummary += SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				}
				else if(i == cat.size()-1){
					catSummary += " " + getString(R.string.src_cat_and) + " " + SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				}
				else{
					catSummary += ", " + SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				}
			}

			btn_choose_cat.setText(catSummary);
			config.IsAllCategory = false;
		}
		else{
			// Zero, or four and more: only a selection as large as cat_allReview counts as all.
			// The check is on count only, so with 0 chosen the label reads 0 plus the many-suffix,
			// IsAllCategory is false and the empty PinCategoryId adds no filter in getSQL.
			int allPossible = cat_allReview.size();
			if(cat_chosen.size() == allPossible){
				btn_choose_cat.setText(getString(R.string.src_cat_all));
				config.IsAllCategory = true;
			}
			else{
				btn_choose_cat.setText(cat.size() + " " + getString(R.string.src_cat_post_many));
				config.IsAllCategory = false;
			}
		}
		config.PinCategoryId = new ArrayList<>();
		for(int i=0; i<cat_chosen.size(); i++){
			config.PinCategoryId.add(cat_chosen.get(i).ID);
		}

		CtrlView_Gov.getPinByRate(view.getContext(), config, 0);



		// restartLoader, unlike initLoader, replaces the existing loader, so onCreateLoader calls
		// getSQL again.
		getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
		
	}
}
