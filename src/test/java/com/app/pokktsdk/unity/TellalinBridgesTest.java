/*
 * Drives the tellalin SDK's two Unity bridges, the plug-in handler and the Unity activity, under
 * Robolectric, and checks what reaches the static UnityPlayer.messages list. Each recorded line
 * reads as game object, dot, method and argument. Both tests first give each bridge the names the
 * scripts use through name(). They then let the SDK's asynchronous work finish by polling with
 * TellalinTestSupport.waitFor. Support state is reset before and after each test, so no test
 * depends on the ones before it.
 */
package com.app.pokktsdk.unity;

import static com.app.pokktsdk.TellalinTestSupport.waitFor;
import static org.junit.Assert.*;

import com.app.pokktsdk.TellalinTestSupport;
import com.pririvan.procricket_androidindia.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TellalinBridgesTest {

	@Before
	public void setUp() throws Exception {
		TellalinTestSupport.reset();
	}

	@After
	public void tearDown() throws Exception {
		TellalinTestSupport.reset();
	}

	/** The plug-in handler's calls end in messages to the game object and methods that the scripts named. */
	@Test
	public void handlerCallsEndInMessagesToTheNamedMethods() throws Exception {
		// Loads the handler class and makes its first instance while no game activity exists yet;
		// newHandler then swaps in one made after MainActivity is set up.
		TellalinManagerHandler.instance();
		Robolectric.buildActivity(MainActivity.class).setup();
		TellalinManagerHandler handler = newHandler();
		name(handler);
		// Once the bridge is named, the SDK caches a video on its own, so OnDownloaded is always
		// the first entry of the exact list asserted below.
		waitFor("the video cached", () -> UnityPlayer.messages.contains("TellalinListener.OnDownloaded()"));

		handler.getPendingCoinsFromTellalin();
		handler.checkCampaignAvailable();
		// Three lines by now: OnDownloaded, then the coins and the offer-wall answers.
		waitFor("the offer wall checked", () -> UnityPlayer.messages.size() == 3);
		handler.getVideo();
		// Opening the player and playing it to the end adds four lines: displayed, gratified with
		// 10, completed and closed.
		TellalinTestSupport.playToTheEnd(TellalinTestSupport.openPlayer());

		assertEquals("[TellalinListener.OnDownloaded(), TellalinListener.OnCoinsFailed(0), TellalinListener.OnOfferWallCheck(OfferWall Campaigns Available!!),"
				+ " TellalinListener.OnDisplayed(true), TellalinListener.OnGratified(10), TellalinListener.OnCompleted(video completed),"
				+ " TellalinListener.OnClosed(You closed the video)]", UnityPlayer.messages.toString());
		// After the close, the SDK caches the next video, which is an eighth line; the test waits
		// so that this work ends inside the test.
		waitFor("the next video cached", () -> UnityPlayer.messages.size() == 8);
	}

	/** The Unity activity starts the SDK, asks for pending coins on resume and reports to the methods named. */
	@Test
	public void unityActivityReportsToTheNamedMethods() throws Exception {
		ActivityController<TellalinUnityActivity> controller = Robolectric.buildActivity(TellalinUnityActivity.class);
		TellalinUnityActivity activity = controller.create().get();
		// Named after create but before start and resume, so the pending-coins request made on
		// resume already has a method to report to.
		name(activity);
		controller.start().resume();
		activity.checkCampaignAvailable();
		// Coins, offer wall and caching finish in no fixed order, so the check is containsAll
		// rather than an exact list.
		waitFor("the offer wall checked and the video cached", () -> UnityPlayer.messages.size() == 3);

		assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.containsAll(java.util.Arrays.asList("TellalinListener.OnCoinsFailed(0)",
				"TellalinListener.OnOfferWallCheck(OfferWall Campaigns Available!!)", "TellalinListener.OnDownloaded()")));
	}

	/** A handler made now that the game's activity is there (the one made at class load found none). */
	static TellalinManagerHandler newHandler() throws Exception {
		// The constructor is not public, so it is reached by reflection.
		Constructor<TellalinManagerHandler> constructor = TellalinManagerHandler.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		TellalinManagerHandler handler = constructor.newInstance();
		Field instance = TellalinManagerHandler.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// Sets the static _instance field (null target), so later instance() calls return this
		// handler.
		instance.set(null, handler);
		return handler;
	}

	/** Names the game object and the methods as the scripts do. */
	static void name(Object bridge) throws Exception {
		// Each pair is a setter suffix and the value the scripts pass to it.
		String[][] names = { { "GameObjectName", "TellalinListener" }, { "DownloadCompletedListenerMethodName", "OnDownloaded" },
				{ "CoinsResponseFailedListenerMethodName", "OnCoinsFailed" }, { "OfferWallCampaignListenerMethodName", "OnOfferWallCheck" },
				{ "VideoDisplayedListenerMethodName", "OnDisplayed" }, { "VideoGratifiedListenerMethodName", "OnGratified" },
				{ "VideoCompletedListenerMethodName", "OnCompleted" }, { "VideoClosedListenerMethodName", "OnClosed" } };
		// getMethod finds only public setters; if a bridge lacks one, the test fails with
		// NoSuchMethodException.
		for (String[] name : names)
			bridge.getClass().getMethod("set" + name[0], String.class).invoke(bridge, name[1]);
	}
}
