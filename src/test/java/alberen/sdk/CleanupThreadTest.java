package alberen.sdk;

import static alberen.sdk.AlberenAdSDKTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.database.Cursor;
import android.preference.PreferenceManager;

import localserver.AlberenSite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The clean-up when the SDK starts. */
@RunWith(RobolectricTestRunner.class)
public class CleanupThreadTest
{
	@After
	public void stopTheLoop()
	{
		stopTheSdk();
	}

	/** An ad that has expired since the SDK's last start is removed at its next start, with its downloaded file. */
	@Test
	public void theNextStartRemovesTheExpiredAds() throws Exception
	{
		Activity host = startHost();
		AlberenAdSDK sdk = new AlberenAdSDK();
		String publisher = "pub-cleanup";
		AlberenSite.place(publisher, "ads", AlberenSite.ad("82", "8", "image", "png", "/creative/banner.png?ad=82", publisher)
				.put("vExpiryTime", "3000").put("vCreativeExpiryTime", "3000"));
		File creative = new File(host.getFilesDir(), Parameter.md5("banner.png?ad=82") + ".png");
		init(sdk, host, publisher, creative::exists);
		AlberenAdSDK.masterThread = false;
		Thread.sleep(3000);

		sdk.init(host);
		assertTrue(waitFor(() -> !creative.exists(), 10));
		Cursor creatives = Database.getInstance().getCreativeList();
		while (creatives.moveToNext())
			assertNotEquals(creative.getPath(), creatives.getString(0));
		creatives.close();
	}

	/** The ad's targeting condition against the user's language: an empty condition, and an $and rule on the language alone. */
	@Test
	public void targetingConditionsOnTheLanguage()
	{
		AlberenConstants.appContext = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext).edit().putString("language", "en").commit();
		AlberenConstants.strCondition = "{}";
		assertFalse(CleanupThread.checkLocalTargeting());
		AlberenConstants.strCondition = "{\"$and\":[{\"c\":[{\"lang\":{\"$eq\":\"en\"}}]}]}";
		assertTrue(CleanupThread.checkLocalTargeting());
		AlberenConstants.strCondition = "";
	}
}
