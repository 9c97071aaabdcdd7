/*
 * Runs a report search screen in which the user enters a keyword and/or a region, picks categories
 * in a dialog and ticks safety rates, and then sees the matching pins as a paged list. A valid
 * search deletes the PinSrc rows with SrcPinType 1 and SrcFilterType 5, builds a
 * Src_Act.SearchConfig and requests page 0 through CtrlView_Map.searchPin. The CursorLoader reads
 * that same row set back, and the adapter asks for more pages through the listener, which reuses
 * the stored config. A ContentObserver on the UserProfile_History URI, registered in onResume and
 * removed in onStop, re-runs the query. The empty-state text stays hidden until the first search.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.view.SafetyCheckBox;
import com.vallarel.swarakita.warga.adapter.PinAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_Category;
import com.vallarel.swarakita.warga.view.SpannableUtil;

import java.util.ArrayList;

/**
 * Implements the loader callbacks for the result list, item clicks for opening a pin, the category
 * dialog's result callback and clicks for the two header buttons.
 */
@SuppressLint("NewApi") 
public class Src_Report_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener,Dlg_Category.ResultListener,View.OnClickListener{
	
	/* data member */
	private static final int LOADER_ID = 32;
	/**
	 * Copied into config.mode on every search.
	 */
	private static final int mMode = 1;
	private View view;
	private ContentObserver obs;
    /**
     * Created in onCreate and used to load categories, clear old results and check the outbox for
     * pending SearchPin requests.
     */
    private DBAccess dba;
    private CursorAdapter adp;
    private View vg_header;
    private TextView tvEmpty;
    private ProgressBar pb;
    private HintEditText et_search;
    private EditText et_region;
    private Button btn_search,btn_choose_cat;
    /**
     * cat_chosen starts empty and is replaced by each dialog result; cat_allReport is used only to
     * tell whether every category was picked.
     */
    private ArrayList<Category> cat_chosen,cat_allReport;
    private SafetyCheckBox cb_safety;
    private ListView lv;
    private TextView tv_search;
    /**
     * Becomes true on the first valid search; before that, an empty cursor hides the empty text
     * instead of explaining it.
     */
    private boolean isAlreadySearch = false;
    
    /* controller data member */
  	private Src_Act.SearchConfig config;
  	
