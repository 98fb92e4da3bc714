/*
 * Stand-in for the alberen SDK's ad server (an ad service, not rebuilt), host ads.alberen.example:
 * ads.php answers a publisher's ad list (JSON, one object per ad keyed by the SDK's vector names),
 * apc.php the runtime configuration, vast.php a VAST 2.0 video ad, rtb.php (POST, OpenRTB) a bid
 * for the request's video or banner impression, creative/<name> the ads' files (plain
 * placeholders, any other one missing); every other path is a tracking beacon or a crash report
 * (POST crash.php), answered 200. What a publisher has beyond the common inventory is its set-up: place(...).
 */
package localserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlberenSite implements LocalServer.Site
{
	public static final String BASE = "http://ads.alberen.example";

	/** The inventory: id, zone, type, file extension, creative file. */
	static final String[][] ADS = {
		{ "11", "1", "image", "png", "/creative/banner.png" },
		{ "12", "2", "html", "html", "/creative/page.html" },
		{ "13", "3", "video", "mp4", "/creative/video.mp4" },
	};

	/** What each publisher has placed: more "ads", "vast79" entries, and runtime settings under "config". */
	private static final Map<String, JSONObject> placed = new HashMap<String, JSONObject>();

	/** Places for the publisher an entry of its ad list ("ads", "vast79") or runtime settings ("config"). */
	public static synchronized void place(String publisherId, String list, JSONObject entry) throws JSONException
	{
		JSONObject publisher = placed(publisherId);
		if (list.equals("config"))
			for (java.util.Iterator<String> keys = entry.keys(); keys.hasNext(); )
			{
				String key = keys.next();
				publisher.getJSONObject("config").put(key, entry.get(key));
			}
		else
			publisher.getJSONArray(list).put(entry);
	}

	/** The publisher's set-up, empty at first. */
	static synchronized JSONObject placed(String publisherId) throws JSONException
	{
		if (!placed.containsKey(String.valueOf(publisherId)))
			placed.put(String.valueOf(publisherId), new JSONObject().put("ads", new JSONArray()).put("vast79", new JSONArray()).put("config", new JSONObject()));
		return placed.get(String.valueOf(publisherId));
	}

	public LocalServer.Response answer(LocalServer.Request request) throws IOException
	{
		try
		{
			if (request.path.startsWith("/creative/video.mp4"))
				return new LocalServer.Response(200, "video/mp4", "placeholder video".getBytes("UTF-8"));
			switch (request.path)
			{
				case "/ads.php":
					return json(adList(request.param("pid")));
				case "/apc.php":
					JSONObject config = new JSONObject().put("ba", "1").put("bb", "0").put("ab", "12000").put("ch", new JSONObject());
					JSONObject settings = placed(request.param("pid")).getJSONObject("config");
					for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); )
					{
						String key = keys.next();
						config.put(key, settings.get(key));
					}
					return json(new JSONObject().put("sn", new JSONObject().put("pId", config)));
				case "/vast.php":
					return new LocalServer.Response(200, "application/xml", vast(request.param("id")).getBytes("UTF-8"));
				case "/rtb.php":
					return json(bid(new JSONObject(request.body)));
				case "/creative/banner.png":
					return new LocalServer.Response(200, "image/png", placeholderImage());
				case "/creative/page.html":
					return new LocalServer.Response(200, "text/html", "<html><body><h1>Placeholder HTML ad</h1></body></html>".getBytes("UTF-8"));
				case "/creative/audio.mp3":
					return new LocalServer.Response(200, "audio/mpeg", "placeholder audio".getBytes("UTF-8"));
				default:
					return request.path.startsWith("/creative/") ? LocalServer.Response.text(404, "no such creative") : LocalServer.Response.text(200, "ok");
			}
		}
		catch (JSONException e)
		{
			throw new IOException(e);
		}
	}

	/** An ad of the list: its creative, beacons and settings. */
	public static JSONObject ad(String id, String zone, String type, String extension, String file, String publisherId) throws JSONException
	{
		String beacon = "?bannerid=" + id + "&zoneid=" + zone + "&pid=" + publisherId;
		return new JSONObject().put("vBannerURL", BASE + file).put("vBannerId", id).put("vZoneId", zone)
				.put("vType", type).put("vContentType", extension).put("vHeight", "480").put("vWidth", "320")
				.put("vFrom", "0").put("vStatus", "active").put("vDisplayType", "fullscreen")
				.put("vExpiryTime", "86400000").put("vCreativeExpiryTime", "86400000")
				.put("vClickURL", BASE + "/click.php" + beacon).put("vLogURL", BASE + "/lg.php" + beacon)
				.put("vClickTrackURL", BASE + "/ct.php" + beacon)
				.put("vdTrackStartURLs", BASE + "/vt.php" + beacon + "&e=start")
				.put("vdTrackCompleteUrls", BASE + "/vt.php" + beacon + "&e=complete")
				.put("vSessionCap", 0).put("vDayCap", 0).put("vWeight", 1).put("vSize", "480").put("vPreFetching", "true");
	}

	/** The publisher's ads, none without a publisher id. */
	static JSONObject adList(String publisherId) throws JSONException
	{
		JSONArray ads = new JSONArray();
		for (int i = 0; publisherId != null && publisherId.length() > 0 && i < ADS.length; i++)
			ads.put(ad(ADS[i][0], ADS[i][1], ADS[i][2], ADS[i][3], ADS[i][4], publisherId));
		JSONArray more = placed(publisherId).getJSONArray("ads");
		for (int i = 0; i < more.length(); i++)
			ads.put(more.get(i));
		return new JSONObject().put("ads", ads).put("vast79", placed(publisherId).getJSONArray("vast79"));
	}

	/** A VAST 2.0 inline video ad: its mp4 file (one per ad id), impression, click and start beacons. */
	static String vast(String id)
	{
		String beacon = BASE + "/vast-track.php?id=" + id;
		return "<VAST version=\"2.0\"><Ad id=\"" + id + "\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>Placeholder video</AdTitle>"
				+ "<Impression><![CDATA[" + beacon + "&e=impression]]></Impression><Creatives><Creative><Linear>"
				+ "<Duration>00:00:30</Duration><TrackingEvents><Tracking event=\"start\"><![CDATA[" + beacon + "&e=start]]></Tracking>"
				+ "</TrackingEvents><VideoClicks><ClickThrough><![CDATA[" + beacon + "&e=click]]></ClickThrough></VideoClicks>"
				+ "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"480\"><![CDATA["
				+ BASE + "/creative/video.mp4?ad=" + id + "]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
	}

	/** An OpenRTB answer: for a video impression the VAST ad's URL, for a banner its HTML. */
	static JSONObject bid(JSONObject request) throws JSONException, IOException
	{
		JSONObject impression = request.getJSONArray("imp").getJSONObject(0), bid = new JSONObject();
		if (impression.has("video"))
			bid.put("nurl", URLEncoder.encode(BASE + "/vast.php?id=rtb-" + request.getString("id"), "UTF-8"));
		else
			bid.put("adm", URLEncoder.encode("<h1>Placeholder RTB banner " + impression.getJSONObject("banner").getInt("w") + "x"
					+ impression.getJSONObject("banner").getInt("h") + "</h1>", "UTF-8"));
		return new JSONObject().put("id", request.getString("id")).put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid))));
	}

	static LocalServer.Response json(JSONObject body) throws IOException
	{
		return new LocalServer.Response(200, "application/json", body.toString().getBytes("UTF-8"));
	}

	/** A plain blue placeholder image. */
	static byte[] placeholderImage() throws IOException
	{
		BufferedImage image = new BufferedImage(32, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, 0x1565C0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
