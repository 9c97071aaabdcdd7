/*
 * A WebView that downloads an image from a URL into a file under SK_Application.PATH_EXT_ADS, then
 * shows it as the centred, contain-scaled CSS background of a generated HTML page. The download
 * runs only when the Config table has rows and at least one has Resync = -1. The outcome goes to
 * an AdsContentListener as LOAD_SUCCESS or LOAD_FAILED, and the downloaded file is deleted when
 * the view leaves its window. Touch events are not handled, so the page cannot be scrolled or
 * zoomed.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Security;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Sync;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class GifView extends WebView{
	
	public static final int LOAD_FAILED 	= 2;
	public static final int LOAD_SUCCESS	= 1;
	
	public String PROTOCOL_FILE = "file:///";
	
	private String locTempPath;
	public GifView(Context context) {
		super(context);
	}
	
	public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Returning false keeps WebView's own scrolling and zooming from acting on touches.
     */
    public boolean onTouchEvent(MotionEvent event) {
    	return false;
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	
    	// locTempPath is set only once loadImage starts a download, so a view that never loaded
    	// anything deletes nothing.
    	if (locTempPath != null) {
	    	File f = new File(locTempPath);
	    	if (f != null && f.exists()) {
	    		f.delete();
			}
    	}
    }
    
    public void loadImage(String path, final AdsContentListener lst){
    	DBAccess dba = new DBAccess(getContext());
    	// Requires a non-empty Config table and at least one row whose Resync is "-1"; otherwise
    	// nothing happens and the listener is never called.
    	if (!dba.query_isEmpty(DBProvider.getUri(new Tbl_Config()))
    			&& !dba.query_isEmpty(DBProvider.getUri(new Tbl_Config()), "Resync = ?", new String[]{"-1"})) {
			String dir = SK_Application.PATH_EXT_ADS;
			
			try {
				final URL url = new URL(path);
				// The local name is the last segment of the URL path, so a path ending in
				// "/ads/banner.gif" is saved as PATH_EXT_ADS/banner.gif.
				locTempPath = dir+File.separator+path.substring(path.lastIndexOf('/') + 1);
				
				AsyncTask<String, Integer, Boolean>task = new AsyncTask<String, Integer, Boolean>() {
					HttpURLConnection ucon = null;
					String saveTo;
					@Override
					protected Boolean doInBackground(String... params) {
						try {
							saveTo = params[0];
							File file = new File(saveTo);
							// Creates the ads directory on first use so that FileOutputStream can
							// create the file.
							if(!file.getParentFile().exists()){
								file.getParentFile().mkdirs();
							}
							
							ucon = (HttpURLConnection) url.openConnection();
					    	String token = Ctrl_Security.getAuthCode(getContext());
					    	ucon.setRequestProperty("token", token);
					    	ucon.setConnectTimeout(7000);
							ucon.setReadTimeout(20000);
							
					    	// A 403 response triggers a request for a new authentication code, and
					    	// this request still goes on to read the response stream.
					    	if (ucon.getResponseCode() == 403) {
								CtrlSend_Sync.getAuthenticationCode(GifView.this.getContext());
							}
							InputStream is = ucon.getInputStream();
							BufferedInputStream bis = new BufferedInputStream(is);
							// The buffer starts at 5000 bytes and grows, so the whole body is held
							// in memory before being written to disk.
							ByteArrayBuffer baf = new ByteArrayBuffer(5000);
							int current = 0;
							while ((current = bis.read()) != -1) {
								baf.append((byte) current);
							}
							FileOutputStream fos = new FileOutputStream(file);
							fos.write(baf.toByteArray());
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					}
					
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						
		    			// Success is judged only by whether a file exists at saveTo once the task
		    			// finishes.
		    			File file = new File(saveTo);
						if (file != null && file.exists()) {
							String filename = saveTo.substring(saveTo.lastIndexOf('/')+1);
							// Using the file's location as the base URL lets the relative filename
							// in the CSS url() resolve to the downloaded file.
							String url = GifView.this.PROTOCOL_FILE+saveTo;
							String data = "<html><body style=\"background-color:#FFFFFF;" +
										"background-image:url('"+filename+"');" +
										"background-size:contain;" +
										"background-repeat:no-repeat;" +
										"background-position:center center;\"></body></html>";
							GifView.super.loadDataWithBaseURL(url, data, "text/html", "utf-8", "");
							lst.onAdsLoaded(LOAD_SUCCESS);
						}else{
							lst.onAdsLoaded(LOAD_FAILED);
						}
					}
				};
				
				task.execute(locTempPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    public interface AdsContentListener {
		public void onAdsLoaded(int loadState);
	}

}
