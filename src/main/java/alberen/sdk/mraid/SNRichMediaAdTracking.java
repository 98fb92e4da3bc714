package alberen.sdk.mraid;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Fires a tracking URL with a GET request and ignores the response body.
 */
public class SNRichMediaAdTracking {
	/**
	 * Method to send the tracking urls
	 * 
	 * @param requestTimeout
	 *            Time in seconds to wait for url download
	 * @param trackingUrl
	 *            url to be tracked
	 * @param userAngent
	 *            User agent of request
	 */
	public static void invokeTrackingUrl(int requestTimeout,
			String trackingUrl, String userAngent) {
		HttpClient httpclient = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// The timeout is given in seconds and converted to milliseconds, so 5 becomes 5000.
			// Both the connect and the read timeouts are set.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					requestTimeout * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters,
					requestTimeout * 1000);
			httpclient = new DefaultHttpClient(httpParameters);

			HttpGet httpGet = new HttpGet(trackingUrl);
			httpGet.setHeader("User-Agent", userAngent);
			httpGet.setHeader("Connection", "close");
			HttpResponse response = httpclient.execute(httpGet);
			response.getStatusLine();
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (Exception e) {
			Log.e("SNRichMediaAdTracking", "Exception in tracking url   " + e);
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
}
