/*
 * Sends a JSON string to the web service on a background thread and reports the reply through a
 * listener callback. getInstance lazily builds one instance holding the application context.
 * sendData wraps each request in a Runnable and posts it to a static SK_Thread that is shared by
 * all instances.
 */
package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.SK_Thread;

public class LG_Connector {
	
	private Context context;
	private static LG_Connector _instance;
	private static SK_Thread threadData;
	
	/**
	 * get instance of LG connector
	 * @param context
	 * @return Connector instance
	 */
	public static LG_Connector getInstance(Context context) {
		// Double-checked creation: the outer check skips the lock once the instance exists, and
		// the inner check stops a thread that waited on the lock from building a second one.
		if (_instance == null) {
			synchronized (LG_Connector.class) {
				if (_instance == null)
					_instance = new LG_Connector(context);
			}
		}
		return _instance;
	}
	
	public LG_Connector(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived instance does
		// not hold an Activity.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * send data to web server
	 * @param lastURLPath
	 * @param jsonString
	 * @param listener
	 */
	public void sendData(final String lastURLPath, final String jsonString, final IConnectorRcvListener listener){
		Runnable pages = new Runnable() {
		@Override
			public void run() {
				// The full URL is the LG_Constraint web service base followed by lastURLPath.
				LG_WebService ws = new LG_WebService(context, LG_Constraint.getWEBSERVICE_URL() + lastURLPath);
				
				ReceiveData output = ws.sendData(jsonString);
				
				// Only status 200 counts as success; a null result or any other status goes to the
				// failure callback, and a null listener drops the result.
				if (output != null && output.StatusCode == 200) {
					if (listener!= null)
						listener.onConnectorRcvListener(context, output.JsonString);
				} else {
					if (listener!= null)
						listener.onConnectorFailedListener(context);
				}
			}
		};
		
		// The thread is created and started on the first send and reused afterwards.
		if (threadData==null) {
			threadData = new SK_Thread();
			threadData.start();
		}
		
		threadData.post(pages);
	}
}
