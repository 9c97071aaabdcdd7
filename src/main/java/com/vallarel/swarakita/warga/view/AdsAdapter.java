/*
 * Wraps an ArrayAdapter or CursorAdapter so a list shows an ad row before every block of interval
 * items, plus one more ad at the bottom when the last block is at least half full. Both wrappers
 * map list positions to delegate positions with the same arithmetic and ask an AdsDelegate for ad
 * rows. SimpleAdsDelegate supplies banner ads from a small reusable cache and one SkyAds view for
 * the bottom slot. Data changes go to the delegate and are then announced on both adapters.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.vallarel.swarakita.warga.R;

import java.util.Collection;

public class AdsAdapter {
	public static int ADS_SMALL_HEIGHT = 75;
	public static int ADS_MEDIUM_HEIGHT = 150;
	public static int ADS_CACHE_SIZE = 3;
	
	/**
	 * The number of items between ad rows; ad rows sit at positions 0, interval + 1, 2 × (interval
	 * + 1) and so on.
	 */
	public static int interval = 10;
	
	/**
	 * Creates ad views lazily and keeps them, so scrolling back to an ad row reuses its view
	 * instead of requesting a new ad.
	 */
	public static class SimpleAdsDelegate implements AdsDelegate {
	    private Context mContext;
	    private int mPriority;
	    private View[] adsCache;
	    private View adsBCache;

	    public SimpleAdsDelegate(Context context, int priority) {
	        super();
	        mContext = context;
	        mPriority = priority;
	        adsCache = new View[ADS_CACHE_SIZE];
	    }

	    @Override
	    public View getAdsView(int position, View convertView, ViewGroup parent, int size) {
	        final View adsView;
	        if (size == 1) {
		        // Banner slots rotate over ADS_CACHE_SIZE entries by ad-row number. With interval
		        // 10 and cache size 3, the rows at positions 0, 11 and 22 use slots 0, 1 and 2,
		        // and position 33 reuses slot 0's view.
		        if (adsCache[(position / (interval + 1)) % ADS_CACHE_SIZE] == null) {
		            AdView adView = new AdView(mContext);
		            adView.setAdUnitId(mContext.getString(R.string.google_ad_unit_id));
		            adView.setAdSize(AdSize.BANNER);
		            AdRequest adRequest = new AdRequest.Builder().build();
		            adView.loadAd(adRequest);
		            float density = mContext.getResources().getDisplayMetrics().density;
		            // BANNER height is in dp, so it is scaled by screen density to get the row
		            // height in pixels.
		            int height = Math.round(AdSize.BANNER.getHeight() * density);
        			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		            adView.setLayoutParams(params);
        			adsCache[(position / (interval + 1)) % ADS_CACHE_SIZE] = adView;
		        }
		        adsView = adsCache[(position / (interval + 1)) % ADS_CACHE_SIZE];
	        } else if (size == 2) {
		        // One bottom ad view is kept per delegate, because each list shows at most one
		        // bottom ad.
		        if (adsBCache == null) {
		            SkyAds adView = new SkyAds(mContext);
		            SkyAds.SkyAdsRequest req = new SkyAds.SkyAdsRequest();
		            req.priority = mPriority;
		            req.size = size;
		            adView.requestAd(req);

		            float density = mContext.getResources().getDisplayMetrics().density;
		            int height = Math.round(ADS_MEDIUM_HEIGHT * density);
        			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        			adView.setLayoutParams(params);
		            adsBCache = adView;
		        }
		        adsView = adsBCache;
	        } else {
	        	adsView = null; // should never happened
	        }
	        return adsView;
	    }
	 }
	 
	 /**
	  * Supplies the view for an ad row: size 1 asks for an in-list ad, and size 2 for the bottom
	  * ad.
	  */
	 interface AdsDelegate {
	     public View getAdsView(int position, View convertView, ViewGroup parent, int size);
	 }
	 
	 public static class AdsArrayAdapter<T> extends ArrayAdapter<T> {
	 
	     private ArrayAdapter<T> delegate;
	 
	     private AdsDelegate adsDelegate;
	     private View[] adsCache;
	     private View adsBCache;
	 
	     public AdsArrayAdapter(Context context, ArrayAdapter<T> delegate, AdsDelegate adsDelegate) {
	         // Resource id 0 and an empty backing list do no harm here, because the count, items
	         // and views all come from the delegate.
	         super(delegate.getContext(), 0);
	         this.delegate = delegate;
	         this.adsDelegate = adsDelegate;
	         adsCache = new View[ADS_CACHE_SIZE];
	     }

	     private boolean isBottomAdsShown() {
	    	 // The bottom ad shows when the items after the last full block number at least half
	    	 // an interval. For example, 25 items with interval 10 leave 5, which qualifies; 24
	    	 // items leave 4, which does not.
	    	 return (delegate.getCount() % interval >= interval / 2);
	     }
	     
	     private int translatePosition(int position) {
	    	 // Subtracts the leading ad and one ad per earlier block: position 1 maps to item 0,
	    	 // position 10 to item 9, and position 12 to 12 − 1 − 1 = 10.
	    	 return position - 1 - position / (interval + 1);
	     }
	     
	     @Override
	     public int getCount() {
	         // Counts the items, one ad per full block, the leading ad, and the bottom ad when
	         // shown. For example, 25 items give 25 + 2 + 1 + 1 = 29 rows, with ads at 0, 11, 22
	         // and 28. An empty delegate gives 0 rows.
	         int count = delegate.getCount() + (delegate.getCount() / interval);
	         if (count > 0) {
	        	 count += 1;
	         }
	         
    		 if (isBottomAdsShown()) {
    			 count += 1;
    		 }
        
	         return count;
	     }
	 
	     @Override
	     public View getView(int position, View convertView, ViewGroup parent) {
	         // Ad rows are checked first, then the last row for the bottom ad; every other row is
	         // an item.
	         if (position % (interval + 1) == 0) {
	        	 // Ads A every interval times
	        	 return adsDelegate.getAdsView(position, convertView, parent, 1);
	         } else if (isBottomAdsShown() && position == getCount() - 1) {
	        	 // Ads B at the bottom when the remainder is >= interval/2 items
	        	 return adsDelegate.getAdsView(position, convertView, parent, 2);
	         } else {
	             // A recycled ad view is never handed to the delegate, so the delegate never has
	             // to bind an ad view as an item row.
	             View view = (convertView instanceof AdView || convertView instanceof SkyAds) ? null : convertView;
	             int transPos = translatePosition(position);
	             return delegate.getView(transPos, view, parent);
	         }
	     }
	 
	     @Override
	     public void notifyDataSetChanged() {
	    	 // Notifies this wrapper's observers, which the list listens to, and then the
	    	 // delegate.
	    	 super.notifyDataSetChanged();
	         delegate.notifyDataSetChanged();
	     }
	 
	     @Override
	     public void clear() {
	         // Every change goes to the delegate's list, since this wrapper's own list stays
	         // empty.
	         delegate.clear();
	         notifyDataSetChanged();
	     }
	 
	     @Override
	     public void add(T object) {
	         delegate.add(object);
	         notifyDataSetChanged();
	     }
	
	 	@Override
		 public void addAll(Collection<? extends T> collection) {
			 delegate.addAll(collection);
			 notifyDataSetChanged();
		 }
		
		@Override
		public void addAll(T ... items) {
			delegate.addAll(items);
			notifyDataSetChanged();
		}
	
	 	@Override
		 public void insert(T object, int index) {
			 delegate.insert(object, index);
			 notifyDataSetChanged();
		 }
	 
	     @Override
	     public T getItem(int position) {
	         return delegate.getItem(translatePosition(position));
	     }

		@Override
		public void remove(T object) {
			delegate.remove(object);
			notifyDataSetChanged();
		}
	 
	     @Override
	     public boolean isEmpty() {
	         return delegate.isEmpty();
	     }
	 
	     @Override
	     public long getItemId(int position) {
	         return delegate.getItemId(translatePosition(position));
	     }
	}
	
	public static class AdsCursorAdapter extends CursorAdapter {
	
	    private CursorAdapter delegate;
	    private AdsDelegate adsDelegate;
	
	    public AdsCursorAdapter(Context context, CursorAdapter delegate, AdsDelegate adsDelegate) {
	        // Starts with the delegate's cursor, but all later cursor access goes through the
	        // delegate.
	        super(context, delegate.getCursor(), 0);
	        this.delegate = delegate;
	        this.adsDelegate = adsDelegate;
	    }

	    public CursorAdapter getDelegate() {
	        return delegate;
	    }
	
	    @Override
	    public Cursor swapCursor(Cursor newCursor) {
	        Cursor r = delegate.swapCursor(newCursor);
	        // Observers are told only when a non-null cursor is swapped in.
	        if(delegate != null && newCursor != null) {
		        notifyDataSetChanged();
	        }
	        return r;
	    }
	
	    @Override
	    public Cursor getCursor
	            () {
	        return delegate.getCursor();
	    }
	    
	    @Override
	    public Object getItem(int position) {
	        return delegate.getItem(translatePosition(position));
	    }
	
	    @Override
	    public long getItemId(int position) {
	        return delegate.getItemId(translatePosition(position));
	    }
	
	    @Override
	    public boolean isEmpty() {
	        return delegate.isEmpty();
	    }
	
	    /**
	     * Rendering never reaches this or newView, because getView is overridden and builds rows
	     * through the delegate.
	     */
	    @Override
	    public void bindView(View view, Context context, Cursor cursor) { }
	
	    @Override
	    public View newView(Context context, Cursor cursor, ViewGroup parent) {
	        return null;
	    }
	    
	    private boolean isBottomAdsShown() {
	    	return (delegate.getCount() % interval >= interval / 2);
	    }
	    
	    private int translatePosition(int position) {
	    	return position - 1 - position / (interval + 1);
	    }
	
	    public int getCount() {
	         int count = delegate.getCount() + (delegate.getCount() / interval);
	         if (count > 0) {
	        	 count += 1;
	         }
	         
    		 if (isBottomAdsShown()) {
    			 count += 1;
    		 }
        
	         return count;
	    }
	
	    /**
	     * The raw item count without ad rows, unlike getCount.
	     */
	    public int getItemCount() {
	        return delegate.getCount();
	    }
	
	    @Override
	     public View getView(int position, View convertView, ViewGroup parent) {
	         if (position % (interval + 1) == 0) {
	        	 // Ads A every interval times
	        	 return adsDelegate.getAdsView(position, convertView, parent, 1);
	         } else if (isBottomAdsShown() && position == getCount() - 1) {
	        	 // Ads B at the bottom when the remainder is >= interval/2 items
	        	 return adsDelegate.getAdsView(position, convertView, parent, 2);
	         } else {
	             View view = (convertView instanceof AdView || convertView instanceof SkyAds) ? null : convertView;
	             int transPos = translatePosition(position);
	             return delegate.getView(transPos, view, parent);
	         }
	     }

	     @Override
	     public void notifyDataSetChanged() {
	    	 super.notifyDataSetChanged();
	         delegate.notifyDataSetChanged();
	     }
	 
	}

}
