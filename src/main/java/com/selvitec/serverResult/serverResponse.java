/*
 * Sends HTTP requests to a URL with a 20-second socket read timeout and hands back the response
 * body. The GET variant reads the whole body into a string through inputStreamToString and then
 * shuts its client down. The POST variant returns the open content stream for the caller to read,
 * for example by passing it to inputStreamToString, which closes it. Any failure is logged under
 * "log_tag" and yields null instead of an exception.
 */
package com.selvitec.serverResult;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class serverResponse {

	public static String webserviceCallingWithGet(String url) {
		
		 // Declared outside the try so the finally block can shut the connection manager down
		 // whether or not the request succeeded.
		 HttpClient httpclient = null;
		 InputStream is=null;
		 String result=null;
		 try{
	         httpclient = new DefaultHttpClient();
	         HttpGet httpget = new HttpGet(url);
	         HttpParams httpParameters = new BasicHttpParams();
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			// Only the read timeout is set: if the server stops sending for 20000 ms, the request
			// throws, lands in the catch and leaves result null.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpget.setParams(httpParameters);
	         HttpResponse response = httpclient.execute(httpget);

	         HttpEntity entity = response.getEntity( );
	         is = entity.getContent();
	         // read the body before the connection is shut down below
	         result = inputStreamToString(is);
	          }catch(Exception e){
	          Log.e("log_tag", "Error in http connection "+e.toString());
	         }finally{
	         	if (httpclient!=null) {
					try {
						httpclient.getConnectionManager().shutdown();
					} catch (Exception e) {
						e.printStackTrace();
					}
	         	}
	         	// inputStreamToString already closes the stream after a full read; this close
	         	// covers the case where execution left the try before that point.
	         	if (is!=null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		    return result;

	}

	public static InputStream webserviceCalling(String url) {

		 InputStream is=null;
		 try{
	         HttpClient httpclient = new DefaultHttpClient();
	         // A POST with no body; apart from the method it is built exactly like the GET request
	         // above.
	         HttpPost httppost = new HttpPost(url);
	         HttpParams httpParameters = new BasicHttpParams();
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httppost.setParams(httpParameters);
	         HttpResponse response = httpclient.execute(httppost);

	         HttpEntity entity = response.getEntity( );
	         is = entity.getContent();
	          }catch(Exception e){
	          Log.e("log_tag", "Error in http connection "+e.toString());
	         }
		    // Null when the request failed, otherwise a stream the caller must read and close.
		    return is;

	}

 // convert response to string
 public static String inputStreamToString(InputStream is){
		 String result=null;
		 try{
		 if (is != null) {
		 // Decodes as UTF-8 through an 8-character buffer; lines are rejoined with \n, so \r\n
		 // endings come back as \n.
		 BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
		 StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
		sb.append(line + "\n");
		} 
		is.close();
		// Trimming drops the newline added after the last line along with any leading or trailing
		// whitespace, so lines "ok" and "" give "ok".
		result=sb.toString().trim();
		 }
		 }catch(Exception e){
		 // A failure partway through leaves result null rather than returning the partial text.
		 Log.e("log_tag", "Error converting result "+e.toString());
		 }
		 // return result
		    return result;
 }

}
