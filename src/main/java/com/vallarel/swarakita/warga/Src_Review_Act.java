/*
 * Lets the user search review pins by keyword, region, categories, working day, working time and
 * price range, and lists the results below the filter form. A valid search deletes the PinSrc rows
 * tagged SrcPinType 2 and SrcFilterType 5, builds a fresh SearchConfig and sends the first page
 * through CtrlView_Map.searchPin. A CursorLoader runs the raw SQL from getSQL, filtered on that
 * same type pair, and feeds the PinAdapter. The adapter asks for further pages through the shared
 * listener. Tapping a row copies the pin into the local pin table and opens it.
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
import com.vallarel.swarakita.dialog.Dialog_DayChooser;
import com.vallarel.swarakita.dialog.Dialog_TimeChooser_Src;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnDialogDismissListener;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.warga.adapter.PinAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_Category;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.view.PriceEditText;
import com.vallarel.swarakita.warga.view.SpannableUtil;

import java.util.ArrayList;

/**
 * Suppresses lint's API-level warnings for every method of the class.
 */
@SuppressLint("NewApi") 
public class Src_Review_Act  extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>,AdapterView.OnItemClickListener,Dlg_Category.ResultListener,View.OnClickListener  {
	
	/**
	 * Root layout of the screen; its context is used for the database, loader, adapter texts and
	 * search calls.
	 */
	private View view;
	/**
	 * Holds every filter control and the empty-result text; it is added to the ListView as a
	 * header, so the form scrolls together with the results.
	 */
	private View vg_header;
	private ListView lv;
	/**
	 * Always a PinAdapter; onClick casts it back to reset paging.
	 */
	private CursorAdapter adp;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onStop; each change restarts
	 * the loader.
	 */
	private ContentObserver obs;
	
	private DBAccess dba;
	
	private TextView tvEmpty;
	private Button btn_workingDay,btn_workingTime,btn_choose_cat;
	private Button btn_search;
	private PriceEditText et_price_from;
	private PriceEditText et_price_to;
	private EditText et_region;
	private ProgressBar pb;
	
	// Config
	private static final int mMode = 2;
	/**
	 * Replaced as a whole by onResult; an empty list blocks validate before any other check.
	 */
	private ArrayList<Category> cat_chosen;
	/**
	 * Categories whose _id lies between 10000 and 20000 and whose CategotyIdRef is not -1; only
	 * its size is used, to decide whether the chosen set means all categories.
	 */
	private ArrayList<Category> cat_allReview;
	/**
	 * Null until the day dialog returns, and then the search leaves config.operationalDay unset.
	 */
	private ArrayList<Integer> selectedDay;
	/**
	 * Null until the time dialog returns; it is copied into the config as it stands.
	 */
	private String operationalHour = null;
	private HintEditText et_search;
	private TextView tv_search;
	/**
	 * Built anew on each valid search; the paging listener reuses it, so later pages keep the
	 * filters of the last search.
	 */
	private Src_Act.SearchConfig config;
	
