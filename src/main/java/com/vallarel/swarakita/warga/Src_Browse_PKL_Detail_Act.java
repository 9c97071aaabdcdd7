/*
 * Shows one browse list of search results for a filter type passed in the intent extra "Type": 1
 * newest, 3 nearest, 2 popular, or 4 favorites, judged by the titles set. Each refresh clears the
 * cached PinSrc rows for that type. It then sends a page-0 server request through the paging
 * listener and restarts a CursorLoader that reads the same rows back with a raw SQL join. The
 * chosen categories, the keyword and the current SearchConfig are kept in fields and shared by the
 * click handlers, the category dialog callback and the adapter's page requests.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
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
 * The loader callbacks fill the list from PinSrc. The filter button opens a multi-category dialog
 * whose choice comes back through onResult, and the search button or the text watcher restarts the
 * search.
 */
@SuppressLint("NewApi")
public class Src_Browse_PKL_Detail_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, Dlg_Category.ResultListener, View.OnClickListener
{

	private View view;
	/**
	 * Set to filterType in onCreate, so each filter type uses its own loader id.
	 */
	private int LOADER_ID;
	private ListView listView;
	private TextView tvEmpty;
	private View vg_header; 
	private EditText etSearch;
	private ImageButton btnSearch,btn_filter;
	/**
	 * Both lists start as the same queried list, so every category is selected until the dialog
	 * returns a new choice.
	 */
	private ArrayList<Category> cat_allCat,cat_chosen;
	private String keyword = "";

	// Data utk search
	private int filterType; // FILTER_NEWEST = 1; FILTER_POPULAR = 2; FILTER_NEAREST = 3;
	private IOnRequestPageListener getPagingListener;
	/**
	 * Replaced by refreshResult on every refresh; the paging listener reads it for later pages, so
	 * it must not be used before the first refresh.
	 */
	private Src_Act.SearchConfig config;
	private PinAdapter adp;
	private ProgressBar pb;
	
