/*
 * Shows, in a tab whose header scrolls with the list, the pins of type 3 belonging to the
 * government institute whose GovId comes from the activity's intent extras. A CursorLoader runs a
 * raw SQL join through the provider's SQL query URI and swaps the result into a PinAdapter, which
 * calls back into the listener to fetch further pages from the server helper. A content observer
 * on the profile-history URI, registered in onResume and removed in onStop, restarts the loader
 * when that data changes. When the list is empty the header's text shows a no-connection, empty or
 * loading message depending on connection and pending requests.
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

import com.calsatec.newsstand.ScrollTabHolderFragment;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.adapter.PinAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

@SuppressWarnings("deprecation")
public class Gov_Trc_Ukm_Frag extends ScrollTabHolderFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AbsListView.OnScrollListener{

  private CursorAdapter adapter;
  private ListView listView;
  private View view,header;
  private TextView tvEmpty;
  private DBAccess dba;
  private ContentObserver obs;
  private ImageButton btnAdd;
  /**
   * Stays 0 when the activity was started without extras.
   */
  private int GovId=0;

  /**
   * Id passed to initLoader and restartLoader and checked in onCreateLoader.
   */
  public static final int LOADER_ID=18;
  /**
   * Asks the server helper for the given page of this institute's list; the adapter supplies the
   * page number.
   */
  private IOnRequestPageListener listener=new IOnRequestPageListener(){

    @Override
    public void onRequestPageListener(int pageIndex) {
      CtrlView_Gov.getGovUKMList(view.getContext(), GovId, pageIndex); 
    }


  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view=inflater.inflate(R.layout.gov_trc_successstory_frag, null);
    header=inflater.inflate(R.layout.gov_trc_header_frag, null);
    tvEmpty=(TextView) header.findViewById(R.id.tvEmpty);
    dba=new DBAccess(view.getContext());

    Bundle bundle=getActivity().getIntent().getExtras();
    if(bundle!=null){
      GovId=bundle.getInt("GovId");
    }

    // The Handler is made on the thread running onCreateView, so onChange runs there; the isAdded
    // check keeps a detached fragment from touching its loader manager.
    obs=new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange) {            
        super.onChange(selfChange);
        if(!isAdded())return;


        getLoaderManager().restartLoader(LOADER_ID, null, Gov_Trc_Ukm_Frag.this);
      }
    };


    btnAdd=(ImageButton) view.findViewById(R.id.btnAdd);

    btnAdd.setVisibility(View.GONE);

    listView=(ListView) view.findViewById(R.id.listView);


    // The placeholder header reserves the space covered by the tab's floating header; the real
    // header with the empty-state text is added second, so list position 1 is that header.
    View placeHolderView = inflater.inflate(R.layout.view_header_placeholder, listView, false);
    listView.addHeaderView(placeHolderView);  
    listView.addHeaderView(header);    
    // Starts with no cursor; rows appear once onLoadFinished swaps one in.
    adapter=new PinAdapter(getActivity(), null,listener);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this); 
    listView.setOnScrollListener(this);

    getLoaderManager().initLoader(LOADER_ID, null, this);
    return view;
  }

  @Override
  public void onResume() {  
    super.onResume();
    if(obs!=null){
      // Removing the observer before adding it keeps a single registration even if onResume runs
      // again without an onStop between.
      view.getContext().getContentResolver().unregisterContentObserver(obs);
      view.getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if(obs!=null){
      view.getContext().getContentResolver().unregisterContentObserver(obs);
    }

    // Marks this institute's notifications of this kind as read whenever the tab stops.
    Ctrl_Notif.setGovUkmNotifToRead(view.getContext(), GovId, 1);
  }


  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
    CursorLoader cursorLoader=null;

    if(id==LOADER_ID){

      // Joins each pin to its profile history and profile rows, keeps only this institute's pins
      // of type 3 and sorts newest first; GovId is an int, so it is concatenated directly into the
      // statement.
      String sql="SELECT Pin._id AS _id," +
          " Pin.BPOM AS BPOM," +
          " Pin.Title AS title," +
          " Pin.Description AS description," +
          " Pin.CreateDate AS createDate," +
          " Pin.OutboxStatus AS outboxStatus," +
          " Pin.Type AS type," +
          " Pin.Rate AS rate," +
          " Pin.IsComplete AS reportIsComplete," +
          " Pin.IsBroken AS reportIsBroken," +
          " Pin.IsBroken AS reportIsCompleteBroken," +
          " Pin.Picture AS picture," +
          " Pin.LocationName AS locationName," +
          " Pin.LocationDetail AS locationAddr," +
          " Pin.AreaPKLId AS areaPKLId," +
          " Pin.CategoryId AS catId," +
          " Pin.GovInstituteId AS govInstId," +
          " Pin.IsFavorite AS FavStatus," +
          " Pin.LikeCount AS reportLikeCount," +
          " Pin.DislikeCount AS reportDislikeCount," +
          " Pin.CommentCount AS reportCommentCount," +
          " Pin.LikeStatus AS reportLikeStatus, " +
          Ctrl_User.getUserSql( "Pin", "IsAnonymous", "")+", " +
          "0 AS IsSearchMode " +
          "FROM Pin," +
          "UserProfile," +
          "UserProfile_History " +
          "WHERE Pin.GovInstituteId="+GovId+" AND Pin.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id " +
          "AND Pin.Type = 3 " +
          "ORDER BY Pin.CreateDate DESC"; 
      String[] uri={DBProvider.getUri(new Tbl_Pin()).toString()};
      // The Pin table URI goes in the selection-arguments slot, alongside the raw SQL passed as
      // the selection.
      cursorLoader=new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);
    }

    return cursorLoader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    if(loader.getId()==Gov_Trc_Act.CURR_LOADER){
      adapter.swapCursor(cursor);

      // For an empty result: no connection shows the no-connection text; no pending outbox request
      // for this institute's list shows the empty text; otherwise a fetch is still queued, so
      // loading is shown.
      if(cursor.getCount()==0){
        tvEmpty.setVisibility(View.VISIBLE);

        if(!NotifConnector.getInstance(view.getContext()).isConnected){
          tvEmpty.setText(R.string.noConnection);
        }else if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),"ReferenceId = ? AND ServerFunction=?", new String[]{GovId+"","GetGovUKMList"})){
          tvEmpty.setText(R.string.trc_pkl_empty);
        }else{
          tvEmpty.setText(R.string.loading);
        }
      }else{
        tvEmpty.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    if(loader.getId()==Gov_Trc_Act.CURR_LOADER){
      // Drops the adapter's cursor so the loader's data is no longer referenced.
      adapter.swapCursor(null);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position,
      long id) {

    if(adapterView.equals(listView)){
      // The item id a cursor adapter reports comes from the _id column, which the query fills from
      // Pin._id.
      Pin pin=dba.query_byID(Pin.class, DBProvider.getUri(new Tbl_Pin()), id);      
      if(pin!=null)Ctrl_Page.open_pin(this.view.getContext(), pin.ID); 
    }
  }

  @Override
  public void adjustScroll(int scrollHeight) {
    // When the header is fully shown (scrollHeight 0) and the list is already past the
    // placeholder, the position is left alone; otherwise the real header is placed scrollHeight
    // pixels from the top so this tab lines up with the others.
    if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
      return;
    }
    listView.setSelectionFromTop(1, scrollHeight);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    // Forwards every scroll with this tab's position so the holder can move the shared header.
    if (mScrollTabHolder != null){
      mScrollTabHolder.onScroll(view, mPosition);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    
  }


}
