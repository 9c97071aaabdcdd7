/*
 * Lists pins for one search mode, chosen by the "RefId" argument, from the local PinSrc table and
 * refreshes that list from the server. onCreateView loads the categories for the mode and wires
 * the views, then calls onResult, which leads to refreshResult. refreshResult deletes the cached
 * PinSrc rows for the current mode and sort choice, builds the shared SearchConfig, and asks for
 * page 0 through the page listener. It then restarts the cursor loader, which reads the rows back
 * with the raw SQL from getSQL. A ContentObserver on UserProfile_History also restarts the loader
 * while the fragment is between onResume and onStop.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.vallarel.swarakita.dialog.OptionDialog;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ComboBox;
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

@SuppressLint("NewApi")
public class Src_Browse_Frag extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, Dlg_Category.ResultListener, View.OnClickListener{

	//data
	private DBAccess dba;
	/**
	 * Categories currently selected; refreshResult copies their IDs into the search config, and an
	 * empty list blocks every refresh in validate.
	 */
	private ArrayList<Category> cat_chosen;
	/**
	 * All categories available for the current mode, loaded once in onCreateView by ID range.
	 */
	private ArrayList<Category> cat_allCat;
	/**
	 * mMode is the "RefId" argument and defaults to 0 when no arguments are given; LOADER_ID
	 * reuses the same value as the loader ID.
	 */
	private int mMode, LOADER_ID;
	/**
	 * Search request shared with the page listener; refreshResult rebuilds it before any page is
	 * requested.
	 */
	private Src_Act.SearchConfig config;
	
	
	//view
	private View view; 
	private View vg_header;
	
	private ListView lv;
	private PinAdapter adp;

	

	private ImageButton btn_filter, btn_search;
	private TextView tvEmpty;
	private com.vallarel.swarakita.view.ComboBox sk_cb;
	/**
	 * Sort choice stored in PinSrc.SrcFilterType; combo positions 0, 1 and 2 map to 1, 2 and 3.
	 */
	private int filterType=1;
	private ProgressBar pb;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.src_browse_frag, null);
		dba = new DBAccess(view.getContext());
		
		 
		Bundle bundle = getArguments();
		if(bundle!=null)
		{
			mMode = bundle.getInt("RefId");
		}
		
		// The loader ID equals the mode, so onCreateLoader, onLoadFinished and onLoaderReset only
		// react to this mode's loader.
		LOADER_ID = mMode;
		
		
		cat_chosen = new ArrayList<Category>();
		cat_allCat = new ArrayList<Category>();
		
		// Each mode reads its own ID window, e.g. mode 2 gives CategotyIdRef>=10000 AND _id<20000.
		// Any other mode leaves the list empty, so validate rejects every refresh.
		if(mMode == 1)
		{
			cat_allCat = dba.query_where(Category.class, DBProvider.getUri(new Tbl_Category()), "CategotyIdRef>=? AND _id<?", new String[]{"0","10000"});
		}
		else
			if(mMode==2)
			{
				cat_allCat = dba.query_where(Category.class, DBProvider.getUri(new Tbl_Category()), "CategotyIdRef>=? AND _id<?", new String[]{"10000","20000"});
			}
		
			else
				if(mMode==3)
				{
					cat_allCat = dba.query_where(Category.class, DBProvider.getUri(new Tbl_Category()), "CategotyIdRef>=? AND _id<?", new String[]{"20000","30000"});
					
				}
		
		// At first all categories of the mode count as selected, so the first search covers every
		// one of them.
		cat_chosen = cat_allCat;
		
		pb = (ProgressBar)view.findViewById(R.id.pb);
		
		btn_filter = (ImageButton) view.findViewById(R.id.btn_filter);
		btn_filter.setOnClickListener(this);
		
		btn_search = (ImageButton) view.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		vg_header = inflater.inflate(R.layout.src_review_browse_frag_header, null);

		
		sk_cb = (com.vallarel.swarakita.view.ComboBox) vg_header.findViewById(R.id.sk_cb);
		// Changing the sort choice runs refreshResult at once, which clears and re-requests the
		// rows for the new SrcFilterType.
		sk_cb.setList(getFragmentManager(), getString(R.string.src_filter), 
				new String[]{getString(R.string.src_filter_terbaru), getString(R.string.src_filter_terpopuler), getString(R.string.src_filter_terdekat)},
				new com.vallarel.swarakita.view.ComboBox.IOnSKComboBoxCheckedListener() {
					
					@Override
					public void onSKComboBoxChecked(int position) {
						if(position == 0)
						{
							filterType = 1; 
						}
						else
						if(position==1)
						{
							filterType = 2; 
						}
						else
						if(position==2)
						{
							filterType = 3;  
						}
						
						refreshResult();
					}
				});
	
		
		tvEmpty = (TextView) vg_header.findViewById(R.id.tvEmpty);
		
		lv = (ListView)view.findViewById(R.id.lv);
		adp = new PinAdapter(getActivity(), null, listener);
		// The header holds the sort combo and the empty-state text. It is added as not selectable,
		// so taps on it do not reach onItemClick.
		lv.addHeaderView(vg_header, null, false);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
	
		
		// Restarts the loader when the observed URI changes. isAdded guards against a callback
		// arriving after the fragment has left its activity.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if(isAdded())
					getLoaderManager().restartLoader(LOADER_ID, null, Src_Browse_Frag.this);
			}
		};
		// The loader starts before onResult runs, and refreshResult restarts it once the old rows
		// are deleted.
		getLoaderManager().initLoader(LOADER_ID, null, this);
		onResult(cat_chosen);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(obs!=null)
		{
			// Unregistering first prevents the same observer from being registered twice when
			// onResume runs again without an onStop in between.
			view.getContext().getContentResolver().unregisterContentObserver(obs);
			view.getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(obs!=null)
		{
			view.getContext().getContentResolver().unregisterContentObserver(obs);
		}
	}

	
	/**
	 * Builds the query as text and places mMode and filterType directly into the WHERE clause. For
	 * example, mode 2 with filterType 3 ends in "PinSrc.SrcPinType=2 AND PinSrc.SrcFilterType=3".
	 * ClosingStatement is left-joined, so a pin without a closing statement still appears, with a
	 * null reportIsCompleteBroken.
	 */
	public String getSQL()
	{
		 
				String r = 
						"SELECT "+
							SQLWrapper.select_bulk("PinSrc", new String[][]{
										{"_id","_id"},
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
										{"IsFavorite", "FavStatus"},
										 })+
									", ClosingStatement.IsBroken AS reportIsCompleteBroken"+
									", "+
									Ctrl_User.getUserSql("PinSrc", "IsAnonymous", "")+", " +
											"1 AS IsSearchMode " +
												"FROM "+
											"PinSrc, " +
											"UserProfile,UserProfile_History LEFT JOIN ClosingStatement ON ClosingStatement.PinId = PinSrc._id" +
												" WHERE "+
											"PinSrc.ProfileHistoryId = UserProfile_History._id AND " +
												"UserProfile_History.ProfileId = UserProfile._id AND "+
												"PinSrc.SrcPinType="+mMode+" AND PinSrc.SrcFilterType="+filterType
											;
				
				
		return r; 
	}
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader r = null;
		
		if(id==LOADER_ID)
		{
			// The PinSrc URI is passed as the selection argument of the raw-SQL query URI,
			// together with the SQL from getSQL.
			String[] where = new String[]{DBProvider.getUri(new Tbl_Pin_Src()).toString()};
			r = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null,getSQL(),where, null);
		}
		 
		return r;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
		if(loader.getId()==LOADER_ID)
		{
			adp.swapCursor(cursor);
			
			// An empty cursor shows one of three messages. If there is no connection it shows
			// noConnection. If no "SearchPin" request is left in the outbox it shows the
			// empty-result text. Otherwise it shows "loading" and keeps the progress bar visible.
			if(cursor.getCount()==0)
			{
				tvEmpty.setVisibility(View.VISIBLE);
				
				if(!NotifConnector.getInstance(view.getContext()).isConnected)
				{
					pb.setVisibility(View.GONE);
					tvEmpty.setText(R.string.noConnection);
				}
				else
				{
					if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "ServerFunction = ? ", new String[]{"SearchPin"}))
					{
						pb.setVisibility(View.GONE);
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
 
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if(loader.getId()==LOADER_ID)
		{
			adp.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		if(parent.equals(lv))
		{
			{
				// Copies the tapped PinSrc row into the regular pin table and opens the page using
				// the local ID that the copy returns.
				int localPinId = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(view.getContext(), (int)id);
				Ctrl_Page.open_pin(view.getContext(), localPinId);
				
			}
		}
	}
	 
	 

	/**
	 * Always hides the empty-state text first. It returns false and shows a toast when no category
	 * is selected.
	 */
	public boolean validate()
	{
		boolean r = true;
		tvEmpty.setVisibility(View.GONE);
		
		if(cat_chosen.size()==0)
		{
			 
			Toast.makeText(view.getContext(), getString(R.string.src_error_category), Toast.LENGTH_SHORT).show();
			r = false;
		}
		
		return r;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(btn_filter))
		{
			ArrayList<Integer> args = new ArrayList<Integer>();
			if(cat_chosen!=null)
			{
				for(Category c : cat_chosen)
				{
					args.add(c.ID);
				}
			}
			
			// Only modes 1 and 2 open a category dialog; in any other mode the filter button does
			// nothing. The current IDs are passed in so the dialog can show them as already
			// selected.
			if(mMode == 1)
			{
				Ctrl_Page.dlg_catReportMulti(getActivity().getSupportFragmentManager(), this, args);
			}
			else
			if(mMode==2)
			{
				Ctrl_Page.dlg_catReviewMulti(getActivity().getSupportFragmentManager(), this, args);
			}
		}
		else if(v.equals(btn_search))
			{
				Bundle args = new Bundle();
				args.putString("optionTitle", getString(R.string.src_adv_title));
				args.putInt("optionMode", 0);
				args.putStringArray("optionString", new String[]{
					getString(R.string.src_adv_all),
					getString(R.string.src_adv_report),
					getString(R.string.src_adv_review), 
					getString(R.string.src_adv_pkl)
				});
				args.putIntArray("optionThumb", new int[]{
					R.drawable.ic_drw_mrp,
					R.drawable.ic_report_1_unchecked,
					R.drawable.ic_review_unchecked,
					R.drawable.ic_pkl_unchecked
				});
				
				OptionDialog dlg = new OptionDialog();
				dlg.setArguments(args);
				// Only result 1 opens a page; option indexes 0 to 3 follow the order of the
				// optionString array above.
				dlg.setOnDialogFinishedListener(new OptionDialog.OnDialogFinished() {
					@Override
					public void OnDialogResult(DialogFragment dialog, int result, int chosenOption) {
						if(result == 1)
						{
							if(chosenOption == 0)
							{
								Ctrl_Page.open_src_all(getActivity());
								 
							}
							else
							if(chosenOption == 1)
							{
								Ctrl_Page.open_src_report(getActivity());
								 
							}
							else
							if(chosenOption == 2)
							{
								Ctrl_Page.open_src_review(getActivity());
								 
							}
							else
							if(chosenOption == 3)
							{ 
								Ctrl_Page.open_src_ukm(getActivity());
							}
						}
						
					}
				});
				dlg.show(getActivity().getSupportFragmentManager(), "");
				
			}
	}
	
	@Override
	public void onResult(ArrayList<Category> cat) {
		cat_chosen = cat;
 
		if(cat.size()>0 && cat.size()<4)
		{
		 
			String catSummary = "";
			for(int i=0;i<cat.size();i++)
			{
				if(i==0)
				{
					catSummary+=SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
				}
				else
					if(i==cat.size()-1)
					{
						catSummary+=" "+getString(R.string.src_cat_and)+" "+SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
					}
					else
				{
						catSummary += ", "+SpannableUtil.getCategoryString(view.getContext(), cat.get(i).CODE);
					
				}
			}
			
		}
		else
		{
			cat_allCat.size();
		}
		refreshResult();

	}
	
	private  void refreshResult()
	{
		if(validate())
		{
			// Removes only the rows for this mode and sort choice, the same pair getSQL filters
			// on, so old results are gone before page 0 arrives.
			dba.delete(DBProvider.getUri(new Tbl_Pin_Src()), "SrcPinType=? AND SrcFilterType=?", new String[]{mMode+"",filterType+""});
			
			config = new Src_Act.SearchConfig();
			config.filterType = filterType;
			config.mode = mMode;
			config.keyword = "";
			config.regionalKeyword = "";
			
			config.cats = new ArrayList<Integer>();
			for(int i=0;i<cat_chosen.size();i++)
			{
				config.cats.add(cat_chosen.get(i).ID);
			}

			ArrayList<Integer> arr = new ArrayList<Integer>();
			// Only mode 1 sends rate values, 1, 2 and 3; every other mode sends an empty rates
			// list.
			if(mMode==1)
			{
				arr.add(1);
				arr.add(2);
				arr.add(3);
			}
			config.rates = arr;

			pb.setVisibility(View.VISIBLE);
			// Page 0 is requested after config is complete, because the listener reads config.page
			// and passes config to searchPin.
			listener.onRequestPageListener(0);
			// Resets the adapter's page index so that later page requests count again from the
			// first page.
			adp.resetPageIndex();
			
			getLoaderManager().restartLoader(LOADER_ID, null,this);
			// Scrolls back to the top; the negative header-height offset moves the header up out
			// of view, so the first result row sits at the top.
			lv.smoothScrollToPositionFromTop(0, -vg_header.getHeight());
			
		}
	}
 
	
	private ContentObserver obs;
	
	/**
	 * Given to PinAdapter, and also called directly by refreshResult. Each call sets the page on
	 * the shared config and starts a server search for it.
	 */
	private IOnRequestPageListener listener = new IOnRequestPageListener() {
		
		@Override
		public void onRequestPageListener(int pageIndex) {
			config.page = pageIndex;
			pb.setVisibility(View.VISIBLE);
			CtrlView_Map.searchPin(view.getContext(), config);
			
		}
	};
}
