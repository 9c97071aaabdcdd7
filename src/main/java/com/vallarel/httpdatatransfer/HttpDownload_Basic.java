/*
 * Downloads one byte range of a remote file per call and writes it at its offset into a local
 * file. The constructor fixes the target folder, base link and token. startDownload builds the
 * link from a file name and an optional thumbnail width, then gets a GET connection carrying the
 * token from getUrlConnection. It asks for a range of at most 10240 bytes, buffers the whole
 * response and writes it through a RandomAccessFile, so a full file needs repeated calls with an
 * advancing start byte.
 */
package com.vallarel.httpdatatransfer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class HttpDownload_Basic {
	private static final int CONNECTION_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 10000;
	
	private String dstFile;
	private String httpLink;
	private String token;

	public final static int STATE_COMPLETE = 0;
	public final static int STATE_DISCONNECT = 1;
	public final static int STATE_NOTFOUND = 2;
	
	/**
	 * statusCode holds the HTTP code, or 0 when none was read; data holds the semicolon pair set
	 * in startDownload.
	 */
	public class ResultData{
		public int statusCode;
		public String data;
	}
	
	
	
	public HttpDownload_Basic(String dstFile, String httpLink, String token) {
		this.dstFile = dstFile;
		this.httpLink = httpLink;
		this.token = token;
	}
	
	/**
	 * Builds a connection to the base link plus the suffix, with both timeouts and the Token
	 * header. A ProtocolException on the method name is printed and the connection keeps its
	 * default method; any other exception returns null.
	 */
	private HttpURLConnection getUrlConnection(String httplink_addition, String methodType){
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
            // Input is enabled for every method but PUT and output for every method but GET, so a
            // GET download only reads.
            if(!methodType.equalsIgnoreCase("PUT")) urlConnection.setDoInput(true);
            if(!methodType.equalsIgnoreCase("GET")) urlConnection.setDoOutput(true);
            
            urlConnection.setRequestProperty("Token", token);
            
		} catch (Exception e) { e.printStackTrace();}
		return urlConnection;
	}
	
	public ResultData startDownload(String fileName, String fileFormat, int thumbWidth , int startByte, int totalByte){
        BufferedInputStream bufferinstream = null;
        InputStream is = null;

		ResultData result = new ResultData();
		String httplink_addition = "/" + fileName;
		if(thumbWidth > 0) httplink_addition = httplink_addition + "?imgwidth=" + thumbWidth; 
		HttpURLConnection urlConnection = getUrlConnection(httplink_addition, "GET");
		
		// Worked range: startByte 0 and totalByte 50000 give endByte 10239; startByte 45000 gives
		// 45000+10240 > 50000, so endByte is totalByte itself, 50000.
		int maxBufferSize = 1024 * 10;
		int endByte = 0;
		if((startByte + maxBufferSize) > totalByte) endByte = totalByte;
		else endByte = startByte + maxBufferSize - 1;
		
		urlConnection.setRequestProperty("Range", startByte + "-"+endByte);
		
		// statusCode stays 0 if the response code cannot be read, which skips the write block and
		// leaves data null.
		int statusCode = 0;
        try {
        	statusCode = urlConnection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}

        result.statusCode = statusCode;
		
        // 206 is Partial Content, the usual answer to a Range request.
        if(statusCode == HttpURLConnection.HTTP_OK || statusCode == 206){
            File outputMediaFile = null;
            RandomAccessFile outputFile = null;
            int inputLength = 0;
            ByteArrayBuffer baf = null;
            int bufferlength = 0;

            try {
            	outputMediaFile = new File(dstFile, fileName + fileFormat );

                File dir = outputMediaFile.getParentFile();
                // Missing parent folders are created so RandomAccessFile can create the file.
                if(!dir.exists()) dir.mkdirs();

                //create InputStream here
                is = urlConnection.getInputStream();
                bufferinstream = new BufferedInputStream(is);
                baf = new ByteArrayBuffer(maxBufferSize);

                // Reads one byte at a time until end of stream; the buffer grows past its initial
                // 10240 if the server sends more. bufferlength is -1 only when this loop reaches
                // end of stream, which the finally block uses to tell a complete chunk from one
                // cut short by an IOException.
                while ((bufferlength = bufferinstream.read()) != -1)
                {
                    Byte b = (byte) bufferlength;
                    baf.append(b);
                }
				
            } catch (IOException e) {
            	e.printStackTrace();
			}finally{
				// result.data: "0;<endByte>" when the stream ended, "1;<bytes written>" otherwise,
				// "2;<bytes written>" when the target file could not be opened
				try {
					if(outputMediaFile != null && baf != null && baf.toByteArray().length > 0){
						outputFile = new RandomAccessFile(outputMediaFile,"rw");
						// Seeking to startByte places each chunk at its own offset, so successive
						// calls fill one file.
						outputFile.seek(startByte);
						outputFile.write(baf.toByteArray());
                        outputFile.close();
                        inputLength = baf.toByteArray().length;
                        if(bufferlength == -1){
                            result.data = "0" + ";" + endByte;
                        }else{
                            result.data = "1" + ";" + inputLength;
                        }
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
                    result.data = "2"+ ";" + inputLength;
                }
				catch (IOException e) {
					e.printStackTrace();
				}
            }
            // inputLength is set only after a successful write, so any path that wrote nothing
            // reports "1;0".
            if(inputLength ==0) result.data = "1" + ";" + inputLength;
        }
		return result;
	}
}
