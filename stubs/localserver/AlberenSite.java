/*
 * Stand-in for the alberen SDK's ad server (an ad service, not rebuilt), host ads.alberen.example:
 * ads.php answers a publisher's ad list (JSON, one object per ad keyed by the SDK's vector names),
 * apc.php the runtime configuration, creative/<name> the ads' files (plain placeholders); every
 * other path is a tracking beacon or a crash report (POST crash.php), answered 200.
 */
package localserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlberenSite implements LocalServer.Site
{
	static final String BASE = "http://ads.alberen.example";

	/** The inventory: id, zone, type, file extension, creative file. */
	static final String[][] ADS = {
		{ "11", "1", "image", "png", "/creative/banner.png" },
		{ "12", "2", "html", "html", "/creative/page.html" },
		{ "13", "3", "video", "mp4", "/creative/video.mp4" },
	};

	public LocalServer.Response answer(LocalServer.Request request) throws IOException
	{
		try
		{
			switch (request.path)
			{
				case "/ads.php":
					return json(adList(request.param("pid")));
				case "/apc.php":
					return json(new JSONObject().put("sn", new JSONObject().put("pId", new JSONObject()
							.put("ba", "1").put("bb", "0").put("ab", "12000").put("ch", new JSONObject()))));
				case "/creative/banner.png":
					return new LocalServer.Response(200, "image/png", placeholderImage());
				case "/creative/page.html":
					return new LocalServer.Response(200, "text/html", "<html><body><h1>Placeholder HTML ad</h1></body></html>".getBytes("UTF-8"));
				case "/creative/video.mp4":
					return new LocalServer.Response(200, "video/mp4", "placeholder video".getBytes("UTF-8"));
				default:
					return LocalServer.Response.text(200, "ok");
			}
		}
		catch (JSONException e)
		{
			throw new IOException(e);
		}
	}

	/** The publisher's ads, none without a publisher id. */
	static JSONObject adList(String publisherId) throws JSONException
	{
		JSONArray ads = new JSONArray();
		for (int i = 0; publisherId != null && publisherId.length() > 0 && i < ADS.length; i++)
		{
			String[] ad = ADS[i];
			String beacon = "?bannerid=" + ad[0] + "&zoneid=" + ad[1] + "&pid=" + publisherId;
			ads.put(new JSONObject().put("vBannerURL", BASE + ad[4]).put("vBannerId", ad[0]).put("vZoneId", ad[1])
					.put("vType", ad[2]).put("vContentType", ad[3]).put("vHeight", "480").put("vWidth", "320")
					.put("vFrom", "0").put("vStatus", "active").put("vDisplayType", "fullscreen")
					.put("vExpiryTime", "86400000").put("vCreativeExpiryTime", "86400000")
					.put("vClickURL", BASE + "/click.php" + beacon).put("vLogURL", BASE + "/lg.php" + beacon)
					.put("vClickTrackURL", BASE + "/ct.php" + beacon)
					.put("vdTrackStartURLs", BASE + "/vt.php" + beacon + "&e=start")
					.put("vdTrackCompleteUrls", BASE + "/vt.php" + beacon + "&e=complete")
					.put("vSessionCap", 0).put("vDayCap", 0).put("vWeight", 1).put("vSize", "480").put("vPreFetching", "true"));
		}
		return new JSONObject().put("ads", ads).put("vast79", new JSONArray());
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
