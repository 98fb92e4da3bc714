/*
 * Turns a signed parameter map into a multipart/form-data POST and fetches the reply. The fetch
 * runs synchronously on the first response() call, or asynchronously through returnTargetAndAction
 * and its variants. Either way the reply is parsed as an XML property list into _response. Every
 * read through response() passes it to the connection's _processStandardResponseFields, and
 * statusCode, ok, statusText and content read its "status" and "content" entries. Asynchronous
 * fetches are counted in a static counter under a shared lock, and they report back by invoking
 * the stored target and selector unless dontReturn is set.
 */
package com.welteno.network;

import android.util.Log;

import com.welteno.analytics.DMOAnalyticsSysInfo;
import com.welteno.mocha.NSData;
import com.welteno.mocha.NSError;
import com.welteno.mocha.NSHTTPURLResponse;
import com.welteno.mocha.NSInvocation;
import com.welteno.mocha.NSMethodSignature;
import com.welteno.mocha.NSMutableURLRequest;
import com.welteno.mocha.NSNotificationCenter;
import com.welteno.mocha.NSObject;
import com.welteno.mocha.NSPropertyListSerialization;
import com.welteno.mocha.NSURLConnection;
import com.welteno.mocha.NSURLRequest;
import com.welteno.mocha.NSURLResponse;
import com.welteno.mocha.support.Out;
import com.welteno.mocha.support.Selector;
import com.welteno.mocha.support.SelectorTarget;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class DMOBackendResponse extends NSObject{
	/**
	 * The boundary between form parts; no part value may contain it, or the server would split the
	 * body there.
	 */
	private static String multipartSeparator = "GOGO-87dae883c6039b244c0d341f45f8-SEP";

	DMOBackendConnection connection;
	DMOHTTPRequest httpRequest;
	NSMutableURLRequest request;
	HashMap<String, Object> _params;
	HashMap<String, Object> _response;
	Object object;

	/**
	 * Set by cancel and clearReturnTarget; when true, the async reply is still stored but the
	 * caller's selector is not invoked.
	 */
	boolean dontReturn;
	private boolean isPending;

    /**
     * A static lock shared by every instance, guarding DMOBackendResponseCount, the number of
     * async fetches that have been started and not yet finished.
     */
    private static String DMOBackendMutex = "mutex";
	private static int DMOBackendResponseCount = 0;

	public static String kDMOBackendConnectionFailureNotification = "BackendConnectionFailureNotification";

	public boolean isPending() {
		return isPending;
	}

	public void setPending(boolean isPending) {
		this.isPending = isPending;
	}

	/**
	 * Builds the whole request now but sends nothing; the URL comes from the connection, so the
	 * connection must already be initialised.
	 */
	public DMOBackendResponse initWithConnectionAndPOSTDictionary(DMOBackendConnection c, HashMap<String, Object> params) {
		connection = c;
		_params = params;
		request = new NSMutableURLRequest();
		request.setCachePolicy(NSURLRequest.CachePolicy.ReloadIgnoringLocalAndRemoteCacheData);
		request.setURL(connection.URL());
		request.setHTTPMethod("POST");

		StringBuilder body = new StringBuilder();
		String contentType = "multipart/form-data; boundary="+multipartSeparator;
		// setValueForHTTPHeaderField takes the value first and the header name second.
		request.setValueForHTTPHeaderField(contentType, "Content-Type");
		String authStr = "FD " + DMOAnalyticsSysInfo.getCellophaneUsername() + ":" + DMOAnalyticsSysInfo.getCellophanePassword();
		request.setValueForHTTPHeaderField(authStr, "Authorization");

		// Parts follow HashMap iteration order, which is unspecified; the signature is unaffected
		// because it was computed over sorted keys.
		for(Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof ByteBuffer) {
				String addstr = String.format("--%s\r\n" +
						"Content-Disposition: form-data; name=\"%s\"; filename=\"uplodedPhoto\"\r\n" +
						"Content-Type: application/octet-stream\r\n\r\n", multipartSeparator, entry.getKey());
				body.append(addstr);
				// ISO-8859-1 reads each byte as the one char of the same value, so every byte is kept.
				body.append(Charset.forName("ISO-8859-1").decode(((ByteBuffer) value).duplicate()));
				body.append("\r\n");
			} else if (value instanceof NSData) {
				String addstr = String.format("--%s\r\n" +
						"Content-Disposition: form-data; name=\"%s\"; filename=\"uplodedPhoto\"\r\n" +
						"Content-Type: application/octet-stream\r\n\r\n", multipartSeparator, entry.getKey());
				body.append(addstr);
				body.append(value.toString());
				body.append("\r\n");
			} else if (value == null) {
				// A null value aborts with the whole map in the message. This can happen on the
				// analytics path, whose signing turns null into an empty string without failing.
				throw new IllegalStateException(entry.getKey() + " has a null value - " + params.toString());
			} else {
				String addstr = String.format("--%s\r\n" +
						"Content-Disposition: form-data; name=\"%s\"\r\n\r\n" +
						"%s\r\n", multipartSeparator, entry.getKey(), value.toString());
				body.append(addstr);
			}
		}
		body.append("--");
		body.append(multipartSeparator);
		body.append("--\r\n");
		request.setHTTPBody(body);
		// With the cache empty, the first response() call performs the fetch.
		_response = null;
		return this;
	}
	
	public DMOBackendConnection connection() {
		return connection;
	}

	public Object object() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public HashMap<String, Object> _params() {
		return _params;
	}

	public void set_params(HashMap<String, Object> _params) {
		this._params = _params;
	}

	public boolean ok() {
		// Only status code 1 counts as success.
		return statusCode() == 1;
	}
	
	/**
	 * Reads response()["status"]["code"], which may start a synchronous fetch. It returns -1 when
	 * the map, the status or the code is absent, and a code that is not an Integer throws
	 * ClassCastException.
	 */
	public int statusCode() {
		int result = -1;
		HashMap<String, Object> res = response();
		if (res != null) {
			HashMap<String, Object> status = (HashMap<String, Object>) res.get("status");
			if (status != null) {
				Integer code = (Integer) status.get("code");
				if (code != null)
					result = code;
			}
		}
		return result;
	}
	
	public String statusText() {
		String result = null;
		HashMap<String, Object> res = response();
		HashMap<String, Object> status = (res != null) ? (HashMap<String, Object>) res.get("status") : null;
		if (status != null)
			result = (String) status.get("reason");
		return result;
	}

	/**
	 * An empty-string content becomes null; any other value is returned unchanged.
	 */
	public Object content() {
		HashMap<String, Object> res = response();
		Object content = (res != null) ? res.get("content") : null;
		if (content != null && (content instanceof String && ((String)content).length() == 0))
			content = null; // dont want this to act like an empty array
		return content;
	}

	// returns the response data... run this method synchronously, so when in doubt, use the returnTargetAndAction method
	public HashMap<String, Object> response() {
		// Only a non-null result is cached, so after a fetch with no HTTP response each later call
		// tries the synchronous fetch again.
		if (_response == null)
			_response = _fetchResponseForRequest(request);
		if (_response != null)
			connection._processStandardResponseFields(_response);
		return (_response instanceof HashMap) ? (HashMap<String, Object>)_response : null;
	}
	
	///fetch the data sync/async
	public void ignoreReturn() {
		// Sends asynchronously with _ignoreReturn as the callback, so the reply still updates the
		// connection.
		returnTargetAndAction(this, new Selector("_ignoreReturn"));
	}

	public void returnTargetAndAction(Object target, Selector action) {
		returnTargetActionAndUserData(target, action, null);
	}

	public void returnTargetActionAndUserData(Object target, Selector action, HashMap<String, Object> userData) {
		// The callback is packed into an NSInvocation and stored with the request in details. That
		// map rides as the DMOHTTPRequest's object and comes back in _httpRequestDone.
		NSMethodSignature sig = NSObject.methodSignatureForSelector(target, action);
		NSInvocation call = NSInvocation.invocationWithMethodSignature(sig);
		call.setTarget(target);
		call.setSelector(action);
		
		HashMap<String, Object> details = new HashMap<String, Object>();
		details.put("return", call);
		details.put("request", request);
		if (userData != null)
			details.put("userData", userData);
		_asyncFetchResponse(details);
	}
	
	private void cancel() {
		// Needs an async fetch in progress, because httpRequest is null before one starts and
		// after _httpRequestDone.
		httpRequest.cancelRequest();
		dontReturn = true;
	}
	
	private void clearReturnTarget() {
		dontReturn = true;
	}
	
	private HashMap<String, Object> _fetchResponseForRequest(NSURLRequest inRequest) {
		HashMap<String, Object> result = null;
		Out<NSURLResponse> response = new Out<NSURLResponse>();
		Out<NSError> error = new Out<NSError>();
		NSData data = NSURLConnection.sendSynchronousRequestReturningResponseAndError(inRequest, response, error);
		NSHTTPURLResponse httpResponse = (NSHTTPURLResponse)response.getValue();
		// With no HTTP response at all, the failure notification is posted and null is returned.
		if (httpResponse == null) {
			NSNotificationCenter.defaultCenter().postNotificationNameAndObject(kDMOBackendConnectionFailureNotification, null);
		} else {
			int statusCode = httpResponse.statusCode();
			// Other statuses, a transport error or missing data also post the failure
			// notification, but parsing still goes ahead.
			if ((statusCode != 200 && statusCode != 204) || (error.hasValue() && error.getValue() != null) || data == null) {
				NSNotificationCenter.defaultCenter().postNotificationNameAndObject(kDMOBackendConnectionFailureNotification, null);
			}
			Object result1 = NSPropertyListSerialization.propertyListWithDataOptionsFormatAndError(
					data, NSPropertyListSerialization.NSPropertyListReadOptions.Default,
					NSPropertyListSerialization.NSPropertyListFormat.XMLFormat_v1_0, null);
			// An unparseable body yields an empty map instead of null, so response() caches it and
			// does not retry.
			result = (result1 != null) ? (HashMap<String, Object>)result1 : new HashMap<String, Object>();
		}
			
		return result;
	} 
	
	private void _asyncFetchResponse(HashMap<String, Object> details) {
		synchronized(DMOBackendMutex) {
			++DMOBackendResponseCount;
		}
		httpRequest = DMOHTTPRequest.dataWithRequest((NSURLRequest)details.get("request"));
		// Done and error share one selector, so both outcomes end in _httpRequestDone.
		httpRequest.setTargetDoneActionAndErrorAction(this, new Selector("_httpRequestDone"), new Selector("_httpRequestDone"));
		httpRequest.setObject(details);
		httpRequest.startRequest();
	}
	
	private void _asyncResponseDone(HashMap<String, Object> results) {
		synchronized(DMOBackendMutex) {
			--DMOBackendResponseCount;
			if (DMOBackendResponseCount == 0) {
			}
		}
		
		// The reply is stored first, so response() only forwards it to the connection instead of
		// fetching.
		_response = (HashMap<String, Object>)results.get("response");
		this.response();
		
		if (!dontReturn) {
			NSInvocation call = (NSInvocation)results.get("return");
			// Index 2 receives this response and index 3 the user data, each only if the selector
			// takes that many arguments.
			if (call.methodSignature().numberOfArguments() > 2)
				call.setArgumentAtIndex(this, 2); // first argument = self
			if (results.get("userData") != null && call.methodSignature().numberOfArguments() > 3) {
				HashMap<String, Object> userData = (HashMap<String, Object>)results.get("userData");
				call.setArgumentAtIndex(userData, 3); // second argument = data
			}
			call.invokeWithError(null);
		}
	}

	@SelectorTarget
	public void _ignoreReturn(Object r) {}

	@SelectorTarget
	public void _httpRequestDone(DMOHTTPRequest inRequest) {
		Out<NSError> error = new Out<NSError>();
		HashMap<String, Object> response = (HashMap<String, Object>)NSPropertyListSerialization.propertyListWithDataOptionsFormatAndError(
				httpRequest.data(), NSPropertyListSerialization.NSPropertyListReadOptions.Default,
				NSPropertyListSerialization.NSPropertyListFormat.XMLFormat_v1_0, error);
		if (error.hasValue()) {
			Log.e(getLogPrefix(), "NSPropertyListSerialization error: " + error.getValue());
		}
		if (response == null)
			response = new HashMap<String, Object>();
		HashMap<String, Object> details = (HashMap<String, Object>)httpRequest.object();
		HashMap<String, Object> userData = (HashMap<String, Object>)details.get("userData");
		
		HashMap<String, Object> results = new HashMap<String, Object>();
		results.put("response", response);
		results.put("return", details.get("return"));
		if (userData != null)	
			results.put("userData", userData);
			
		_asyncResponseDone(results);	
		// Cleared after the callback, so cancel can no longer reach this request.
		httpRequest = null;
	}
}
