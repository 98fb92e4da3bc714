/*
 * Reports uncaught exceptions. The crashing thread starts a report thread, waits for it, then
 * passes the exception on to the handler it was built with. The report thread gathers app and
 * device fields from the VErrorHandler statics and VErrorDetails and posts them form-encoded over
 * HTTP. Only when the post throws or returns a status other than 200 does it write the same data
 * to a file under VErrorHandler.sStoragePath. The stack trace is rendered to a string once and
 * used on both paths.
 */
package com.welritro.bugstrack;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class VDefaultErrorHandler implements UncaughtExceptionHandler {

	static final String TAG = VDefaultErrorHandler.class.getSimpleName();
	/**
	 * Handler that was in place before this one; every uncaughtException call ends by calling it,
	 * so it must not be null.
	 */
	private UncaughtExceptionHandler defaultExceptionHandler;
	/**
	 * May be null; RAM stats are then left out of both the upload and the stored file.
	 */
	private Context mContext = null;

	// constructor
	public VDefaultErrorHandler(UncaughtExceptionHandler pDefaultExceptionHandler, Context pContext) {
		defaultExceptionHandler = pDefaultExceptionHandler;
		this.mContext = pContext;
	}

	/**
	 * Builds a form body of key=value pairs joined by "&", each part URL-encoded as UTF-8; {"a
	 * b":"c&d"} gives "a+b=c%26d". Pair order follows HashMap iteration, so it is not fixed. If
	 * encoding throws, the pairs built so far are returned.
	 */
	private static String getPostDataString(HashMap<String, String> params)
			throws UnsupportedEncodingException {

		StringBuilder result = new StringBuilder();
		boolean first = true;
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (first)
					first = false;
				else
					result.append("&");

				result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("eeeeeeeeeeeeee:::" + result.toString());

		return result.toString();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {

		Log.w(TAG, "Thread crashed: " + thread.hashCode());
		Log.w(TAG, "Uncaught exception receive", e);

		// The report runs on its own thread, and the crashing thread waits for it before
		// calling the previous handler.
		Thread reportThread = new Thread() {
			@Override
			public void run() {
				final Writer result = new StringWriter();
				final PrintWriter printWriter = new PrintWriter(result);
				// Renders the stack trace into the StringWriter so it can be sent and stored as
				// plain text.
				e.printStackTrace(printWriter);

				// put in hashmap
				HashMap<String, String> postDataParams = new HashMap<String, String>();

				postDataParams.put("vpkg", VErrorHandler.sAppPackage);
				postDataParams.put("vpkgver", VErrorHandler.sAppVersionName);
				postDataParams.put("vmake", VErrorHandler.sDeviceMake);
				postDataParams.put("vmodel", VErrorHandler.sDeviceModel);
				postDataParams.put("vos", "ANDROID");
				postDataParams.put("vosver", VErrorHandler.sAndroidVersion);
				postDataParams.put("vprod", VErrorHandler.sProdName);
				postDataParams.put("vprodver", VErrorHandler.sProdVer);
				postDataParams.put("vtrace", result.toString());
				postDataParams.put("cpu", VErrorDetails.getCpu());
				if (mContext != null) {
					postDataParams.put("ram",
							VErrorDetails.getRamStats(mContext));
				}
				postDataParams.put("dsk", VErrorDetails.getDiskStats());

				Log.d(TAG, "Try to send to server");

				try {

					URL url = new URL(
							"http://bugs.crashreports.example/api/exception/handle.php");

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();

					conn.setRequestMethod("POST");

					conn.setDoOutput(true);
					OutputStream os = conn.getOutputStream();
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(os, "UTF-8"));
					writer.write(getPostDataString(postDataParams));

					writer.flush();
					writer.close();

					// Reading the response code completes the request; only 200 returns early, and
					// any other code falls through to local storage.
					int responseCode = conn.getResponseCode();
					conn.disconnect();

					if (responseCode == HttpURLConnection.HTTP_OK) {
						Log.i(TAG, "Send successfull");

						return;
					}
				} catch (Exception ee) {
					Log.e(TAG, "Impossible to transmit exception");
				}

				Log.d(TAG, "Try to store in local");

				try {

					Random r = new Random();
					// Random suffix from 0 to 99998; version "1.2" and 4711 give the file
					// "1.2-4711.vstacktrace".
					int somenumber = r.nextInt(99999);

					String filename = VErrorHandler.sAppVersionName + "-"
							+ Integer.toString(somenumber);

					String filepath = VErrorHandler.sStoragePath + "/" + filename
							+ ".vstacktrace";

					Log.d(TAG, "Writing unhandled exception to: " + filepath);

					java.io.BufferedWriter writer = new java.io.BufferedWriter(
							new java.io.FileWriter(filepath));
					try {

					// The header fields end in newlines, but the CPU, RAM, disk and trace text are
					// appended with no separator added here.
					writer.write(VErrorHandler.sAppPackage + "\n");
					writer.write(VErrorHandler.sAppVersionName + "\n");
					writer.write(VErrorHandler.sDeviceMake + "\n");
					writer.write(VErrorHandler.sDeviceModel + "\n");
					writer.write(VErrorHandler.sAndroidVersion + "\n");
					writer.write(VErrorHandler.sProdName + "\n");
					writer.write(VErrorHandler.sProdVer + "\n");
					writer.write(VErrorDetails.getCpu());
					if (mContext != null) {
						writer.write(VErrorDetails.getRamStats(mContext));
					}

					writer.write(VErrorDetails.getDiskStats());
					writer.write(result.toString());

					writer.flush();
					} finally {
						// Closes the file even when a write throws, and that exception then
						// reaches the outer catch.
						writer.close();
					}
				} catch (Exception eee) {
					Log.w(TAG, "Impossible to store this crash", eee);
				}
			}
		};
		reportThread.start();
		try {
			// Keeps the crashing thread alive until the report finishes; if the wait is
			// interrupted, the interrupt flag is restored and the previous handler is called
			// anyway.
			reportThread.join();
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		}

		// The report thread has finished at this point unless the wait was interrupted.
		defaultExceptionHandler.uncaughtException(thread, e);
	}
}
