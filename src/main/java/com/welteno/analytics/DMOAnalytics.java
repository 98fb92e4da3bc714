/*
 * Collects app lifecycle, game, money and custom events and passes them to an analytics backend
 * through one static connection. The constructor stores the context, caches system info, builds
 * the backend connection and registers itself as the process-wide instance that
 * sharedAnalyticsManager returns. It then starts a background thread that looks up the advertising
 * id by reflection and stores either that id or a device-id fallback. Every tracking method first
 * checks the restricted-tracking flag and that the connection exists, and returns null when either
 * check fails. With auto backlog mode on, start and foreground restore the saved queue, and
 * background and end save it.
 */
package com.welteno.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welteno.mocha.NSURL;
import com.welteno.mocha.support.BacklogRequest;
import com.welteno.mocha.support.Support;
import com.welteno.network.DMOBackendConnection;
import com.welteno.network.DMOBackendResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * DMOAnalytics
 * Version 3.1.13
 */
public class DMOAnalytics {
	/**
	 * Process-wide instance. If one is already registered, a later constructor call keeps it and
	 * builds no backend for the new object. Initialization sets it back to null when the
	 * connection check fails.
	 */
	private static DMOAnalytics sharedDMOAnalyticsManager;
	private String APP_KEY = "MISSING_APP_KEY";
	private String APP_SECRET = "MISSING_APP_SECRET";

	private DMOBackendConnection backend;

	/**
	 * Static, so every instance shares it. connectionVerified only tests it for null.
	 */
	private static DMOAnalyticsConnection mConnection;

	private DMOAnalyticsDelegate delegate;
	/**
	 * canUseNetwork is consulted only while no delegate is set.
	 */
	private boolean restrictedTracking, debugLogging, canUseNetwork;

	public interface DMOAnalyticsDelegate {
		boolean analyticsCanUseNetwork();
	}

	private static Context _context;
	private static Map<String, Object> sysInfo = null;

	/**
	 * These flags are static and are never reset here, so app_start and app_end each go out at
	 * most once per process.
	 */
	private static boolean isAppStartSent = false;
	private static boolean isAppEndSent = false;

	public static final String APP_START = "app_start";
	public static final String APP_END = "app_end";
	public static final String APP_BACKGROUND = "app_background";
	public static final String APP_FOREGROUND = "app_foreground";

	public static final String GAME_START = "game_start";
	public static final String GAME_END = "game_end";
	public static final String GAME_ACTION = "game_action";
	public static final String MONEY_ACTION = "money";

	public static final String TAG = "DMOAnalytics";
	public static final String VERSION = "3.1.13";

	/**
	 * Static, so one setting covers every instance. It defaults to true.
	 */
	private static boolean autoBacklogMode = true;

	/**
	 * Returns the debug logging flag that logToConsole checks before writing to the log.
	 */
	public boolean get() {
		return debugLogging;
	}

	public void setDebugLogging(boolean debugLogging) {
		this.debugLogging = debugLogging;
	}

	public DMOAnalyticsDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(DMOAnalyticsDelegate delegate) {
		this.delegate = delegate;
	}

	public boolean getCanUseNetwork() {
		// A delegate overrides the stored flag. For example, with a delegate that answers false,
		// this returns false even after setCanUseNetwork(true).
		return delegate != null ? delegate.analyticsCanUseNetwork() : canUseNetwork;
	}

	public void setCanUseNetwork(boolean flag) {
		this.canUseNetwork = flag;
		// Passes the stored flag, not the delegate's answer, to the connection. It is skipped
		// while no connection exists.
		if (connectionVerified()) mConnection.setCanPost(this.canUseNetwork);
	}

	public boolean isRestrictedTracking() {
		return restrictedTracking;
	}

	public void setRestrictedTracking(boolean restrictedTracking) {
		this.restrictedTracking = restrictedTracking;
	}

	/**
	 * Throws when initialization never ran, and also when it ran but failed, because failure
	 * resets the field to null.
	 */
	public static DMOAnalytics sharedAnalyticsManager() {
		if (sharedDMOAnalyticsManager == null) {
			Log.e(TAG, "DMOAnalytics needs to be initialized with one of it's designated initializers, e.g. initWithURL:appKey:secret:");
			throw new IllegalStateException("DMOAnalytics not initialized.");
		}
		return sharedDMOAnalyticsManager;
	}

