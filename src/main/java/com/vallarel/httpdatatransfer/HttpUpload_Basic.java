/*
 * Sends requests to one base link with a shared Token header: a JSON POST, a ranged chunk upload
 * by PUT, info lookups by GET, a delete, and a JSON PATCH. Each method except updateSkyFile gets
 * its connection from getUrlConnection, triggers the request by reading the response code, and
 * returns that code in ResultData or ResultObjectData, with 0 meaning no code was obtained.
 * Response bodies are read only on HTTP 200. updateSkyFile uses Apache HttpClient instead of
 * HttpURLConnection.
 */
package com.vallarel.httpdatatransfer;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUpload_Basic {
	private static final int CONNECTION_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 10000;
	
	private String httpLink;
	private String token;
	
	/**
	 * Holds the HTTP status, 0 when none was read, and a text body or header value.
	 */
	public class ResultData{
		public int statusCode;
		public String data;
	}

    /**
     * Same as ResultData, but data carries a parsed JSON object, which can be null.
     */
    public class ResultObjectData{
        public int statusCode;
        public Object data;
    }
	
	/**
	 * Keeps only the base link and token; every request is built from them.
	 */
	public HttpUpload_Basic(Context context, String httpLink, String token) {
		this.httpLink = httpLink;
		this.token = token;
	}
	
	/**
	 * Same setup as the download side plus a Content-Type header; returns null if the URL cannot
	 * be built or opened.
	 */
	private HttpURLConnection getUrlConnection(String httplink_addition, String methodType, String contentType){
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(httpLink + httplink_addition);
			urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(READ_TIMEOUT);
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            
            try {
				urlConnection.setRequestMethod(methodType);
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
			if(!methodType.equalsIgnoreCase("PUT")) urlConnection.setDoInput(true);
			// GET and DELETE send no body, so of the methods used here only POST and PUT get
			// output enabled.
			if(!methodType.equalsIgnoreCase("GET") && !methodType.equalsIgnoreCase("DELETE")) urlConnection.setDoOutput(true);



			urlConnection.setRequestProperty("Token", token);

			urlConnection.setRequestProperty("Content-Type", contentType);

            
		} catch (Exception e) { e.printStackTrace();}
		return urlConnection;
	}
	
	/**
	 * Posts the JSON string to the base link itself and, on 200, returns the response text.
	 */
	public ResultData startTransfer(String data){
		HttpURLConnection urlConnection = getUrlConnection("", "POST", "application/json");
				
		DataOutputStream wr;
		ResultData result = new ResultData();
		int statusCode = 0;
		if(urlConnection != null){
			try {
				// Opening the output stream connects and carries the UTF-8 bytes as the request
				// body; getResponseCode then completes the request and reads the status.
				if(urlConnection.getOutputStream()!=null){
					wr = new DataOutputStream(
							urlConnection.getOutputStream ());
					wr.write(data.getBytes("UTF-8"));
					wr.flush ();
					wr.close ();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try {
				statusCode = urlConnection.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		
		result.statusCode = statusCode;
		
		if(statusCode == HttpURLConnection.HTTP_OK) {
			StringBuffer res;
			try {
				
				BufferedReader in = new BufferedReader(
				         new InputStreamReader(urlConnection.getInputStream()));
				String inputLine;
				res = new StringBuffer();
	 
				// Lines are appended without their line breaks, so a multi-line reply comes back
				// as one line; the other readers below do the same.
				while ((inputLine = in.readLine()) != null) {
					res.append(inputLine);
				}
				in.close();
				result.data  = res.toString();

			} catch (IOException e) {
				e.printStackTrace();
				return result;
			}
		}
		
		return result;
	}
	
	/**
	 * Uploads a single chunk of at most 10240 bytes, starting at startByte of the local file, to
	 * the base link plus the file name; a whole file needs repeated calls with an advancing
	 * startByte.
	 */
	public ResultData uploadFile(String fileName, String srcFileUri, int startByte , int contentLen){
		String httplink_addition = "/" + fileName;
		HttpURLConnection urlConnection = getUrlConnection(httplink_addition, "PUT", "application/octet-stream");
		int maxBufferSize = 1024 * 10; 
		
		ResultData result = new ResultData();
		if(urlConnection != null){
			FileInputStream fileInputStream = null;
			DataOutputStream dos = null;
			try {				
				fileInputStream = new FileInputStream( srcFileUri );
				// skip the part that was already uploaded
				if(startByte != 0){
					byte[] buff = new byte[startByte];
					fileInputStream.read( buff, 0, startByte); 
				}
				// available() is taken after the skip, so it counts the bytes left from startByte
				// on.
				int bytesAvailable = fileInputStream.available();
  
				// A file already fully sent leaves 0 available, so the buffer is empty and nothing
				// is written.
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];			
				
				// Worked chunk: startByte 20480 with 30000 bytes left gives bufferSize 10240 and
				// Range "20480-30719"; with 4000 left it gives bufferSize 4000 and Range
				// "20480-24479".
				urlConnection.setRequestProperty("Range",  startByte + "-"+ (startByte+ bufferSize - 1));
				
				dos = new DataOutputStream( urlConnection.getOutputStream() );
				int bytesRead = fileInputStream.read(buffer, 0, bufferSize); 
				if(bytesRead > 0) dos.write(buffer, 0, bufferSize); 
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Reading the response code completes the PUT; the status is the only result, and
				// data stays null.
				result.statusCode = urlConnection.getResponseCode();

				if(fileInputStream != null) fileInputStream.close();
				if(dos != null){
					dos.flush();
					dos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}




	/**
	 * Asks for file info at "/name/info", optionally with an image width, and returns the status
	 * plus a slice of the first Content-Range header value.
	 */
	public ResultData getFileInfo(String fileName, int size){
		String httplink_addition = "/" + fileName + "/info";
		if(size > 0) httplink_addition = httplink_addition + "?imgwidth=" + size;
		HttpURLConnection urlConnection = getUrlConnection(httplink_addition, "GET", "application/json");

		ResultData result = new ResultData();
		int statusCode = 0;
		if(urlConnection != null){
			try {
				statusCode = urlConnection.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		result.statusCode = statusCode;

		Map<String, List<String>> header = urlConnection.getHeaderFields();
		if(header != null){
			List<String> contentRange = header.get("Content-Range");
			if(contentRange != null){
				String cType_str = contentRange.get(0);
				// Drops the first eight and last two characters of the header value; a
				// 20-character value yields its characters at indexes 8 to 17.
				String lastByte_str = cType_str.substring(8, cType_str.length() - 2);
				result.data = lastByte_str;
			}
		}

		return result;
	}

	/**
	 * Same info request with metadata included; a 200 body is parsed into a JSONObject.
	 */
	public ResultObjectData getSkyFileInfo(String fileName){
		String httplink_addition = "/" + fileName + "/info?incmeta=true";
		HttpURLConnection urlConnection = getUrlConnection(httplink_addition, "GET", "application/json");

		ResultObjectData result = new ResultObjectData();
		int statusCode = 0;
		if(urlConnection != null){
			try {
				statusCode = urlConnection.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		result.statusCode = statusCode;

		if(statusCode == HttpURLConnection.HTTP_OK) {
			StringBuffer res;
			try {

				BufferedReader in = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream()));
				String inputLine;
				res = new StringBuffer();

				while ((inputLine = in.readLine()) != null) {
					res.append(inputLine);
				}
				in.close();
				// convertToJsonObj returns null on a parse error, so a 200 result may carry null
				// data.
				result.data  = (JSONObject)convertToJsonObj(res.toString());


			} catch (IOException e) {
				e.printStackTrace();
				return result;
			}
		}

		return result;
	}

    /**
     * Deletes by id under the base link; on 200 the reply text is returned as in startTransfer.
     */
    public ResultData deleteSkyFile(String fileId){
        String httplink_addition = "/" + fileId;
		HttpURLConnection urlConnection = getUrlConnection(httplink_addition, "DELETE", "application/json");

        ResultData result = new ResultData();
        int statusCode = 0;
        if(urlConnection != null){
            try {
                statusCode = urlConnection.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        result.statusCode = statusCode;

        if(statusCode == HttpURLConnection.HTTP_OK) {
            StringBuffer res;
            try {

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                res = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    res.append(inputLine);
                }
                in.close();
                result.data  = res.toString();


            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
        }

        return result;
	}

    /**
     * Wraps JSONObject parsing, printing the error and returning null on invalid JSON.
     */
    private JSONObject convertToJsonObj(String res){
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Sends the JSON string as a PATCH body to the base link itself, with no suffix; only the
     * status is returned, and the response body is not read.
     */
    public ResultData updateSkyFile(String data){

        ResultData result = new ResultData();


        HttpClient httpClient = new DefaultHttpClient();// 创建HttpClient对象
        HttpPatch hp = new HttpPatch(httpLink);// 创建一个patch请求


        try {
            hp.setEntity(new StringEntity(data, "UTF8"));
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        hp.setHeader("Token", token);
        hp.setHeader("Content-type", "application/json");
        HttpResponse resp = null;
        try {
            resp = httpClient.execute(hp);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // resp is null when execute throws, which leaves statusCode at 0.
        if(resp != null){
            int statusCode = resp.getStatusLine().getStatusCode();
            result.statusCode = statusCode;
        }

        return result;
    }

}
