package alberen.sdk;

import static alberen.sdk.AlberenAdSDKTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alberen.sdkadapter.AdapterLogic;

import localserver.AlberenSite;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The caps on showing ads, and the beacons that report an ad not shown. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest
{
	static final String PUBLISHER = "pub-caps";
	Activity host;
	SharedPreferences prefs;
	final List<String> opportunities = new ArrayList<String>();

	@After
	public void stopTheLoop()
	{
		stopTheSdk();
	}

	/** Shows zone 1's ad as a mid ad, as the host does through AdapterLogic; true if it was shown. */
	boolean show()
	{
		new AdapterLogic().showInterstitialAd(host, "", "1", "", "", "", null);
		if (started(DisplayAds.class) == null)
			return false;
		open(DisplayAds.class, null);
		return true;
	}

	/** Waits until the SDK's loop starts a new session. */
	void awaitANewSession() throws Exception
	{
		int session = prefs.getInt("excludedSession", 1);
		assertTrue(waitFor(() -> prefs.getInt("excludedSession", 1) > session, 10));
	}

	/** The opportunity beacons that the server got for zone 1 with the reason. */
	static int notShown(String reason)
	{
		return requests(r -> r.path.equals("/lgo.php") && PUBLISHER.equals(r.param("pid")) && reason.equals(r.param("rea")) && "1".equals(r.param("zid")));
	}

	/**
	 * With one ad a session and two a day, the second ad of a session is refused until a new
	 * session, the third of a day until a new day; each refusal is reported to the server and to
	 * the host's tracking listener.
	 */
	@Test
	public void adsAreCappedBySessionAndByDay() throws Exception
	{
		host = startHost();
		prefs = PreferenceManager.getDefaultSharedPreferences(host);
		AlberenAdSDK sdk = new AlberenAdSDK();
		sdk.setAlberenTrackingListener(new AlberenAdSDK.AlberenTrackingCallbackListener()
		{
			public void onImpressionTrack() {}
			public void onOpportunityTrack() { opportunities.add(AlberenConstants.adOpportunityTrack.get("zoneId") + " " + AlberenConstants.adOpportunityTrack.get("statusCode")); }
			public void onCachingStated() {}
			public void onCachingComplete() {}
			public void onAlreadyCached() {}
			public void onAdRequeted() {}
			public void onInitialiseCalled() {}
			public void onNoCampaignAvailable() {}
		});
		AlberenSite.place(PUBLISHER, "config", new JSONObject().put("cy", "300").put("cu", "1").put("ct", "2").put("cr", "3000"));
		init(sdk, host, PUBLISHER, () -> ready("", "1", "1"));
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		assertEquals(today, prefs.getString("day_time", ""));

		awaitANewSession();
		assertTrue(show());
		assertFalse(show());
		assertTrue(waitFor(() -> notShown("USessCapRchd") == 1 && opportunities.contains("1 200"), 10));

		awaitANewSession();
		assertTrue(show());
		awaitANewSession();
		assertFalse(show());
		assertTrue(waitFor(() -> notShown("UDayCapRchd") == 1, 10));

		// the next day's start: the day that the clean-up recorded is past
		AlberenAdSDK.masterThread = false;
		prefs.edit().putString("day_time", new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 86400000L))).commit();
		sdk.init(host);
		assertTrue(waitFor(() -> SessionManager.getUserDayCapping() == 0, 10));
		assertTrue(show());
	}
}