	/**
	 * The order matters. _context must be set before getSysInfo, which reads it. Support needs the
	 * context because the service methods fetch it from there. The id thread starts last because
	 * it reads _context.
	 */
	public DMOAnalytics(Context context, String appKey, String appSecret) {
		_context = context;
		Support.setContext(_context);
		sysInfo = getSysInfo();
		APP_KEY = appKey;
		APP_SECRET = appSecret;
		initWithAppKeyAndSecret(APP_KEY, APP_SECRET);
		gidaThread.start();
	}

	/**
	 * Takes the host from the system-info helper and falls back to a built-in default endpoint
	 * when that returns null.
	 */
	private static NSURL endpoint() {
		String e = DMOAnalyticsSysInfo.getHost();
		if (e == null) {
			e = "https://api.analytics.example/bi/v1";
		}
		return NSURL.URLWithString(e);
	}

	private DMOAnalytics initWithAppKeyAndSecret(String appKey, String appSecret) {
		if (sharedDMOAnalyticsManager == null) {
			sharedDMOAnalyticsManager = initWithURLAppKeyAndSecret(endpoint(), appKey, appSecret);
		}
		return sharedDMOAnalyticsManager;
	}

	/* Begin: Get Google Id */
	Thread gidaThread = new Thread(new Runnable() {
		// Prepares a looper so the Handler below binds to this thread. The message is queued
		// before loop() starts, and handleMessage quits the looper, so the thread handles exactly
		// that one message and then ends.
		public void run() {
			Looper.prepare();

			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					// The bundle holds the limit-ad-tracking status and, on the good path, the
					// advertising id.
					Bundle b = msg.getData();

					String tempId = b.getString(DMOAnalyticsSysInfo.GIDA);
					int isLatStatus = b.getInt(DMOAnalyticsSysInfo.ISLAT);


					// Any status other than the exception marker keeps the advertising id. The
					// exception marker switches to the device's secure id instead.
					if (isLatStatus != DMOAnalyticsSysInfo.isLatException) {
						// good path only set the google id
						DMOAnalyticsSysInfo.setGida(_context, tempId);
					} else {
						// the fallback when the gida is not available and ad tracking
						// returns isLatException, use secure android ID.
						String an_id = android.provider.Settings.Secure.getString(_context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
						Log.d(TAG, "an_id should be set to: "+an_id);
						// If the OS returns no secure id, a random UUID takes its place, so some
						// id is always stored.
						if (an_id == null) {
							Log.e(TAG, "OS is returning a 'null' android id. Generate a random android id");
							an_id = UUID.randomUUID().toString();
							Log.d(TAG, "generated android id: "+an_id);
						}
						DMOAnalyticsSysInfo.setAnID(_context, an_id);
					}
					// The status is stored on both paths, so it records which kind of id was
					// saved.
					DMOAnalyticsSysInfo.setIsLat(_context, isLatStatus);
					Looper.myLooper().quit();
				}
			};

			Message msg = new Message();
			Bundle b = new Bundle();


			HashMap<String, Object> adInfoMap = getAdInfo();
			if (!adInfoMap.isEmpty()) {
				// getAdInfo puts ISLAT in the map on each of its paths, so this unboxing cast has
				// a value to read.
				int isLAT = (Integer) adInfoMap.get(DMOAnalyticsSysInfo.ISLAT);
				b.putInt(DMOAnalyticsSysInfo.ISLAT, isLAT);

				// GIDA is present only when the reflective lookup succeeded.
				if (adInfoMap.containsKey(DMOAnalyticsSysInfo.GIDA)) {
					String adInfoId = (String) adInfoMap.get(DMOAnalyticsSysInfo.GIDA);
					b.putString(DMOAnalyticsSysInfo.GIDA, adInfoId);
				}
			} else {
				Log.e(TAG, "AdvertisingIdClient not available");
				b.putInt(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatException);
			}
			msg.setData(b);
			handler.sendMessage(msg);
			Looper.loop();
		}
	});

	/**
	 * Get ad info via reflection.
	 */
	public HashMap<String, Object> getAdInfo() {

		// The returned map always gets an ISLAT entry. GIDA is added only on success.
		HashMap<String, Object> adInfoHashMap = new HashMap<String, Object>();
		String adInfoId = null;

		try {
			/**
			 * aic = com.google.android.gms.ads.identifier.AdvertisingIdClient
			 */
			Class<?> aic = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			Method adInfoConnectionMethod = aic.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
			// The receiver is null because the looked-up method is static. Any failure here lands
			// in the catch blocks below.
			Object adInfo = adInfoConnectionMethod.invoke(null, _context);

			/**
			 * adIdInfoClass = class of the object returned by getAdvertisingIdInfo
			 */
			Class<?> adIdInfoClass = adInfo.getClass();
			Method adInfoMethod = adIdInfoClass.getDeclaredMethod("getId");
			// The id and the flag are both read by reflection from the returned info object.
			adInfoId = (String) adInfoMethod.invoke(adInfo);

			boolean isLat = false;
			Method isLatStatusMethod = adIdInfoClass.getDeclaredMethod("isLimitAdTrackingEnabled");
			isLat = (Boolean) isLatStatusMethod.invoke(adInfo);

			adInfoHashMap.put(DMOAnalyticsSysInfo.GIDA, adInfoId);

			// The boolean becomes one of the helper's status constants. For example, true maps to
			// isLatEnabled.
			if (isLat) {
				adInfoHashMap.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatEnabled);
			} else {
				adInfoHashMap.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatDisabled);
			}

		} catch (ClassNotFoundException e) {
			// Each failure leaves only ISLAT set to the exception marker, which makes the handler
			// fall back to the device id. The causes differ only in the log text.
			Log.e(TAG, "[GIDA] ClassNotFoundException. AdvertisingIdClient not available: " + e.getMessage() + String.valueOf(e.getCause()));
			adInfoHashMap.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatException);
		} catch (SecurityException e) {
			Log.e(TAG, "[GIDA] SecurityException. AdvertisingIdClient not available: " + e.getMessage() + String.valueOf(e.getCause()));
			adInfoHashMap.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatException);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "[GIDA] NoSuchMethodException. AdvertisingIdClient not available: " + e.getMessage() + String.valueOf(e.getCause()));
			adInfoHashMap.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatException);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "[GIDA] IllegalArgumentException. AdvertisingIdClient not available: " + e.getMessage() + String.valueOf(e.getCause()));
			adInfoHashMap.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatException);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "[GIDA] IllegalAccessException. AdvertisingIdClient not available: " + e.getMessage() + String.valueOf(e.getCause()));
			adInfoHashMap.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatException);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "[GIDA] InvocationTargetException. AdvertisingIdClient not available: " + e.getMessage() + String.valueOf(e.getCause()));
			adInfoHashMap.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatException);
		} catch (Exception e) {
			Log.e(TAG, "[GIDA] AdvertisingIdClient not available: " + e.getMessage() + String.valueOf(e.getCause()));
			adInfoHashMap.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.isLatException);
		}

		return adInfoHashMap;
	}

	/* End: Get Google Id */

	public static Map<String, Object> getSysInfo() {
		// Computed once from the context and cached. The constructor fills it first.
		if (sysInfo == null) {
			sysInfo = DMOAnalyticsSysInfo.getSysInfo(_context);
		}
		return sysInfo;
	}

	/**
	 * Registers this object first, then resets the flags to false before the backend and
	 * connection are built.
	 */
	private DMOAnalytics initWithURLAppKeyAndSecret(NSURL url, String appKey, String appSecret) {
		sharedDMOAnalyticsManager = this;
		restrictedTracking = false;
		debugLogging = false;
		canUseNetwork = false;

		backend = new DMOBackendConnection();
		backend.initWithURLKeyAndSecret(url, appKey, appSecret);

		mConnection = new DMOAnalyticsConnection().initWithBackendConnection(backend);

		if (backend == null) {
			Log.e(TAG, "ERROR: No backend connection.");
			sharedDMOAnalyticsManager = null;
		} else {
			// Network use is switched on only when a connection exists. Otherwise the manager is
			// unregistered, so sharedAnalyticsManager will throw.
			if (!connectionVerified()) {
				sharedDMOAnalyticsManager = null;
			} else {
				setCanUseNetwork(true);
			}
		}

		return sharedDMOAnalyticsManager;
	}

	/**
	 * Treats any non-null connection as verified. No network check happens here.
	 */
	private static boolean connectionVerified() {
		boolean retValue = true;
		if (mConnection == null) {
			Log.e(TAG, "ERROR: No analytics connection.");
			retValue = false;
		}
		return retValue;
	}

	private void logToConsole(String message) {
		if (debugLogging)
			Log.d(TAG, "DMOAnalytics Event:\n" + message);
	}

	/**
	 * Restores saved events before flushing, so both the backlog and current events go out.
	 */
	public void flushAnalyticsQueue() {
		if (connectionVerified()) {
			mConnection.restoreQueue();
			mConnection.flushQueue();
		}
	}

	public void persistAnalyticsQueue() {
		if (connectionVerified()) {
			mConnection.saveQueue(false);
		}
	}

	/**
	 * Set auto backlog mode. When set to true, the queue is saved on background and end,
	 * and restored on start and foreground
	 */
	public void setAutoBacklogMode(boolean autoBacklog) {
		autoBacklogMode = autoBacklog;
	}

	/**
	 * get auto backlog mode value
	 */
	public boolean getAutoBacklogMode() {
		return autoBacklogMode;
	}

	/**
	 * Log APP START event.
	 */
	public void logAppStart() {
		logAppStartInternal();
	}

	/**
	 * Log APP BACKGROUND event.
	 */
	public void logAppBackground() {
		logAppBackgroundInternal();
	}

	/**
	 * Log APP FOREGROUND event.
	 */
	public void logAppForeground() {
		logAppForegroundInternal();
	}

	/**
	 * Log APP END event.
	 */
	public void logAppEnd() {
		logAppEndInternal();
	}

	/**
	 * Log GAME ACTION event.
	 */
	public void logGameAction(JSONObject kvPairs) {
		logGameActionInternal(kvPairs);
	}

	/**
	 * Log EVENT.
	 */
	public void logEventWithContext(String event, JSONObject kvPairs) {
		logEventWithContextInternal(event, kvPairs);
	}

	/**
	 * Log MONEY ACTION event.
	 */
	public void logMoneyAction(JSONObject kvPairs) {
		logMoneyActionInternal(kvPairs);
	}

	/**
	 * Log EVENT.
	 */
	public void logEvent(String event) {
		logEventInternal(event);
	}


	/**
	 * Shows an app message as a toast.
	 */
	public void appMessage(Context context, String appMessage) {
		Toast.makeText(context, "ANDI: " + appMessage, Toast.LENGTH_LONG).show();
	}


	/**
	 * Returns null on a repeat call, under restricted tracking, or with no connection. The guard
	 * flag is set first, so even a restricted call uses up the single start. The backlog is
	 * restored even when tracking is restricted.
	 */
	public DMOBackendResponse logAppStartInternal() {
		DMOBackendResponse bResp = null;

		if (isAppStartSent) {
			return null; // app_start already sent
		}
		isAppStartSent = true;

		if (autoBacklogMode){
			if (connectionVerified()) mConnection.restoreQueue();
		}
		logToConsole(APP_START);
		if (!isRestrictedTracking() && connectionVerified()) {
			bResp = mConnection.analyticsStart(APP_START);
		}
		return bResp;
	}


	/**
	 * The queue is saved only when tracking is unrestricted, and only after the background event
	 * has been passed to the connection.
	 */
	public DMOBackendResponse logAppBackgroundInternal() {
		DMOBackendResponse bResp = null;
		logToConsole(APP_BACKGROUND);
		if (!isRestrictedTracking() && connectionVerified()) {
			bResp = mConnection.analyticsEvent(APP_BACKGROUND);
			if (autoBacklogMode) {
				if (connectionVerified()) mConnection.saveQueue(false);
			}
		}
		return bResp;
	}

	/**
	 * The backlog is restored and flushed before the foreground event is sent, and this happens
	 * even under restricted tracking.
	 */
	public DMOBackendResponse logAppForegroundInternal() {
		DMOBackendResponse bResp = null;
		if (autoBacklogMode) {
			if (connectionVerified()) {
				mConnection.restoreQueue();
				mConnection.flushQueue();
			}
		}
		logToConsole(APP_FOREGROUND);
		if (!isRestrictedTracking() && connectionVerified()) {
			bResp = mConnection.analyticsForeground(APP_FOREGROUND);
		}
		return bResp;
	}

	/**
	 * Follows the same once-per-process rule as app start. The queue is saved only when tracking
	 * is unrestricted.
	 */
	public DMOBackendResponse logAppEndInternal() {
		DMOBackendResponse bResp = null;
		if (isAppEndSent) {
			return null; // app_end already sent
		}
		isAppEndSent = true;
		logToConsole(APP_END);
		if (!isRestrictedTracking() && connectionVerified()) {
			bResp = mConnection.analyticsEnd(APP_END);
			if (autoBacklogMode) {
				if (connectionVerified()) mConnection.saveQueue(false);
			}
		}
		return bResp;
	}

	/**
	 * The JSON object goes to the connection as given. This class does not validate it.
	 */
	public DMOBackendResponse logGameActionInternal(JSONObject jsonObject) {
		DMOBackendResponse bResp = null;
		logToConsole(GAME_ACTION);
		if (!isRestrictedTracking() && connectionVerified()) {
			bResp = mConnection.gameAction(jsonObject);
		}
		return bResp;
	}

	public DMOBackendResponse logMoneyActionInternal(JSONObject jsonObject) {
		DMOBackendResponse bResp = null;
		logToConsole(MONEY_ACTION);
		if (!isRestrictedTracking() && connectionVerified()) {
			bResp = mConnection.moneyAction(jsonObject);
		}
		return bResp;
	}

	public DMOBackendResponse logEventInternal(String event) {
		DMOBackendResponse bResp = null;
		logToConsole(event);
		if (!isRestrictedTracking() && connectionVerified()) {
			bResp = mConnection.analyticsEvent(event);
		}
		return bResp;
	}

	/**
	 * Unlike the other senders, this skips the restricted-tracking check and needs only a
	 * connection.
	 */
	public DMOBackendResponse testBackLogEvent(BacklogRequest backlogRequest) {
		DMOBackendResponse bResp = null;
		if (connectionVerified()) bResp = mConnection.sendBacklogEvent(backlogRequest);
		return bResp;
	}

	/**
	 * The event name is logged to the console whether or not it is sent.
	 */
	public DMOBackendResponse logEventWithContextInternal(String event, JSONObject jsonObject) {
		DMOBackendResponse bResp = null;
		logToConsole(event);
		if (!isRestrictedTracking() && connectionVerified()) {
			bResp = mConnection.analyticsEventWithContext(event, jsonObject);
		}
		return bResp;
	}

	/**
	 * Only stops the auto event service. The connection and the queue are not touched.
	 */
	public void stop() {
		stopAutoEventService();
	}

	/**
	 * Starts the analytics auto event service.
	 */
	@Deprecated
	public void startAutoEventService() {
		// Relies on the context that the constructor stored in Support.
		Context context = Support.getContext();
		Intent i = new Intent(context, DMOAnalyticsService.class);

		context.startService(i);
	}


	/**
	 * Stops the service started in startAutoEventService()
	 */
	public void stopAutoEventService() {
		// Stops the same service component that startAutoEventService starts.
		Context context = Support.getContext();
		Intent i = new Intent(context, DMOAnalyticsService.class);

		context.stopService(i);
	}


	/* BEGIN: calls that return the backend response */

	/**
	 * Log APP START event.
	 */
	public DMOBackendResponse logAnalyticsEventAppStart() {
		// These variants behave exactly like the void log methods, including the null results, but
		// hand the backend response back to the caller.
		return logAppStartInternal();
	}

	/**
	 * Log APP BACKGROUND event.
	 */
	public DMOBackendResponse logAnalyticsEventAppBackground() {
		return logAppBackgroundInternal();
	}

	/**
	 * Log APP FOREGROUND event.
	 */
	public DMOBackendResponse  logAnalyticsEventAppForeground() {
		return logAppForegroundInternal();
	}

	/**
	 * Log APP END event.
	 */
	public DMOBackendResponse logAnalyticsEventAppEnd() {
		return logAppEndInternal();
	}


	/**
	 * Log EVENT.
	 */
	public DMOBackendResponse logAnalyticsEvent(String eventName) {
		return logEventInternal(eventName);
	}

	/**
	 * Log EVENT.
	 */
	public DMOBackendResponse logAnalyticsEventWithContext(String eventName, JSONObject kvPairs) {
		return logEventWithContextInternal(eventName, kvPairs);
	}
	/* END: calls that return the backend response */
}
