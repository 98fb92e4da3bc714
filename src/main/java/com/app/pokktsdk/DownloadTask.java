/*
 * Downloads one media URL in the background into a "part" folder and copies it into the final
 * folder when complete. It reports the outcome to TellalinManager.tellalinManager. execute needs
 * two parameters: the URL and a campaign id, both passed to Constant.getFileName. onPreExecute
 * takes a partial wake lock and marks video unavailable. doInBackground returns null on success or
 * error text on failure. onPostExecute releases the lock, checks the copy, deletes the part file,
 * reports completion or failure, and on failure calls deleteVideoRecord.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends AsyncTask<String, Integer, String> {

	private Context context;
	private PowerManager.WakeLock mWakeLock;
	String mFolderName = "";
	String partFolderName = "";
	String mFullFileName = "";
	String partFileName = "";
	/**
	 * Captured in the constructor, so a manager assigned after the task is built is not seen by
	 * this task.
	 */
	TellalinManager mgr;

	double startTime = 0;
	double endTime = 0;
	double downloadTime = 0;

	public DownloadTask(Context context, String mFolderName,
			String partFolderName) {
		this.context = context;
		this.mFolderName = mFolderName;
		this.partFolderName = partFolderName;
		this.mgr = TellalinManager.tellalinManager;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(sUrl[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(10000 /* milliseconds */);
			connection.setConnectTimeout(15000 /* milliseconds */);
			startTime = System.currentTimeMillis();
			Logger.e("downloading startTime :: " + startTime);
			connection.connect();

			// expect HTTP 200 OK, so we don't mistakenly save error report
			// instead of the file
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.e("Server returned HTTP "
						+ connection.getResponseCode() + " "
						+ connection.getResponseMessage());
				return "Server returned HTTP " + connection.getResponseCode()
						+ " " + connection.getResponseMessage();
			}

			// this will be useful to display download percentage
			// might be -1: server did not report the length
			int fileLength = connection.getContentLength();

			// download the file
			input = connection.getInputStream();

			// Both names come from the same URL, so the part file and the final file share one
			// hashed name. They are computed only after a 200 response, so a failed request leaves
			// the folders as they were. Because true is passed, both folders may be emptied if the
			// global delete flag is set.
			mFullFileName = Constant.getFileName(context, sUrl[0], sUrl[1],
					mFolderName, true);

			partFileName = Constant.getFileName(context, sUrl[0], sUrl[1],
					partFolderName, true);
			{
				// Removes any leftover part file so the new download does not append to old bytes.
				File file = new File(partFileName);
				if (file != null && file.exists()) {
					file.delete();
				}
			}

			output = new FileOutputStream(partFileName);

			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// allow canceling
				if (isCancelled()) {
					input.close();
					return null;
				}
				total += count;
				// publishing the progress....
				if (fileLength > 0) // only if total length is known
				{
					// The long multiplication avoids int overflow. For example, 2,500,000 of
					// 10,000,000 bytes gives 25. With an unknown length (-1), no progress is
					// published.
					int progress = (int) (total * 100 / fileLength);
					publishProgress((int) (total * 100 / fileLength));
					Logger.e("downloading progress :: " + progress + "% in "
							+ System.currentTimeMillis() + " secs");
				}
				output.write(data, 0, count);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return e.toString();
		} finally {
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}

			if (connection != null)
				connection.disconnect();

			// Set in finally, so it is recorded on failures too; the measured time starts just
			// before connect.
			endTime = System.currentTimeMillis();
			Logger.e("downloading endTime :: " + endTime);
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

	@Override
	@SuppressLint("Wakelock")
	protected void onPreExecute() {
		super.onPreExecute();
		// take CPU lock to prevent CPU from going off if the user
		// presses the power button during download
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
				.getName());
		mWakeLock.acquire();
		if (mgr != null) {
			mgr.setVideoAvailable(false);
		}

		if (Logger.getShouldLog()) {
			Toast.makeText(context, "caching started", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Assumes onPreExecute acquired the lock, which AsyncTask guarantees on a normal execute.
		mWakeLock.release();

		if (result != null) {
			File f = new File(partFileName);
			f.delete();

			if (mgr != null) {
				mgr.setVideoAvailable(false);
				mgr.downloadFailed(result);
			}
		} else {
			File from = new File(partFileName);
			File to = new File(mFullFileName);

			Constant.copyFile(from, to);
			// copyFile swallows errors, so a missing or shorter destination is the only sign that
			// the copy failed.
			if (!to.exists() || to.length() != from.length()) {
				result = "copy to " + mFullFileName + " failed";
			}

			File f = new File(partFileName);
			f.delete();

			if (mgr != null) {
				if (result != null) {
					mgr.setVideoAvailable(false);
					mgr.downloadFailed(result);
				} else {
					mgr.setVideoAvailable(true);
					mgr.downloadCompleted();
				}
			}
		}

		Logger.e("downloading result :: " + result);

		if (Logger.getShouldLog()) {
			if (result != null) {
				Toast.makeText(context, "cache error: " + result,
						Toast.LENGTH_LONG).show();
			} else {
				// Converts milliseconds to seconds rounded to three decimals; for example, start
				// 1000 and end 4567 give 3.567.
				downloadTime = (endTime - startTime) / 1000;
				downloadTime = Math.round(downloadTime * 1000) / 1000.0;
				Toast.makeText(context,
						"caching completed in " + downloadTime + " secs",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Runs after downloadFailed for both network and copy failures, clearing the cached
		// entries.
		if (result != null) {
			Constant.deleteVideoRecord(context);
		}
	}

}
