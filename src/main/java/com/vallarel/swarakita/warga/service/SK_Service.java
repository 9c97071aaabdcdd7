/*
 * Runs a background service that, while the device has a network, works through four
 * database-backed queues: two outbox tables plus HTTP download and upload tables. onCreate starts
 * a worker thread and builds one runnable per queue, and onStartCommand registers a connectivity
 * receiver that calls checkStatus. When online, checkStatus starts a connection thread that
 * re-checks the notification connection every 30 seconds, resets taken rows to pending and
 * registers one content observer per table. When offline, it stops that thread and removes the
 * observers. Each table change posts that queue's runnable to the worker thread, which dispatches
 * the lowest-_id row if it is pending.
 */
package com.vallarel.swarakita.warga.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.vallarel.swarakita.data.connection.SK_Thread;
import com.vallarel.swarakita.db.model.HttpDownload;
import com.vallarel.swarakita.db.model.HttpUpload;
import com.vallarel.swarakita.db.model.Svc_Outbox;
import com.vallarel.swarakita.db.model.Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_HttpDownload;
import com.vallarel.swarakita.db.tables.Tbl_HttpUpload;
import com.vallarel.swarakita.db.tables.Tbl_Svc_Outbox;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.core.connection.http.HttpDownload_Service;
import com.vallarel.swarakita.warga.core.connection.http.HttpUpload_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SK_Service extends Service {
	
	/**
	 * Set in checkStatus when online and nulled when offline, so a non-null value means the
	 * periodic connection check is running.
	 */
	private SK_Thread connThread;
	// 30 seconds
	private int networkTimeout = 30000;
	private Runnable runnable;
	private static boolean isGPSRunning = false;
	
	private ContentObserver obs_SvcOutbox;
	private ContentObserver obs_SvcOutboxTemp;
	private ContentObserver obs_HttpDownload;
	private ContentObserver obs_HttpUpload;
	
	private Runnable runnableOutbox;
	private Runnable runnableOutboxTemp;
	private Runnable runnableHttpDownload;
	private Runnable runnableHttpUpload;
	
	/**
	 * Worker thread for the four queue runnables, so database and transfer start-up work runs off
	 * the main thread.
	 */
	private SK_Thread dataThread;
	private BroadcastReceiver receiver;
	
	public SK_Service() {
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        
        // Started here, before any observer can exist, so the observers always have a thread to
        // post to.
        dataThread = new SK_Thread();
        dataThread.start();
        
        // After each check it removes any waiting copy of itself and re-posts with networkTimeout
        // delay, so at most one copy waits on connThread; it stops once onDestroy nulls it or
        // connThread is gone.
        runnable = new Runnable() {
            
            @Override
            public void run() {
                // The check runs when not connected, or when mustCheckConnection finds the last
                // sent time missing, in the future or out of range.
                if(!NotifConnector.getInstance(SK_Service.this).isConnected || mustCheckConnection(NotifConnector.lastSentTime)) {
                    NotifConnector.getInstance(SK_Service.this).checkConnection();
                }
                if(connThread != null && runnable != null)
                {
                    connThread.removeCallbacks(runnable);
                    connThread.post(runnable, networkTimeout);
                }
            }
        };
        
        // For the outboxes, SendingStatus 1 marks a row ready, and it is set to 0 before
        // outboxManager runs so another change notification does not dispatch the same row again.
        // Only the lowest-_id row is examined, so if that row is not at 1, nothing is dispatched
        // on this change.
        runnableOutbox = new Runnable() {
			
			@Override
			public void run() {
    	    	DBAccess db = new DBAccess(getContentResolver());
    	    	Svc_Outbox out = null;
    	    	out = (Svc_Outbox) db.query_first(Svc_Outbox.class, DBProvider.getUri(new Tbl_Svc_Outbox()), null, null, "_id ASC ");
    	    	if(out != null)
    	    	{
    	    		if(out.SENDING_STATUS == 1)
    	    		{
    	    			out.SENDING_STATUS = 0;
    	    			Ctrl_Svc_Outbox.updateOutboxSendingStatus(SK_Service.this, out.ID, 0, true);
    	    			Ctrl_Svc_Outbox.outboxManager(SK_Service.this, out);
    	    		}
    	    	}
			}
		};
		
		runnableOutboxTemp = new Runnable() {

			@Override
			public void run() {
				DBAccess db = new DBAccess(getContentResolver());
				Svc_OutboxTemp out = null;
				out = (Svc_OutboxTemp) db.query_first(Svc_OutboxTemp.class, DBProvider.getUri(new Tbl_Svc_OutboxTemp()), null, null, "_id ASC ");
				if(out != null)
				{
					if(out.SENDING_STATUS == 1)
					{
						out.SENDING_STATUS = 0;
						Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(SK_Service.this, out.ID, 0, true);
						Ctrl_Svc_OutboxTemp.outboxManager(SK_Service.this, out);		
					}
				}
			}
		};
		
		// The HTTP queues use the opposite flag: OutboxStatus 0 is ready and 1 is taken.
		runnableHttpDownload = new Runnable() {
			
			@Override
			public void run() {
				DBAccess db = new DBAccess(SK_Service.this);
				HttpDownload h = null;
				h = (HttpDownload) db.query_first(HttpDownload.class, DBProvider.getUri(new Tbl_HttpDownload()), null, null, "_id ASC");
				if(h != null)
				{
					if(h.OUTBOX_STATUS == 0)
					{
						h.OUTBOX_STATUS = 1;
						// The row is marked taken in the database before startDownload, so a later
						// run of this runnable skips it.
						db.update_byID(DBProvider.getUri(new Tbl_HttpDownload()), h, new String[]{"OutboxStatus"}, h.ID, false);
						HttpDownload_Service dl = new HttpDownload_Service(SK_Service.this, h.ID);
						dl.startDownload();
					}
				}
			}
		};
		
		runnableHttpUpload = new Runnable() {
			
			@Override
			public void run() {
		    	DBAccess db = new DBAccess(SK_Service.this);
		    	HttpUpload h = null;
		    	h = (HttpUpload) db.query_first(HttpUpload.class, DBProvider.getUri(new Tbl_HttpUpload()), null, null, "_id ASC");
		    	if(h != null)
		    	{
		    		if(h.OUTBOX_STATUS == 0)
		    		{
		    			h.OUTBOX_STATUS = 1;
		    			db.update_byID(DBProvider.getUri(new Tbl_HttpUpload()), h, new String[]{"OutboxStatus"}, h.ID, false);
		    			HttpUpload_Service up = new HttpUpload_Service(SK_Service.this, h.ID);
		    			up.startUpload();
		    		}
		    	}
			}
		};
	}
	
	public static boolean getIsGPSRunning()
	{
		return isGPSRunning;
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the runnable ends its rescheduling, because run() only re-posts while runnable
        // is non-null.
        runnable = null;
        if(connThread != null) {
            connThread.interrupt();
        }
        // The observers, the data thread and the connectivity receiver end with the service.
        if(obs_SvcOutbox != null)
            getContentResolver().unregisterContentObserver(obs_SvcOutbox);
        if(obs_SvcOutboxTemp != null)
            getContentResolver().unregisterContentObserver(obs_SvcOutboxTemp);
        if(obs_HttpDownload != null)
            getContentResolver().unregisterContentObserver(obs_HttpDownload);
        if(obs_HttpUpload != null)
            getContentResolver().unregisterContentObserver(obs_HttpUpload);
        // dataThread is set in onCreate, so it needs no null check here.
        dataThread.interrupt();
        if(receiver != null)
            unregisterReceiver(receiver);
    }
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        
        // One receiver is registered, on the first start command; onDestroy removes it.
        if(receiver == null) {
            receiver = new BroadcastReceiver() {
                
                @Override
                public void onReceive(Context context, Intent intent) {
                    checkStatus();
                    
                }
            };
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // START_STICKY asks the system to recreate the service after killing it; the intent may
        // then be null, which this method never reads.
        return START_STICKY;
    }
	
	@Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
	
	@Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, an alarm restarts this service about 1000 ms later, and
        // FLAG_ONE_SHOT lets the PendingIntent be used once.
        Intent restartService = new Intent(getApplicationContext(),this.getClass());
        restartService.setPackage(getPackageName());
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(),1,restartService,PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime() + 1000,restartServicePI);
    }
	
	/**
	 * Connectivity broadcasts can arrive many times. Synchronization and the null checks mean
	 * repeated online calls create the thread and each observer only once.
	 */
	private synchronized void checkStatus() {
		if(isOnline(this)) {
			if(connThread == null) {
	            connThread = new SK_Thread();
	            connThread.start();
	            // Delay 0 runs the first connection check at once; later runs reschedule
	            // themselves.
	            connThread.post(runnable, 0L);
	        }
			if(obs_SvcOutbox == null) {
				Svc_Outbox s = new Svc_Outbox();
				// Before observing, rows left at 0 by an earlier dispatch are set back to 1 so
				// they become eligible again.
				s.SENDING_STATUS = 1;
				new DBAccess(this).update(DBProvider.getUri(new Tbl_Svc_Outbox()), s, new String[]{"SendingStatus"}, "SendingStatus = ?", new String[]{"0"});
				obs_SvcOutbox = getSvcOutboxObserver();
				// With notifyForDescendants false, only changes notified on the table URI itself
				// reach this observer.
				getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Svc_Outbox()), false, obs_SvcOutbox);
			}
			if(obs_SvcOutboxTemp == null) {
				Svc_OutboxTemp t = new Svc_OutboxTemp();
				t.SENDING_STATUS = 1;
				new DBAccess(this).update(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), t, new String[]{"SendingStatus"}, "SendingStatus = ?", new String[]{"0"});
				obs_SvcOutboxTemp = getSvcOutboxTempObserver();
				getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), false, obs_SvcOutboxTemp);
			}
			if(obs_HttpDownload == null) {
				HttpDownload d = new HttpDownload();
				// The HTTP tables reset the other way: taken rows at OutboxStatus 1 go back to 0.
				d.OUTBOX_STATUS = 0;
				new DBAccess(this).update(DBProvider.getUri(new Tbl_HttpDownload()), d, new String[]{"OutboxStatus"}, "OutboxStatus=?", new String[]{"1"});
				obs_HttpDownload = getHttpDownloadObserver();
				getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_HttpDownload()), false, obs_HttpDownload);
			}
			if(obs_HttpUpload == null) {
				HttpUpload u = new HttpUpload();
				u.OUTBOX_STATUS = 0;
				new DBAccess(this).update(DBProvider.getUri(new Tbl_HttpUpload()), u, new String[]{"OutboxStatus"}, "OutboxStatus=?", new String[]{"1"});
				obs_HttpUpload = getHttpUploadObserver();
				getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_HttpUpload()), false, obs_HttpUpload);
			}
        } else {
        	// Nulling each observer lets the next online call register it again and repeat the
        	// status reset.
        	if(connThread != null) {
                connThread.removeCallbacks(runnable);
                connThread.interrupt();
                connThread = null;
            }
        	if(obs_SvcOutbox != null) {
        		getContentResolver().unregisterContentObserver(obs_SvcOutbox);
				obs_SvcOutbox = null;
        	}
        	if(obs_SvcOutboxTemp != null) {
        		getContentResolver().unregisterContentObserver(obs_SvcOutboxTemp);
				obs_SvcOutboxTemp = null;
        	}
        	if(obs_HttpDownload != null) {
        		getContentResolver().unregisterContentObserver(obs_HttpDownload);
				obs_HttpDownload = null;
        	}
        	if(obs_HttpUpload != null) {
				getContentResolver().unregisterContentObserver(obs_HttpUpload);
				obs_HttpUpload = null;
        	}
        	
        }
    }
	
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online, so checkStatus may start work
		// before the link is fully up.
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}
	
	/**
	 * Returns true when no send time is given, when that time is after the current time, or when
	 * DateTime.isInRange with 30 reports it out of range.
	 */
	public static boolean mustCheckConnection(String lastSentDate) {
	    boolean check = true;
	    if(lastSentDate != null) {
	        String currentDate = DateTime.getCurrentDateandTime();
	        check = DateTime.isAfter(lastSentDate, currentDate) ||
	                !DateTime.isInRange(lastSentDate, 30);
	    }
	    return check;
	}
	
	private ContentObserver getSvcOutboxObserver() {
		// new Handler() binds to the looper of the thread calling checkStatus, which for receiver
		// callbacks is the main thread, so onChange runs there and hands the work to dataThread.
		ContentObserver observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// A change that arrives while disconnected or while
				// SK_Application.IS_GETTING_OUTBOX is set is dropped, not queued, so a pending row
				// waits for the next change notification.
				if(NotifConnector.getInstance(SK_Service.this).isConnected && !SK_Application.IS_GETTING_OUTBOX)
				{
					dataThread.post(runnableOutbox);
				}
			}
		};
		return observer;
	}
	
	private ContentObserver getSvcOutboxTempObserver() {
		ContentObserver observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if(NotifConnector.getInstance(SK_Service.this).isConnected && !SK_Application.IS_GETTING_OUTBOX)
				{
					dataThread.post(runnableOutboxTemp);
				}
			}
		};
		return observer;
	}
	
	private ContentObserver getHttpDownloadObserver() {
		ContentObserver observer = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if(NotifConnector.getInstance(SK_Service.this).isConnected && !SK_Application.IS_GETTING_OUTBOX) {
					dataThread.post(runnableHttpDownload);
				}
			}
		};
		return observer;
	}
	
	private ContentObserver getHttpUploadObserver() {
		ContentObserver observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if(NotifConnector.getInstance(SK_Service.this).isConnected && !SK_Application.IS_GETTING_OUTBOX) {
					dataThread.post(runnableHttpUpload);
				}
			}
		};
		return observer;
	}
	
	
	/**
	 * Returns the last known location without requesting updates. The network provider is tried
	 * first and GPS only if that gave nothing. The result is null if neither provider is enabled,
	 * neither has a fix, or an exception occurs.
	 */
	public static Location getLocation(Context context)
    {
	    Location loc = null;
	    try
	    {
		    LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
	
		    // getting GPS status
		    boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	
		    // getting network status
		    boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	
		    if (!isGPSEnabled && !isNetworkEnabled)
		    {
		        // no network provider is enabled
		    }
		    else
		    {
		        // First get location from Network Provider
		        if (isNetworkEnabled)
		        {
		            if (locationManager != null)
		            {
		                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		            }
		        }
		        //get the location by gps
		        if (isGPSEnabled)
		        {
		            if (loc == null)
		            {
		                if (locationManager != null)
		                {
		                    loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		                }
		            }
		        }
		    }
	    }
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    return loc;
    }

}
