/*
 * Shows an ad's click URL in an in-app WebView and, once back has emptied the page history, can
 * launch a named host activity before closing.
 */
package alberen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows a click URL in a WebView; closing it with back starts the host's next activity, if given. */
public class InAppBrowser extends Activity {

	static final String EXTRA_URL = "url", EXTRA_NEXT_ACTIVITY = "nextActivityPath";
	WebView webView;

	public static void open(Context context, String url, boolean newTask, String nextActivityPath) {
		Intent intent = new Intent(context, InAppBrowser.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_NEXT_ACTIVITY, nextActivityPath);
		// A non-Activity context, such as the application, can only start an activity with
		// FLAG_ACTIVITY_NEW_TASK; callers may also ask for the flag themselves.
		if (newTask || !(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		String next = getIntent().getStringExtra(EXTRA_NEXT_ACTIVITY);
		// The name is resolved in this app's package; a null or empty name just closes the
		// browser.
		if (next != null && next.length() > 0) {
			Intent intent = new Intent();
			intent.setClassName(this, next);
			startActivity(intent);
		}
		finish();
	}
}
