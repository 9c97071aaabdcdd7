/*
 * Search screen for UKM pins. The user picks categories, keyword, region, working day, hour and
 * price range. A valid search clears earlier PinSrc rows of this mode and filter, fills a
 * Src_Act.SearchConfig and asks CtrlView_Map.searchPin for page 0. Results are read back through a
 * CursorLoader that runs the raw SQL from getSQL, and PinAdapter shows them under a form header,
 * calling the page listener with the same config for later pages. A ContentObserver on the user
 * profile history URI restarts the loader while the activity is visible, and tapping a result
 * copies it into the pin table and opens it.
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
import android.view.LayoutInflater;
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
 * 
 * =========================================================================
 *                             Short Description
 * =========================================================================
 * 
 * 	Search UKM Activity Page.
 * 
 * =========================================================================
 */

@SuppressLint("NewApi")
public class Src_Ukm_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, Dlg_Category.ResultListener, View.OnClickListener {

	// ---- Elements -----
	private ListView lv;
	private View vg_header;
	/**
	 * cat_allUkm holds every category from the id-range query in onCreate and is only used for its
	 * size, so onResult can tell whether all were picked; cat_chosen is the current choice
	 * returned by the category dialog.
	 */
	private ArrayList<Category> cat_allUkm, cat_chosen;
	private EditText et_search, et_region;
	private CursorAdapter adp;
	private DBAccess dba;
	private Button btn_search, btn_choose_cat, btn_workingDay, btn_workingTime;
	private ArrayList<Integer> selectedDay;
	private View view;
	/**
	 * Hour text from the time dialog; it stays null until one is picked and is copied as is into
	 * the config.
	 */
	private String operationalHour = null;
	private PriceEditText et_price_from, et_price_to;

	// ---- Data Controller ----
	private static final int LOADER_ID = 34;
	private ContentObserver obs;
	private Src_Act.SearchConfig config;
	/**
	 * Search mode stored in PinSrc.SrcPinType; getSQL, the delete in onClick and the config all
	 * use this value together with filter type 5, so they must change together or old rows linger
	 * or new ones are not shown.
	 */
	private static final int mMode = 3;
	private TextView tvEmpty;
	private ProgressBar pb;
	/**
	 * Stays false until the first valid search, so the empty-result message is not shown for the
	 * load that runs when the screen opens.
	 */
	private boolean isAlreadySearch = false;

	/**
	 * Given to PinAdapter to fetch further pages; it reuses the last config, so it relies on a
	 * successful search having built config first.
	 */
	private IOnRequestPageListener listener = new IOnRequestPageListener() {

		@Override
		public void onRequestPageListener(int pageIndex) {
			config.page = pageIndex;
			pb.setVisibility(View.VISIBLE);
			CtrlView_Map.searchPin(view.getContext(), config);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.src_frag, null);
		setContentView(view);

		dba = new DBAccess(view.getContext());
		cat_chosen = new ArrayList<>();
		cat_allUkm = new ArrayList<>();

		// Keeps categories whose _id lies between 20000 and 30000 and whose CategotyIdRef is not
		// -1; only the size of this list is used later.
		cat_allUkm = dba.query_where(Category.class,
				DBProvider.getUri(new Tbl_Category()),
				"CategotyIdRef!=? AND _id>=? AND _id<=?", new String[] {
						"-1", "20000", "30000" });

		pb = (ProgressBar) view.findViewById(R.id.pb);

		// The search form is a list header, so it scrolls together with the results.
		vg_header = inflater.inflate(R.layout.src_review_frag_header, null);
		et_search = (EditText) vg_header.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the keyword hides the progress bar of the previous search.
				pb.setVisibility(View.GONE);
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's done action takes the same path as tapping search, validation
				// included; returning false leaves the event unconsumed.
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

		tvEmpty = (TextView) vg_header.findViewById(R.id.tvEmpty);

		lv = (ListView) view.findViewById(R.id.lv);
		adp = new PinAdapter(this, null, listener);
		// The header is added as not selectable, so item clicks come only from result rows, whose
		// id is the _id column that getSQL selects.
		lv.addHeaderView(vg_header, null, false);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);

