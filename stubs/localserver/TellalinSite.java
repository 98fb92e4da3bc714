/*
 * Stand-in for the tellalin SDK's servers, which can't be had here: the video API
 * (vdo.videoads.example, video-api.example) and the offer wall (www.videoads.example,
 * www.offerwall.example). It registers users, lists the video campaigns it holds and
 * serves their placeholder video file, records video events and statuses, serves the offer-wall
 * page (opening one transaction per offer shown) and its availability list, serves a web offer's
 * page (recording the visit), and checks transactions. The check-transaction call's field and
 * reply are Base64 of JSON text, the encoding that com.app.util.Comman uses.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TellalinSite implements LocalServer.Site
{
	/** One offer of the offer wall: an app to install ("appinstall", "appinstall_open") or a web page to visit ("webredirect"). */
	public static class Offer
	{
		public final String packageName, title, kind;
		public final int points;

		public Offer(String packageName, String title, String kind, int points)
		{
			this.packageName = packageName;
			this.title = title;
			this.kind = kind;
			this.points = points;
		}
	}

	/** The video campaigns held, as the video list gives them. */
	public static final List<JSONObject> campaigns = new ArrayList<JSONObject>();
	/** The offers held. */
	public static final List<Offer> offers = new ArrayList<Offer>();
	/** The open transactions, by id: each is an offer shown on a page and not yet paid out. */
	public static final Map<String, Offer> transactions = new LinkedHashMap<String, Offer>();
	/** The open transactions of web offers whose link was visited. */
	private static final Set<String> visited = new HashSet<String>();
	/** Each video event and status received, as "campaign 501 event 6" or "campaign 501 status 1, watched 12 s". */
	public static final List<String> videoReports = new ArrayList<String>();
	/** The app id of each access key handed out. */
	private static final Map<String, String> accessKeys = new HashMap<String, String>();
	private static int lastTransactionId = 300000;
	/** The placeholder video file that each campaign's video link serves. */
	static final byte[] PLACEHOLDER_VIDEO = "placeholder video: a video ad is not shown here\n".getBytes(StandardCharsets.UTF_8);

	static
	{
		reset();
	}

	/** Holds one video campaign and two offers again, and no transactions or reports; transaction ids start again at 300001. */
	public static synchronized void reset()
	{
		campaigns.clear();
		offers.clear();
		transactions.clear();
		visited.clear();
		videoReports.clear();
		lastTransactionId = 300000;
		try
		{
			campaigns.add(new JSONObject().put("offer_id", "101").put("campaign_id", "501").put("offer_title", "Cricket Bat Pro")
					.put("campaign_description", "Watch the new bat in action").put("campaign_form_url", "http://vdo.videoads.example/media/501.mp4")
					.put("maxlead", "1000").put("video_time", "15").put("camp_success_limit", "1").put("video_type", "1").put("adid", "501")
					.put("skip", "5").put("track_id", "tr501").put("video_banner_src", "").put("video_banner_click_thru", "").put("vc", "10"));
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		offers.add(new Offer("com.example.fantasyleague", "Fantasy League", "appinstall", 50));
		offers.add(new Offer("com.example.cricketnews", "Cricket News", "webredirect", 20));
	}

	/** Opens a transaction for an offer shown and gives its id. */
	public static synchronized String openTransaction(Offer offer)
	{
		String id = String.valueOf(++lastTransactionId);
		transactions.put(id, offer);
		return id;
	}

	@Override
	public LocalServer.Response answer(LocalServer.Request request) throws IOException
	{
		return answerFor(request);
	}

	/** One request at a time for all hosts, whose state is shared. */
	private static synchronized LocalServer.Response answerFor(LocalServer.Request request)
	{
		try
		{
			String path = request.path;
			if (path.equals("/index.php/api/userInfo/register") && request.method.equals("POST"))
				return register(request);
			if (path.startsWith("/index.php/api/getVideoList/"))
				return videoList(path.substring("/index.php/api/getVideoList/".length()));
			if (path.equals("/index.php/api/videoStatus/campaign") && request.method.equals("PUT"))
				return videoStatus(request);
			if (path.startsWith("/media/") && path.endsWith(".mp4") && campaign("campaign_id", path.substring(7, path.length() - 4)) != null)
				return new LocalServer.Response(200, "video/mp4", PLACEHOLDER_VIDEO);
			if (path.equals("/mobile/userInfo"))
				return "json".equals(request.param("res_type")) ? json(offerList()) : offerWallPage(request);
			if (path.startsWith("/mobile/proceed/") && path.endsWith("/webredirect"))
				return visit(path.split("/")[4]);
			if (path.equals("/mobile/checkTransaction") && request.method.equals("POST"))
				return checkTransaction(field(request.body, "fields"));
			return LocalServer.Response.text(404, "not found");
		}
		catch (JSONException e)
		{
			return LocalServer.Response.text(400, String.valueOf(e));
		}
	}

	private static LocalServer.Response register(LocalServer.Request request) throws JSONException
	{
		String appId = request.param("appid");
		if (!hasValue(appId))
			return json(new JSONObject().put("status", "0").put("message", "appid is needed").put("others", ""));
		String user = appId + "/" + request.param("uid") + "/" + request.param("device_id");
		String key = UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString();
		accessKeys.put(key, appId);
		return json(new JSONObject().put("status", "1").put("message", "User registered").put("others", new JSONObject().put("accesskey", key)));
	}

	/** The path's segments after getVideoList/ are names and values: user/key/{key}/appId/{id}/… */
	private static LocalServer.Response videoList(String segments) throws JSONException
	{
		String[] parts = segments.split("/");
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 1; i + 1 < parts.length; i += 2)
			values.put(parts[i], parts[i + 1]);
		String appId = accessKeys.get(String.valueOf(values.get("key")));
		if (appId == null || !appId.equals(values.get("appId")))
			return json(new JSONObject().put("status", "0").put("message", "Invalid access key").put("others", new JSONArray()));
		if (campaigns.isEmpty())
			return json(new JSONObject().put("status", "0").put("message", "No video campaigns are available. Please come back later.").put("others", new JSONArray()));
		return json(new JSONObject().put("status", "1").put("message", "Video campaigns").put("others", new JSONArray(campaigns)));
	}

	private static LocalServer.Response videoStatus(LocalServer.Request request) throws JSONException
	{
		String campaignId = request.param("campaign_id");
		if (!accessKeys.containsKey(String.valueOf(request.param("key"))) || campaign("campaign_id", campaignId) == null)
			return json(new JSONObject().put("status", "0").put("message", "Unknown access key or campaign"));
		String event = request.param("event_type");
		videoReports.add("campaign " + campaignId + (event != null ? " event " + event
				: " status " + request.param("status") + ", watched " + request.param("watch_time") + " s"));
		return json(new JSONObject().put("status", "1").put("message", "Status recorded"));
	}

	/** The offers as the availability check and the page's script list them. */
	private static JSONObject offerList() throws JSONException
	{
		JSONArray list = new JSONArray();
		for (Offer offer : offers)
			list.put(new JSONObject().put("package_name", offer.packageName));
		return new JSONObject().put("campaigns", list);
	}

	/**
	 * The offer wall: one link per offer, each with a new transaction. The script hands the list to
	 * the app, which drops the apps already installed and calls updateCampaignList with the rest.
	 */
	private static LocalServer.Response offerWallPage(LocalServer.Request request) throws JSONException
	{
		if (!hasValue(request.param("appid")))
			return LocalServer.Response.text(400, "appid is needed");
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Free coins</title></head><body><h1>Earn free coins</h1><ul>\n");
		for (Offer offer : offers)
		{
			String base = "https://www.offerwall.example/mobile/proceed/" + offer.points + "/" + openTransaction(offer) + "/";
			String link = offer.kind.equals("webredirect") ? base + "webredirect?package=" + offer.packageName : base + offer.packageName + "/" + offer.kind;
			page.append("<li id=\"").append(offer.packageName).append("\"><a href=\"").append(link).append("\">")
					.append(offer.title).append(": ").append(offer.points).append(" coins</a></li>\n");
		}
		page.append("</ul><script>\nfunction updateCampaignList(list) {\n  var shown = {};\n")
				.append("  list.campaigns.forEach(function (c) { shown[c.package_name] = true; });\n")
				.append("  document.querySelectorAll('li').forEach(function (li) { li.style.display = shown[li.id] ? '' : 'none'; });\n}\n")
				.append("AndroidFunction.getCampaignList(JSON.stringify(").append(offerList()).append("));\n</script></body></html>\n");
		return new LocalServer.Response(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A web offer's link: records the visit of its open transaction and gives a plain page. */
	private static LocalServer.Response visit(String transactionId)
	{
		Offer offer = transactions.get(transactionId);
		if (offer == null || !offer.kind.equals("webredirect"))
			return LocalServer.Response.text(404, "not found");
		visited.add(transactionId);
		return LocalServer.Response.text(200, offer.title + ": thanks for visiting\n");
	}

	/**
	 * Pays out an open transaction once its offer is done: the app reports it installed or opened
	 * (is_installed/is_opened "yes", status "1"), or its web page was visited; "0" while not yet;
	 * "-1" for a transaction not open.
	 */
	private static LocalServer.Response checkTransaction(String fields) throws JSONException
	{
		JSONObject sent = new JSONObject(new String(Base64.getDecoder().decode(fields), StandardCharsets.UTF_8));
		JSONObject reply;
		if (!transactions.containsKey(sent.optString("t_id")))
			reply = new JSONObject().put("status", "-1").put("message", "No such open transaction");
		else if (visited.remove(sent.optString("t_id"))
				|| (sent.optString("is_installed").equals("yes") || sent.optString("is_opened").equals("yes")) && sent.optString("status").equals("1"))
		{
			transactions.remove(sent.optString("t_id"));
			reply = new JSONObject().put("status", "1").put("message", "Coins credited");
		}
		else
			reply = new JSONObject().put("status", "0").put("message", "Offer not yet completed");
		return LocalServer.Response.text(200, Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8)));
	}

	private static JSONObject campaign(String key, String value)
	{
		for (JSONObject campaign : campaigns)
			if (campaign.optString(key).equals(value))
				return campaign;
		return null;
	}

	/** A form field of a request body. */
	private static String field(String body, String name)
	{
		for (String pair : body.split("&"))
			if (pair.startsWith(name + "="))
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		return "";
	}

	private static boolean hasValue(String value)
	{
		return value != null && !value.trim().isEmpty() && !value.trim().equals("null");
	}

	private static LocalServer.Response json(JSONObject object)
	{
		return new LocalServer.Response(200, "application/json", object.toString().getBytes(StandardCharsets.UTF_8));
	}
}