	private ContentObserver obs;
	private DBAccess dba;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.src_browse_pkl_detail_act, null);
		dba = new DBAccess(view.getContext());
		//=========================================================================

		if (getIntent().getExtras() != null)
			filterType = getIntent().getExtras().getInt("Type");

		LOADER_ID = filterType;
		cat_allCat = dba.query_where(Category.class, DBProvider.getUri(new Tbl_Category()),"CategotyIdRef>=? AND _id<?",new String[]{"20000","30000"});
		cat_chosen = cat_allCat;

		pb = (ProgressBar)view.findViewById(R.id.pb);
		btn_filter = (ImageButton)view.findViewById(R.id.btn_filter);
		btn_filter.setOnClickListener(this);

		//=========================================================================

		vg_header = getLayoutInflater().inflate(R.layout.src_browse_pkl_detail_header, null);
		etSearch = (EditText)vg_header.findViewById(R.id.etSearch);
		btnSearch = (ImageButton)vg_header.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		tvEmpty = (TextView) vg_header.findViewById(R.id.tvEmpty);
		
		//=========================================================================
		
		getPagingListener = new IOnRequestPageListener()
		{			
			public void onRequestPageListener(int pageIndex)
			{
				// Favorites are fetched by category and page only. Their keyword filtering happens
				// locally in getSQL, not on the server.
				if(filterType == 4)
				{
					CtrlView_Map.getMyFavoritePin(view.getContext(), config.cats,pageIndex);
				}
				else
				{
					// The page is written into the shared config so searchPin sends the same
					// categories and keyword with the new page index.
					config.page = pageIndex;
					pb.setVisibility(View.VISIBLE);
					CtrlView_Map.searchPin(view.getContext(), config);
				}
			}
		};

		//=========================================================================

		listView = (ListView)view.findViewById(R.id.listView);
		adp = new PinAdapter(this, null,getPagingListener);
		// The header holds the search box and empty-state text. It is added before setAdapter and
		// is not selectable, so clicks never report it as a pin.
		listView.addHeaderView(vg_header, null, false);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);

		//=========================================================================
		
		cat_allCat = new ArrayList<Category>();
		cat_allCat = dba.query_where(Category.class, DBProvider.getUri(new Tbl_Category()),"CategotyIdRef>=? AND _id<?",new String[]{"20000","30000"});

		//=========================================================================
		
		if(filterType == 4)
		{

			setTitle(getString(R.string.src_filter_favorit));
			btnSearch.setVisibility(View.GONE);
			// For favorites the search button is hidden, and every text change restarts the loader
			// so getSQL re-filters titles with the current text.
			etSearch.addTextChangedListener( new TextWatcher() 
			{
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				public void afterTextChanged(Editable s)
				{
					getSupportLoaderManager().restartLoader(LOADER_ID, null, Src_Browse_PKL_Detail_Act.this);
				}
			});
		}
		else
		{
			if (filterType == 1)
				setTitle(getString(R.string.src_filter_terbaru));
			else if(filterType == 3)
				setTitle(getString(R.string.src_filter_terdekat));
			else if(filterType == 2)
				setTitle(getString(R.string.src_filter_terpopuler));
		}
		
		// Restarts the loader whenever UserProfile_History changes, so author data joined into the
		// list stays current. It is registered in onResume and removed in onStop.
		obs = new ContentObserver(new Handler())
		{
			@Override
			public void onChange(boolean selfChange) 
			{
				super.onChange(selfChange); 
				getSupportLoaderManager().restartLoader(LOADER_ID, null, Src_Browse_PKL_Detail_Act.this);
			}
		};

		// The loader is created before any fetch, so rows inserted by the first request appear
		// through it.
		getSupportLoaderManager().initLoader(LOADER_ID, null, this); 

		setContentView(view);
		
		// Starts the first search with all categories and the empty keyword.
		onResult(cat_chosen);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if(obs!=null)
		{
			// Unregistering first keeps repeated resumes from registering the same observer twice.
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if(obs!=null)
			getContentResolver().unregisterContentObserver(obs);
	} 

	//=========================================================================

	
	public String getSQL()
	{
		// Left empty for filter types other than favorites, so the query then ends at the
		// SrcFilterType condition.
		String sqlFilter = "";
		if (filterType == 4)
		{
			String keyword = etSearch.getText().toString();
			String kw = keyword.trim();
			sqlFilter = SQLWrapper.where_search("Title", kw);
			// The search clause is prefixed with " AND " only when SQLWrapper returns something. A
			// blank keyword therefore adds no condition.
			if (!sqlFilter.equalsIgnoreCase(""))
				sqlFilter = " AND " + sqlFilter;
		}

		// Selects the cached PinSrc rows of this filter type, joined to the author's profile
		// history and profile. The LEFT JOIN keeps pins that have no ClosingStatement, with
		// reportIsCompleteBroken null. The constant IsSearchMode column is always 1 for these
		// rows.
		String r =
				"SELECT " +
					SQLWrapper.select_bulk(
						"PinSrc",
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
								{"IsFavorite", "FavStatus"}})+

					", ClosingStatement.IsBroken AS reportIsCompleteBroken, "+

					Ctrl_User.getUserSql("PinSrc", "IsAnonymous", "")+
					", 1 AS IsSearchMode"+

					" FROM PinSrc, UserProfile,UserProfile_History"+

					" LEFT JOIN ClosingStatement"+
					" ON ClosingStatement.PinId = PinSrc._id"+

					" WHERE " +
					"PinSrc.ProfileHistoryId = UserProfile_History._id AND " +
					"UserProfile_History.ProfileId=UserProfile._id AND " +
					"PinSrc.SrcPinType=3 AND " +
					"PinSrc.SrcFilterType=" + filterType
					+sqlFilter;


			return r;
	}
	
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) 
	{
		CursorLoader loader = null;
		if (id == LOADER_ID)
		{
			String[] uri = { DBProvider.getUri(new Tbl_Pin_Src()).toString() };
			// Sends the raw SQL as the selection to the provider's SQL query URI. The PinSrc table
			// URI is passed as the only selection argument.
			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(),uri, null);

		}
		return loader;
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) 
	{
		if (loader.getId() == LOADER_ID)
		{
			adp.swapCursor(cursor);
			// An empty result shows one of three messages. Offline shows the no-connection text.
			// Online with no pending SearchPin or GetMyFavoritePin request in the outbox shows the
			// empty-result text, with a favorites variant. Otherwise a request is still pending,
			// so "loading" is shown and the progress bar stays visible.
			if (cursor.getCount() == 0)
			{
				tvEmpty.setVisibility(View.VISIBLE);
				if (!NotifConnector.getInstance(view.getContext()).isConnected)
				{
					pb.setVisibility(View.GONE);
					tvEmpty.setText(R.string.noConnection);
				}
				else
				{
					if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),"ServerFunction IN ('SearchPin','GetMyFavoritePin')", null))
					{
						pb.setVisibility(View.GONE);
						if(filterType == 4)
							tvEmpty.setText(R.string.src_fav_empty_result);
						else
							tvEmpty.setText(R.string.src_empty_result);
					}
					else
					{
						tvEmpty.setText(R.string.loading);
					}
				}
			}
			else
			{
				pb.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.GONE);
			}
		}
	}

	public void onLoaderReset(Loader<Cursor> loader) 
	{
		if (loader.getId() == LOADER_ID)
			adp.swapCursor(null);
	}

	//=========================================================================

	public void onItemClick(AdapterView<?> parent, View view, int which, long id) 
	{
		if (parent.equals(listView))
		{
			// The id is the PinSrc _id. The row is copied into the pin table first, and the detail
			// page is opened with the local id that the copy returns.
			int localPinId = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(this.view.getContext(), (int)id);
			Ctrl_Page.open_pin(this.view.getContext(), localPinId);
		}
	}

	//=========================================================================

	public void onClick(View v) 
	{
		if (v.equals(btn_filter))
		{
			// Passes the IDs of the current choice so the dialog opens with them already checked.
			ArrayList<Integer> args = new ArrayList<Integer>();

			if(cat_chosen != null)
			{
				for(Category c: cat_chosen)
					args.add(c.ID);
			}
			Ctrl_Page.dlg_catUKMMulti(getSupportFragmentManager(), this, args);
		}
		else if (v.equals(btnSearch))
		{
			String keyword = etSearch.getText().toString();

			// Only a trimmed keyword of one or two characters is rejected. For example "ab" shows
			// a toast, while "" or "abc" refreshes. The untrimmed text is passed on.
			if (keyword.trim().length() > 0 && keyword.trim().length() < 3)
				Toast.makeText(view.getContext(), R.string.src_error_keyword_minchar, Toast.LENGTH_SHORT).show();
			else
				refreshResult(keyword);
		}
		else if (v.equals(btn_filter))
		{
			ArrayList<Integer> args = new ArrayList<Integer>();

			if(cat_chosen != null)
			{
				for(Category c: cat_chosen)
					args.add(c.ID);
			}
			Ctrl_Page.dlg_catUKMMulti(getSupportFragmentManager(), this, args);
		}
	}

	//=========================================================================

	public void onResult(ArrayList<Category> cat)
	{
		cat_chosen = cat;
		// With one to three categories a summary is assembled as first, then ", " before middle
		// items, and " and " before the last. For categories A, B, C this gives "A, B and C".
		if(cat.size()>0 && cat.size()<4) // min 1 max 3 pilihan
		{
			String catSummary ="";
			for (int i= 0; i< cat.size();i++)
			{
				if(i == 0)
					catSummary +=  SpannableUtil.getCategoryString(view.getContext(),cat.get(i).CODE);
				else if(i == cat.size()-1)
					catSummary +=  " " + getString(R.string.src_cat_and)+" "+SpannableUtil.getCategoryString(view.getContext(),cat.get(i).CODE);
				else
					catSummary +=  ", "+SpannableUtil.getCategoryString(view.getContext(),cat.get(i).CODE);
			}
			
		}
		else
		{
			int catCode = cat_allCat.size();
		}

		//=========================================================================
		
		refreshResult(keyword);
	}


	//=========================================================================
	
	private void refreshResult(String keyword)
	{
		this.keyword = keyword;
		// Clears only this filter type's cached rows, so results from an earlier search never mix
		// with the new pages.
		dba.delete(DBProvider.getUri(new Tbl_Pin_Src()), "SrcPinType=? AND SrcFilterType=?", new String[]{"3",filterType + ""});

		//=========================================================================
		
		config = new Src_Act.SearchConfig();
		config.cats = new ArrayList<Integer>();

		// Requires cat_chosen to be non-null; the IDs are copied so later dialog results do not
		// change this config.
		for(int i= 0; i<cat_chosen.size();i++)
			config.cats.add(cat_chosen.get(i).ID);

		//=========================================================================
		
		if(filterType == 4)
			getPagingListener.onRequestPageListener(0);
		else
		{
			config.filterType = filterType;
			config.keyword = keyword;
			config.mode = 3;
			ArrayList<Integer> arr = new ArrayList<>();
			config.rates = arr;
			config.regionalKeyword = "";
			getPagingListener.onRequestPageListener(0);
		}
		// The adapter's page counter is reset after the new page-0 request so its next page
		// request starts from page 1 of the new search.
		adp.resetPageIndex();
		pb.setVisibility(View.VISIBLE);

		getSupportLoaderManager().restartLoader(LOADER_ID, null, this);

		// Scrolls back to the top, offset by the header height so the search header is in view.
		listView.smoothScrollToPositionFromTop(0, -vg_header.getHeight());

	}

	
}
