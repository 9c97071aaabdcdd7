/*
 * Shows one ad in a view inflated from the skyads layout, with a GIF thumbnail and a diamond
 * badge. requestAd stores the request and fetches ad data through CtrlSend_Others.getAds. On
 * status 2 it loads the thumbnail, makes the whole view open the ad on click, and registers an
 * observer on the ads table. That observer fetches a new ad once the shown ad's row is gone.
 * refresh acts only after requestAd has stored a request, and retryCount is one budget shared by
 * fetch retries and image retries.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallarel.swarakita.data.warga.AdsData;
import com.vallarel.swarakita.db.model.Ads;
import com.vallarel.swarakita.db.tables.Tbl_Ads;
import com.vallarel.swarakita.function.ResponseObserver;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Others;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class SkyAds extends RelativeLayout {

	private GifView av_ads;
	private ImageView iv_diamond;
	private SkyAdsRequest request;
	private int retryCount;
	private AdsData mAdsData;
	private Handler handler;
	private ContentObserver mObs;
	private boolean isImageLoaded;
	
	public SkyAds(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SkyAds(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SkyAds(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Descendants cannot take focus, so focus stays on this clickable layout, which gets the ad's
	 * click listener after a fetch. retryCount starts at 0, so nothing is retried until reload
	 * sets a budget.
	 */
	public void init(){
		View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.skyads, this);
		av_ads = (GifView)view.findViewById(R.id.gv_ads);
		iv_diamond = (ImageView)view.findViewById(R.id.iv_diamond);
		iv_diamond.setVisibility(View.GONE);
		view.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setClickable(true);
		handler = new Handler();
		retryCount = 0;
	}
	
	/**
	 * handler serves only as an attached flag: clearing it stops image retries in loadURL and
	 * keeps a new observer from being registered.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler = null;
		if(mObs!=null)
			getContext().getContentResolver().unregisterContentObserver(mObs);
	}
	
	public static class SkyAdsRequest{
		public int size;
		public int priority; 
	}
	
	/**
	 * With no ad data the whole fetch is repeated with the stored request; with data but no loaded
	 * image only the thumbnail is reloaded. Before any requestAd call this does nothing.
	 */
	public void refresh(){
		if(request != null){
			if(mAdsData==null){
				requestAd(request);
			}
			else{
				if(!isImageLoaded){
					loadURL();
				}
			}
		}
	}
	
	/**
	 * A null request is replaced, and a size or priority of 0 becomes 1; the caller's object is
	 * changed in place and kept for later refreshes.
	 */
	public void requestAd(SkyAdsRequest req){
		if(req==null)
			req = new SkyAdsRequest();
		if(req.size==0)
			req.size = 1;
		if(req.priority==0)
			req.priority = 1;
		isImageLoaded = false;
		request = req;
		CtrlSend_Others.getAds(getContext(), req, new ResponseObserver<AdsData>() {
			
			@Override
			public void onReceive(int status, final AdsData data) {
				if(status == 2)
				{
					mAdsData = data;
					if(data.ClaimableDiamond>0)
						iv_diamond.setVisibility(View.VISIBLE);
					loadURL();
					setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Ctrl_Page.open_ads(getContext(), data.Id);
							CtrlView_Others.clickAds(v.getContext(), data.Id);
						}
					});
					// Only one observer at a time, and only while attached. It unregisters itself
					// after asking for a new ad, so the next successful fetch while attached
					// registers a fresh one.
					if(mObs==null && handler!=null){
						// Request a new ad once the current one is gone from the ads table
						mObs = new ContentObserver(new Handler()) {
							@Override
							public void onChange(boolean selfChange) {
								super.onChange(selfChange);
								if (mAdsData != null) {
									DBAccess dba = new DBAccess(getContext());
									Uri mTableUri = DBProvider.getUri(new Tbl_Ads());
									Ads selectedAds = dba.query_byID(Ads.class, mTableUri, mAdsData.Id);
									if(selectedAds==null){
										requestAd(request);
										if(mObs!=null){
											getContext().getContentResolver().unregisterContentObserver(mObs);
											mObs = null;
										}
									}
								}
							}
						};
						// Passing false means only notifications for the table URI itself, not
						// URIs below it, reach the observer.
						getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Ads()), false, mObs);
					}
				}
				else
				{
					// Any other status schedules another refresh after 3 s while budget remains,
					// each retry using one unit of the budget shared with image retries.
					if(retryCount > 0)
					{
						postDelayed(new Runnable() {
							
							@Override
							public void run() {
								retryCount--;
								refresh();
							}
						}, 3000);
					}
				}
			}
		});
	}

	
	/**
	 * Status 2 from the loader, while attached, retries the image after 1 s from the shared
	 * budget; any other status, or status 2 after detaching, marks the image loaded so refresh
	 * won't reload it.
	 */
	private void loadURL(){
		av_ads.loadImage(mAdsData.ThumbnailUrl, new GifView.AdsContentListener() {
			
			@Override
			public void onAdsLoaded(int status) {
				if(status==2 && handler!=null)
				{
					if(retryCount>0)
					{
						postDelayed(new Runnable() {
							
							@Override
							public void run() {
								retryCount--;
								loadURL();
							}
						}, 1000);
					}
				}
				else{
					isImageLoaded = true;
				}
			}
		});
	}
	
	/**
	 * Sets the shared retry budget to 19 before refreshing.
	 */
	public void reload() {
		retryCount = 19;
		refresh();
	}
}
