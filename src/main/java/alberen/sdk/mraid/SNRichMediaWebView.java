/*
 * Hosts rich media pages in a WebView and supplies them with a bridge script read from the
 * resource at AlberenConstants.strJsfilepath, plus a bridge object registered under a fixed
 * JavaScript name. The constructor picks a client by whether WebViewClient has
 * shouldInterceptRequest: if it does, requests ending in "mraid.js" are answered with the resource
 * stream; if not, the whole script is read into a string and run after each page finishes. The
 * field sNRichMediaBridgeJavascript is shared by both clients and holds a String in the first case
 * and an InputStream in the second. Page start, finish, error and link events go to an optional
 * Handler.
 */
package alberen.sdk.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import alberen.sdk.AlberenConstants;

public class SNRichMediaWebView extends WebView {
    
    /**
     * The name under which loadFragment exposes the bridge object to page scripts.
     */
    private static String MRAID_JAVASCRIPT_INTERFACE_NAME = "MraidJavaScriptBridge";

    /**
     * True from onPageFinished until the next onPageStarted, so it is false again while a new page
     * loads.
     */
    private boolean loaded = false;
    
    public void injectJavascript(final String js) {
    	 // Running the script as a javascript: URL evaluates it in the current page.
    	 final String url = "javascript:" + js;
         Context context = getContext();
         // When the view was built with a context that is not an Activity, the script is silently
         // dropped.
         if (context instanceof Activity) {
             ((Activity) context).runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     loadUrl(url);
                 }
             });
         }
    }
    
    
	public boolean isLoaded() {
        return loaded;
    }
	
	private Handler handler = null;	
	
	@SuppressLint("SetJavaScriptEnabled") 
    public SNRichMediaWebView(Context context) {  
		
		super(context);
		Log.e("SNRichMediaWebView", "first SNRichMedia js file path   "+AlberenConstants.strJsfilepath);
		try {
			// getMethod throws NoSuchMethodException when the platform's WebViewClient lacks this
			// method, which selects the client that injects the script text after each page
			// instead of intercepting the request.
			WebViewClient.class.getMethod("shouldInterceptRequest", WebView.class, String.class);
			setWebViewClient(new ViewClientAPI11());
		} catch (NoSuchMethodException e) {
			setWebViewClient(new ViewClientAPI8());
		}
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new ChromeClient());
		// Gives the view focus on touch so that page inputs can receive key events.
		setOnTouchListener(new TouchListener());
		
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

	}
	
	public void loadFragment(String sNRichMediaHtmlPath,SNRichMediaBridge sNRichMediaBridge) {  		
		// A JavaScript interface takes effect for pages loaded after it is added, so it must be
		// registered before loadUrl.
		addJavascriptInterface(sNRichMediaBridge, MRAID_JAVASCRIPT_INTERFACE_NAME);
		Log.i("SNRichMedia",
                "first   sNRichMediaHtmlPath    "+sNRichMediaHtmlPath);
		loadUrl(sNRichMediaHtmlPath);
	}
	
	// --- Layout
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	// --- Handlers
	
    /**
     * If you need callbacks from the SNRichMediaWebView then implement this interface.
     */
    public interface Handler {

        /**
         * The WebView finished loading a page.
         */
        void webViewPageFinished(SNRichMediaWebView view);

        /**
         * The WebView started loading a page.
         */
        void webViewPageStarted(SNRichMediaWebView view);

        /**
         * The WebView failed to load a page.
         */
        void webViewReceivedError(final SNRichMediaWebView view, 
                                  final int errorCode, 
                                  final String description, 
                                  final String failingUrl);
        
        /**
         * Handle URL clicks.
         */
        boolean webViewshouldOverrideUrlLoading(final SNRichMediaWebView view, final String url);
    }

    public void setHandler(final Handler handler) {
        this.handler = handler;
    }
    
    //---------------------------------------- Subclasses ------------------------------------------
    
    private class ChromeClient extends WebChromeClient {
    }
    
    private class TouchListener implements OnTouchListener {
        
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Only down and up events request focus; other actions are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();      
                    }
                    break;
            }
            // Returning false leaves the event for the WebView's own handling, so scrolling and
            // clicks still work.
            return false;
        }
    }
    
    private class ViewClientAPI8 extends WebViewClient {
        public ViewClientAPI8() {
            super();
            // Runs during construction, so in ViewClientAPI11 the overriding version executes here
            // and stores a stream instead.
            initJavascriptBridge();
        }
        
        protected void initJavascriptBridge() {
             Object bridge = sNRichMediaBridgeJavascript;
             BufferedReader reader = null;
             
             try
             {
            	 // The script is read only while the field is still null, so later calls reuse the
            	 // cached string.
            	 if (bridge == null) { 
            		 InputStream in = SNRichMediaWebView.class.
            				 getResourceAsStream(AlberenConstants.strJsfilepath);
					 
					 // If the resource is missing, the null stream makes the reader constructor
					 // throw; the catch below logs it, the field stays null and no script is
					 // injected.
					 reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 
                                                               16384); 
					 StringBuilder sb = new StringBuilder(); 
					 char[] cbuf = new char[4096]; 
					 int len;
					 // Reads in 4096-character chunks until -1; a 10000-character script arrives
					 // as 4096, 4096 and 1808 characters.
					 while ((len = reader.read(cbuf)) != -1) {
						 sb.append(cbuf, 0, len);
						 
					 }
					 bridge = sb.toString();
					 sNRichMediaBridgeJavascript = bridge;
            	 }
             }
             catch(Exception e)
             {
            	 Log.e("SNRichMediaWebView", "Exception    "+e);
             }
             finally
             {
            	 if (reader != null) {
            		 try { reader.close(); } catch (Exception ignored) { }
            	 }
             }
           
             
        }
        
       
        
        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            
            SNRichMediaWebView.this.loaded = true;
            // Under ViewClientAPI11 the field holds a stream, so this check fails and the script
            // is served through shouldInterceptRequest instead.
            if (sNRichMediaBridgeJavascript instanceof String) {
                view.loadUrl("javascript:" + sNRichMediaBridgeJavascript);
            }
            if (handler != null) {
                handler.webViewPageFinished((SNRichMediaWebView)view);
            }
            // Enabled only after the first load finishes, so touches can focus page content from
            // then on.
            view.setFocusableInTouchMode(true);
        }
        
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            
            // Cleared first so that isLoaded reports false during the new load.
            SNRichMediaWebView.this.loaded = false;
            if (handler != null) {
                handler.webViewPageStarted((SNRichMediaWebView) view);
            }
        }
        
        @Override
        public void onReceivedError(final WebView view, 
                                    final int errorCode, 
                                    final String description, 
                                    final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            
            if (handler != null) {
                handler.webViewReceivedError((SNRichMediaWebView) view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            boolean result = false;
            if (handler != null) {
                // A Handler, when set, fully decides the outcome; the host check below applies
                // only when none is set.
                result = handler.webViewshouldOverrideUrlLoading((SNRichMediaWebView)view, url);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                    && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                // Below 4.2 a page in this view can reach every method of the bridge, so a page on
                // another host opens in the browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Needed because the context may not be an Activity, which cannot start an
                // activity without a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                    // Returning true stops the view from loading the URL itself; if no app can
                    // open it, result stays false and the view loads it.
                    result = true;
                } catch (ActivityNotFoundException e) {
                }
            }
            return result;
        }
    }
    
    // For Android API level 11 and above
    private class ViewClientAPI11 extends ViewClientAPI8 {
        public ViewClientAPI11() {
            super();
        }
        
        @Override
        protected void initJavascriptBridge() {	
             InputStream in = SNRichMediaWebView.class.
				 getResourceAsStream(AlberenConstants.strJsfilepath);	   
             // A new stream is opened on every call, with no caching, because each served response
             // consumes its stream.
             sNRichMediaBridgeJavascript = in;
        }
        
        @SuppressLint("NewApi")
		@Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url){
           // Only URLs ending in "mraid.js" are served here, so a page picks up the bridge by
           // requesting any path with that ending.
           if (!TextUtils.isEmpty(url) && url.endsWith("mraid.js")) {
                // The current stream goes to this response and initJavascriptBridge then opens a
                // fresh one, so a second request for mraid.js does not get a stream that has
                // already been read.
                InputStream in = (InputStream) sNRichMediaBridgeJavascript;
                initJavascriptBridge();
                return new WebResourceResponse(
                    "text/javascript", 
                    "UTF-8", 
                    in);
            }
            // Null lets the WebView load every other URL normally.
            return null;
        }
    }
    
    /**
     * Holds a String under ViewClientAPI8 and an InputStream under ViewClientAPI11; onPageFinished
     * and shouldInterceptRequest check or cast it accordingly.
     */
    private Object sNRichMediaBridgeJavascript = null;
    
}
