/*
 * Shows a popup with the details of one PKL area, whose local _id arrives in the "RefId" argument.
 * onCreateView asks CtrlView_Map for fresh area details and then calls setView, which reads the
 * area row from the local provider and fills the pictures, location, PKL count and description. A
 * ContentObserver on the area table calls setView again while the popup is between onResume and
 * onStop. While the row is missing, a loading dialog is shown; once the row appears, the dialog is
 * dismissed. If the user dismisses the dialog before any row exists, the popup closes itself.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.DialogInterface;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.AreaPKL;
import com.vallarel.swarakita.db.model.AreaPKLPicture;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKLPicture;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.LoadingDialog;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;

import java.util.ArrayList;

public class Dlg_ViewAreaPKL extends PopFrag{

	private View view;
	private ContentObserver obs;
	private DBAccess dba;
	private AreaPKL areaPKL;
	private int areaId;
	private ScrollImages hsv;
	private ListButton btn_photos, btn_listPkl;
	private ViewGroup vg_loc;
	private TextView tv_loc_title, tv_loc_detail;
	private EmoTextView tvContent;
	private LoadingDialog loadingDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
		// The inflater parameter is not used, and the layout is inflated with no parent, so the
		// root view takes no layout params from a container.
		view = getActivity().getLayoutInflater().inflate(R.layout.dlg_viewareapkl, null);
		
		dba = new DBAccess(getActivity());
        // getArguments() must be non-null here, so callers have to set a Bundle containing "RefId"
        // before showing the popup.
        areaId = getArguments().getInt("RefId");
        
        hsv = (ScrollImages)view.findViewById(R.id.si);
        btn_photos = (ListButton)view.findViewById(R.id.btn_photos);
        btn_listPkl = (ListButton)view.findViewById(R.id.btn_listPkl);
        
        vg_loc = (ViewGroup)view.findViewById(R.id.btn_location);
        tv_loc_title = (TextView)vg_loc.findViewById(R.id.tvLocationTitle);
        tv_loc_detail = (TextView)vg_loc.findViewById(R.id.tvLocationInfo);
        
        tvContent = (EmoTextView)view.findViewById(R.id.tvContent);
        
        // The dialog is built before the first setView call because setView shows or dismisses it
        // depending on whether the area row exists.
        loadingDialog = new LoadingDialog(view.getContext());
		loadingDialog.setCanceledOnTouchOutside(false);
		// When setView dismisses the dialog after a load, areaPKL is already set, so the popup
		// stays open; only a dismissal by the user while the row is still absent closes it.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Nothing to show if the area never loaded
				if(areaPKL == null) dismiss();
			}
		});
        
        // setView queries the same id again and overwrites this value straight away.
        areaPKL = dba.query_byID(AreaPKL.class, DBProvider.getUri(new Tbl_AreaPKL()),areaId);
        
        // The fetched details reach the screen only through obs, which is registered in onResume,
        // once the area table URI is notified.
        CtrlView_Map.getPKLAreaDetail(view.getContext(), areaId);
        
        setView();
        
        // The Handler is bound to the thread running onCreateView, so onChange, and therefore
        // setView, runs on that thread and may touch views.
        obs = new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                setView();
            }
        };
        
		return view;
	}
	
	@Override
    public void onResume(){
        super.onResume();
        // Unregistering first keeps a single registration if onResume runs again without a
        // matching onStop, for example after onPause.
        view.getContext().getContentResolver().unregisterContentObserver(obs);
        // With notifyForDescendants false, only notifications for exactly the area table URI
        // trigger setView; changes to the picture table alone do not.
        view.getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_AreaPKL()), false, obs);
    }
    
    @Override
    public void onStop(){
        super.onStop();
        // No refresh is done on the next onResume, so changes made while stopped appear only after
        // the next notification.
        view.getContext().getContentResolver().unregisterContentObserver(obs);
    }
	
	private void setView(){
		// The row is re-read by _id on every call, so each refresh reflects the current database
		// contents.
		areaPKL = dba.query_first(AreaPKL.class, DBProvider.getUri(new Tbl_AreaPKL()),"_id = ?",new String[]{String.valueOf(areaId)},null);
		if(areaPKL != null){
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			setTitle(areaPKL.AREA_TITLE);
			
			ArrayList<AreaPKLPicture> picArr = dba.query(AreaPKLPicture.class, DBProvider.getUri(new Tbl_AreaPKLPicture()), null, "AreaId = ?", new String[]{String.valueOf(areaId)}, null);
			// With no matching pictures, both the image strip and the photos button are hidden.
			if(picArr != null && picArr.size() > 0){
				hsv.setVisibility(View.VISIBLE);
				ArrayList<String> arr = new ArrayList<String>();
				ArrayList<Integer> obStatus = new ArrayList<Integer>();
				for(int i = 0; i < picArr.size(); i++){
					arr.add(picArr.get(i).AREA_PICTURE);
					obStatus.add(picArr.get(i).OUTBOX_STATUS);
				}
				hsv.setImages(arr, obStatus, "AddPinClosingStatement");
				btn_photos.setVisibility(View.VISIBLE);
				// The button is visible but disabled; it only displays the count, for example 3
				// pictures formats the string with 3.
				btn_photos.setEnabled(false);
				btn_photos.setText(getString(R.string.dlg_viewareapkl_photos,picArr.size()));
			}else{
				hsv.setVisibility(View.GONE);
				btn_photos.setVisibility(View.GONE);
			}
			
			// The listener reads areaPKL when clicked, so it opens the map at the coordinates of
			// the most recently loaded row.
			vg_loc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Ctrl_Page.open_map(view.getContext(), areaPKL.AREA_LOC_LAT, areaPKL.AREA_LOC_LNG);
				}
			});
			tv_loc_title.setText(areaPKL.LOCATION_NAME);
			tv_loc_detail.setText(areaPKL.LOCATION_DETAIL);
			
			btn_listPkl.setText(getString(R.string.dlg_viewareapkl_pkls,areaPKL.PKL_COUNT));
			btn_listPkl.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Ctrl_Page.open_src_poi_pkllist(view.getContext(), areaId);
				}
			});
			tvContent.setText(areaPKL.AREA_DESCRIPTION);
		}else{
			// A missing row, including the first call before any fetch completes, keeps the
			// loading dialog showing.
			if(loadingDialog != null){
				loadingDialog.show();
			}
		}
	}
}
