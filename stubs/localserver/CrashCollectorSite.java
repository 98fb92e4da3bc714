/*
 * Stand-in for the crash collectors that the crash reporters post to (bugs.crashreports.example
 * for com.welritro.bugstrack, bugs.sdkvendor.example for com.evsalin.sdk.lib.exhandler): each
 * report posted to /api/exception/handle.php is kept, with its form, and answered 200. While down,
 * a collector answers 503, as one that can't be reached.
 */
package localserver;

import java.util.ArrayList;
import java.util.List;

public class CrashCollectorSite implements LocalServer.Site
{
	/** The collectors, one for each host. */
	public static final CrashCollectorSite crashReports = new CrashCollectorSite(), sdkVendor = new CrashCollectorSite();
	/** The reports taken, oldest first. */
	public final List<LocalServer.Request> reports = new ArrayList<LocalServer.Request>();
	public volatile boolean down;

	public LocalServer.Response answer(LocalServer.Request request)
	{
		if (down)
			return LocalServer.Response.text(503, "collector unavailable");
		if (!request.method.equals("POST") || !request.path.equals("/api/exception/handle.php") || request.body.isEmpty())
			return LocalServer.Response.text(400, "no report posted");
		synchronized (reports) { reports.add(request); }
		return LocalServer.Response.text(200, "report taken");
	}
}
