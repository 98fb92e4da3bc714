/*
 * Static helpers for a video ad cache: endpoint URLs, per-application folder names, storage path
 * resolution, HTTP GET/POST/PUT calls, and file copy and delete. Paths go to external storage when
 * it is mounted and to the app's internal files directory otherwise; getAllVideos, getFileName and
 * getFilePath all use this choice. getFileName turns a media URL into a hashed file path and may
 * empty the target folder first, depending on the static shouldDeletePrevVdos flag changed through
 * setDeletePrevious. reqGet and reqPostORPut both write the shared static strResponse field before
 * returning it. deleteVideoRecord removes the first cached entry from the video and image folders.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.app.util.HashGeneratorUtils;
import com.app.util.Logger;
import com.app.util.VideoPrefs;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

class Constant {

	final static String URL_DOMAIN = "http://www.videoads.example/mobile";

	/**
	 * Query-string endpoints: callers append parameter values directly after the trailing "?" or
	 * "=".
	 */
	final static String URL_CALL_CAMPAIGN = URL_DOMAIN + "/userInfo?";
	final static String URL_VIDEO_SUCCESS = URL_DOMAIN
			+ "/videoCampUpdate?tid=";
	final static String URL_CHECK_TRANSACTION = URL_DOMAIN
			+ "/checkTransaction?fields=";

	final static String URL_VIDEO_REST_DOMAIN = "http://vdo.videoads.example/index.php/api/";
	final static String URL_VIDEO_REST_API_REGISTER = URL_VIDEO_REST_DOMAIN
			+ "userInfo/register";
	final static String URL_VIDEO_REST_SUCCESS = URL_VIDEO_REST_DOMAIN
			+ "videoStatus/campaign";
	final static String URL_VIDEO_REST_ACCESS_KEY = "accesskey";

	final static String URL_VIDEO_REST_STATUS = "status";
	final static String URL_VIDEO_REST_OTHERS = "others";
	final static String URL_VIDEO_REST_MESSAGE = "message";

	/**
	 * Base names only; the get*FolderName methods add "_" plus an application id, e.g. ".PV" with
	 * id "42" becomes ".PV_42".
	 */
	final static String VideoFolderName = ".PV";
	final static String ImageFolderName = ".PI";
	final static String VideoPartFolderName = ".PVP";
	final static String ImagePartFolderName = ".PIP";

	final static String MSG_CONNECTION_ERROR = "Problem connecting to the internet. Please Check your Internet connection.";
	final static String NoVastTagFoundError = "No video campaigns are available. Please come back later.";

	final static String context_null = "Context is null.";

	final static String try_again = "Failed. Try again";

	final static String loading = "Loading...";

	final static String install = "appinstall";
	final static String install_open = "appinstall_open";

	final static int STATUS_INCOMPLETE = 0;
	final static int STATUS_COMPLETE = 1;
	final static int STATUS_SKIPPED = 2;

	final static int RESOLUTION_HIGH = 2;
	final static int RESOLUTION_MEDIUM = 1;
	final static int RESOLUTION_LOW = 0;

	/**
	 * Read through isDeletePrevious; getFileName empties an existing folder only when this flag
	 * and its own shouldDeletePrevious argument are both true.
	 */
	static boolean shouldDeletePrevVdos = true;

	/**
	 * Resolves the folder like getFilePath and returns only entry names, not full paths. It
	 * returns null when the folder is missing (it is then created), empty, not a directory, or
	 * when an exception is thrown. Subdirectories count as entries.
	 */
	static ArrayList<String> getAllVideos(Context c, String foldername) {
		File dir = null;
		String picDeletePath;
		try {
			if (isExternalStorageWritable()) {
				picDeletePath = Environment.getExternalStorageDirectory()
						.getPath() + "/" + foldername;
				dir = new File(picDeletePath);
			} else {
				dir = new File(c.getFilesDir().getPath() + "/" + foldername);
			}
			if (dir != null) {
				if (!dir.exists()) {
					dir.mkdir();
				} else if (dir.isDirectory()) {
					String[] children = dir.list();
					if (children != null && children.length > 0)
						return new ArrayList<String>(Arrays.asList(children));
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * With a usable url, the name is "." + generateMD5(last path segment) + extension, e.g.
	 * ".../clip.mp4" gives "." + md5("clip.mp4") + ".mp4". Without one, it reuses the first
	 * existing entry in the folder. If there is none, the returned path ends in "/". It creates
	 * the folder if needed and may clear its contents as a side effect.
	 */
	static String getFileName(Context context, String url, String campaignId,
			String folderName, boolean shouldDeletePrevious) {
		String fileName = "";
		String returnPath = "";
		try {
			if (hasValue(url)) {
				try {
					// Decoding happens before both the extension and the hash, so encoded and
					// plain forms of the same URL map to the same file.
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Logger.printStackTrace(e);
				}
				// The extension is everything from the last "." of the whole decoded URL,
				// including any query string, not just the last segment.
				String extention = (url.contains(".") ? url.substring(url
						.lastIndexOf("."))
						: "").trim();
				fileName = "."
						+ HashGeneratorUtils.generateMD5(url.substring(url
								.lastIndexOf("/") + 1).trim()) + extention;
			} else {
				if (getAllVideos(context, folderName) != null)
					fileName = getAllVideos(context, folderName).get(0);
			}

			returnPath = getFilePath(context, folderName);

			File videoFolder = new File(returnPath);
			if (videoFolder != null) {
				if (!videoFolder.exists()) {
					videoFolder.mkdir();
				} else if (isDeletePrevious() && shouldDeletePrevious) {
					deleteFiles(videoFolder);
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return (returnPath + "/" + fileName);
	}

	/**
	 * Builds the path without creating anything. It returns "" if an exception occurs, so callers
	 * then get paths relative to the working directory.
	 */
	static String getFilePath(Context context, String foldername) {
		String returnPath = "";
		try {
			if (isExternalStorageWritable()) {
				returnPath = Environment.getExternalStorageDirectory()
						.getPath() + "/" + foldername;
			} else {
				returnPath = context.getFilesDir() + "/" + foldername;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return returnPath;
	}

	/* Checks if external storage is available for read and write */
	static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/* Checks if external storage is available to at least read */
	static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Rejects null, blank strings, and the literal text "null" in any case with surrounding
	 * spaces, e.g. " NULL ".
	 */
	static boolean hasValue(String s) {
		return (s != null && !s.trim().equalsIgnoreCase("") && !s.trim()
				.equalsIgnoreCase("null"));
	}

	/**
	 * Reads the entity in 4096-byte chunks until read returns 0 or -1. Each chunk is decoded with
	 * the platform default charset. Read errors are logged and "" is returned.
	 */
	static String getASCIIContentFromEntity(HttpEntity entity)
			throws IllegalStateException, IOException {
		String content = "";
		InputStream in = null;
		try {
			in = entity.getContent();
			StringBuffer out = new StringBuffer();
			int n = 1;
			while (n > 0) {
				byte[] b = new byte[4096];
				n = in.read(b);

				if (n > 0)
					out.append(new String(b, 0, n));
			}
			content = out.toString();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.printStackTrace(e);
				}
			}
		}
		return content;
	}

	/**
	 * For both the video and image folders of TellalinManager.applicationId, this deletes only the
	 * first listed entry; if that entry is a directory, its direct children are removed. It then
	 * marks the manager's video unavailable if a manager exists. Any exception is logged, not
	 * thrown.
	 */
	public static void deleteVideoRecord(Context c) {
		try {
			VideoPrefs.clearInstance();
			if (getAllVideos(c,
					getVideoFolderName(c, TellalinManager.applicationId)) != null) {
				File d = new File(getFilePath(c,
						getVideoFolderName(c, TellalinManager.applicationId))
						+ "/"
						+ getAllVideos(c,
								getVideoFolderName(c, TellalinManager.applicationId))
								.get(0));
				deleteFiles(d);
			}
			if (getAllVideos(c,
					getImageFolderName(c, TellalinManager.applicationId)) != null) {
				File d = new File(getFilePath(c,
						getImageFolderName(c, TellalinManager.applicationId))
						+ "/"
						+ getAllVideos(c,
								getImageFolderName(c, TellalinManager.applicationId))
								.get(0));
				deleteFiles(d);
			}

			if (TellalinManager.tellalinManager != null)
				TellalinManager.tellalinManager.setVideoAvailable(false);

			// The toast appears only when logging is enabled.
			if (Logger.getShouldLog()) {
				Toast.makeText(c, "No video campaigns avilable right now.",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Logger.printStackTrace("Inside deleteVideoRecord() :: ", e);
		}
	}

	/**
	 * For a directory, this deletes only its direct children and keeps the directory itself; a
	 * child that is a non-empty directory stays, because File.delete fails on it. For a plain
	 * file, it deletes the file.
	 */
	static void deleteFiles(File path) {
		if (path.isDirectory()) {
			String[] children = path.list();
			for (int i = 0; i < children.length; i++) {
				boolean isDelete = new File(path, children[i]).delete();
				Logger.e("Delete :: " + children[i] + " :: " + isDelete);
			}
		} else if (path.exists()) {
			path.delete();
		}
	}

	/**
	 * Shared by reqGet and reqPostORPut. Each call writes it and then returns it, so concurrent
	 * calls use the same field.
	 */
	private static String strResponse = null;

	/**
	 * Returns the body with "\n" after every line on HTTP 200, null on any other status, and the
	 * text "Exception: " plus the message when the request fails. Callers see failures only as
	 * that string, not as thrown exceptions. The connect timeout is 15 s and the read timeout is
	 * 10 s.
	 */
	static String reqGet(String url) throws IOException {
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj
					.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Starts the query
			conn.connect();
			int response = conn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				strResponse = readStream(is);
			} else {
				strResponse = null;
			}
			return strResponse;
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "Exception: " + e.getMessage();
		} finally {
			if (is != null) {
				is.close();
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * requestType 1 selects POST and 2 selects PUT. Any other value leaves the method as "", which
	 * setRequestMethod rejects, so the call returns an "Exception: ..." string. writeBytes sends
	 * only the low byte of each char, so para must be ASCII or already URL-encoded.
	 */
	static String reqPostORPut(String url, String para, int requestType)
			throws IOException {
		InputStream is = null;
		HttpURLConnection conn = null;
		String type = "";
		switch (requestType) {
		case 1:
			type = "POST";
			break;
		case 2:
			type = "PUT";
			break;
		}
		try {
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj
					.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod(type);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			DataOutputStream output = new DataOutputStream(
					conn.getOutputStream());
			output.writeBytes(para);
			output.flush();
			output.close();
			// Starts the query
			int response = conn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				strResponse = readStream(is);
			} else {
				strResponse = null;
			}
			return strResponse;
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "Exception: " + e.getMessage();
		} finally {
			if (is != null) {
				is.close();
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Reads with the default charset and appends "\n" after every line, including the last. An
	 * IOException during reading returns the text read so far instead of failing.
	 */
	private static String readStream(InputStream stream)
			throws IOException, UnsupportedEncodingException {
		String response = "";
		String line = "";
		BufferedReader bufferedReader = null;
		bufferedReader = new BufferedReader(new InputStreamReader(stream));
		try {
			while ((line = bufferedReader.readLine()) != null) {
				response += (line + "\n");
			}
		} catch (IOException e) {
			Logger.printStackTrace(e);
		} finally {
			// Close the connections
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					Logger.printStackTrace(e);
				}
			}
		}
		return response;
	}

	/**
	 * Returns "" when the key is missing or the value cannot be read as a string; a value that is
	 * found is trimmed.
	 */
	static String getStringFromJson(JSONObject json, String key) {
		String value = "";
		try {
			value = json.getString(key).trim();
		} catch (JSONException e) {
			Logger.printStackTrace(e);
		}
		return value;
	}

	static String getImageFolderName(Context context, String applicationId) {
		return ImageFolderName + "_" + applicationId;
	}

	static String getVideoFolderName(Context context, String applicationId) {
		return VideoFolderName + "_" + applicationId;
	}

	static String getImagePartFolderName(Context context, String applicationId) {
		return ImagePartFolderName + "_" + applicationId;
	}

	static String getVideoPartFolderName(Context context, String applicationId) {
		return VideoPartFolderName + "_" + applicationId;
	}

	/**
	 * Copies in 4096-byte chunks. Failures are only logged, so callers must check the destination
	 * themselves, as DownloadTask does by comparing lengths.
	 */
	public static void copyFile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);

			// Transfer bytes from in to out
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (FileNotFoundException e) {
			Logger.printStackTrace(e);
		} catch (IOException e) {
			Logger.printStackTrace(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.printStackTrace(e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.printStackTrace(e);
				}
			}
		}
	}

	static boolean isDeletePrevious() {
		return shouldDeletePrevVdos;
	}

	static void setDeletePrevious(boolean shouldDeletePrevVdos) {
		Constant.shouldDeletePrevVdos = shouldDeletePrevVdos;
	}

}
