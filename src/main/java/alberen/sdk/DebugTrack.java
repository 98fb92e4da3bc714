/*
 * Sends diagnostic reports as URL-encoded form POSTs, each on its own newly started thread so
 * callers never wait on the network. SendExceptionReport posts the error text, location and device
 * fields to Crash_url, but only while crash tracking is on. SendFailureReport posts device fields
 * alone to Failure_url when that URL is longer than four characters. Both stamp reports with
 * getdateTime and discard response bodies and errors.
 */
package alberen.sdk;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class DebugTrack {
 // Public Method
	public static void SendExceptionReport(final String exception,
			final String clas_method, final String downloadurl,
			final String publisherid, final String zone_id,
			final String extra_flag, String classfrom, int flag) {
		// The crash-tracking switch is read on the caller's thread at call time; the publisher_id
		// field is filled from AlberenConstants.strPublisherId.
		try {
			if (AlberenConstants.isCrashTrackingActive) {

				// A new thread is started per report, so several reports can run at once in no set
				// order.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						HttpClient httpclient;
						httpclient = new DefaultHttpClient();
						String url = AlberenConstants.Crash_url;
						HttpPost httppost = new HttpPost(url);

						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);
						nameValuePairs.add(new BasicNameValuePair("exception",
								exception));
						nameValuePairs.add(new BasicNameValuePair(
								"class_method", clas_method));
						nameValuePairs.add(new BasicNameValuePair(
								"download_url", downloadurl));
						nameValuePairs.add(new BasicNameValuePair(
								"publisher_id",
								AlberenConstants.strPublisherId));
						// An empty zone id falls back to AlberenConstants.strDisplayVideoZoineId.
						if (zone_id.length() > 0) {
							nameValuePairs.add(new BasicNameValuePair(
									"zone_id", zone_id));
						} else {
							nameValuePairs.add(new BasicNameValuePair(
									"zone_id",
									AlberenConstants.strDisplayVideoZoineId));
						}
						nameValuePairs
								.add(new BasicNameValuePair("extra_flag",
										extra_flag));
						nameValuePairs.add(new BasicNameValuePair("os",
								AlberenConstants.OS_version));
						nameValuePairs.add(new BasicNameValuePair("os_name",
								AlberenConstants.OS));
						nameValuePairs.add(new BasicNameValuePair("model",
								AlberenConstants.model));
						nameValuePairs.add(new BasicNameValuePair(
								"manufacturer", AlberenConstants.brand));
						nameValuePairs.add(new BasicNameValuePair("ajv",
								AlberenConstants.ajv));
						String dateTime = getdateTime();
						nameValuePairs.add(new BasicNameValuePair("datetime",
								dateTime));
						try {

							// With no charset given, HttpClient encodes the form as ISO-8859-1,
							// unlike the UTF-8 used in SendFailureReport.
							httppost.setEntity(new UrlEncodedFormEntity(
									nameValuePairs));
						} catch (UnsupportedEncodingException e1) {
							Thread.currentThread().getStackTrace()[2]
									.getLineNumber();
						}
						try {
							HttpResponse response = null;
							response = httpclient.execute(httppost);
							HttpEntity entity = response.getEntity();
							// The body is read fully to consume the entity, and the text is
							// discarded.
							EntityUtils.toString(entity);

						} catch (IllegalStateException e) {
						} catch (ClientProtocolException e) {
						} catch (IOException e) {
						} catch (Exception e) {
						} finally {
							// Each report builds its own client, so its connection manager is shut
							// down here once the request ends or fails.
							httpclient.getConnectionManager().shutdown();
						}
					}
				});
				thread.start();

			}
		}catch(Exception exp){
			SendExceptionReport(exp.toString(), "SendExceptionReport()", "", "", "", "","DebugTrack", 0);
		}
	}

	/**
	 * Runs regardless of the crash-tracking switch and sends an empty zone_id.
	 */
	static void SendFailureReport() {
		try {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					// The length test stands in for "a failure URL is configured" and runs on the
					// new thread, not the caller's.
					if (AlberenConstants.Failure_url.length() > 4) {
						String url = AlberenConstants.Failure_url;
						HttpPost httppost = new HttpPost(url);

						try {
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
									2);
							nameValuePairs.add(new BasicNameValuePair(
									"publisher_id",
									AlberenConstants.strPublisherId));
							nameValuePairs
									.add(new BasicNameValuePair("zone_id", ""));
							nameValuePairs.add(new BasicNameValuePair("os",
									AlberenConstants.OS_version));
							nameValuePairs.add(new BasicNameValuePair("os_name",
									AlberenConstants.OS));
							nameValuePairs.add(new BasicNameValuePair("model",
									AlberenConstants.model));
							nameValuePairs.add(new BasicNameValuePair(
									"manufacturer", AlberenConstants.brand));
							nameValuePairs.add(new BasicNameValuePair("ajv",
									AlberenConstants.ajv));
							String dateTime = getdateTime();
							nameValuePairs.add(new BasicNameValuePair(
									"datetime", dateTime));

							// The form is encoded as UTF-8.
							httppost.setEntity(new UrlEncodedFormEntity(
									nameValuePairs, HTTP.UTF_8));
							HttpClient httpclient = new DefaultHttpClient();
							try {
								HttpResponse response = httpclient.execute(httppost);
								EntityUtils.toString(response.getEntity());
							} finally {
								httpclient.getConnectionManager().shutdown();
							}

						} catch (UnsupportedEncodingException e1) {
						} catch (Exception exp) {
						}

					}

				}
			});
			thread.start();

		} catch (Exception exop) {

		}

	}
	

 /**
  * Formats the current time with the default locale's medium date-time style in the device time
  * zone, so the text varies between devices.
  */
 public static String getdateTime()
 {
	 DateFormat dateFormat = DateFormat.getDateTimeInstance();
	 Calendar cal = Calendar.getInstance();
	 
	 return dateFormat.format(cal.getTime());
 }
 
}
