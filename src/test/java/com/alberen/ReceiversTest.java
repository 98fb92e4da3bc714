package com.alberen;

import static alberen.sdk.AlberenAdSDKTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;
import alberen.sdk.Database;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The SDK's receivers, as the system delivers their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest
{
	final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopTheLoop()
	{
		stopTheSdk();
	}

	void deliver(Intent intent) throws InterruptedException
	{
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/**
	 * Robolectric registers the manifest's receivers with their actions only, so no broadcast that
	 * carries package data reaches them: hand it to the registered receiver as the system does.
	 */
	void deliverPackageBroadcast(Intent intent)
	{
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers())
			if (registered.intentFilter.hasAction(intent.getAction()))
				registered.broadcastReceiver.onReceive(app, intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** A phone call releases the audio ad's player; the SDK restarts with the publisher id it saved. */
	@Test
	public void phoneStateReleasesTheAudioAdAndRestartsTheSdk() throws Exception
	{
		LocalServer.start();
		AlberenAdSDK.masterThread = false;
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pID", "pub-receivers").commit();
		AlberenConstants.strPublisherId = "";
		AlberenConstants.mp = new MediaPlayer();

		deliver(new Intent("android.intent.action.PHONE_STATE"));

		assertEquals(ShadowMediaPlayer.State.END, shadowOf(AlberenConstants.mp).getState());
		assertEquals("pub-receivers", AlberenConstants.strPublisherId);
		assertTrue(waitFor(() -> requests("/apc.php", "pub-receivers") > 0, 5));
	}

	/** An installed and a removed package are each recorded in the app list. */
	@Test
	public void packageBroadcastsAreRecordedInTheAppList() throws Exception
	{
		LocalServer.start();
		AlberenAdSDK.masterThread = false;
		AlberenConstants.strPublisherId = "pub-receivers-apps";
		deliverPackageBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		deliverPackageBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")));

		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(Database.DATABASE_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor apps = db.rawQuery("SELECT package_name, value FROM app_list ORDER BY value", null);
		assertEquals(2, apps.getCount());
		apps.moveToFirst();
		assertEquals("com.example.game", apps.getString(0));
		assertTrue(apps.getString(1).endsWith("||ADD"));
		apps.moveToNext();
		assertEquals("com.example.old", apps.getString(0));
		assertTrue(apps.getString(1).endsWith("||Removed"));
		apps.close();
		db.close();
	}
}
