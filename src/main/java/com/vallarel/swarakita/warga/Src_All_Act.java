/*
 * Activity screen that searches pins by keyword and lists the matching rows cached in the local
 * PinSrc table. The search button, the keyboard done action, the sort combo box and an incoming
 * "Keyword" extra all lead to refreshResult. It validates the keyword, clears the cached rows for
 * this mode and sort, builds a SearchConfig, asks CtrlView_Map.searchPin for page 0 through the
 * page listener, and restarts the cursor loader. The loader runs the SQL from getSQL, and
 * onLoadFinished chooses between showing rows, a no-connection message, an empty-result message or
 * loading text. Tapping a row copies it into the local pin table and opens it.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ComboBox;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.warga.adapter.PinAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Src_All_Act extends SK_Act  implements 
	LoaderManager.LoaderCallbacks<Cursor>,
	android.widget.AdapterView.OnItemClickListener,
	View.OnClickListener
	
{
	/**
	 * Both loader callbacks act only on this id and ignore any other loader.
	 */
	private static final int LOADER_ID 	= 31;

	private View 				view;
	private View 				vg_header;		
	private DBAccess 			dba;
	private ProgressBar 		pb;
	private ListView 			lv;
	private CursorAdapter 		adp;
	private TextView 			tvEmpty;

	private TextView 			tv_search;
	private HintEditText 		et_search;
	private Button 				btn_search;
	private ComboBox 			sk_cb;
	
	/**
	 * Filter code matched against PinSrc.SrcFilterType; combo positions 0, 1 and 2 map to 1, 2 and
	 * 3, and the default of 1 matches the first option.
	 */
	private int mSort = 1;
	/**
	 * Written as SrcPinType when cached rows are cleared and sent as config.mode, while getSQL
	 * filters on a literal 4, so both must stay equal.
	 */
	private static final int mMode = 4;
	
	/**
	 * Replaced by each valid refreshResult and reused by the page listener, so later pages keep
	 * the keyword and sort of the last search.
	 */
	private Src_Act.SearchConfig config;
	
	@Override
	public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	    
		view 		= getLayoutInflater().inflate(R.layout.src_frag, null);
		setContentView(view);
		
		dba = new DBAccess(view.getContext());
		pb = (ProgressBar)view.findViewById(R.id.pb);
		
		// Inflated separately and added as a non-selectable list header, so the search controls
		// scroll together with the results.
		vg_header 	= getLayoutInflater().inflate(R.layout.src_all_frag_header, null);
		
		tv_search = (TextView)vg_header.findViewById(R.id.tv_search);
		et_search = (HintEditText)vg_header.findViewById(R.id.et_search);
		et_search.setFloatLabel(tv_search);
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				pb.setVisibility(View.GONE);
			}
		});
		
		except_5_enter  et1= new except_5_enter();
		et_search.setOnEditorActionListener(et1);
		
		btn_search = (Button)vg_header.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		sk_cb = (ComboBox)vg_header.findViewById(R.id.sk_cb);
		sk_cb.setList(getSupportFragmentManager(), getString(R.string.src_filter), 
			new String[]{getString(R.string.src_filter_terbaru), getString(R.string.src_filter_terpopuler), getString(R.string.src_filter_terdekat)}, new ComboBox.IOnSKComboBoxCheckedListener() {
			
				@Override
				public void onSKComboBoxChecked(int position) {
					
					if(position == 0){
						mSort = 1;
					} else if(position == 1){
						mSort = 2;
					} else if(position == 2){
						mSort = 3;
					}
					
					// A sort change reruns the whole search; if the keyword fails validation, only
					// the error is shown and nothing reloads.
					refreshResult();
				}
			}
		);
		
		tvEmpty = (TextView)vg_header.findViewById(R.id.tvEmpty);
		
		lv = (ListView) view.findViewById(R.id.lv);
		// Starts with no cursor; the loader supplies one, and the adapter gets the page listener.
		adp = new PinAdapter(this, null, listener);
		
		lv.addHeaderView(vg_header, null, false);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		
		// The first load shows whatever rows are already cached for mode 4 and the default sort.
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	
		
		if(getIntent().getExtras() != null){
			if(getIntent().getExtras().containsKey("Keyword")){
				et_search.setText(getIntent().getExtras().getString("Keyword"));
				// callOnClick sends the extra's keyword through onClick, the same path as a manual
				// search.
				btn_search.callOnClick();
			}
		}
	}

	/**
	 * Builds the raw query on each loader creation, so a restart picks up the current mSort; for
	 * example, mSort 2 ends the query with "AND PinSrc.SrcFilterType=2". The LEFT JOIN keeps pins
	 * that have no closing statement, leaving reportIsCompleteBroken null for them.
	 */
	public String getSQL(){
		
		String r = "SELECT " + SQLWrapper.select_bulk("PinSrc", 
				new String[][]{
			    	{"_id", "_id"},
		            {"BPOM", "BPOM"},
			    	{"Title",  "title"},
		    		{"CreateDate",  "createDate"},
		    		{"Description",  "description"},
		    		{"Picture",  "picture"},
		    		{"LocLat",  "locLat"},
		    		{"LocLng",  "locLng"},
		    		{"LocationName",  "locationName"},
		    		{"LocationDetail",  "locationAddr"},
		    		{"AreaPKLId",  "areaPKLId"},
		    		{"GovInstituteId",  "govInstId"},
		    		{"CategoryId",  "catId"},
		    		{"Type",  "type"},
		    		{"Rate",  "rate"},
		    		{"IsComplete",  "reportIsComplete"},
		    		{"IsBroken",  "reportIsBroken"},
		    		{"LikeStatus",  "reportLikeStatus"},
                    {"LikeCount", "reportLikeCount"},
                    {"DislikeCount", "reportDislikeCount"},
                    {"CommentCount", "reportCommentCount"},
                    {"OutboxStatus", "outboxStatus"},
                    {"IsFavorite", "FavStatus"},
		       })					
		+ ", ClosingStatement.IsBroken AS reportIsCompleteBroken, "
		+ Ctrl_User.getUserSql("PinSrc", "IsAnonymous","") 
		+ ", 1 AS IsSearchMode FROM " 
		+ "PinSrc" 
		+ ", UserProfile"
		+ ",UserProfile_History"
		+ " LEFT JOIN ClosingStatement ON ClosingStatement.PinId = PinSrc._id"
		+ " WHERE PinSrc.ProfileHistoryId = UserProfile_History._id"
		+ " AND UserProfile_History.ProfileId=UserProfile._id"
		+ " AND PinSrc.SrcPinType=4"
		+ " AND PinSrc.SrcFilterType=" + mSort;
		return r;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int nID,
			Bundle arg1) {
		CursorLoader r = null;
		
		if (nID == LOADER_ID) {
			String[] uri = new String[] { 
				DBProvider.getUri(new Tbl_Pin_Src()).toString()
			};

			// The SQL goes to URI_SQL_QUERY as the selection, and the PinSrc table URI is its only
			// selection argument.
			r = new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
		}
		return r;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader,
			Cursor result) {
		if (loader.getId() == LOADER_ID) {
			adp.swapCursor(result);
			// With zero rows, no connection shows the noConnection text. If connected and no
			// "SearchPin" row remains in the outbox table, the search is treated as finished and
			// the empty-result text is shown. Otherwise the spinner stays up with loading text.
			if(result.getCount()==0){
				tvEmpty.setVisibility(View.VISIBLE);
				if(!NotifConnector.getInstance(view.getContext()).isConnected){
					pb.setVisibility(View.GONE);
					tvEmpty.setText(R.string.noConnection);
				} else {
					if(dba.query_isEmpty(	DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
							"ServerFunction = ? ",
							new String[] {"SearchPin"})){
							pb.setVisibility(View.GONE);
							tvEmpty.setText(R.string.src_empty_result);
					} else {
						tvEmpty.setText(R.string.loading);
					}
				}

			} else {
				// Any rows at all hide both the spinner and the empty text.
				pb.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		if (arg0.getId() == LOADER_ID) {
			adp.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		if(l.equals(lv)){
			// id is the PinSrc _id of the tapped row; the copy returns the id the row gets in the
			// local pin table, and that id is what gets opened.
			int localPinId = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(view.getContext(), (int)id);
			Ctrl_Page.open_pin(view.getContext(), localPinId);
		}
	}
	
	/**
	 * Clears the last error and hides the empty text first. An empty keyword gets the keyword
	 * error, and one or two characters get the minimum-length error; for example, "ab" is rejected
	 * and "abc" passes.
	 */
	public boolean validate(){
		boolean r = true;
		
		et_search.setError(null);
		tvEmpty.setVisibility(View.GONE);
		
		if(et_search.getText().toString().length() == 0){
			et_search.setError(getString(R.string.src_error_keyword));
			et_search.requestFocus();
			r = false;
		} else if(et_search.getText().toString().length()  < 3 
		&& et_search.getText().toString().length() > 0){
			et_search.setError(getString(R.string.src_error_keyword_minchar));
			et_search.requestFocus();
			r = false;
		}
		
		return r;
	}
	
	public void refreshResult(){
		if(validate()){
			// Removes only rows cached for this mode and sort; with mMode 4 and mSort 2 the
			// arguments are {"4", "2"}.
			dba.delete(DBProvider.getUri(new Tbl_Pin_Src()), "SrcPinType=? AND SrcFilterType=?", 
					new String[]{mMode+"",  mSort+""});
					
			config = new Src_Act.SearchConfig();
			config.filterType = mSort;
			config.mode = mMode;
			config.keyword = et_search.getText().toString();
			config.regionalKeyword = "";
			config.rates = new ArrayList<>();
			config.cats = new ArrayList<>();
			
			pb.setVisibility(View.VISIBLE);
			// config must be assigned before this call because the listener writes config.page.
			// The loader restart then re-runs getSQL against the cleared table.
			listener.onRequestPageListener(0);
			((PinAdapter) adp).resetPageIndex();
			getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(btn_search)){
			refreshResult();	
		}
	}
	
	// Triggers the search button when the keyboard's "done" action is pressed
	class except_5_enter implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			// Returning false leaves the editor's default handling of the action in place.
			if(actionId == EditorInfo.IME_ACTION_DONE){
				btn_search.callOnClick();
			}
			return false;
		}
		
	}
	
	/**
	 * Shared by refreshResult for page 0 and by the adapter for later pages; each call stores the
	 * page in the current config and shows the spinner before searching.
	 */
	private IOnRequestPageListener listener = new IOnRequestPageListener() {
		
		@Override
		public void onRequestPageListener(int nPage) {
			config.page 	= nPage;
			
			pb.setVisibility(View.VISIBLE);
			CtrlView_Map.searchPin(view.getContext(), config);
		}
	};
	
}
