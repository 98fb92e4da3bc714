/*
 * Robolectric tests that start MainActivity and drive the game bridge through
 * TellalinNativeExtension.NotifyAndroid, as a script would, with TellalinTestSupport.reset called
 * before and after each one. They check the strings collected in UnityPlayer.messages against the
 * tellalinDispatcher events expected, in order. Those events arrive asynchronously, so each step
 * uses waitFor on a condition before the next call or assertion.
 */
package com.tellalin.unity;

import static com.app.pokktsdk.TellalinTestSupport.waitFor;
import static org.junit.Assert.*;

import com.app.pokktsdk.TellalinTestSupport;
import com.app.util.Settings;
import com.pririvan.procricket_androidindia.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TellalinManagerHandlerTest {

	@Before
	public void setUp() throws Exception {
		TellalinTestSupport.reset();
	}

	@After
	public void tearDown() throws Exception {
		TellalinTestSupport.reset();
	}

	/** The scripts' operations through TellalinNativeExtension end in events sent to tellalinDispatcher. */
	@Test
	public void scriptOperationsEndInEventsToTheDispatcher() throws Exception {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		TellalinNativeExtension.NotifyAndroid("setParams", "secret,app-1,player-1,0,true");
		TellalinNativeExtension.NotifyAndroid("setEducationType", "Graduate");
		// Caching finishes asynchronously after setParams, so the test waits for its event before
		// checking settings and video availability.
		waitFor("the video cached", () -> UnityPlayer.messages.contains("tellalinDispatcher.DownloadCompleted(10)"));
		assertEquals("Graduate", Settings.getInstance(game).getEducation_Information());
		// setEducationType is expected to leave the content type at its empty value.
		assertEquals("", Settings.getInstance(game).getContent_type());
		assertTrue(TellalinNativeExtension.isVideoAvailableOnAndroid());

		TellalinNativeExtension.NotifyAndroid("getPendingCoins", "");
		TellalinNativeExtension.NotifyAndroid("checkOfferwallCampaign", "");
		// The one DownloadCompleted plus the answers to the two calls above make 3 messages.
		waitFor("the offer wall checked", () -> UnityPlayer.messages.size() == 3);
		TellalinNativeExtension.NotifyAndroid("getVideo", "");
		// The player opened for getVideo is played to its end, which yields the last four events
		// listed below.
		TellalinTestSupport.playToTheEnd(TellalinTestSupport.openPlayer());

		// Seven events in order: the cached video, the two answers, then display, a 10-coin
		// reward, completion and close.
		assertEquals("[tellalinDispatcher.DownloadCompleted(10), tellalinDispatcher.CoinResponseFailed(0), tellalinDispatcher.CampaignAvailability(true),"
				+ " tellalinDispatcher.VideoDisplayed(true), tellalinDispatcher.VideoGratified(10), tellalinDispatcher.VideoCompleted(Video completed!),"
				+ " tellalinDispatcher.VideoClosed(Video closed!)]", UnityPlayer.messages.toString());
		// After the close another video is cached, taking the count from 7 to 8, and the test
		// waits for it to arrive inside this test.
		waitFor("the next video cached", () -> UnityPlayer.messages.size() == 8);
	}

	/** A script that asks for a video on its own thread right after instance() gets an answer. */
	@Test
	public void aScriptThreadAsksRightAfterInstance() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		AtomicReference<Object> answer = new AtomicReference<Object>();
		Thread script = new Thread(() -> {
			try {
				// Called off the main thread straight after setup, so instance() must already
				// answer from another thread.
				answer.set(TellalinManagerHandler.instance().isVideoAvailableTellalin());
			} catch (RuntimeException e) {
				// A failure is kept as the answer, so the assertion below prints it instead of it
				// being lost on the script thread.
				answer.set(e);
			}
		});
		script.start();
		waitFor("the answer", () -> answer.get() != null);
		assertTrue(String.valueOf(answer.get()), answer.get() instanceof Boolean);
		waitFor("the video cached", () -> UnityPlayer.messages.contains("tellalinDispatcher.DownloadCompleted(10)"));
	}
}
