/*
 * Shows an offer wall in a WebView that fills the TellalinManager activity, starting from a
 * user-info page built from the manager's request string. The page calls back through the
 * "AndroidFunction" bridge with its campaign list. Campaigns whose package is already installed
 * are removed, and the trimmed list is pushed back through a javascript: URL. Each navigation
 * passes through loadPage, which turns appinstall, webredirect and selfredirect links into
 * Settings values, a DbManager record and usually an outside intent, and decides whether the
 * WebView loads the URL itself. show sets the content view, so it must run on the UI thread.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.util.Comman;
import com.app.util.DbManager;
import com.app.util.Logger;
import com.app.util.Settings;
import com.tellalin.layout.WebLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetCoinScreen {
	TellalinManager admanager;
	TellalinPackage tellalinPackage;
	WebLayout webLayout;
	WebView adview;
	Settings setting;

	/**
	 * Chooses which WebViewClient callback drives loadPage: shouldOverrideUrlLoading on ICS and
	 * later, onPageStarted before it.
	 */
	private boolean isAboveICS;
	/**
	 * When true, a non-cancelable "Loading..." ProgressDialog is shown as each page starts and
	 * dismissed when it finishes or a URL is overridden.
	 */
	boolean isDialog = false;
	ProgressDialog pd;
	private ProgressBar progress;
	/**
	 * Progress value at which the bar is hidden; it matches the max set in show.
	 */
	private int ProgressBar_DONE = 100;

	/**
	 * Builds the layout helper and Settings with the manager as Context; nothing is inflated until
	 * show.
	 */
	public GetCoinScreen(TellalinManager admanager, TellalinPackage tellalinPackage) {
		this.admanager = admanager;
		this.tellalinPackage = tellalinPackage;
		webLayout = new WebLayout(admanager);
		setting = Settings.getInstance(admanager);

		isAboveICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		Logger.e("GetCoinScreen:: isAboveICS " + isAboveICS);
	}

	@SuppressLint("SetJavaScriptEnabled")
	void show() {
		// The WebView and bar are found by the ids WebLayout assigns, so they exist only after
		// this content view is set.
		admanager.setContentView(webLayout.createLayout());
		adview = (WebView) admanager.findViewById(WebLayout.id_webview);
		progress = (ProgressBar) admanager.findViewById(WebLayout.id_progressbar);

		progress.setProgress(10);
		progress.setMax(100);

		adview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				Logger.e("GetCoinScreen:: WebChromeClient onProgressChanged ...");

				// Each progress event makes the bar visible again, so it reappears for every new
				// page after being hidden; e.g. 10, 45, 100 shows the bar, updates it, then hides
				// it.
				if (progress.getVisibility() == View.GONE) {
					progress.setVisibility(View.VISIBLE);
				}

				setValue(newProgress);
				if (newProgress == ProgressBar_DONE) {
					progress.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

			public void setValue(int value) {
				progress.setProgress(value);
			}

		});

		adview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				try {
					Logger.e("GetCoinScreen:: WebViewClient onPageFinished " + url);

					// Dismisses only if the dialog is still showing, since
					// shouldOverrideUrlLoading may already have dismissed it.
					if (isDialog) {
						Logger.e("GetCoinScreen:: WebViewClient onPageFinished is Dialog");
						if ((pd != null) && pd.isShowing()) {
							Logger.e("GetCoinScreen:: WebViewClient onPageFinished is Dialog  and pd is not null");
							pd.dismiss();
						} else {
							Logger.e("GetCoinScreen:: WebViewClient onPageFinished is Dialog  and pd is null");
						}
					}

					super.onPageFinished(view, url);

				} catch (Exception e) {

					Logger.printStackTrace("GetCoinScreen:: WebViewClient thanks you url Error:", e);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap bitmap) {

				try {
					Logger.e("GetCoinScreen:: onPageStarted url is " + url);

					// Any previous dialog is dismissed before a new one is created, so pd always
					// refers to the only visible dialog.
					if (isDialog) {
						if ((pd != null) && pd.isShowing()) {
							pd.dismiss();
						}
						pd = ProgressDialog.show(admanager, "", "Loading...");
						pd.setCancelable(false);
					}

					// before ICS the url is handled here instead of shouldOverrideUrlLoading
					if (!isAboveICS) {
						// The result is ignored here, so on old platforms the page keeps loading
						// even when loadPage has already opened an outside activity.
						loadPage(url, "GetCoinScreen:: onPageStarted");
					}

					super.onPageStarted(view, url, bitmap);
				} catch (Exception e) {
					Logger.printStackTrace("GetCoinScreen:: onPageStarted gave error :", e);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Logger.e("GetCoinScreen:: shouldOverrideUrlLoading url is " + url);

				if (isDialog) {
					if ((pd != null) && pd.isShowing()) {
						pd.dismiss();
					}
				}

				// A true result from loadPage returns the default result, letting the WebView load
				// the URL; false means an intent handled the URL or it was kept out, and returning
				// true cancels the load.
				if (isAboveICS) {
					if (loadPage(url, "GetCoinScreen:: onPageStarted")) {
						return super.shouldOverrideUrlLoading(view, url);
					} else {
						return true;
					}
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

		});

		// runOnUiThread runs the block at once when show is already on the UI thread, so the first
		// dialog is up before the first page starts.
		admanager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isDialog) {
					pd = ProgressDialog.show(admanager, "", "Loading...");
				}
			}
		});

		String requestString = admanager.buildRequestString();

		/*
		 * add javascript interface
		 */
		MyJavaScriptInterface mjsi = new MyJavaScriptInterface(admanager);
		// The bridge is added before JavaScript is enabled and before the first loadUrl, so it is
		// already present on the first page.
		adview.addJavascriptInterface(mjsi, "AndroidFunction");

		adview.getSettings().setJavaScriptEnabled(true);

		// first try to get the campaign list and then do look up for the
		// installed packages and then update the campaign list

		String userInfoUrl = "https://www.offerwall.example/mobile/userInfo?" + requestString;
		Logger.e("GetCoinScreen:: calling get campaign list with url " + userInfoUrl);
		// The user-info page is expected to call getCampaignList with its campaign JSON, which
		// starts the filtering round-trip.
		adview.loadUrl(userInfoUrl);

	}

	/**
	 * Checks the URL by substring in this order: appinstall or market link, webredirect,
	 * selfredirect, then a change of host from the current page below 4.2; returns true only for
	 * selfredirect and ordinary links the WebView should load itself.
	 */
	private boolean loadPage(String url, String TAG) {

		boolean doLoadURL = false;

		if (url.contains("appinstall") || url.contains("market://details?")) {

			Logger.e(TAG + " appinstall/market trying to load market url " + url);

			String request_data[] = url.split("/");
			int length = request_data.length;
			String package_name = "";
			String install_open = "";
			String t_id = "";
			String points = "";

			if (length > 4) {
				try {
					install_open = request_data[length - 1];
					package_name = request_data[length - 2];
					t_id = request_data[length - 3];
					points = request_data[length - 4];

					Logger.e(TAG + " appinstall/market package name", "" + package_name);
					Logger.e(TAG + " appinstall/market t_id", "" + t_id);
					Logger.e(TAG + " appinstall/market points", "" + points);
					Logger.e(TAG + " appinstall/market install_open", "" + install_open);

					// These values are what DbManager.add records below: webdirect false,
					// appInstall true.
					setting.setAPPINSTALLED_TYPE(install_open);
					setting.setPakcage_install(package_name);
					setting.setPoints(points);
					setting.setT_id(t_id);
					setting.setWebdirect(false);
					setting.setAppInstall(true);
				} catch (Exception ex) {
					Logger.printStackTrace(TAG + " appinstall/market Error:" , ex );
				}
				Uri parseUri = null;
				
				try {
					if (package_name.startsWith("market://details?id=")){
						parseUri = Uri.parse(package_name);
					}else{
						parseUri = Uri.parse("market://details?id=" + package_name);
					}
					Logger.e(TAG + " appinstall/market market uri is " + parseUri);
					admanager.startActivity(new Intent(Intent.ACTION_VIEW, parseUri));
				} catch (ActivityNotFoundException e) {
					Logger.printStackTrace(TAG + " appinstall/market market uri is " + parseUri + " is giving error "
							, e );

					// If no app handles the market URI, the same package is opened as a Play Store
					// web page; a second failure is only logged.
					Uri marketuri = Uri.parse("https://play.google.com/store/apps/details?id=" + package_name);

					Logger.e(TAG + " appinstall/market trying market uri " + marketuri);
					try {
						admanager.startActivity(new Intent(Intent.ACTION_VIEW, marketuri));
					} catch (ActivityNotFoundException e2) {
						Logger.printStackTrace(TAG + " appinstall/market market uri is " + marketuri + " is giving error "
								, e2 );
					}
				}
				Logger.e(TAG + " appinstall/market install open true");
				// Records only on this path; the bare market link and malformed URLs store
				// nothing.
				DbManager.add(admanager, setting, "0");
			} else if (url.startsWith("market://details?")) {
				try {
					admanager.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Logger.printStackTrace(TAG + " appinstall/market market uri is " + url + " is giving error ", e);
				}
			} else {
				Logger.e(TAG + " appinstall/market package name url " + url +" is not proper.");
			}
			// No appinstall or market case lets the WebView load the URL.
			doLoadURL = false;

		} else if (url.contains("webredirect")) {

			Logger.e(TAG + " webredirect trying to load web url " + url );

			
			// Points and t_id are the third- and second-last segments; the logged example
			// .../proceed/178/50/300758/webredirect gives points 50 and t_id 300758.
			String request_data[] = url.split("/");
			int length = request_data.length;
			String t_id = "";
			String points = "";
			if (length > 3) {
				try {
					t_id = request_data[length - 2];
					points = request_data[length - 3];
					Logger.e(TAG + " webredirect t_id", "" + t_id);
					Logger.e(TAG + " webredirect points", "" + points);

					setting.setPoints(points);
					setting.setT_id(t_id);
					setting.setWebdirect(true);
					setting.setAppInstall(false);
					
				} catch (Exception ex) {

					Logger.printStackTrace(TAG + " webredirect Error:" , ex );
				}

			} else{
				Logger.e(TAG + " webredirect url " + url + " is not proper. expecting like http://www.offerwall.example/mobile/proceed/178/50/300758/webredirect");
			}
			
			try {

				// Without a "?", indexOf returns -1 and the whole URL is scanned as the query. A
				// package=<name> pair overrides the stored install package, so
				// ?package=com.foo&x=1 stores com.foo. A pair with no "=", or with two, fails the
				// length check and is skipped.
				String query = url.substring(url.indexOf("?") + 1);
				String querypairs[] = query.split("&");

				for (String pair : querypairs) {
					Logger.e(TAG + " webredirect query string pair found " + pair);
					String[] parts = pair.split("=");
					Logger.e(TAG + " webredirect query string pair parts are "
							+ parts.length);
					if ("package".equalsIgnoreCase(parts[0])) {
						if (parts.length == 2) {
							String package_name = parts[1];
							Logger.e(TAG + " webredirect query string found package "
									+ package_name);
							setting.setPakcage_install(package_name);
						}
					}
				}

			} catch (Exception ex) {
				Logger.printStackTrace(TAG + " webredirect query string parsing Error:"
						, ex );
			}

			// The webredirect URL is opened in an outside viewer and recorded, and the WebView
			// does not load it.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			admanager.startActivity(i);
			DbManager.add(admanager, setting, "0");
			doLoadURL = false;

		} else if (url.contains("selfredirect")) {

			Logger.e(TAG + " selfredirect trying to load web url " + url);
			
			// Same segment layout as webredirect, but webdirect and appInstall both end up false.
			String request_data[] = url.split("/");
			int length = request_data.length;
			String t_id = "";
			String points = "";
			if (length > 3) {
				try {
					t_id = request_data[length - 2];
					points = request_data[length - 3];
					Logger.e(TAG + " selfredirect t_id", "" + t_id);
					Logger.e(TAG + " selfredirect points", "" + points);

					setting.setPoints(points);
					setting.setT_id(t_id);
					setting.setWebdirect(false);
					setting.setAppInstall(false);
				} catch (Exception ex) {

					Logger.printStackTrace(TAG + " selfredirect Error:" , ex );
				}

			} else{
				Logger.e(TAG + " selfredirect url " + url + " is not proper. expecting like http://www.offerwall.example/mobile/proceed/178/50/300758/webredirect");
			}
			
			DbManager.add(admanager, setting, "0");
			// Unlike the other offer links, selfredirect is recorded and then loaded inside this
			// WebView.
			doLoadURL = true;
			

		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
				&& !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(adview.getUrl()).getHost())) {
			// Below 4.2 a page in this view can reach every method of the bridge, so a page on
			// another host opens in the browser.
			try {
				admanager.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				Logger.printStackTrace(TAG + " outside url " + url + " is giving error ", e);
			}
		} else {
			doLoadURL = true;
		}

		return doLoadURL;
	}
	
	public class MyJavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
			mContext = c;

		}

		/**
		 * Holds the last parsed campaign document; the Runnable posted below reads this field when
		 * it runs.
		 */
		JSONObject obj;

		/**
		 * Parses {"campaigns":[...]} and collects, in ascending order, the indexes of campaigns
		 * whose package_name is installed; with A, B and C where only B is installed, delete is
		 * [1]. Any JSONException, such as a missing campaigns key or package_name, aborts the
		 * update, and nothing is sent back to the page.
		 */
		public void filterCampaignList(String jsonInString) {
			Logger.e("MyJavaScriptInterface:: filtering campaign_list_json start ...");
			final ArrayList<Integer> delete = new ArrayList<Integer>();
			JSONArray jsonarray;
			try {
				obj = new JSONObject(jsonInString);
				jsonarray = obj.getJSONArray("campaigns");
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					final String packageName = jsonobject
							.getString("package_name");
					Logger.e("MyJavaScriptInterface:: filtering campaign_list_json found package " + packageName);
					boolean isInstalled = Comman
							.isPackageInstalled(admanager, packageName);
					if (isInstalled) {
						Logger.e("MyJavaScriptInterface:: filtering campaign_list_json filtering package " + packageName);
						delete.add(Integer.valueOf(i));

					}

				}

				final JSONArray updated_array = admanager
						.removeFromJSONArray(jsonarray, delete);

				// Only the array is replaced, so every other top-level key in the page's JSON goes
				// back unchanged.
				obj.put("campaigns", updated_array);

				Logger.e("MyJavaScriptInterface:: filtering campaign_list_json after filtering " + obj.toString());
				
				// Bridge calls arrive on a WebView background thread, and WebView methods must run
				// on the UI thread, so the reload is posted.
				admanager.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The JSON text is inlined as an object literal argument to the page's
						// updateCampaignList function.
						adview.loadUrl("javascript:updateCampaignList("
								+ obj.toString() + ")");
					}
				});

				Logger.e("MyJavaScriptInterface:: filtering campaign_list_json end ...");
			} catch (JSONException e) {

				Logger.printStackTrace("MyJavaScriptInterface:: filtering campaign_list_json gave error ...", e);


			}

			
		}

		/*
		 * JS Interface
		 */
		@JavascriptInterface
		public void getCampaignList(String a) {
			Logger.e("MyJavaScriptInterface:: raw campaign_list_json start ...");
			Logger.e(a);
			Logger.e("MyJavaScriptInterface:: raw campaign_list_json end ...");
			filterCampaignList(a);
		}

	}

}
