/*
 * Sends requests to the main API over HTTP and routes each reply to the request's listener and to
 * the outbox tables. sendData queues the work on one shared background thread, while
 * waitingSendData runs it on the caller's thread. Both paths go through request, which builds the
 * JSON body, posts it and parses the reply, and then through dispatch, which picks the listener
 * callback by the reply Code. When a SendData carries a TransactionCode, dispatch either deletes
 * its queued rows (finished) or resets them to pending (failed).
 */
package com.vallarel.swarakita.warga.core.connection;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.RequestParams;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.SK_Thread;
import com.vallarel.swarakita.data.connection.SendData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Client of the main API. Every request is one JSON POST of a RequestParams {Data, State, TID} to
 * the web service's DoActivity, with the device token in the "Token" header. The reply is a
 * ResponseData {TID, Code, Text}, and its Code decides which listener method is called.
 */
public class Connector {
	/**
	 * Both values are milliseconds: 15 s to connect and 15 s of silence while reading, after which
	 * request returns null.
	 */
	private static final int CONNECTION_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 15000;
	
	private Context context;
	private static Connector _instance;
	/**
	 * One worker thread is shared by all requests and is created lazily on the first send.
	 */
	private static SK_Thread threadData;
	
	/**
	 * get instance of connector
	 * @param context
	 * @return Connector instance
	 */
	public static Connector getInstance(Context context) {
		// The outer test skips the lock once the instance exists; the inner test stops two threads
		// that both saw null from each creating an instance.
		if (_instance == null) {
			synchronized (Connector.class) {
				if (_instance == null)
					_instance = new Connector(context);
			}
		}
		return _instance;
	}
	
	private Connector(Context context) {
		// Keeps the application context so that the singleton does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Sends on the shared worker thread; the reply goes to s.listener on that thread.
	 */
	public void sendData(final SendData s) {
		Runnable pages = new Runnable() {
			@Override
			public void run() {
				ResponseData response = request(s);
				dispatch(context, s, response);
			}
		};
		
		// The class lock stops two senders that arrive together from both seeing null and starting
		// two worker threads.
		synchronized (Connector.class) {
			if (threadData == null) {
				threadData = new SK_Thread();
				threadData.start();
			}
		}
		
		threadData.post(pages);
	}
	
	/**
	 * Sends on the caller's thread and returns the reply, or null when the request failed.
	 */
	public ResponseData waitingSendData(Context context, SendData s) {
		// Blocks until the reply arrives or a timeout ends it. dispatch still runs here, so the
		// listener has been called before the response is returned.
		ResponseData response = request(s);
		dispatch(context, s, response);
		return response;
	}
	
	/**
	 * Returns null on a transport error, a status other than 200 or a reply without a Code.
	 */
	private ResponseData request(SendData s) {
		ResponseData response = null;
		// A new client is made for each request, and the finally block shuts its connection
		// manager down on every path.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
			
			HttpPost post = new HttpPost(ConnectionConstraint.getWEBSERVICE_URL() + ConnectionConstraint.URL_OTHERS);
			post.setHeader("Content-Type", "application/json; charset=UTF-8");
			// The token is kept Base64-encoded under "K1"; getFromXML gives it back decoded.
			post.setHeader("Token", SharedPrefAccess.getFromXML(context, "File2", "K1"));
			post.setEntity(new StringEntity(serializeRequest(s), "UTF-8"));
			
			HttpResponse resp = httpClient.execute(post);
			if (resp.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(resp.getEntity(), "UTF-8");
				ResponseData data = new JSONSerializer().deserialize(ResponseData.class, body);
				// A body without Code counts as no reply. Because of this check, dispatch can call
				// response.Code.equals without a null test.
				if (data.Code != null) {
					response = data;
					NotifConnector.lastSentTime = DateTime.getCurrentDateandTime();
				}
			}
		} catch (Exception e) {
			// Network, status, parse and JSON errors all end here and leave response null, which
			// dispatch treats as a failure.
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}
	
	/**
	 * Data is the JSON text of s.Object: a bean as its JSON object, a number as its digits, a
	 * String as a JSON string. A null object sends no Data.
	 */
	private String serializeRequest(SendData s) {
		JSONSerializer serializer = new JSONSerializer();
		RequestParams params = new RequestParams();
		params.State = s.ServerFunction;
		params.TID = s.TransactionCode;
		
		if (s.Object instanceof String) {
			// JSONObject.quote adds the surrounding quotes and escapes the inner ones, so the text
			// He said "hi" becomes "He said \"hi\"".
			params.Data = JSONObject.quote((String) s.Object);
		} else if (s.Object instanceof Integer || s.Object instanceof Long) {
			params.Data = s.Object.toString();
		} else if (s.Object != null) {
			params.Data = serializer.serialize(s.Object).toString();
		}
		
		return serializer.serialize(params).toString();
	}
	
	/**
	 * Each request gets exactly one outcome. A null reply or a token or key error ends in failed;
	 * server error, not authorized and not found end in finished after their listener call; any
	 * other Code only reaches onConnectorRcvListener and leaves the outbox rows as they are.
	 */
	private void dispatch(Context context, SendData s, ResponseData response) {
		IConnectorRcvListener listener = s.listener;
		if (response == null) {
			failed(context, s);
		} else if (response.Code.equals(ServerFunction.Security.STATUS_SERVER_ERROR)) {
			if (listener != null)
				listener.onConnectorServerErrorListener(context);
			finished(context, s);
		} else if (response.Code.equals(ServerFunction.Security.STATUS_NOT_AUTHORIZED)) {
			if (listener != null)
				listener.onConnectorForbiddenListener(context, response);
			finished(context, s);
		} else if (response.Code.equals(ServerFunction.Security.STATUS_NOT_FOUND)) {
			if (listener != null)
				listener.onConnectorNotFoundListener(context, response);
			finished(context, s);
		} else if (response.Code.equals(ServerFunction.Security.STATUS_TOKEN_INVALID) || response.Code.equals(ServerFunction.Security.STATUS_WRONG_KEY)) {
			// The token or the key is no longer valid: the device is verified again.
			NotifConnector.getInstance(context).onDisconnect(true);
			failed(context, s);
		} else {
			// With no listener, a normal reply is dropped, and its outbox rows are neither deleted
			// nor reset.
			if (listener != null)
				listener.onConnectorRcvListener(context, response);
		}
	}
	
	/**
	 * A queued request answered 17, 18 or 19 is finished, as sending it again gets the same
	 * answer: its row goes, so SK_Service sends the next one.
	 */
	private void finished(Context context, SendData s) {
		// A request without a TransactionCode has no queued row, so there is nothing to remove.
		if (s.TransactionCode != null) {
			Ctrl_Svc_Outbox.deleteOutboxByTxId(context, s.TransactionCode);
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, s.TransactionCode);
		}
	}
	
	/**
	 * A queued request that failed goes back to pending (1), so SK_Service sends it again. The
	 * listener runs first; a row it has already removed stays removed.
	 */
	private void failed(Context context, SendData s) {
		if (s.listener != null)
			s.listener.onConnectorFailedListener(context);
		
		if (s.TransactionCode != null) {
			Ctrl_Svc_Outbox.updateOutboxSendingStatus(context, s.TransactionCode, 1);
			Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context, s.TransactionCode, 1);
		}
	}
}
