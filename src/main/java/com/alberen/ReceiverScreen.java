package com.alberen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import alberen.sdk.Database;
import alberen.sdk.DebugTrack;
import alberen.sdk.Parameter;
import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;

public class ReceiverScreen extends BroadcastReceiver {

	private String readPublisherId(Context context) {

		String publisherid = "";
		try {
			File root = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File file = new File(root, Parameter.md5(context.getPackageName())
					+ ".txt");
			if (file.exists()) {
				StringBuilder text = new StringBuilder();

				try {
					BufferedReader br = new BufferedReader(new FileReader(file));
					String line;

					while ((line = br.readLine()) != null) {
						text.append(line);
						text.append('\n');
					}
					br.close();
					publisherid = text.toString();
				} catch (IOException e) {
				}
			}
		} catch (Exception e1) {
			DebugTrack.SendExceptionReport(e1.toString(), "readPublisherId()",
					"", "", "", "", "ReceiverScreen", 0);
		}

		return publisherid.trim();
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {

			try {
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(context);
				String definedPubId = sharedPref.getString("pID", "");
				if (definedPubId.length() > 0)
					AlberenConstants.strPublisherId = definedPubId;

			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "onReceive()", "",
						"", "", "", "ReceiverScreen", 0);
			}

			if (AlberenConstants.strPublisherId.length() < 1)
				AlberenConstants.strPublisherId = readPublisherId(context);

			AlberenConstants.appContext = context;

			if (AlberenConstants.isServiceRunning) {
				AlberenConstants.urlSet();
				final AlberenAdSDK adSDK = new AlberenAdSDK();

				Handler adMob_Init = new Handler();
				final Runnable adMobThread = new Thread() {
					@Override
					public void run() {
						adSDK.StartAdSDK(context);
					}
				};
				adMob_Init.postDelayed(adMobThread, 100);
			}

			if (intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")) {
				String pckName = intent.getData().toString()
						.replace("package:", "");
				Database.getInstance().InsertInAppListProfileTable(context,
						pckName,
						System.currentTimeMillis() + "||ADD", "true");
			} else if (intent.getAction().equals(
					"android.intent.action.PACKAGE_REMOVED")) {
				String pckName = intent.getData().toString()
						.replace("package:", "");
				Database.getInstance().InsertInAppListProfileTable(context,
						pckName,
						System.currentTimeMillis() + "||Removed", "true");
			} else if (intent.getAction().equals(
					"android.intent.action.PACKAGE_ADDED")) {
				String pckName = intent.getData().toString()
						.replace("package:", "");
				Database.getInstance().InsertInAppListProfileTable(context,
						pckName,
						System.currentTimeMillis() + "||ADD", "true");
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onReceive()", "", "",
					"", "", "ReceiverScreen", 0);

		}
	}
}
