package com.app.pokktsdk;

import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.app.util.DbManager;
import com.app.util.Logger;
import com.app.util.Settings;
import com.tellalin.layout.VideoLayout;
import com.unity3d.player.UnityPlayer;

import localserver.LocalServer;
import localserver.TellalinSite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The tellalin tests' shared steps: a fresh SDK and server state, and waiting for results. */
public class TellalinTestSupport {

	/** Starts the local server and forgets the SDK's singletons, listeners, the bridges and the messages sent. */
	public static void reset() throws Exception {
		LocalServer.start();
		TellalinSite.reset();
		TellalinManager.tellalinManager = null;
		TellalinManager.tellalinPackage = null;
		TellalinManager.mContext = null;
		TellalinManager.coinResponseListener = null;
		TellalinManager.offerWallEventListener = null;
		TellalinManager.mDownloadListener = null;
		TellalinManager.mVideoClosedListener = null;
		TellalinManager.mVideoCompletedListener = null;
		TellalinManager.mVideoDisplayedListener = null;
		TellalinManager.mVideoGratifiedListener = null;
		TellalinManager.mVideoSkippedListener = null;
		TellalinManager.adCampaignDelegate = null;
		TellalinManager.offerwallCampaignDelegate = null;
		TellalinManager.autoCacheVideo = true;
		TellalinManager.bIsSkipEnabled = true;
		Logger.setShouldLog(false);
		for (String field : new String[] { "_instance", "_tellalinManager", "_params" }) {
			java.lang.reflect.Field f = com.tellalin.unity.TellalinManagerHandler.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		}
		UnityPlayer.currentActivity = null;
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
	}

	/** Records an app-install transaction as the offer wall does when its link is taken. */
	public static void record(String transactionId, String points, String packageName, String status) {
		Settings settings = Settings.getInstance(RuntimeEnvironment.getApplication());
		settings.setAPPINSTALLED_TYPE("appinstall");
		settings.setPakcage_install(packageName);
		settings.setPoints(points);
		settings.setT_id(transactionId);
		settings.setAppInstall(true);
		DbManager.add(RuntimeEnvironment.getApplication(), settings, status);
	}

	/** The body of a page, as a browser would read it. */
	public static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main thread, delayed tasks included, until the condition holds; fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			Thread.sleep(20);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/**
	 * Opens the video screen that the SDK started, on the cached file, and plays the host's part:
	 * the player reports the video prepared.
	 */
	public static PlayVideoCampaignActivity openPlayer() {
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayVideoCampaignActivity.class.getName(), intent.getComponent().getClassName());
		PlayVideoCampaignActivity player = Robolectric.buildActivity(PlayVideoCampaignActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(VideoLayout.id_videoview));
		assertTrue(video.getVideoURIString(), video.getVideoURIString().contains("/.PV_"));
		video.getOnPreparedListener().onPrepared(null);
		return player;
	}

	/** The player reports the video played to its end. */
	public static void playToTheEnd(PlayVideoCampaignActivity player) throws Exception {
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(VideoLayout.id_videoview));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
		MediaPlayer media = new MediaPlayer();
		media.setDataSource(video.getVideoURIString());
		media.prepare();
		video.getOnCompletionListener().onCompletion(media);
	}
}
