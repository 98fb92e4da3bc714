/*
 * Stand-in for the Evsalin SDK's ad server (an ad service, not rebuilt), at the host that
 * EvsalinView.sAdServerUrl names. GET /getad?appid=&adtype= answers the networks placed for that
 * app id and ad type, in their order, as {"ads":[entries]} (none placed: an empty list); GET /track
 * takes a tracking beacon. Which networks serve an app id is the publisher's set-up: place(...).
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvsalinAdSite implements LocalServer.Site
{
	private static final Map<String, List<String>> placements = new HashMap<String, List<String>>();

	/** Places the networks that serve appId's ads of adType, each a JSON entry, tried in this order. */
	public static synchronized void place(String appId, int adType, String... entries)
	{
		placements.put(appId + "/" + adType, Arrays.asList(entries));
	}

	public LocalServer.Response answer(LocalServer.Request request)
	{
		if (request.path.equals("/track"))
			return LocalServer.Response.text(200, "tracked");
		if (!request.path.equals("/getad") || request.param("appid") == null || request.param("adtype") == null)
			return LocalServer.Response.text(404, "no such request");
		List<String> entries;
		synchronized (EvsalinAdSite.class)
		{
			entries = placements.get(request.param("appid") + "/" + request.param("adtype"));
		}
		String answer = "{\"ads\":[" + (entries == null ? "" : String.join(",", entries)) + "]}";
		return new LocalServer.Response(200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
	}
}
