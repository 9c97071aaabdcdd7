/*
 * Shows one tab listing an institute's topics of type 4, taking the institute id from the host
 * activity's intent. onCreateView adds two header views, attaches an empty Gov_Trc_Blog_Adapter
 * and starts a CursorLoader whose raw SQL joins each topic to its author's profile. onLoadFinished
 * hands the cursor to the adapter and chooses the empty-state text. Tapping a row opens that
 * topic's detail page, and onStop marks the institute's topic notifications as read.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatec.newsstand.ScrollTabHolderFragment;
import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Gov_Trc_Blog_Frag extends ScrollTabHolderFragment implements LoaderManager.LoaderCallbacks<Cursor>, 
AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	
	public final static int LOADER_ID = 12;
    private View view;
    private CursorAdapter adapter;
    private ListView listView;
    private View header;
    private TextView tvEmpty;
    private DBAccess dba;
    /**
     * Institute id from the intent extra; stays 0 when the activity was started without extras.
     */
    private int GovId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gov_trc_successstory_frag, null);
        header = inflater.inflate(R.layout.gov_trc_header_frag, null);
        tvEmpty = (TextView) header.findViewById(R.id.tvEmpty);
        
        dba = new DBAccess(view.getContext());
        
        Bundle extras = this.getActivity().getIntent().getExtras();
		if(extras != null){
			GovId = extras.getInt("GovId");
		}
        
        listView = (ListView) view.findViewById(R.id.listView);
        View placeHolderView = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        // The placeholder is added before the header holding tvEmpty, so the empty message sits
        // below it as the second list header.
        listView.addHeaderView(placeHolderView);
        listView.addHeaderView(header);
        // Starts with a null cursor; rows appear only after the loader delivers one through
        // swapCursor.
        adapter = new Gov_Trc_Blog_Adapter(getActivity(), null, 
        		CursorAdapter.FLAG_AUTO_REQUERY, GovId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        getLoaderManager().initLoader(LOADER_ID, null, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
	public void onStop() {
		super.onStop();
		// 14 = notification type for topics added by government employees
		Ctrl_Notif.setGovNotifToRead(view.getContext(), GovId, 
				14);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if(id == LOADER_ID) {
            // GovId is concatenated into the SQL; the AS names are the aliases
            // Gov_Trc_Blog_Adapter reads, and ordering by CreateDate DESC puts the newest topic
            // first.
            String sql = "SELECT InstituteTopic._id AS _id, InstituteTopic.Picture AS TopicPicture, InstituteTopic.Title AS TopicTitle, InstituteTopic.Description AS TopicDescription, InstituteTopic.CreateDate AS TopicCreateDate, InstituteTopic.LikeCount AS TotalLike, InstituteTopic.DisLikeCount AS TotalDislike, InstituteTopic.CommentCount AS TotalComment, InstituteTopic.LikeStatus AS LikeStatus, " +
                    Ctrl_User.getUserSql("") +
                    " FROM InstituteTopic,UserProfile,UserProfile_History WHERE InstituteTopic.GovInstituteId=" +
                    GovId +
                    " AND InstituteTopic.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id AND InstituteTopic.TopicType = 4 ORDER BY InstituteTopic.CreateDate DESC";
            
            String[] uris = {DBProvider.getUri(new Tbl_InstituteTopic()).toString()} ;
        	
            return new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uris, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor is applied only when the loader id equals Gov_Trc_Act.CURR_LOADER, so results
        // arriving while that value differs are not shown.
        if(loader.getId() == Gov_Trc_Act.CURR_LOADER) {
            this.adapter.swapCursor(cursor);
            // An empty result shows one of three messages: no connection; connected with no
            // GetGovTopicList row for this institute in the outbox table gives the empty text;
            // otherwise a request is still pending, so it shows loading.
            if(cursor.getCount() == 0){
            	tvEmpty.setVisibility(View.VISIBLE);
            	
            	if(!NotifConnector.getInstance(view.getContext()).isConnected)
            		tvEmpty.setText(R.string.noConnection);
            	else if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), 
            			"ReferenceId = ? AND ServerFunction=?", 
            			new String[] { GovId+"" , "GetGovTopicList" })) {
            		tvEmpty.setText(R.string.trc_blog_empty);
            	}else{
            		tvEmpty.setText(R.string.loading);
            	}
            }else
            	tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    	// Drops the cursor so the adapter stops reading from one the loader is releasing, under
    	// the same CURR_LOADER check.
    	if(loader.getId() == Gov_Trc_Act.CURR_LOADER)
    		adapter.swapCursor(null);
    }
    
    @Override
    public void adjustScroll(int scrollHeight) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// Forwards each scroll to the tab holder with this tab's mPosition, only when a holder is
		// set.
		if (mScrollTabHolder != null)
			mScrollTabHolder.onScroll(view, mPosition);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id given is the row's _id; the topic is reloaded by it and the detail page opens
		// only when the row is still stored.
		if(parent.equals(listView)){
			InstituteTopic topic = 
					new DBAccess(this.view.getContext())
				.query_byID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), id);
			
			if(topic != null){
				Ctrl_Page.open_Gov_Blog_Detail
					(this.view.getContext(), topic.ID);
			}
		}
	}
}
