/*
 * Shows an audio ad as a full-screen, transparent activity. onCreate reads the ad file path, click
 * URL and two delays from the launching Intent, loads the local file into a WebView and schedules
 * two delayed callbacks on the shared handler. One callback reveals the close button and the other
 * arms click handling, so onTouch opens the click URL only after the click delay has passed. The
 * back button, the close button and an accepted click each stop and clear the shared player in
 * AlberenConstants.mp before finishing, and onDestroy cancels pending callbacks and releases the
 * static instance.
 */
package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AudioAdView extends Activity implements View.OnTouchListener {
	/**
	 * Set in onCreate and returned by getInstance; holds the most recently created instance
	 * until it is destroyed.
	 */
	static AudioAdView audioAdView=null;
	
	/**
	 * Click target from the "clickUrl" extra; onTouch rewrites it through
	 * MacroHandling.MacroReplacing before opening it.
	 */
	String strClickUrl="";
	/**
	 * Delays in milliseconds, parsed with Integer.parseInt in onCreate, so a non-numeric value
	 * throws NumberFormatException there.
	 */
	String strXTime="";
	String strClickTime="";
	boolean isClick=false;
	/**
	 * Becomes true only when the click-delay callback runs; until then onTouch never opens the
	 * click URL.
	 */
	boolean isClickDelay=false;
	Handler handler = new Handler();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops both pending delayed callbacks so neither runs against a finished activity.
		handler.removeCallbacksAndMessages(null);
		// A newer instance may already have replaced the static reference, so it is cleared only
		// if it still points here.
		if(audioAdView==this){
			audioAdView=null;
		}
	}
	
	public static AudioAdView getInstance(){
		return audioAdView;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(AlberenConstants.mp!=null){
			AlberenConstants.mp.stop();
			AlberenConstants.mp = null;
		}
		finish();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		setFinishOnTouchOutside(false);

		Intent intent = getIntent();
		audioAdView = this;

		String strLoadUrl = "file://" + intent.getStringExtra("adUrl");
		strClickUrl = intent.getStringExtra("clickUrl");
		strXTime = intent.getStringExtra("xTime");
		strClickTime = intent.getStringExtra("clickTime");

		// Empty values take the SDK defaults: the close-button delay from strSkipToAppearAfter and
		// the click delay from strClickTime.
		if(strXTime.length()==0) {
			strXTime = AlberenConstants.strSkipToAppearAfter;
		}
		if(strClickTime.length()==0) {
			strClickTime = AlberenConstants.strClickTime;
		}
		
		isClick=false;
		isClickDelay=false;

		RelativeLayout layout = new RelativeLayout(this);

		// The content area is the display size minus 100 pixels in width and 200 in height, e.g. a
		// 1080x1920 display gives 980x1720.
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() - 100, getWindowManager().getDefaultDisplay().getHeight() - 200);

		final ImageView imageView = new ImageView(this);
		imageView.setImageDrawable(LogoDrawable.Close.decodeImage(this));

		RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		layout.addView(imageView, relativeParams1);

		WebView audioWebView = new WebView(this);
		
		audioWebView.setOnTouchListener(this);
		audioWebView.setVerticalScrollBarEnabled(false);

		LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(audioWebView, Layoutparams);
		setContentView(layout, relativeParams);
		audioWebView.loadUrl(strLoadUrl);
		// Raising the close button after the WebView is added keeps it drawn above the ad; it then
		// stays GONE until its delay fires.
		imageView.bringToFront();
		imageView.setVisibility(View.GONE);
		// Show the close button after the configured delay
		handler.postDelayed(new Thread() {
			public void run(){
				imageView.setVisibility(View.VISIBLE);
			}
		}, Integer.parseInt(strXTime));
		
		// Clicks on the ad are only honoured after the configured delay
		handler.postDelayed(new Thread() {
			public void run(){
				isClickDelay=true;
			}
		}, Integer.parseInt(strClickTime));
		
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AlberenConstants.mp!=null){
					AlberenConstants.mp.stop();
					AlberenConstants.mp = null;
				}
				finish();
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP && !isClick) {
			isClick=true;
			// A click URL of 10 characters or fewer counts as absent; an accepted click opens the
			// URL in InAppBrowser with the app-wide context, stops the audio and closes the ad.
			if(strClickUrl.length()>10 && isClickDelay){
				strClickUrl = MacroHandling.MacroReplacing(strClickUrl, "url");
				InAppBrowser.open(AlberenConstants.appContext, strClickUrl, true,"");
				if(AlberenConstants.mp!=null){
					AlberenConstants.mp.stop();
					AlberenConstants.mp = null;
				}
				finish();
			}
		}
		// Returning false leaves the touch event to the WebView as well.
		return false;
	}
	
}
