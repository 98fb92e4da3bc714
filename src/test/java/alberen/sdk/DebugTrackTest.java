package alberen.sdk;

import static alberen.sdk.AlberenAdSDKTest.*;
import static org.junit.Assert.*;

import localserver.AlberenSite;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crash reports. */
@RunWith(RobolectricTestRunner.class)
public class DebugTrackTest
{
	static final String GONE = AlberenSite.BASE + "/creative/gone.png";

	@After
	public void stopTheLoop()
	{
		stopTheSdk();
	}

	/** The crash reports posted for the publisher about the creative that is gone from the server. */
	static int reports(String publisher)
	{
		return requests(r -> r.method.equals("POST") && r.path.equals("/crash.php") && GONE.equals(r.param("download_url"))
				&& publisher.equals(r.param("publisher_id")));
	}

	/** A download that fails is posted to the server's crash collector, with the creative and the publisher. */
	@Test
	public void aFailedDownloadIsReportedToTheServer() throws Exception
	{
		AlberenSite.place("pub-crash", "ads", AlberenSite.ad("81", "8", "image", "png", "/creative/gone.png", "pub-crash"));
		init(new AlberenAdSDK(), startHost(), "pub-crash", () -> reports("pub-crash") == 1);
		LocalServer.Request report;
		synchronized (LocalServer.requests)
		{
			report = LocalServer.requests.stream().filter(r -> GONE.equals(r.param("download_url"))).findFirst().get();
		}
		assertEquals("cachingStop()", report.param("class_method"));
		assertEquals("8", report.param("zone_id"));
		assertEquals(AlberenConstants.ajv, report.param("ajv"));
	}
}