    /**
     * Listener untuk merequest paging (lazy)
     */
    private IOnRequestPageListener listener = new IOnRequestPageListener() {
        @Override
        public void onRequestPageListener(int pageIndex) {
        	// Reuses the config built by the last valid search, so later pages keep the same
        	// filters and only the page index changes.
        	config.page = pageIndex;
        	pb.setVisibility(View.VISIBLE);
            CtrlView_Map.searchPin(view.getContext(), config);
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// inflate view
		view = getLayoutInflater().inflate(R.layout.src_frag, null);
		setContentView(view);
		
		 // create DBAccess instance
        dba = new DBAccess(view.getContext());
        
        // load category
        cat_chosen =  new ArrayList<Category>();
        cat_allReport = new  ArrayList<Category>();
        
		// copy cat to global variable
  		cat_allReport = dba.query_where(
  				Category.class,
  				DBProvider.getUri(new Tbl_Category()),
  				"CategotyIdRef!=? AND _id<?",
  				new String[]{"-1","10000"});
        
        // find views
		pb = (ProgressBar) view.findViewById(R.id.pb);
		vg_header =  getLayoutInflater().inflate(R.layout.src_report_frag_header,null);
		tv_search = (TextView) vg_header.findViewById(R.id.tv_search);
		et_search = (HintEditText) vg_header.findViewById(R.id.et_search);
		et_search.setFloatLabel(tv_search);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit of the search text hides the progress bar.
				pb.setVisibility(View.GONE);
			}
		});
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Done action runs the same path as tapping the search button;
				// returning false lets the default editor handling continue.
				if(actionId==EditorInfo.IME_ACTION_DONE)
					btn_search.callOnClick();
				return false;
			}
		});
		et_region = (EditText) vg_header.findViewById(R.id.et_region);
		btn_search = (Button) vg_header.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		cb_safety =(SafetyCheckBox) vg_header.findViewById(R.id.cb_safety);
		
		// dropdown behavior
		btn_choose_cat=(Button)vg_header.findViewById(R.id.btn_choose_cat);
		btn_choose_cat.setOnClickListener(this);
		
		// set views
		tvEmpty = (TextView) vg_header.findViewById(R.id.tvEmpty);
		lv = (ListView) view.findViewById(R.id.lv);
		adp = new PinAdapter(this, null, listener);
		// Passing false for isSelectable keeps taps on the header from reaching onItemClick.
		lv.addHeaderView(vg_header, null, false);
        lv.setAdapter(adp);
        lv.setOnItemClickListener(this);
		
        // create observer (autosync list if something changed)
        obs = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Restarting re-runs getSQL so that changes under the observed URI refresh the
                // list.
                getSupportLoaderManager().restartLoader(LOADER_ID, null, Src_Report_Act.this);
            }
        };

        // init loader
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}
	
	
	/**
     * Do sync after app always get focus
     */
    @Override
    public void onResume() {
        super.onResume();
        if(obs!=null) {
            getContentResolver().unregisterContentObserver(obs);
            getContentResolver().registerContentObserver(
                    DBProvider.getUri(new Tbl_UserProfile_History()),
                    false, obs);
        }
    }
    
	/**
     * Releases Content Observer when app not focused
     */
    @Override
    public void onStop() {
        super.onStop();
        if(obs!=null)
        	getContentResolver().unregisterContentObserver(obs);
    }
    
    
    /**
     * Selects the same columns and joins as the PKL area list, filtered to SrcPinType 1 and
     * SrcFilterType 5. This is the same pair deleted before each search, so the list shows only
     * rows from the current search.
     */
    public String getSQL(){
		String sql = "SELECT "
            + SQLWrapper.select_bulk("PinSrc", new String[][] {
                            { "_id", "_id" },
                            { "BPOM", "BPOM" },
                            { "Title", "title" },
                            { "CreateDate", "createDate"},
                            { "Description", "description" },
                            { "Picture", "picture" },
                            { "LocLat", "locLat" },
                            { "LocLng", "locLng" },
                            { "LocationName", "locationName" },
                            { "LocationDetail", "locationAddr" },
                            { "AreaPKLId", "areaPKLId" },
                            { "GovInstituteId", "govInstId" },
                            { "CategoryId", "catId" },
                            { "Type", "type" },
                            { "Rate", "rate" },
                            { "IsComplete", "reportIsComplete" },
                            { "IsBroken", "reportIsBroken" },
                            { "LikeStatus", "reportLikeStatus" },
                            { "LikeCount", "reportLikeCount" },
                            { "DislikeCount", "reportDislikeCount" },
                            { "CommentCount", "reportCommentCount" },
                            { "OutboxStatus", "outboxStatus" },
                            { "IsFavorite", "FavStatus" }
                            })
            + ", "
            + "ClosingStatement.IsBroken AS reportIsCompleteBroken, "
            + Ctrl_User.getUserSql("PinSrc", "IsAnonymous", "")
            + ", 1 AS IsSearchMode"
            + " FROM "
            + "PinSrc, UserProfile,UserProfile_History LEFT JOIN ClosingStatement"
            + " ON ClosingStatement.PinId = PinSrc._id"
            + " WHERE "
            /* join */
            + "PinSrc.ProfileHistoryId = UserProfile_History._id"
            + " AND "
            + "UserProfile_History.ProfileId=UserProfile._id" + " AND "
            /* filter */
            + "PinSrc.SrcPinType=1"
            + " AND "
            + "PinSrc.SrcFilterType=5";
		
		return sql;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cl = null;
        if(id==LOADER_ID){
        	// The PinSrc table URI is passed in the selection-arguments slot, with the raw SQL as
        	// the selection.
        	String [] uri = {DBProvider.getUri(new Tbl_Pin_Src()).toString()};
        	cl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
        }
        return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		if(loader.getId()==LOADER_ID){
			adp.swapCursor(c);
			// Before any search an empty cursor falls through to the else branch, which hides both
			// the progress bar and the empty text. After a search, an empty result shows
			// noConnection when offline, the empty-result text when no SearchPin outbox row
			// remains, or the loading text otherwise.
			if(isAlreadySearch&&c.getCount() == 0) {
				tvEmpty.setVisibility(View.VISIBLE);
				
				// check error type
            	NotifConnector nc = NotifConnector.getInstance( view.getContext());
            	if (nc.isConnected!=true){
            		pb.setVisibility(View.GONE);
            		tvEmpty.setText(R.string.noConnection);
            	}
            	else if(dba.query_isEmpty(
                    DBProvider.getUri(new Tbl_Svc_OutboxTemp()), 
                    "ServerFunction = ? ", 
                    new String[]{"SearchPin"})){
				    // if themp tracker empty
            		pb.setVisibility(View.GONE);
            		tvEmpty.setText(R.string.src_empty_result);
				}
				else{
					// resutl still loading
					tvEmpty.setText(R.string.loading);
				}

			} else {
				pb.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if(loader.getId()==LOADER_ID)
			adp.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The id is the PinSrc _id; the row is copied into the local pin table and opened through
		// the returned local ID.
		if (parent.equals(lv)) {
            int localPinID = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(
                    this.view.getContext(), (int) id);
            Ctrl_Page.open_pin(this.view.getContext(), localPinID);

        }
	}
	
	/**
     * Validator
     */
    public boolean validate() {
    	// Stops at the first failing rule: at least one of keyword or region must be given, any
    	// non-empty one needs at least 3 characters, at least one category must be chosen, and at
    	// least one safety state must be set. For example, keyword "ab" with region "Bandung"
    	// fails on the keyword.
    	boolean b=true;
		
		// Clears errors from the previous attempt and hides the empty text before checking again.
		et_region.setError(null);
		et_search.setError(null);
		tvEmpty.setVisibility(View.GONE);
		
		// keyword
		if(et_search.getText().toString().length()==0&&et_region.getText().toString().length()==0) { 
		    et_search.setError(getString(R.string.src_error_keyword));
			et_search.requestFocus();
			b = false;
		}
		else if(et_search.getText().toString().length()<3&&et_search.getText().toString().length()>0) {  
		    et_search.setError(getString(R.string.src_error_keyword_minchar));
			et_search.requestFocus();
			b = false;
		}
		else if (et_region.getText().toString().length()<3&&
		        et_region.getText().toString().length()>0) {
		    et_region.setError(getString(R.string.src_error_keyword_minchar));
			et_region.requestFocus();
			b= false;
		}	
		// cat
		else if (cat_chosen.size()==0){
		    Toast.makeText(this, R.string.src_error_category, Toast.LENGTH_SHORT).show();
			b = false;
		}
		// safety
		else
		{
			// check safety 
			// if not selected
			int c = 0;
			// Counts unchecked states; the check fails when that count is 3, so with states
			// {false,false,false} validation returns false, while {false,true,false} passes.
			for(int i=0;i<cb_safety.getState().length;i++)
				if(!cb_safety.getState()[i]) c+=1;
			if(c==3) {
		        Toast.makeText(this, R.string.src_error_pin_rate, Toast.LENGTH_SHORT).show();
				b  = false;
			}
		}
		return b;
	}


	@Override
	public void onClick(View v) {

	    if (v.equals(btn_choose_cat)){
            // call cat dlg
            ArrayList<Integer> args = new ArrayList<Integer>();
            // Passes the IDs already chosen so the dialog can show them preselected.
            if(cat_chosen!=null)
                for(Category c:cat_chosen)
                    args.add(c.ID);
            Ctrl_Page.dlg_catReportMulti(getSupportFragmentManager(), this, args);
        }

        else if(v.equals(btn_search)){
		    if(validate()){
		        // create filter setting
		        isAlreadySearch = true;
		        // Only rows with this search's type pair are removed, so other PinSrc rows stay in
		        // the table.
		        dba.delete(
                        DBProvider.getUri(new Tbl_Pin_Src()), 
                        "SrcPinType=? AND SrcFilterType=?",
                        new String [] { "1", "5"});

                config =new Src_Act.SearchConfig();
                config.filterType = 5;
				config.mode = mMode;
				config.keyword = et_search.getText().toString();
				config.regionalKeyword = et_region.getText().toString();
				config.rates = new ArrayList<Integer>();
				
				// State index i becomes rate i+1, so states {true,false,true} give rates [1,3].
				for(int i=0;i<cb_safety.getState().length;i++)
					if(cb_safety.getState()[i] == true)
						config.rates.add(i+1);
				
				config.cats = new ArrayList<Integer>();
				for(int i=0;i<cat_chosen.size();i++)
					config.cats.add(cat_chosen.get(i).ID);

				// send request

				pb.setVisibility(View.VISIBLE);
		        // Requests page 0 and then resets the adapter's page counter, so further scrolling
		        // continues from page 1 of this search.
		        listener.onRequestPageListener(0);
		        ((PinAdapter) adp).resetPageIndex();
		    }
		}				
	}


    @Override
    public void onResult(ArrayList<Category> cat) {

        // update dropdown
        cat_chosen =cat;
        // Clears the error mark on the category button once at least one category is chosen.
        if(cat_chosen.size()>0)
        	btn_choose_cat.setError(null);
        // With 1 to 3 categories the label lists their names: ["A"] gives "A", ["A","B"] gives "A
        // and B", and ["A","B","C"] gives "A, B and C". The first name is added plain, the last
        // after the localized "and", and any middle one after a comma.
        if(cat.size()>0&&cat.size()<4){
            String catSummary = "";
            for(int i = 0;i<cat.size();i++){
                if(i==0) catSummary += SpannableUtil.getCategoryString(view.getContext(),
                       cat.get(i).CODE);
                else if(i==(cat.size()-1)) catSummary +=
                        " "+getString(R.string.src_cat_and)+" "+
                        SpannableUtil.getCategoryString(view.getContext(),
                        cat.get(i).CODE);
                else catSummary +=  ", "+SpannableUtil.getCategoryString(view.getContext(),
                        cat.get(i).CODE);
            }
            btn_choose_cat.setText(catSummary);
        }
        else{
            // With 0 or more than 3 chosen, the label reads "all" when the count equals the number
            // of loaded report categories, and otherwise the count followed by the plural label,
            // for example "5 …".
            int allPossible = cat_allReport.size();
            if(cat_chosen.size() == allPossible) // if all selected
                btn_choose_cat.setText(getString(R.string.src_cat_all));
            else btn_choose_cat.setText(cat.size()+" " + getString(R.string.src_cat_post_many));
        }
    }

}
