/*
 * Stand-in for the servers that the bundled SDKs talk to (ad servers, the offer-wall and video API,
 * crash collectors), which can't be had here. One HTTP server on port 80 and one HTTPS server on
 * port 443 of this machine answer them all; stubs/hosts points the hosts that the code names at
 * 127.0.0.1 (-Djdk.net.hosts.file), and target/localserver.jks (made by the build) holds the HTTPS
 * certificate, trusted through -Djavax.net.ssl.trustStore. Each SDK's part is a Site, chosen by the
 * request's Host header.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LocalServer
{
	/** One SDK's server: answers a request made to one of its hosts. */
	public interface Site
	{
		Response answer(Request request) throws IOException;
	}

	public static class Request
	{
		public String method, host, path, query, body;

		/** The value of a query or form parameter, or null. */
		public String param(String name)
		{
			for (String text : new String[] { query, body })
				if (text != null)
					for (String pair : text.split("&"))
						if (pair.startsWith(name + "="))
							return java.net.URLDecoder.decode(pair.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
			return null;
		}

		@Override public String toString()
		{
			return method + " " + host + path + (query == null ? "" : "?" + query) + (body == null || body.isEmpty() ? "" : " [" + body + "]");
		}
	}

	public static class Response
	{
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Response(int status, String contentType, byte[] body)
		{
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Response text(int status, String body)
		{
			return new Response(status, "text/plain; charset=utf-8", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
	}

	/** Every request answered, oldest first. */
	public static final List<Request> requests = new ArrayList<Request>();
	private static final Map<String, Site> sites = new HashMap<String, Site>();
	private static HttpServer http;

	static
	{
		// each SDK's hosts, as stubs/hosts names them: sites.put(host, site)
		sites.put("ads.evsalin.example", new EvsalinAdSite());
		sites.put("bugs.crashreports.example", CrashCollectorSite.crashReports);
		sites.put("bugs.sdkvendor.example", CrashCollectorSite.sdkVendor);
		sites.put("ads.alberen.example", new AlberenSite());
		sites.put("vdo.videoads.example", new TellalinSite());
		sites.put("video-api.example", new TellalinSite());
		sites.put("www.videoads.example", new TellalinSite());
		sites.put("www.offerwall.example", new TellalinSite());
	}

	public static synchronized void start() throws Exception
	{
		if (http != null)
			return;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", LocalServer::handle);
		http.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", LocalServer::handle);
		https.start();
	}

	private static SSLContext tls() throws Exception
	{
		char[] password = "localserver".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/localserver.jks")))
		{
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		request.path = exchange.getRequestURI().getPath();
		request.query = exchange.getRequestURI().getRawQuery();
		request.body = new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		synchronized (requests) { requests.add(request); }
		Site site = sites.get(request.host);
		Response response;
		try
		{
			response = site == null ? Response.text(404, "no site for " + request.host) : site.answer(request);
		}
		catch (RuntimeException e)
		{
			response = Response.text(500, String.valueOf(e));
		}
		System.out.println("[server] " + request + " -> " + response.status);
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(response.body);
		}
	}
}