		// Any change reported on the observed URI reruns getSQL through a loader restart.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getSupportLoaderManager().restartLoader(LOADER_ID, null,
						Src_Ukm_Act.this);
			}
		};

		getSupportLoaderManager().initLoader(LOADER_ID, null, this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Unregistering first keeps repeated onResume calls from registering the same observer
		// twice; onStop removes it again.
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(
					DBProvider.getUri(new Tbl_UserProfile_History()), false,
					obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
		}
	}

	/**
	 * Builds the SQL query that reads the UKM search results from the
	 * {@link Tbl_Pin_Src} table together with the pin owner's profile.
	 */
	public String getSQL() {
	
		// Aliases PinSrc columns through SQLWrapper, links each pin to its profile history row and
		// that row to UserProfile, and left-joins ClosingStatement so pins without one still
		// appear with a null reportIsCompleteBroken. IsSearchMode is the constant 1 on every row.
		// Only rows with SrcPinType equal to mMode and SrcFilterType 5 are kept, the same pair
		// cleared in onClick before each search.
		String r = 
		"SELECT " + 
		SQLWrapper.select_bulk("PinSrc", 
		new String[][]{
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
			{"IsFavorite", "FavStatus"}
		})+
		", "+
		"ClosingStatement.IsBroken AS reportIsCompleteBroken, "+
		Ctrl_User.getUserSql("PinSrc", "IsAnonymous", "") + ", 1 AS IsSearchMode " + 
		"FROM PinSrc"+
		", "+
		"UserProfile"+
		","+
		"UserProfile_History" + " " +
		"LEFT JOIN " 
		+ "ClosingStatement" 
		+ " " 
		+ "ON " 
		+ "ClosingStatement.PinId"  
		+ " = "
		+ "PinSrc._id" +" "+
		"WHERE "+
		"PinSrc.ProfileHistoryId = UserProfile_History._id"+" "+
		"AND " +
		"UserProfile_History.ProfileId = UserProfile._id"+" "+
		"AND " +
		"PinSrc.SrcPinType="+mMode+" "+
		"AND " +
		"PinSrc.SrcFilterType=5";

		return r;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		if (id == LOADER_ID) {
			// The raw SQL goes in as the selection and the Tbl_Pin_Src URI string as its only
			// selection argument, both handled by DBProvider for URI_SQL_QUERY; any other loader
			// id returns null.
			String[] uri = new String[] { DBProvider.getUri(
					new Tbl_Pin_Src()).toString() };
			loader = new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			adp.swapCursor(cursor);
			// After a search with no rows: offline shows the no-connection text; online with no
			// queued outbox row whose ServerFunction is SearchPin shows the empty-result text; a
			// queued row means the request is still pending, so the loading text shows and the
			// progress bar stays. Rows, or no search yet, hide both.
			if (isAlreadySearch && cursor.getCount() == 0) {
				tvEmpty.setVisibility(View.VISIBLE);
				if (!NotifConnector.getInstance(view.getContext()).isConnected) {
					pb.setVisibility(View.GONE);
					tvEmpty.setText(R.string.noConnection);
				} else {
					if (dba.query_isEmpty(
							DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "ServerFunction = ? ",
							new String[] { "SearchPin" })) {
						pb.setVisibility(View.GONE);
						tvEmpty.setText(R.string.src_empty_result);
					} else {
						tvEmpty.setText(R.string.loading);
					}
				}
			} else {
				pb.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			adp.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		if (parent.equals(lv)) {
			// The search row is copied into the pin table first, and the pin page opens with the
			// returned local id rather than the PinSrc id.
			int localPinId = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(
					view.getContext(), (int) id);
			Ctrl_Page.open_pin(view.getContext(), localPinId);
		}
	}

	/**
	 * Clears earlier errors and reports only the first failing rule, in this order: a category
	 * chosen, keyword or region present, any non-empty keyword or region at least 3 characters, a
	 * start price when an end price is given, and the end price not below the start. Example:
	 * keyword "ab" fails on length, while an empty keyword with region "abcd" passes.
	 */
	public boolean validate() {
		boolean r = true;
		et_region.setError(null);
		et_search.setError(null);
		btn_choose_cat.setError(null);
		tvEmpty.setVisibility(View.GONE);

		if (cat_chosen.size() == 0) {
			Toast.makeText(this, R.string.src_error_category,
					Toast.LENGTH_SHORT).show();
			r = false;
		} else {
			if (et_search.getText().toString().length() == 0 &&
				et_region.getText().toString().length() == 0) {
				et_search.setError(getString(R.string.src_error_keyword));
				et_search.requestFocus();
				r = false;
			} else if (et_search.getText().toString().length() < 3 &&
					   et_search.getText().toString().length() > 0) {
				et_search.setError(getString(R.string.src_error_keyword_minchar));
				et_search.requestFocus();
				r = false;
			} else if (et_region.getText().toString().length() < 3 &&
					   et_region.getText().toString().length() > 0) {
				et_region.setError(getString(R.string.src_error_keyword_minchar));
				et_region.requestFocus();
				r = false;
			}else if(et_price_from.getText().toString().equalsIgnoreCase("") && !et_price_to.getText().toString().equalsIgnoreCase("")){
				String errorMsg = getResources().getString(R.string.newreview_error_pricefrom_empty);
				et_price_from.requestFocus();
				et_price_from.setError(errorMsg);
				r= false;
			}else{
				String price_to = et_price_to.getText().toString();
				if(!price_to.equalsIgnoreCase("")){
					// Checked only when an end price is given; an end of 20000 with a start of
					// 50000 fails here.
					if(et_price_to.getPrice() < et_price_from.getPrice()){
						String errorMsg = getResources().getString(R.string.newreview_error_price_range);
						et_price_to.requestFocus();
						et_price_to.setError(errorMsg);
						r= false;
					}
				}
				
			}
		}

		return r;
	}


	@Override
	public void onClick(View v) {
		if (v.equals(btn_choose_cat)) {

			// IDs of the current choice are handed to the dialog; its result comes back through
			// onResult.
			ArrayList<Integer> args = new ArrayList<Integer>();
			if (cat_chosen != null) {
				for (Category c : cat_chosen) {
					args.add(c.ID);
				}
			}
			Ctrl_Page.dlg_catUKMMulti(getSupportFragmentManager(), this, args);
		} else if (v.equals(btn_search)) {
			if (validate()) {
				
				isAlreadySearch = true;
				// Clears rows of this mode and filter left by the previous search before new ones
				// are requested.
				dba.delete(
						DBProvider.getUri(new Tbl_Pin_Src()),
						"SrcPinType=? AND SrcFilterType=?",
						new String[] { mMode + "", "5" });
				

				config = new Src_Act.SearchConfig();
				config.filterType = 5;
				config.mode = mMode;
				config.keyword = et_search.getText().toString();
				config.regionalKeyword = et_region.getText().toString();
				config.rates = new ArrayList<Integer>();
				config.cats = new ArrayList<Integer>();
				// With no day chosen, operationalDay stays unset in the fresh config.
				if(selectedDay != null){
					config.operationalDay = GeneralFunction.convertOperationalDay_ArrayListToString(selectedDay);
				} 
				config.operationalHour = operationalHour;
				
				config.priceFrom = et_price_from.getPrice();
				config.priceTo = et_price_to.getPrice();
				for (int i = 0; i < cat_chosen.size(); i++) {
					config.cats.add(cat_chosen.get(i).ID);
				}
				pb.setVisibility(View.VISIBLE);
				// Requests page 0 through the same listener the adapter uses, then resets the
				// adapter's page index for the new result set.
				listener.onRequestPageListener(0);
				((PinAdapter) adp).resetPageIndex();
			}

		} else if (v.equals(btn_workingDay)) {
			IOnDialogDismissListener listener = new IOnDialogDismissListener() {

				@Override
				public void onDialogDismissListener(Object... obj) {
					// The day dialog returns the chosen day list as its first argument; it stays
					// unconverted until a search builds the config.
					selectedDay = (ArrayList<Integer>) obj[0];
					btn_workingDay.setText(DateTime.getReadableDay(
							view.getContext(), selectedDay));
				}
			};
			Dialog_DayChooser dialog = new Dialog_DayChooser(listener,
					selectedDay);
			dialog.show(getSupportFragmentManager(), "");
		} else if(v.equals(btn_workingTime))
		{
			IOnDialogDismissListener listener = new IOnDialogDismissListener() {

				@Override
				public void onDialogDismissListener(Object... obj) {
					// The time dialog returns the hour text as its first argument, which the
					// button shows as is.
					operationalHour = (String) obj[0];
					btn_workingTime.setText(operationalHour);
				}
			};
			Dialog_TimeChooser_Src dialog = new Dialog_TimeChooser_Src(listener, operationalHour);
			dialog.show(getSupportFragmentManager(), "");
			
		}
	}

	/**
	 * Replaces the choice and relabels the button: exactly one category shows its name; a count
	 * equal to cat_allUkm's size shows the all text; otherwise the count is shown, so 4 of 12
	 * gives "4 " plus the src_cat_post_many text. An empty choice also falls to the count branch
	 * unless cat_allUkm is empty too.
	 */
	@Override
	public void onResult(ArrayList<Category> cat) {
		cat_chosen = cat;
		if (cat_chosen.size() > 0) {
			btn_choose_cat.setError(null);
		}
		if (cat.size() > 0 && cat.size() < 2) {
			String temp = "";
			for (int i = 0; i < cat.size(); i++) {
				if (i == 0) {
					// first word
					temp += SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				} else if (i == cat.size() - 1) {
					// last word
					temp += " " + getString(R.string.src_cat_and) + " " + SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				} else {
					// words in between
					temp += ", " + SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				}
			}
			btn_choose_cat.setText(temp);
		} else {
			int allPossible = cat_allUkm.size();
			if (cat_chosen.size() == allPossible) {
				// All
				btn_choose_cat.setText(getString(R.string.src_cat_all));
			} else {
				btn_choose_cat.setText(cat.size() + " "
						+ getString(R.string.src_cat_post_many));
			}
		}
	}
}
