/*
 * Keeps one push websocket open and runs the steps needed to open it. checkConnection is the
 * single entry point. It starts device verification or the address lookup when a credential or the
 * URL is missing, and otherwise opens a NotifSocket. The socket field is the shared state: only
 * the socket it currently holds may deliver messages, and onClose, onError and onDisconnect clear
 * it so that the next checkConnection can open a new one.
 */
package com.vallarel.swarakita.warga.core.connection;

import android.app.Activity;
import android.content.Context;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.SK_Act;
import com.vallarel.swarakita.warga.controller.ctrlRcv.CtrlRcv_Connector;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Connector;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Connector;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Push channel: a websocket to ConnectionConstraint.WEBSOCKET_URL carrying the device token in the
 * "Token" header. Every text frame is a NotifData and goes to CtrlRcv_Connector.getNotif.
 * checkConnection walks the steps that lead there: device keys (VerifyDevice), then the address
 * (GetNotifUri), then the socket itself.
 */
public class NotifConnector {
	/**
	 * Milliseconds the websocket handshake may take before the client gives up.
	 */
	private static final int CONNECTION_TIMEOUT = 15000;
	
	/**
	 * Raised by whoever is verifying the device, fetching the address or rewriting the database;
	 * no connection is started while it is true.
	 */
	public static boolean IS_CONNECTING = false;
	/**
	 * Time of the last reply or push, "yyyy-MM-dd HH:mm:ss"; SK_Service checks the connection
	 * when it gets old.
	 */
	public static String lastSentTime;
	
	private static NotifConnector _instance;
	
	/**
	 * True only after CtrlView_Connector.doAfterGetToken, that is once the socket is open.
	 */
	public boolean isConnected = false;
	
	private Context context;
	/**
	 * volatile because the client's own thread reads it in onOpen and onMessage without taking the
	 * lock.
	 */
	private volatile NotifSocket socket;
	
	public static NotifConnector getInstance(Context context) {
		if (_instance == null) {
			synchronized (NotifConnector.class) {
				if (_instance == null)
					_instance = new NotifConnector(context);
			}
		}
		return _instance;
	}
	
	private NotifConnector(Context context) {
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Safe to call repeatedly: does nothing while a connection step is running or a socket exists.
	 */
	public synchronized void checkConnection() {
		// While a socket exists, even one that is still connecting, no second one is made; it has
		// to be cleared first.
		if (IS_CONNECTING || socket != null)
			return;
		
		if (SharedPrefAccess.getFromXML(context, "File2", "K1").equals("") ||
				SharedPrefAccess.getFromXML(context, "File2", "K2").equals("")) {
			LG_CtrlSend.verifyDevice(context);
		} else if (ConnectionConstraint.WEBSOCKET_URL.equals("")) {
			CtrlView_Connector.getNotifUri(context);
		} else {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Token", SharedPrefAccess.getFromXML(context, "File2", "K1"));
			try {
				// The field is set before connect, so that onOpen on the client thread finds this
				// socket as the current one.
				socket = new NotifSocket(new URI(ConnectionConstraint.WEBSOCKET_URL), headers);
				// connect() opens the socket on the client's own thread.
				socket.connect();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * true: the token or key is no longer valid, so both are removed and the device is verified
	 * again. false: only the socket is closed; the next check opens a new one.
	 */
	public void onDisconnect(boolean dropCredentials) {
		// The field is cleared under the lock, but close is called outside it. The client thread's
		// onClose needs the lock in dropSocket, so closing while holding the lock could make the
		// two threads wait on each other. dropSocket then sees a different socket and does
		// nothing.
		NotifSocket oldSocket;
		synchronized (this) {
			oldSocket = socket;
			socket = null;
			isConnected = false;
		}
		if (oldSocket != null)
			oldSocket.close();
		setConnectivity();
		
		if (dropCredentials) {
			SharedPrefAccess.deleteFromXML(context, "File2", "K1");
			SharedPrefAccess.deleteFromXML(context, "File2", "K2");
			ConnectionConstraint.WEBSOCKET_URL = "";
			checkConnection();
		}
	}
	
	/**
	 * Only the socket that is still current clears the field. A callback from an older socket,
	 * already replaced or dropped, changes nothing.
	 */
	private synchronized void dropSocket(NotifSocket s) {
		if (socket == s) {
			socket = null;
			isConnected = false;
			setConnectivity();
		}
	}
	
	/**
	 * Shows or hides the "no connection" banner of the screen in front.
	 */
	private void setConnectivity() {
		// SK_Act.getActivity gives the screen in front; an activity of another type, or none, gets
		// no banner update.
		final Activity act = SK_Act.getActivity();
		if (act instanceof SK_Act) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((SK_Act) act).setConnectivity();
				}
			});
		}
	}
	
	private class NotifSocket extends WebSocketClient {
		
		NotifSocket(URI uri, Map<String, String> headers) {
			super(uri, new Draft_6455(), headers, CONNECTION_TIMEOUT);
		}
		
		@Override
		public void onOpen(ServerHandshake handshake) {
			// A socket dropped while it was still connecting is not used.
			if (socket != this) {
				close();
				return;
			}
			lastSentTime = DateTime.getCurrentDateandTime();
			// A pending token ("KT") is confirmed over the new connection; on success
			// CtrlSend_Connector moves it to "K1" and reconnects.
			if (!SharedPrefAccess.getFromXML(context, "File2", "KT").equals(""))
				CtrlSend_Connector.verifyPublicKey(context);
			CtrlView_Connector.doAfterGetToken(context);
			setConnectivity();
		}
		
		@Override
		public void onMessage(String message) {
			// Frames from a socket that has been replaced or dropped are ignored.
			if (socket != this)
				return;
			lastSentTime = DateTime.getCurrentDateandTime();
			CtrlRcv_Connector.getNotif(context, message);
		}
		
		@Override
		public void onClose(int code, String reason, boolean remote) {
			dropSocket(this);
		}
		
		@Override
		public void onError(Exception ex) {
			ex.printStackTrace();
			dropSocket(this);
			// The field is cleared before close, so any onClose that follows finds nothing left to
			// drop.
			close();
		}
	}
}
