/*
 * Builds signed POST parameter sets for a remote API and hands them to DMOBackendResponse, which
 * sends them and reads the reply. initWithURLKeyAndSecret fills in the URL, key, secret and
 * session values, and setSharedBackendConnection then publishes one process-wide instance.
 * _callRemoteMethodWithParameters and the inner Analytics calls each add fixed fields and sign the
 * parameters with HMAC-SHA1 keyed by the app secret. They store the signature as api_sig. Replies
 * come back through _processStandardResponseFields, which updates the user fields read by
 * authenticated() and authenticatedAvatarURL().
 */
package com.welteno.network;

import android.util.Log;

import com.welteno.analytics.DMOAnalytics;
import com.welteno.mocha.NSData;
import com.welteno.mocha.NSObject;
import com.welteno.mocha.NSURL;
import com.welteno.mocha.Utilities;
import com.welteno.mocha.support.Selector;
import com.welteno.mocha.support.UIDevice;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DMOBackendConnection extends NSObject{
	/**
	 * sharedBackendConnection throws until this is set, and setSharedBackendConnection throws if
	 * it is set again, so it can be assigned only once.
	 */
	private static DMOBackendConnection gSharedBackend;
	private NSURL apiURL;
	private String appKey;
	private String appSecret;
	private String authenticatedUsername;
	private String authenticatedEmailAddress;
	private String authenticatedID;
	private String authenticatedAvatar;
	private String bundleId;
	private String clientIdentifier;
	private String sessionID;
	private String tokenInfo;

	public String appKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String appSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String authenticatedUsername() {
		return authenticatedUsername;
	}

	public void setAuthenticatedUsername(String authenticatedUsername) {
		this.authenticatedUsername = authenticatedUsername;
	}

	public String authenticatedEmailAddress() {
		return authenticatedEmailAddress;
	}

	public void setAuthenticatedEmailAddress(String authenticatedEmailAddress) {
		this.authenticatedEmailAddress = authenticatedEmailAddress;
	}

	public String authenticatedID() {
		return authenticatedID;
	}

	public void setAuthenticatedID(String authenticatedID) {
		this.authenticatedID = authenticatedID;
	}

	public String clientIdentifier() {
		return clientIdentifier;
	}

	public void setClientIdentifier(String clientIdentifier) {
		this.clientIdentifier = clientIdentifier;
	}

	public String sessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * Filled from DMOAnalytics.getSysInfo; session_hash and bundle_id are read from it and cast to
	 * String.
	 */
	private Map<String, Object> sysInfo;

	public static DMOBackendConnection sharedBackendConnection() {
		if (gSharedBackend == null)
			throw new IllegalStateException("DMOBackendConnection not initialized.");
		return gSharedBackend;
	}

	public static void setSharedBackendConnection(DMOBackendConnection sharedBackend) {
		if (gSharedBackend != null)
			throw new IllegalStateException("DMOBackendConnection already initialized.");
		gSharedBackend = sharedBackend;
	}

	/**
	 * Must run before the object is used or shared, because signing reads apiURL and appSecret and
	 * every call sends sessionID. It returns this so it can follow the constructor.
	 */
	public DMOBackendConnection initWithURLKeyAndSecret (NSURL url, String key, String secret) {
		apiURL = url;
		appKey = key;
		appSecret = secret;
		authenticatedUsername = null;
		authenticatedID = null;
		sysInfo = DMOAnalytics.getSysInfo();
		sessionID = (String)sysInfo.get("session_hash");
		bundleId = (String)sysInfo.get("bundle_id");
		return this;
	}

	// perform the backend signature:
	// encode parameters and sort in alphabetical order, then create HMAC-SHA1 string from w/ secret key
	private String _signatureFromArgumentsAndHttpMethod(HashMap<String, Object> arguments, String httpMethod) {
		// One slot per argument, filled in sorted-key order; an NSData value leaves its slot
		// unfilled.
		String[] queryPairs = new String[arguments.size()];
		// Keys are ordered with String.compareTo, so the signed text does not depend on HashMap
		// iteration order; for example api_key sorts before format and method.
		String[] queryKeys = Utilities.sortedArrayUsingSelector(arguments.keySet(), new Selector("compareTo"));
		for (int i = 0; i < queryKeys.length; ++i) {
			String queryKey = queryKeys[i];
			Object queryValue = arguments.get(queryKey);
			if (!(queryValue instanceof NSData)) {
				// Spaces become '+' first, and URLEncoder then encodes that '+' as %2B. A null
				// value, such as an unset appKey or sessionID, throws NullPointerException here.
				String queryValue1 = queryValue.toString().replace(" ", "+");
				queryPairs[i] = queryKey + "=" + URLEncoder.encode(queryValue1.toString());
			}
		}
		// The joined pairs are encoded a second time. Example: {b: "x y", a: "1"} gives "a=1" and
		// "b=x%2By", joined as "a=1&b=x%2By", then encoded as "a%3D1%26b%3Dx%252By".
		String hash = URLEncoder.encode(Utilities.concatString(queryPairs, "&"));
		// The signed text is the method, the encoded API URL and the encoded query, joined by '&',
		// e.g. "POST&<encoded URL>&a%3D1%26b%3Dx%252By"; the HMAC key on the next line is the
		// secret followed by '&'.
		String rawHash = Utilities.stringWithFormat("%@&%@&%@", httpMethod, URLEncoder.encode(apiURL.toString()), hash);
		NSData secretData = Utilities.dataUsingEncoding(Utilities.stringWithFormat("%@&", appSecret), 0);
		NSData clearTextData = Utilities.dataUsingEncoding(rawHash, 0);
		byte[] result = CCHmac(secretData, clearTextData);

		NSData resultData = NSData.dataWithBytesNoCopy(result);
		String base64EncodedResult = resultData.base64Encoding();
		// Base64 may hold '+', '/' and '=', so the digest is URL-encoded before it goes into
		// api_sig.
		String encodedResult = URLEncoder.encode(base64EncodedResult);
		return encodedResult;
	}

	/**
	 * Computes the raw 20-byte HMAC-SHA1 of data keyed by key, after copying both NSData contents
	 * into arrays. Key or algorithm failures are rethrown as unchecked IllegalStateException.
	 */
	private static byte[] CCHmac(NSData key, NSData data) {
		byte[] keyBytes = new byte[key.length()];
		key.getBytesLength(keyBytes, keyBytes.length);
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			byte[] dataBytes = new byte[data.length()];
			data.getBytesLength(dataBytes, dataBytes.length);
			return mac.doFinal(dataBytes);
		} catch (InvalidKeyException e) {
			throw new IllegalStateException("Invalid key", e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("Unsupported encryption algorithm", e);
		}
	}

	/**
	 * Builds and signs a request without sending it; the returned DMOBackendResponse fetches only
	 * when response() or one of its return methods is called.
	 */
	public DMOBackendResponse _callRemoteMethodWithParameters(String method, HashMap<String, Object> params) {
		// copy the params dictionary so that we can tweak it...
		HashMap<String, Object> p = params != null ? new HashMap<String, Object>(params) : new HashMap<String, Object>();
		p.put("method", method);
		p.put("format", "plist");
		p.put("api_key", appKey);
		p.put("session_hash", sessionID);
		p.put("timestamp", getUnixTimestamp());
		// client_id is included only when non-empty; otherwise it is left out of both the
		// signature and the body.
		if (clientIdentifier != null && clientIdentifier.length() > 0)
			p.put("client_id", clientIdentifier);
		// Signing happens before api_sig is added, so the signature never covers itself, and any
		// key put into p after this line would be unsigned.
		String requestSignature = _signatureFromArgumentsAndHttpMethod(p, "POST");
		p.put("api_sig", requestSignature);
		DMOBackendResponse response = new DMOBackendResponse().initWithConnectionAndPOSTDictionary(this, p);
		return response;
	}

	/**
	 * Copies each non-empty authentication field of a parsed reply into this connection. Absent or
	 * empty fields keep the earlier value, so a reply without them does not sign the user out.
	 * DMOBackendResponse.response() calls this on every read.
	 */
	void _processStandardResponseFields(HashMap<String, Object> response) {
		String authenticated = (String)response.get("authenticated");
		if (authenticated != null && authenticated.length() > 0)
			authenticatedUsername = authenticated;
		String authenticated_id = (String)response.get("authenticated_id");
		if (authenticated_id != null && authenticated_id.length() > 0)
			authenticatedID = authenticated_id;
		String authenticated_email = (String)response.get("authenticated_email");
		if (authenticated_email != null && authenticated_email.length() > 0)
			authenticatedEmailAddress = authenticated_email;
		String authenticated_avatar = (String)response.get("authenticated_avatar");
		if (authenticated_avatar != null && authenticated_avatar.length() > 0)
			authenticatedAvatar = authenticated_avatar;
	}

	public NSURL authenticatedAvatarURL() {
		NSURL result = null;
		if (authenticatedAvatar != null && authenticatedAvatar.length() > 0)
			result = NSURL.URLWithString(authenticatedAvatar);
		return result;
	}
	
	public NSURL URL() {
		return apiURL;
	}

	/**
	 * Only the username decides; authenticatedID is not checked.
	 */
	public boolean authenticated() {
		if (authenticatedUsername != null && authenticatedUsername.length() > 0)
			return true;
		return false;
	}
	
	private DMOBackendResponse loginUsernameAndPassword(String user, String pass) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", user);
		params.put("password", pass);
		DMOBackendResponse response = this._callRemoteMethodWithParameters("tapulous.auth.login", params);
		return response;
	}

	/**
	 * Clears the local username and ID before the call, so authenticated() is false even if the
	 * logout request is never sent.
	 */
	private DMOBackendResponse logout()
	{
		authenticatedUsername = null;
		authenticatedID = null;
		DMOBackendResponse response = this._callRemoteMethodWithParameters("tapulous.auth.logout", null);
		return response;
	}

	private DMOBackendResponse createUsernamePasswordEmailAndAvatar(String user, String pass, String email, String photo) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", user);
		params.put("password", pass);
		params.put("email", email);
		// A null or empty photo is sent as an empty avatar, because a null value would fail in
		// signing and in the multipart body.
		if (photo == null || photo.length() <= 0)
			photo = "";
		params.put("avatar", photo);
		DMOBackendResponse response = _callRemoteMethodWithParameters("tapulous.auth.create", params);
		return response;
	}

	private DMOBackendResponse getCommentsForAppEntityIdAndType(String app, String entityId, int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app", app);
		params.put("type", type);
		params.put("entity_id", entityId);
		params.put("page", 0);
		params.put("per_page", 20);
		DMOBackendResponse response = this._callRemoteMethodWithParameters("tapulous_comments_get", params);
		return response;
	}

	private DMOBackendResponse addCommentToEntityIdForAppAndType(String comment, String entityId, String app, int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("comment", comment);
		params.put("app", app);
		params.put("entity_id", entityId);
		params.put("type", type);
		DMOBackendResponse response = this._callRemoteMethodWithParameters("tapulous_comments_add", params);
		return response;
	}

	/**
	 * Divides milliseconds by 1000 and truncates, so 12345678901 ms becomes "12345678".
	 */
	protected static String getUnixTimestamp() {
		Date d = new Date();
		long time = d.getTime() / 1000;
		return Long.toString(time);
	}

	/**
	 * Inner class, so it can read the outer appKey, appSecret and clientIdentifier and pass the
	 * outer instance to DMOBackendResponse.
	 */
	public class Analytics {
		// get the core tracking information
		private HashMap<String, Object> coreTrackingInfo() {
			DMONetworkStatus networkStatus = UIDevice.currentDevice.internetConnectionStatus();
			// The network status is sent as its enum ordinal, so the third constant becomes "2".
			String connectionType = Integer.toString(networkStatus.ordinal());
			HashMap<String, Object> p = new HashMap<String, Object>();
			// System info goes in first so that onlineflag, timestamp and api_key override any
			// keys of the same name.
			p.putAll(DMOAnalytics.getSysInfo());
			p.put("onlineflag", connectionType);
			p.put("timestamp", getUnixTimestamp());
			p.put("api_key", appKey);
			return p;
		}

		/**
		 * Sorts and encodes like the outer signing method, except that a null value is signed as
		 * an empty string instead of throwing. The signed text is the query alone, without the
		 * method or URL.
		 */
		private String _analyticsSignatureFromArgumentsAndHttpMethod(HashMap<String, Object> arguments, String httpMethod) {
			String[] queryPairs = new String[arguments.size()];
			String[] queryKeys = Utilities.sortedArrayUsingSelector(arguments.keySet(), new Selector("compareTo"));
			for (int i = 0; i < queryPairs.length; ++i) {

				String queryKey = queryKeys[i];
				Object queryValue = arguments.get(queryKey);
				if (!(queryValue instanceof NSData)) {
					String queryValue1;
					if (queryValue != null)
						queryValue1 = queryValue.toString().replace(" ", "+");
					else
						queryValue1 = "";
					queryPairs[i] = queryKey + "=" + URLEncoder.encode(queryValue1.toString());
				}
			}
			String hash = URLEncoder.encode(Utilities.concatString(queryPairs, "&"));
			String rawHash = hash.replaceFirst("%@", hash);
			Log.d("DMOBackendConnection", "rawHash: " + rawHash);
			NSData secretData = Utilities.dataUsingEncoding(Utilities.stringWithFormat("%@&", appSecret), 0);
			NSData clearTextData = Utilities.dataUsingEncoding(rawHash, 0);
			byte[] result = CCHmac(secretData, clearTextData);
			NSData resultData = NSData.dataWithBytesNoCopy(result);
			String base64EncodedResult = resultData.base64Encoding();
			String encodedResult = URLEncoder.encode(base64EncodedResult);
			return encodedResult;
		}

		public DMOBackendResponse callAnalyticsRemoteMethodWithContext(String method, String json) {
			String data = json;
			if (data == null)
				data = "";
			HashMap<String, Object> p = coreTrackingInfo();
			p.put("method", method);
			// data is added only for a non-null json, so a null json sends no data field.
			if (json != null)
				p.put("data", data);
			String apiSig = _analyticsSignatureFromArgumentsAndHttpMethod(p, "POST");
			p.put("api_sig", apiSig);
			DMOBackendResponse response = new DMOBackendResponse().initWithConnectionAndPOSTDictionary(DMOBackendConnection.this, p);
			return response;
		}

		public DMOBackendResponse callInitialAnalyticsRemoteMethodWithParameters(String method, HashMap<String, Object> params) {
			// Caller keys come first and tracking fields overwrite any that collide; a null params
			// map makes the HashMap constructor throw NullPointerException.
			HashMap<String, Object> p = new HashMap<String, Object>(params);
			p.putAll(coreTrackingInfo());
			p.put("method", method);
			if (clientIdentifier != null && clientIdentifier.length() > 0)
				p.put("client_id", clientIdentifier);
			String apiSig = _analyticsSignatureFromArgumentsAndHttpMethod(p, "POST");
			p.put("api_sig", apiSig);
			DMOBackendResponse response = new DMOBackendResponse().initWithConnectionAndPOSTDictionary(DMOBackendConnection.this, p);
			return response;
		}

		/**
		 * A HashMap data is merged as separate fields and a String goes under "data"; other types
		 * are ignored. Core fields, given or freshly built, then overwrite keys of the same name,
		 * and method is set last.
		 */
		public DMOBackendResponse callAnalyticsRemoteMethod(String method, HashMap<String, Object> core, Object data) {
			HashMap<String, Object> p = new HashMap<String, Object>();
			if (data instanceof HashMap) {
				// copy the data bag as it is
				p.putAll((Map) data);
			} else if (data instanceof String) {
				// this case is simpler, just put everything into the data store
				p.put("data", data);
			}
			// follow this by the tracking info
			if (core != null)
				p.putAll(core);
			else
				p.putAll(coreTrackingInfo());

			p.put("method", method);
			// generate the signature if we dont have one
			if (!p.containsKey("api_sig")){
				String apiSig = _analyticsSignatureFromArgumentsAndHttpMethod(p, "POST");
				p.put("api_sig", apiSig);
			}
			DMOBackendResponse response = new DMOBackendResponse().initWithConnectionAndPOSTDictionary(DMOBackendConnection.this, p);
			return response;
		} 
	}

	private final Analytics analytics = new Analytics();
	public Analytics analytics() {
		return analytics;
	}
}
