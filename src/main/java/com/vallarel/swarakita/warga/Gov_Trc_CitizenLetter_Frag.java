/*
 * Shows an institute's citizen letters as a list tab, with a button that opens the new-letter
 * screen for the same institute. A raw SQL CursorLoader joins letters to their writers' profiles.
 * The adapter gets an IOnRequestPageListener that turns a page number into a
 * CtrlView_Gov.getCitizenLetter request, and a ContentObserver restarts the loader when watched
 * tables change. The observer is registered in onResume and removed in onStop, which also marks
 * the institute's letter notifications as read. Tapping a row opens the letter unless it is still
 * being sent.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatec.newsstand.ScrollTabHolderFragment;
import com.vallarel.swarakita.db.model.CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Gov_Trc_CitizenLetter_Frag extends ScrollTabHolderFragment implements LoaderManager.LoaderCallbacks<Cursor>, 
AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	
	public final static int LOADER_ID = 14;
    private View view;
    private CursorAdapter adapter;
    private ListView listView;
    private View header;
    private TextView tvEmpty;
    /**
     * Restarts the letter loader on change; it is registered only between onResume and onStop.
     */
    private ContentObserver obs;
	/**
	 * Institute id from the intent extra, 0 without extras; it drives the query, outbox check,
	 * page requests and add button.
	 */
	private int GovId = 0;
	private ImageButton btnAdd;
	private DBAccess dba;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gov_trc_citizenletter_frag, null);
        
        header = inflater.inflate(R.layout.gov_trc_header_frag, null);
        
        final Bundle extras = this.getActivity().getIntent().getExtras();
		if(extras != null){
			this.GovId = extras.getInt("GovId");
		}
		
        tvEmpty = (TextView) header.findViewById(R.id.tvEmpty);
        dba = new DBAccess(view.getContext());
        
        btnAdd = (ImageButton) view.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ctrl_Page.open_Gov_CitizenLetter_New(view.getContext(), GovId);
			}
		});
        
        listView = (ListView) view.findViewById(R.id.listView);

		View placeHolderView = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        listView.addHeaderView(placeHolderView);
		listView.addHeaderView(header);
        
        // Given to the adapter so that a page request by number becomes a getCitizenLetter call
        // for this institute, without the adapter holding the id.
        IOnRequestPageListener reqPageListener = new IOnRequestPageListener() {
			@Override
			public void onRequestPageListener(int pageIndex) {
				CtrlView_Gov.getCitizenLetter
					(view.getContext(), GovId, pageIndex);
			}
		};
        
        adapter = new Gov_Trc_Tab_CitizenLetter_Adapter(getActivity(), null, CursorAdapter.FLAG_AUTO_REQUERY, reqPageListener);
        
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // The Handler is created on the thread running onCreateView, so onChange runs there;
        // isAdded limits the restart to times the fragment is attached.
        obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if(isAdded()) getLoaderManager().restartLoader(LOADER_ID, null, Gov_Trc_CitizenLetter_Frag.this);
			}
		};
        getLoaderManager().initLoader(LOADER_ID, null, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, then watches the institute, comment and profile history tables
        // (a letter lists once its writer's history is stored) until onStop unregisters obs.
        getLoaderManager().restartLoader(LOADER_ID, null, this);
		// Removing obs first keeps each resume from adding the three registrations again on top of
		// earlier ones.
		view.getContext().getContentResolver().unregisterContentObserver(obs);
		view.getContext().getContentResolver()
		.registerContentObserver(DBProvider.getUri(new Tbl_GovInstitute()), false, obs);
		view.getContext().getContentResolver()
		.registerContentObserver(DBProvider.getUri(new Tbl_CitizenLetterComment()), false, obs);
		view.getContext().getContentResolver()
		.registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
    }
    
    @Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onResume, so table changes while stopped cause no reload;
		// the restart on the next resume picks them up.
		view.getContext().getContentResolver().unregisterContentObserver(obs);
		Ctrl_Notif.setGovLetterNotifToRead(view.getContext(), GovId);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if(id == LOADER_ID) {
            // Letter content, date and comment count are selected with the writer columns from
            // Ctrl_User.getUserSql, which is also given the IsAnonymous column; GovId is
            // concatenated and the newest letters come first.
            String sql = "SELECT CitizenLetter._id AS _id, CitizenLetter.Content AS letterContent, CitizenLetter.CreateDate AS CreateDate, CitizenLetter.CommentCount AS CommentCount, " + 
                    Ctrl_User.getUserSql("CitizenLetter", "IsAnonymous", "") + 
                    " FROM CitizenLetter,UserProfile,UserProfile_History WHERE CitizenLetter.GovInstituteId = " + GovId + 
                    " AND CitizenLetter.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId=UserProfile._id ORDER BY CitizenLetter.CreateDate DESC";
            
            String[] uris = {DBProvider.getUri(new Tbl_CitizenLetter()).toString() } ;
        	
            return new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uris, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor is applied only when the loader id equals Gov_Trc_Act.CURR_LOADER.
        if(loader.getId() == Gov_Trc_Act.CURR_LOADER) {
            this.adapter.swapCursor(cursor);
            
            // An empty result shows no connection, or, when connected, the empty text if no
            // GetCitizenLetter row for this institute remains in the outbox table; otherwise it
            // shows loading.
            if(cursor.getCount() == 0){
            	tvEmpty.setVisibility(View.VISIBLE);
            	
            	if(!NotifConnector.getInstance(view.getContext()).isConnected)
            		tvEmpty.setText(R.string.noConnection);
            	else if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), 
            			"ReferenceId = ? AND ServerFunction=?", 
            			new String[] { GovId+"" , "GetCitizenLetter" })) {
            		tvEmpty.setText(R.string.trc_citizenletter_empty);
            	}else{
            		tvEmpty.setText(R.string.loading);
            	}
            }else
            	tvEmpty.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    	// Releases the adapter's cursor under the same CURR_LOADER check.
    	if(loader.getId() == Gov_Trc_Act.CURR_LOADER)
    		adapter.swapCursor(null);
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forwards each scroll to the tab holder with this tab's mPosition when a holder is set.
		if (mScrollTabHolder != null)
			mScrollTabHolder.onScroll(view, mPosition);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is the row's _id; the letter is reloaded so its outbox status can be checked
		// before opening, and nothing happens if the row is gone.
		if(parent.equals(listView)){
			CitizenLetter complaint = 
					new DBAccess(this.view.getContext())
				.query_byID(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()), id);
			
			if(complaint != null){
				// outbox status 1: still being sent
				if(complaint.OUTBOX_STATUS == 1){
					Toast.makeText(this.view.getContext(), 
							R.string.warningInProgress, Toast.LENGTH_SHORT).show();
				}else{
					// The detail page takes an int, so the long row id is narrowed.
					Ctrl_Page.open_Gov_CitizenLetter_Detail(this.view.getContext(), (int)id);
				}
			}
		}
	}
}
