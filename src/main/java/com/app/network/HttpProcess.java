/*
 * Static HTTP helpers that send one request to a URL and return the whole response body as a
 * single String, with most failures reported as a returned value rather than a thrown exception.
 * doit and the byte-array postDataOnServer use HttpURLConnection, while getData and
 * postDataOnServerPOST use a fresh Apache DefaultHttpClient per call. Failures give "-1", except
 * in the byte-array post, which gives an empty string. GetDataFromServer's task calls
 * postDataOnServerPOST when it has name-value pairs and getData when it does not. No state is kept
 * between calls.
 */
package com.app.network;

import com.app.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpProcess {
	
	/**
	 * Issues a GET with no request body and recurses while the body is empty or whitespace-only,
	 * so retriesLeft 2 means at most three requests. For example, three blank replies go
	 * doit(u,2), doit(u,1), doit(u,0), and the last one returns "". Any exception ends the chain
	 * with "-1" and no retry.
	 */
	private static String doit(String urlString, int retriesLeft) throws IOException {
		Logger.e("Request : ",urlString);
	  String retval = "";
      try {
    	  URL url = null;
    	  try {
    		  // A malformed URL throws MalformedURLException, which is an IOException and so is
    		  // caught here.
    		  url = new URL(urlString);
    	  }
    	  catch (IOException e) {
    		  Logger.printStackTrace(e);
    		  return "-1";
    	  }
          HttpURLConnection conn = null;
          try {
        	  conn = (HttpURLConnection) url.openConnection();
        	  conn.setRequestMethod("GET");                    
        	  conn.setDoInput(true);                    
        	  conn.setDoOutput(false);
        	  // A failed connect returns "-1" at once, without using the remaining retries.
        	  conn.connect();
          }
          catch (IOException e) {
    		  Logger.printStackTrace(e);
    		  return "-1";
          }

          BufferedReader rd = null;
          StringBuffer buff = new StringBuffer();  
          try {
          // HttpURLConnection throws an IOException here for error statuses such as 404, and the
          // outer catch turns that into "-1".
          rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));  
          char[] b = new char[1000];  
          int read=0;  

          // Reads in 1000-char chunks; read returns -1 at end of stream, which ends the loop.
          while ((read = rd.read(b)) > 0) {  
              buff.append(new String(b, 0, read));  
          }  
          } finally {
              if (rd != null) rd.close();
              conn.disconnect();
          }
          Logger.e("Responce  :", buff.toString());
          retval = buff.toString();
          // toString never gives null, so only the trim check matters: a whitespace-only body
          // counts as empty and triggers a retry.
          if(retriesLeft > 0 && (retval == null || retval.trim().equals(""))) {
        	  retval = doit(urlString, retriesLeft - 1);
          }
      } catch (Exception e) {
    	  Logger.printStackTrace(e);
    	  return "-1";
      }
      return  retval;
	}

	/**
	 * Lines are appended without separators, because readLine strips terminators. A body of "a\nb"
	 * is returned as "ab". URI.create sits outside the try, so a URL with raw spaces throws
	 * IllegalArgumentException to the caller; GetDataFromServer encodes spaces as %20 first. An
	 * error-status reply is read and returned like any other body.
	 */
	public static String  getData(String urlString) 
	{
		String response="";
		HttpClient httpClient = new DefaultHttpClient();
		URI uri = null;
		uri = URI.create(urlString);
		HttpGet getRequest = new HttpGet(uri);
		try 
		{       
			HttpResponse getResponse = httpClient.execute(getRequest);
			InputStream content = getResponse.getEntity().getContent();
			InputStreamReader is = new InputStreamReader(content);
			BufferedReader bufferReader=new BufferedReader(is);

			StringBuilder builder = new StringBuilder();  
			String line = null;  

			while ((line = bufferReader.readLine()) != null)                    
			{  
				builder.append(line);                    
			}				                   
			bufferReader.close();
			response=builder.toString();

			Logger.e("Returning value of doInBackground :"+response);                    
		}catch (ClientProtocolException e1) {
			Logger.printStackTrace("Exception generates caz of httpResponse :", e1);
			response="-1";
		} catch (IOException e2) {
			Logger.printStackTrace("Second exception generates caz of httpResponse :", e2); 
			response="-1";
		} finally {
			// Each call creates its own client, so shutting down its connection manager here
			// releases every connection this call opened.
			httpClient.getConnectionManager().shutdown();
		}
		return response; 
	}	
	
	/**
	 * Delegates to doit with two retries, which means up to three GET attempts and no request
	 * body.
	 */
	public static String postDataOnServer(String urlString) throws IOException { 		
	  return doit(urlString, 2);
	}
	/**
	 * Writes the raw bytes as the request body without setting a content type. Both a failed
	 * connect and a failed send or read return "", not "-1", and a null data array also ends in ""
	 * through the catch.
	 */
	public static String postDataOnServer(String urlString,byte[] data) 
	{ 
		   Logger.e("Posting URL: " + urlString);
		   String responseString = "";
		   
           URL url = null;
           HttpURLConnection conn=null;
           try 
           {
                   url = new URL(urlString);
                   conn = (HttpURLConnection) url.openConnection();
                   conn.setRequestMethod("POST");                    
                   conn.setDoOutput(true);
                   conn.setDoInput(true);
                   conn.connect();
           } catch (Exception e) 
           {		
        	   Logger.printStackTrace("Error in open connection :", e);
        	   return "";
           } 
           try 
           {
                   OutputStream os = conn.getOutputStream();		
                   os.write(data, 0, data.length);
                   os.flush();
                   os.close();
                   
                   // Lines are concatenated without separators, in the same way as getData.
                   BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()), 8000);
                   String line = null;
                   while ((line = in.readLine()) != null) {
                           responseString = responseString.concat(line);
                   }
                   in.close();       
                   Logger.e("Posting Response: " + responseString);       
                   
                      
           } catch (Exception e) { 
        	   Logger.printStackTrace("Error Posting data :", e);
        	   responseString = "";
           } finally {
                   conn.disconnect();
           }
           return responseString;
	}
	
	/**
	 * UrlEncodedFormEntity encodes the pairs as a form body. A null list, an encoding error or a
	 * network error all end in "-1" through the single catch.
	 */
	public static String postDataOnServerPOST(String urlString,List<NameValuePair> pairs)
	{
		Logger.e("urlString :: ",urlString);
          String responseString = "";
          HttpClient httpclient = null;
          try {
			
		        httpclient = new DefaultHttpClient();		        
		        HttpPost httppost = new HttpPost(urlString);		       
		        httppost.setEntity(new UrlEncodedFormEntity(pairs));		        
		        HttpResponse response = httpclient.execute(httppost); //Execute HTTP Post Request		        
		        BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 8000);
                String line = null;
                
                while ((line = in.readLine()) != null) 
                {
                        responseString = responseString.concat(line);
                }
               
                Logger.e("postDataOnServerPOST Response: ", responseString);
                in.close();
				
			
			}
          
          catch(Exception e)
          
          {
        	  responseString ="-1";
			Logger.printStackTrace("Error postDataOnServerPOST() : ", e);
		} finally {
			// httpclient is still null if its own constructor threw, hence the check before
			// shutdown.
			if (httpclient != null) httpclient.getConnectionManager().shutdown();
		}
          
          return responseString;
	}
	
}
