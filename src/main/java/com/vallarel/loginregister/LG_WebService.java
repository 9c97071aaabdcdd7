/*
 * Posts a JSON string to one URL and returns the reply's status code in a ReceiveData, plus the
 * parsed body when the status is 200. Each call builds its own DefaultHttpClient, so calls share
 * no connection, and its connections are shut down when the call ends, whether it succeeded or
 * threw.
 */
package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * One JSON POST to the account server. The body of an HTTP 200 reply is read as a JSONString.
 */
public class LG_WebService {
	private static final int CONNECTION_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 15000;

	private Context context;
	private String url;

	public LG_WebService(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * Returns null on any exception. A reply other than 200 comes back with its StatusCode and no
	 * JsonString.
	 */
	public ReceiveData sendData(String json) {
		ReceiveData result = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams params = httpClient.getParams();
			// Both limits are in milliseconds: 15 seconds to connect and 15 seconds without data
			// while reading. Past either one, execute throws and the call returns null.
			HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);

			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json; charset=UTF-8");
			post.setEntity(new StringEntity(json, "UTF-8"));

			HttpResponse resp = httpClient.execute(post);

			ReceiveData data = new ReceiveData();
			data.StatusCode = resp.getStatusLine().getStatusCode();
			if (data.StatusCode == 200) {
				// UTF-8 is used when the reply declares no charset of its own, which matches the
				// charset the request sends.
				String body = EntityUtils.toString(resp.getEntity(), "UTF-8");
				data.JsonString = new JSONSerializer().deserialize(JSONString.class, body);
			}
			// result is set only after the whole reply has been handled, so a failure while
			// reading or parsing the body returns null and never a half-filled ReceiveData.
			result = data;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