	// Global
	private static final int LOADER_ID = 33;
	/**
	 * Separates the empty cursor before any search from a search that found nothing; only the
	 * latter shows tvEmpty.
	 */
	private boolean isAlreadySearch = false;
	/**
	 * Given to PinAdapter, which calls it to load another page; onClick calls it with page 0 to
	 * start a new search.
	 */
	private IOnRequestPageListener listener = new IOnRequestPageListener() {
		@Override
		public void onRequestPageListener(int pageIndex) {
			config.page =pageIndex;
			pb.setVisibility(View.VISIBLE);
			CtrlView_Map.searchPin(view.getContext(), config);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view =  getLayoutInflater().inflate(R.layout.src_frag, null);
		setContentView(view);
		
		dba = new DBAccess(view.getContext());
		cat_chosen = new ArrayList<Category>();
		cat_allReview = new ArrayList<Category>();
		// Replaces the empty list made just above. The bounds are bound as strings, so a category
		// with _id 10005 is kept and one with _id 9999 is not.
		cat_allReview = dba.query_where(Category.class, DBProvider.getUri(new Tbl_Category()), "CategotyIdRef!=? AND "
				+ "_id>=? AND " + "_id<=?", new String[]{"-1","10000","20000"});
		
		// Views
		pb = (ProgressBar) view.findViewById(R.id.pb);
		vg_header = getLayoutInflater().inflate(R.layout.src_review_frag_header, null);
		tv_search = (TextView) vg_header.findViewById(R.id.tv_search);
		et_search = (HintEditText) vg_header.findViewById(R.id.et_search);
		// Links the field to tv_search, which serves as its floating label.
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
				// Any edit of the keyword hides the progress bar, even while a request is still
				// pending.
				pb.setVisibility(View.GONE);
			}
		});
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Done action runs the same path as the search button, validation
				// included; returning false keeps the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					btn_search.callOnClick();
				}
				return false;
			}
		});
		
		et_region = (EditText) vg_header.findViewById(R.id.et_region);
		btn_workingDay = (Button) vg_header.findViewById(R.id.btn_workingDay);
		btn_workingDay.setOnClickListener(this);
		btn_workingTime = (Button) vg_header.findViewById(R.id.btn_workingTime);
		btn_workingTime.setOnClickListener(this);
		et_price_from = (PriceEditText) vg_header.findViewById(R.id.et_price_from);
		et_price_to = (PriceEditText) vg_header.findViewById(R.id.et_price_to);
		btn_search = (Button) vg_header.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		btn_choose_cat = (Button) vg_header.findViewById(R.id.btn_choose_cat);
		btn_choose_cat.setOnClickListener(this);
		// Lives in the header, so the empty or loading message sits above the result rows.
		tvEmpty = (TextView) vg_header.findViewById(R.id.tvEmpty);
		lv = (ListView) view.findViewById(R.id.lv);
		// Starts with no cursor; onLoadFinished supplies one.
		adp = new PinAdapter(this,null,listener);
		// The header is not selectable, so taps on the form never reach onItemClick.
		lv.addHeaderView(vg_header, null, false);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		
		// Events
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getSupportLoaderManager().restartLoader(LOADER_ID,null,Src_Review_Act.this);
			}
		};
		
		// Loader
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Unregistering first stops a second registration when onResume runs again without an
		// onStop in between.
		if(obs!=null){
			getContentResolver().unregisterContentObserver(obs);
			// Passing false watches only the UserProfile_History URI itself, not URIs below it.
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();		
		if(obs!=null){
			getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	/**
	 * Maps PinSrc columns to the aliases the adapter reads and adds the user columns from
	 * Ctrl_User.getUserSql. PinSrc reaches UserProfile through UserProfile_History. The LEFT JOIN
	 * keeps pins with no ClosingStatement, whose reportIsCompleteBroken is then null. The constant
	 * IsSearchMode column is 1 on every row. The type pair 2 and 5 matches the rows onClick
	 * deletes and the mode and filterType it sets.
	 */
	public String getSQL(){
		String r = "SELECT "+SQLWrapper.select_bulk("PinSrc", new String[][]{
				                                                           { "_id"              ,"_id"                }
																		  ,{ "BPOM"             ,"BPOM"               }
				                                                          ,{ "Title"            ,"title"              }
				                                                          ,{ "CreateDate"       ,"createDate"         }
				                                                          ,{ "Description"      ,"description"        }
				                                                          ,{ "Picture"          ,"picture"            }
				                                                          ,{ "LocLat"           ,"locLat"             }
				                                                          ,{ "LocLng"           ,"locLng"             }
				                                                          ,{ "LocationName"     ,"locationName"       }
				                                                          ,{ "LocationDetail"   ,"locationAddr"       }
				                                                          ,{ "AreaPKLId"        ,"areaPKLId"          }
				                                                          ,{ "GovInstituteId"   ,"govInstId"          }
				                                                          ,{ "CategoryId"       ,"catId"              }
				                                                          ,{ "Type"             ,"type"               }
				                                                          ,{ "Rate"             ,"rate"               }
				                                                          ,{ "IsComplete"       ,"reportIsComplete"   }
				                                                          ,{ "IsBroken"         ,"reportIsBroken"     }
				                                                          ,{ "LikeStatus"       ,"reportLikeStatus"   }
				                                                          ,{ "LikeCount"        ,"reportLikeCount"    }
				                                                          ,{ "DislikeCount"     ,"reportDislikeCount" }
				                                                          ,{ "CommentCount"     ,"reportCommentCount" }
				                                                          ,{ "OutboxStatus"     ,"outboxStatus"       }
				                                                          ,{ "IsFavorite"       ,"FavStatus"          }
		                                                                  })+
		                                                                  ", ClosingStatement.IsBroken AS reportIsCompleteBroken, "+
		                                                                  Ctrl_User.getUserSql("PinSrc", "IsAnonymous", "")+", "+"1 AS IsSearchMode"+
		                                                                  " FROM PinSrc, UserProfile,UserProfile_History LEFT JOIN ClosingStatement"+
		                                                                  " ON ClosingStatement.PinId = PinSrc._id"+
		                                                                  " WHERE "+
		                                                                  "PinSrc.ProfileHistoryId = UserProfile_History._id AND "+
		                                                                  "UserProfile_History.ProfileId=UserProfile._id AND "+
		                                                                  "PinSrc.SrcPinType=2 AND "+
		                                                                  "PinSrc.SrcFilterType=5";
		                                                                  return r;
	}
		                                                                  
		                                                                  
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader =null;
		if(id==LOADER_ID){
			// The PinSrc URI string goes in the selection-arguments position of the CursorLoader;
			// the SQL text has no ? placeholders.
			String[] uri = {DBProvider.getUri(new Tbl_Pin_Src()).toString()};
			loader = new CursorLoader(view.getContext(),
					                       DBProvider.URI_SQL_QUERY, 
					                       null, 
					                       getSQL(), 
					                       uri,
					                       null);
		}
		// Any other id gets a null loader.
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if(loader.getId()==LOADER_ID){
			// swapCursor does not close the old cursor, which stays with the loader.
			adp.swapCursor(cursor);
			// An empty result after a search has three outcomes. Offline, it shows noConnection
			// and hides progress. With no outbox row left for SearchPin, the request is done and
			// src_empty_result shows. Otherwise the request is still queued, so loading shows and
			// the progress bar stays visible.
			if(isAlreadySearch&&cursor.getCount()==0){
				tvEmpty.setVisibility(View.VISIBLE);
				if(!NotifConnector.getInstance(view.getContext()).isConnected){
					pb.setVisibility(View.GONE);
					tvEmpty.setText(R.string.noConnection);
				}else if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "ServerFunction = ? ", new String[]{"SearchPin"})){
					pb.setVisibility(View.GONE);
					tvEmpty.setText(R.string.src_empty_result);
				}else{
					tvEmpty.setText(R.string.loading);
				}				
			}else{
				// Before the first search, or when rows exist, both the progress bar and the
				// message are hidden.
				pb.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if(loader.getId()==LOADER_ID){
			adp.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		if(parent.equals(lv)){
			// The id is the row's PinSrc _id; the copy returns the local pin id, which open_pin
			// uses.
			int localPinId = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(view.getContext(),((int)id));
			Ctrl_Page.open_pin(view.getContext(), localPinId);
		}
	}
	/**
	 * Clears the earlier errors and message, then applies the checks in order and stops at the
	 * first failure, so at most one error shows. An empty keyword passes when the region is
	 * filled, for example "Bandung". A keyword of "ab" fails the three-character minimum. Empty
	 * price fields on both sides pass; a filled upper bound needs a filled lower bound that is not
	 * greater than it.
	 */
	public boolean validate(){		
		boolean r = true;
		et_region.setError(null);
		et_search.setError(null);
		btn_choose_cat.setError(null);	
		tvEmpty.setVisibility(View.GONE);
		// The category error is shown as a toast, not on the button.
		if(cat_chosen.size()==0){
			Toast.makeText(this, R.string.src_error_category, Toast.LENGTH_SHORT).show();
			r = false;
		}else
		if(et_search.getText().toString().length()==0 && et_region.getText().toString().length()==0 ){
			et_search.setError(getString(R.string.src_error_keyword));
			et_search.requestFocus();
			r = false;
		}else
		if(et_search.getText().toString().length()<3 && et_search.getText().toString().length()>0){
			et_search.setError(getString(R.string.src_error_keyword_minchar));
			et_search.requestFocus();
			r = false;
		}else
		if(et_region.getText().toString().length()<3 && et_region.getText().toString().length()>0){
			et_region.setError(getString(R.string.src_error_keyword_minchar));
			et_region.requestFocus();
			r = false;
		}else
		if(et_price_from.getText().toString().equalsIgnoreCase("") && !et_price_to.getText().toString().equalsIgnoreCase("")){
			String errorMsg = getResources().getString(R.string.newreview_error_pricefrom_empty);
			et_price_from.requestFocus();
			et_price_from.setError(errorMsg);
			r = false;
		}else
		if(!et_price_to.getText().toString().equalsIgnoreCase("") && et_price_to.getPrice()<et_price_from.getPrice()){
			String errorMsg = getResources().getString(R.string.newreview_error_price_range);
			et_price_to.requestFocus();
			et_price_to.setError(errorMsg);
			r=false;
		}
		return r;
	}
	@Override
	public void onClick(View v) {
		if(v.equals(btn_choose_cat)){
			// The dialog opens with the current choice preselected by ID.
			ArrayList<Integer> args = new ArrayList<Integer>();
			if(cat_chosen!=null){
				for(Category c : cat_chosen){
					args.add(c.ID);
				}
			}			
			Ctrl_Page.dlg_catReviewMulti(getSupportFragmentManager(),this,args);
			
		}else
		if(v.equals(btn_search)){
			if(validate()){
				isAlreadySearch = true;
				// Old results of this search type are removed before the request, so the list
				// cannot mix results of different searches.
				dba.delete(DBProvider.getUri(new Tbl_Pin_Src()),"SrcPinType=? AND SrcFilterType=?",new String[]{"2","5"});
				config = new Src_Act.SearchConfig();				
				config.filterType = 5;
				config.mode = 2;
				config.keyword = et_search.getText().toString();
				config.regionalKeyword = et_region.getText().toString();
				config.rates = new ArrayList<Integer>();
				config.cats = new ArrayList<Integer>();
				if(selectedDay!=null){
					config.operationalDay = GeneralFunction.convertOperationalDay_ArrayListToString(selectedDay);
				}
				config.operationalHour = operationalHour;
				config.priceFrom = et_price_from.getPrice();
				config.priceTo = et_price_to.getPrice();				
				for (int i = 0; i < cat_chosen.size(); i++) {
		            config.cats.add(cat_chosen.get(i).ID);
		        }
				pb.setVisibility(View.VISIBLE);
				// Requests page 0 with the new config before resetting the adapter's page counter.
				listener.onRequestPageListener(0);
				((PinAdapter) adp).resetPageIndex();
			}
		}else
		if(v.equals(btn_workingDay)){
			IOnDialogDismissListener listener = new IOnDialogDismissListener() {
				@Override
				public void onDialogDismissListener(Object... obj) {
					// The dialog returns the chosen days as its first argument; they are kept so
					// the next dialog opens with them.
					selectedDay = (ArrayList<Integer>) obj[0];
					btn_workingDay.setText(DateTime.getReadableDay(view.getContext(), selectedDay));
				}
			};
			// Receives the current selection, which may be null before the first choice.
			Dialog_DayChooser dialog = new Dialog_DayChooser(listener, selectedDay);
			dialog.show(getSupportFragmentManager(), "");
		}else
		if(v.equals(btn_workingTime)){
			IOnDialogDismissListener listener = new IOnDialogDismissListener() {
				@Override
				public void onDialogDismissListener(Object... obj) {
					operationalHour = (String) obj[0];
					btn_workingTime.setText(operationalHour);
				}
			};
			// Receives the current hour string, null until one is picked.
			Dialog_TimeChooser_Src dialog = new Dialog_TimeChooser_Src(listener, operationalHour);
			dialog.show(getSupportFragmentManager(), "");
		}
	}
	@Override
	public void onResult(ArrayList<Category> cat) {
		// The list is taken as given and is later read by validate and by the search.
		cat_chosen = cat;
		if(cat_chosen.size()>0){
			btn_choose_cat.setError(null);
		}
		// One to three categories are named in full: one gives "A", two give "A and B", three give
		// "A, B and C", with "and" taken from src_cat_and.
		if(cat.size()>0 && cat.size()<4){
			String catSummary = "";
			for(int i=0;i<cat.size();i++){
				if(i==0){
					catSummary += SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				}else if(i==cat.size()-1){
					catSummary += " "+getString(R.string.src_cat_and)+" "+SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				}else{
					catSummary += ", "+SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				}
			}
			btn_choose_cat.setText(catSummary);
		}else{
			int allPossible = cat_allReview.size();
			// Zero or four or more categories show a count, for example "5 " followed by
			// src_cat_post_many, unless the count equals the number of review categories, which
			// shows src_cat_all instead.
			if(cat_chosen.size()==allPossible){
				btn_choose_cat.setText(getString(R.string.src_cat_all));
			}else{
				btn_choose_cat.setText(cat.size()+" "+getString(R.string.src_cat_post_many));
			}
		}
	}
}
