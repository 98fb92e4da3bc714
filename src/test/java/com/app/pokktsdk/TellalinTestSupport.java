package com.app.pokktsdk;

import static org.junit.Assert.assertTrue;

import com.app.util.Logger;
import com.unity3d.player.UnityPlayer;

import localserver.LocalServer;
import localserver.TellalinSite;

import org.robolectric.shadows.ShadowLooper;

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

	/** Runs the main thread, delayed tasks included, until the condition holds; fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			Thread.sleep(20);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
