/*
 * Calls a geocoding web service from background AsyncTasks and hands the parsed results to
 * listener callbacks. geocode turns a place name into up to ten results, and rev_geocode turns
 * coordinates into the first result. Both read the whole response body, parse it with
 * JSONSerializer into GeocodeResponse, and deliver it in onPostExecute. The two task fields hold
 * the latest request of each kind, so a new call or geocode_cancel can cancel it.
 */
package com.vallarel.swarakita.geocode;

import android.os.AsyncTask;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleGeocode {
	public static final int RESULT_LIMIT = 10;
	/**
	 * These hold the latest forward and reverse tasks so that later calls can cancel them.
	 */
	AsyncTask<String, Integer, List<Result>> gcTask;
	AsyncTask<String, Integer, Result> rgcTask;

	/**
	 * The Geocoding web service, or the server setting's /geocode/json when it is set.
	 */
	private static String geocodeUrl() {
		if (ConnectionConstraint.getServerSetting() != null)
			return ConnectionConstraint.getServerSetting() + "/geocode/json";
		return "https://maps.googleapis.com/maps/api/geocode/json";
	}
	
	public interface GC_Listener{
		public abstract void onLocationFound(List<Result> result);
	};
	
	/**
	 * Cancels both kinds of task, then starts a forward lookup. Any error yields a shorter or
	 * empty list rather than an exception. A cancelled task never reaches onPostExecute, so its
	 * listener is not called.
	 */
	public void geocode(final String place, final GC_Listener lst){
		geocode_cancel();
		gcTask = new AsyncTask<String, Integer, List<Result>>() {

			@Override
			protected List<Result> doInBackground(String... params) {
				List<Result> r = new ArrayList<Result>();
				try
		        {
					if(isCancelled())
						return r;
					String encPlace = URLEncoder.encode(place, "UTF-8");
					// The place is URL-encoded first, so "a b" becomes "a+b"; region=id is sent
					// with every forward request.
					URL url = new URL(geocodeUrl()+"?region=id&address="+encPlace);
					URLConnection ucon = url.openConnection();
		            ucon.setConnectTimeout(6000);
		            ucon.setReadTimeout(10000);
		            ucon.setDoOutput(false);
		            InputStream is = ucon.getInputStream();
		            BufferedInputStream bis = new BufferedInputStream(is);
		            if(isCancelled())
						return r;
	                // Reads byte by byte into a buffer that starts at 50000 bytes. It checks for
	                // cancellation after each byte, so a cancel stops the download early.
	                ByteArrayBuffer baf = new ByteArrayBuffer(50000);
	                int current = 0;
	                while ((current = bis.read()) != -1){
	                        baf.append((byte)current);
	                        if(isCancelled())
	    						return r;
	                }
	                String str_dat = new String(baf.toByteArray()); 
	                JSONObject json_dat = null;
	                try {
	                	json_dat = new JSONObject(str_dat);
		                GeocodeResponse res = new JSONSerializer().deserialize(GeocodeResponse.class, json_dat);
		                // Copies at most RESULT_LIMIT (10) results. A reply without a results list
		                // throws here, and the outer catch returns the empty list.
		                for(int i=0; i<res.result.size() && i<RESULT_LIMIT; i++){
		                	r.add(res.result.get(i));
		                }
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        }
		        return r;
			}
			
			@Override
			protected void onPostExecute(List<Result> result) {
				super.onPostExecute(result);
				lst.onLocationFound(result);
			}
		};
		gcTask.execute("");
	}
	
	public void geocode_cancel(){
		if(gcTask!=null)
			gcTask.cancel(true);
		if(rgcTask!=null)
			rgcTask.cancel(true);
	}
	
	/**
	 * Reverse lookup for one coordinate pair. It cancels only the previous reverse task and leaves
	 * a running forward lookup alone. It delivers null when nothing is found or any step fails.
	 */
	public void rev_geocode(final double lat, final double lng, final RGC_Listener lst){
		if(rgcTask!=null)
			rgcTask.cancel(true);
		rgcTask = new AsyncTask<String, Integer, Result>() {
			@Override
			protected Result doInBackground(String... args) {
				Result r = null;
				try
		        {
					// Coordinates are appended as Java doubles: lat -6.2 and lng 106.8 give
					// latlng=-6.2,106.8.
					URL url = new URL(geocodeUrl()+"?language=id&latlng="+lat+","+lng);
					URLConnection ucon = url.openConnection();
		            ucon.setConnectTimeout(6000);
		            ucon.setReadTimeout(10000);
		            ucon.setDoOutput(false);
		            InputStream is = ucon.getInputStream();
		            BufferedInputStream bis = new BufferedInputStream(is);
	                ByteArrayBuffer baf = new ByteArrayBuffer(50000);
	                int current = 0;
	                while ((current = bis.read()) != -1){
	                        baf.append((byte)current);
	                }
	                String str_dat = new String(baf.toByteArray()); 
	                JSONObject json_dat = null;
	                try {
	                	json_dat = new JSONObject(str_dat);
		                GeocodeResponse res = new JSONSerializer().deserialize(GeocodeResponse.class, json_dat);
		                // Only the first result is kept; an empty list leaves r null.
		                if(res.result.size()>0)
		                	r = res.result.get(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        }
		        return r;
			}
			
			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				// The lat and lng passed back are the requested ones, which lets the caller match
				// a reply to its request.
				if(!isCancelled())
					lst.onLocationFound(lat, lng, result);
			}
		};
		rgcTask.execute("");
	}
	public interface RGC_Listener{
		public abstract void onLocationFound(double lat, double lng, Result result);
	};
}
