/*
 * Shows a grid of emoticon pictures, either for one emoticon group or, when the group id argument
 * is -1, the 24 most recently used emoticons across all groups. A ContentObserver on the EmoDetail
 * table URI re-runs updateData whenever that table changes, and the adapter's cursor is swapped
 * each time. A tap resolves the tapped row by its adapter id and hands its NAME to the listener
 * set through setFragmentEmoticonListener, then calls GeneralFunction.updateRecentEMO. Each cell's
 * drawable is looked up by name on a background thread and set on the cell's ImageView.
 */
package com.vallarel.swarakita.warga.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vallarel.swarakita.db.model.EmoDetailModel;
import com.vallarel.swarakita.db.tables.Tbl_EmoDetail;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentEmotionList extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	public static final String KEY_ID_EMO_GROUP = "idEmoGroup";
	/**
	 * Keeps only rows with a non-empty LastUsedDate whose EmoGroupID matches an existing EmoGroup
	 * row, newest first, capped at 24.
	 */
	private static final String sql_recEmo = "SELECT EmoDetail.*  FROM EmoDetail,EmoGroup WHERE EmoDetail.EmoGroupID=EmoGroup._id AND EmoDetail.LastUsedDate<>'' ORDER BY LastUsedDate DESC LIMIT 24";
	private View view;
	private GridView gv_emo;
	private EmoTextView tvEmpty;
	private CursorAdapter adp;
	private Context context;
	private Resources res;
	private onEmoticonChosenListener listener;
	/**
	 * -1 selects the recent list; any other value filters EmoDetail by EmoGroupID, and 0 is used
	 * when the argument is absent.
	 */
	private int idEmoGroup;
	ContentObserver obs;
	private DBAccess dba;
	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.container_emoticon_list, null);
		context = view.getContext();
		dba = new DBAccess(context);
		res = context.getResources();
		gv_emo = (GridView) view.findViewById(R.id.grid_view);
		gv_emo.setOnItemClickListener(this);
		tvEmpty = (EmoTextView) view.findViewById(R.id.tvEmpty);
		tvEmpty.setVisibility(View.GONE);
		// getArguments() must be non-null, so the fragment has to be created with an arguments
		// bundle.
		idEmoGroup = getArguments().getInt(KEY_ID_EMO_GROUP, 0);
		
		// The Handler is created on the thread running onCreateView (the main thread), so onChange
		// runs there and may touch views in updateData.
		obs = new ContentObserver(new Handler()) {
			
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateData();
			};
		};
		tvEmpty.setText(getString(R.string.strEmptyRecentEmoticon));
		// With notifyForDescendants false, only notifications for this exact table URI trigger a
		// refresh.
		context.getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_EmoDetail()), false, obs);
		
		// The adapter starts without a cursor; the updateData call below supplies the first one.
		adp = new EmoAdapter(getActivity(), null, 0);
		gv_emo.setAdapter(adp);
		int w = res.getDimensionPixelSize(R.dimen.emoticonListSize);
		gv_emo.setColumnWidth(w);
		gv_emo.setHorizontalSpacing(w);
		gv_emo.setHorizontalSpacing(w);
		
		updateData();
		return view;
	};
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (obs != null) {
			context.getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	/**
	 * Picks the raw recent query or a provider query filtered by group, then swaps the result into
	 * the adapter.
	 */
	public void updateData(){
		Cursor cursor;
		
		// Only the recent list toggles the empty-state text; in the group branch it keeps the GONE
		// set in onCreateView.
		if (idEmoGroup == -1) {
			cursor = dba.rawQuery(sql_recEmo);
		
			if (cursor.getCount() == 0) {
				tvEmpty.setVisibility(View.VISIBLE);
			} else {
				tvEmpty.setVisibility(View.GONE);
			}
		} else {
			cursor = context.getContentResolver().query(DBProvider.getUri(new Tbl_EmoDetail()),
					null, "EmoGroupID=?", new String[]{idEmoGroup+""}, null);
		}
		
		// CursorAdapter.changeCursor closes the previous cursor, so each refresh releases the old
		// one.
		if (cursor != null) {
			adp.changeCursor(cursor);
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For a CursorAdapter, id is the row's _id column, which query_byID uses to load the full
        // model.
        if (parent.equals(gv_emo) && listener != null) {
        	EmoDetailModel edm = new DBAccess(this.view.getContext()).query_byID(EmoDetailModel.class, DBProvider.getUri(new Tbl_EmoDetail()), id);
        	if (edm != null) {
        		listener.onEmoticon(edm.NAME);
        		GeneralFunction.updateRecentEMO(context, edm.NAME);
			}
        }
    }
    
    /**
     * Reports the emoticon like a tap but does not call updateRecentEMO; returning false leaves
     * the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	if (parent.equals(gv_emo) && listener != null) {
        	EmoDetailModel edm = new DBAccess(this.view.getContext()).query_byID(EmoDetailModel.class, DBProvider.getUri(new Tbl_EmoDetail()), id);
        	if (edm != null) {
        		listener.onEmoticon(edm.NAME);
			}
        }
    	return false;
    }
    
    /**
     * getView is overridden, so each cell is built there from the current cursor row rather than
     * through newView and bindView.
     */
    class EmoAdapter extends CursorAdapter{
    	List<Map<String, Object>> emoticons = new ArrayList<Map<String, Object>>();
    	Context context;
    	public EmoAdapter(FragmentActivity act, Cursor c, int flags) {
    		super(act, c, flags);
    		context = act;
    	}
    	
    	class EmoAdapterObject{
    		public Context context;
    		public ContentValues values;
    		public ImageView imgView;
    	}
    	
    	/**
    	 * Resolves the drawable id off the main thread and applies it in onPostExecute, which runs
    	 * on the main thread; for Picture "smile" it looks up "drawable/smile_large", and
    	 * getIdentifier returns 0 when no such resource exists.
    	 */
    	class EmoAdapterAsync extends AsyncTask<EmoAdapterObject, Void, Integer>{
    		private EmoAdapterObject emoAdapterObject;
			@Override
			protected Integer doInBackground(EmoAdapterObject... emoAdapterObject) {
				this.emoAdapterObject = emoAdapterObject[0];
				String pic = emoAdapterObject[0].values.getAsString("Picture");
				Integer pic_id = EmoAdapter.this.context.getResources().getIdentifier("drawable/"+pic+"_large", null, EmoAdapter.this.context.getPackageName());
			    return pic_id;
			}
			@Override
	        protected void onPostExecute(Integer in){
				emoAdapterObject.imgView.setImageResource(in);
	    	}
    	}
    	
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if (convertView == null) {
            	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.container_emoticon_icon, null);
				
				holder = new ViewHolder();
				
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The shared cursor must sit on this row before the Picture column is read.
			getCursor().moveToPosition(position);
			
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			String icon = getCursor().getString(getCursor().getColumnIndex("Picture"));
			
			EmoAdapterObject eao = new EmoAdapterObject();
			eao.imgView = holder.img;
			eao.context = this.context;
			ContentValues val = new ContentValues();
			val.put("Picture", icon);
			eao.values = val;
			
			EmoAdapterAsync a = new EmoAdapterAsync();
			// THREAD_POOL_EXECUTOR lets the lookups for visible cells run in parallel instead of
			// one after another on the default serial executor.
			a.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eao);
			return convertView;
		}
		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return null;
		}
		
		class ViewHolder{
			private ImageView img;
			private PopupWindow popup;
		}
    }

	public void setFragmentEmoticonListener(onEmoticonChosenListener fel) {
		listener = fel;
	}
	
	interface onEmoticonChosenListener {
		public void onEmoticon(String emoticon);
	}
}
