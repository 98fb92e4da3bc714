/*
 * Plays one video ad full screen, reports its progress to a remote status endpoint, rewards the
 * user on completion and may then show a banner. onCreate reads the campaign from the intent
 * extras, or from VideoPrefs when no VideoCampaign extra is given, settles the skip rules and
 * starts a PlayVideoTask. That task starts the VideoView on the UI thread, polls its position on a
 * background thread and drives the countdown text and skip button. Completion, skip and back all
 * lead into gratifyUser, which posts the success call, and completion and skip then go through
 * onCompletion to the optional banner. The videoStatus field is 0 from onCreate, 1 when completed
 * and 2 when skipped; every one of these paths reads it to decide who is rewarded and whether
 * playback resumes.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.pokktsdk.model.VideoCampaign;
import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;
import com.app.util.Settings;
import com.app.util.VideoPrefs;
import com.tellalin.layout.BannerLayout;
import com.tellalin.layout.VideoLayout;

import java.io.File;

public class PlayVideoCampaignActivity extends Activity implements OnSuccessListener{
	
	private String TAG = "";
	
	private VideoLayout videoLayout;
	private Button btnSkip;
	private TextView skipText;
	private PlayVideoTask playVideoTask;
	private Settings setting;

	private String token = "";
	private String androidID = "";
	private String timestamp = "";
	private String appBundleName = "";
	
	private String videoUrl = "";
	private String adId = "";
	private String campaignId = "";
	private String trackId = "";
	private String offerId = "";
	private String bannerSrc = "";
	private String bannerClickUrl = "";
	private String vc = "0";
	
	private TextView tvTotalDuration;
	
	private boolean bIsBannerAvailable = false;
	private boolean bIsBannerVisible = false;
	/**
	 * Whether the skip button is wired and shown; taken from TellalinManager.getSkipVideo() in
	 * onCreate and forced false when the campaign's skip is -1.
	 */
	private boolean bShouldSkip = true;
	
	int firstQuartile; 
	int midpoint; 
	int thirdQuartile;
	
	/**
	 * Last polled playback position in milliseconds; onResume seeks back to it, and it is sent as
	 * whole seconds of watch_time.
	 */
	int currentVideoTime = 0;
	/**
	 * Seconds before the skip button appears; -1 from the campaign turns skipping off, and 0 may
	 * be replaced by the manager's default skip time.
	 */
	int skip = -1;
	int videoStatus;
	
	/**
	 * Set on the first touch and cleared 100 ms later by a posted runnable.
	 */
	boolean isVideoIsBeingTouched = false;
	boolean bIsCached = true;
	boolean bIsIncentivised = false;
	
	VideoCampaign mVideoCampaignData;
	
	/**
	 * Codes sent as the event_type of the video event call; VIDEO_EVENT_START is posted once the
	 * player is prepared.
	 */
	private final int VIDEO_EVENT_ADREQUEST = 0;
	private final int VIDEO_EVENT_FIRSTQUARTILE = 1;
	private final int VIDEO_EVENT_MIDPOINT = 2;
	private final int VIDEO_EVENT_THIRDQUARTILE = 3;
	private final int VIDEO_EVENT_COMPLETE = 4;
	private final int VIDEO_EVENT_CLOSED = 5;
	private final int VIDEO_EVENT_START = 6;
	
	
	/**
	 * Builds a form-style parameter string with the current status and watch time and posts it on
	 * a SuccessfulCompletionTask, which keeps it as pending when the server does not confirm.
	 * watch_time is whole seconds by integer division, so 12500 ms is sent as 12.
	 */
	private void callSuccessApi()
	{
		int incent = (bIsIncentivised) ? 1 : 0;
		Settings setting = Settings.getInstance(this);
		
		String successParameter = "appId="+ TellalinManager.applicationId + "&key="+ setting.getAccess_Key() + "&app_bundle_name=" + appBundleName
				+ "&campaign_id=" + campaignId + "&offer_id=" + offerId + "&status=" + videoStatus + "&watch_time=" + currentVideoTime/1000 + "&track_id="
				+ trackId + "&incent=" + incent + "&sdk_version=" + TellalinManager.sdk_version + "&opt_userid=" + setting.getThirdPartyUserId(); 
		
		// the access key is masked before logging
		Logger.e("callSuccessApi parameters :: " + successParameter.replaceFirst("&key=[^&]*", "&key=***"));
		
		SuccessfulCompletionTask task = new SuccessfulCompletionTask(this, setting);
		task.execute("https://video-api.example/index.php/api/videoStatus/campaign", successParameter);
	}
	
	/**
	 * Same parameters as the success call plus event_type, posted on a SendVideoEventTask that
	 * only logs the response.
	 */
	private void callVideoEventApi(int eventType)
	{
		int incent = (bIsIncentivised) ? 1 : 0;
		Settings setting = Settings.getInstance(this);
		
		String videoEventParameter = "appId="+ TellalinManager.applicationId + "&key="+ setting.getAccess_Key() + "&app_bundle_name=" + appBundleName
				+ "&campaign_id=" + campaignId + "&offer_id=" + offerId + "&status=" + videoStatus + "&watch_time=" + currentVideoTime/1000 + "&track_id="
				+ trackId + "&incent=" + incent + "&event_type=" + eventType + "&sdk_version=" + TellalinManager.sdk_version + "&opt_userid=" + setting.getThirdPartyUserId();
		
		// the access key is masked before logging
		Logger.e("Video Event API parameters :: " + videoEventParameter.replaceFirst("&key=[^&]*", "&key=***"));
		
		SendVideoEventTask task = new SendVideoEventTask(eventType);
		task.execute("https://video-api.example/index.php/api/videoStatus/campaign", videoEventParameter );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling on pause ends the poll loop and, through onCancelled, playback; the task
		// field is nulled so onResume can start a new one.
		cancelPlayVideoTask();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only after a pause cleared the task and while the video is neither completed
		// (1) nor skipped (2). The first onResume after onCreate finds the task set by
		// initVideoView and does nothing. A new task seeks to the last polled position, for
		// example 12500 ms.
		if ( playVideoTask == null && (videoStatus != 1 && videoStatus != 2))
		{
			playVideoTask = new PlayVideoTask(currentVideoTime);
			playVideoTask.execute();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	private void goBack()
	{
		super.onBackPressed();
	}

	/**
	 * Rewards only a completed video (status 1) whose VideoPrefs gratified flag is not yet set,
	 * and sets that flag whether or not the ad is incentivised. Whatever the outcome, it then
	 * posts the success call, so skip and back also report their status.
	 */
	private void gratifyUser() {
		Logger.i("Inside gratify User");

		try {

			VideoPrefs videoPrefs = VideoPrefs.getInstance(this);

			VideoResponse videoResponse = new VideoResponse("1", "0",
					"", "");

			if (videoStatus == 1 && !videoPrefs.getGratified()) {
				Logger.i("Video status completed ... Not gratified ... checking if incentivised");

				if (bIsIncentivised) {

					Logger.i("Video status completed ... Not gratified ... is incentivised");

					Settings setting = Settings.getInstance(this);

					// When the campaign's vc has no value, the points stored in Settings are used
					// instead.
					if (!Constant.hasValue(vc)) {

						Logger.i("Video status completed ... Not gratified ... is incentivised and vc is " + vc);
						vc = setting.getPoints();
					}
					if (Constant.hasValue(vc)) {
						videoResponse.setCoins(vc);

						TellalinManager tellalinManager = TellalinManager.tellalinManager;
						if (tellalinManager != null) {

							Logger.i("Video status completed ... Not gratified ... is incentivised and vc is " + vc + " tellalin manager completion called");
							tellalinManager.onVideoGratified(videoResponse);
						}
					}
				} 
				Logger.i("Video status completed ... gratified ... is incentivised and vc is " + vc);
				videoPrefs.setGratified(true);
			} else {
				Logger.i("Video status " + videoStatus + " ... gratified= " + videoPrefs.getGratified() + "... is incentivised and vc is " + vc);
			}
			Logger.i("Inside gratify User Calling Success API");
			callSuccessApi();
			
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
} 

	/**
	 * Playback starts at position 0, and the task reads its source from the videoUrl field.
	 */
	private void initVideoView(String filename, int duration)
	{
	
		Logger.e("Inside initVideoView: before PlayVideoTask() ");
		playVideoTask = new PlayVideoTask(0);
		playVideoTask.execute();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// requestWindowFeature has to run before setContentView, or the platform throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			// Layout errors are only logged, which leaves the view fields null.
			try {
				videoLayout = new VideoLayout(this);
				setContentView(videoLayout.createLayout());
				tvTotalDuration = (TextView) findViewById(VideoLayout.id_tvduration);
				btnSkip = (Button) findViewById(VideoLayout.id_btn_skip);
				skipText = (TextView) findViewById(VideoLayout.id_skiptext);
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
			Logger.e("Inside onCreate() of PlayVideoCampaignActivity:  ");
			
			TAG = "Tellalin :: " + this.getClass().getSimpleName();
			
			videoStatus = 0;
	
			setting = Settings.getInstance(PlayVideoCampaignActivity.this);
			
			Intent intent = getIntent();
	
			bIsCached = intent.getBooleanExtra("isCached", false);
			bIsIncentivised = intent.getBooleanExtra("isIncentivised", false);
	
			// A missing extra makes trim() throw; the outer catch logs it, and the rest of setup,
			// including playback, is skipped.
			appBundleName = getIntent().getExtras().getString("pkgname").trim();
			androidID = getIntent().getExtras().getString("androidID").trim();
			timestamp = getIntent().getExtras().getString("timestamp").trim();
			token = getIntent().getExtras().getString("token").trim();
	
			mVideoCampaignData = (VideoCampaign) intent.getSerializableExtra("VideoCampaign");

			if (mVideoCampaignData != null)
			{
				videoUrl = mVideoCampaignData.getCampaign_form_url().trim();
				adId = mVideoCampaignData.getAdid().trim();
				campaignId = mVideoCampaignData.getCampaign_id().trim();
				trackId = mVideoCampaignData.getTrack_id().trim();
				offerId = mVideoCampaignData.getOffer_id().trim();
				bannerClickUrl = mVideoCampaignData.getBanner_click_url().trim();
				skip = mVideoCampaignData.getSkip();
				vc =  "" + mVideoCampaignData.getVc();
				String tempBannerSrc = mVideoCampaignData.getBanner_src();
				if (Constant.hasValue(tempBannerSrc))
				{
					bannerSrc = tempBannerSrc;
					bIsBannerAvailable = true;
				}
			}
			else
			{
				// Without a VideoCampaign extra, the values come from the record stored in
				// VideoPrefs, and the video and banner paths are built from the app's folders with
				// empty name parts.
				VideoPrefs videoPrefs = VideoPrefs.getInstance(this);
				videoUrl = Constant.getFileName(this, "", "",Constant.getVideoFolderName(this, TellalinManager.applicationId), false);
				adId = videoPrefs.getAd_Id().trim();
				campaignId = videoPrefs.getCampaign_Id().trim();
				trackId = videoPrefs.getTrack_Id().trim();
				offerId = videoPrefs.getOffer_Id().trim();
				bannerClickUrl = videoPrefs.getBanner_Click_Url().trim();
				skip = videoPrefs.getSkip();
				vc =  "" + videoPrefs.getVc();
				bannerSrc = Constant.getFileName(this, "", "", Constant.getImageFolderName(this, TellalinManager.applicationId), false);
				// The banner counts as available only if this path is longer than 6 characters and
				// the file exists.
				if (bannerSrc.length()>6)
				{
					File imageFile = new File(bannerSrc);
					if (imageFile.exists())
						bIsBannerAvailable = true;
				}

			}

			// A cached campaign plays from a local file resolved from its URL and adId instead of
			// from the campaign URL.
			if (bIsCached && mVideoCampaignData != null) {
				videoUrl = Constant.getFileName(this, videoUrl, adId, Constant.getVideoFolderName(this, TellalinManager.applicationId), false);
				Logger.e("PlayVideoCampaignActivity videoUrl :: " + videoUrl);
			}

			bShouldSkip = TellalinManager.getSkipVideo();

			Logger.d("In Video View Skip is " + skip);
			// For example, skip 0 with a default of 5 becomes 5, skip -1 becomes 0 with skipping
			// turned off, and any other value is kept.
			if(skip == 0 && TellalinManager.getDefaultSkipTime() > 0)
			{
				Logger.d("In Video View Skip setting default skip ");
				skip = TellalinManager.getDefaultSkipTime();
				Logger.d("In Video View Skip is " + skip);
			}
			else if(skip == -1)
			{
				skip = 0;
				bShouldSkip = false;
			}
			// Has to run after bShouldSkip is settled, because the task's constructor wires the
			// skip button only when it is true.
			initVideoView(videoUrl, 0);
		
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
	
	
	/**
	 * Starts playback on the UI thread and polls the position on a background thread. The position
	 * is published so the countdowns update on the UI thread.
	 */
	private class PlayVideoTask extends AsyncTask<Void, Integer, String> {
		
		/**
		 * Total length in ms, filled in by onPrepared, or by the poll loop while it is still 0.
		 */
		int duration = 0;
		/**
		 * Position in ms to start from, taken from the constructor argument.
		 */
		int seekTo = 0;
		
		/**
		 * Stays false until onPrepared, and the poll loop keeps running while it is false.
		 */
		boolean videoStarted = false;
		
		/**
		 * Looked up when the task is constructed, so the video layout must already be set.
		 */
		VideoView videoView  = (VideoView) findViewById(VideoLayout.id_videoview);
				
		PlayVideoTask(int duration)
		{
			Uri videoUri = Uri.parse(videoUrl);
			if ( videoView != null ){
				videoView.setVideoURI(videoUri);
			}
			seekTo = duration;
			Logger.e("Inside PlayVideoTask: before PlayVideoTask class ");
			try {
				// onPrepared stores the duration, marks the start, posts the start event and tells
				// the manager the video is displayed.
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){ // finding duration here
		
			        @Override
			        public void onPrepared(MediaPlayer mp) {
			        	PlayVideoTask.this.duration = videoView.getDuration();
			        	Logger.e("PlayVideoTask setOnPreparedListener duration :: " + PlayVideoTask.this.duration);
			        	
			        	videoStarted = true;
			        	callVideoEventApi(VIDEO_EVENT_START);
			        	
			        	// setting video start
			        	TellalinManager tellalinManager = TellalinManager.tellalinManager;
			        	if (tellalinManager != null)
			        	{
			        		tellalinManager.onVideoDisplayed();
			        	}
			        }
			    }); 
	
				
				// Sets status 1 before gratifyUser so the reward check passes, then notifies the
				// manager and runs onCompletion. It finishes unless onCompletion has just shown
				// the banner.
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						videoStatus=1;
						Logger.e("PlayVideoTask setOnCompletionListener position " + mp.getCurrentPosition());
						Logger.e("PlayVideoTask setOnCompletionListener duration " + mp.getDuration());
	
						Logger.e("PlayVideoTask setOnCompletionListener videoView Position " + videoView.getCurrentPosition() );
						Logger.e("PlayVideoTask setOnCompletionListener videoView Position " + videoView.isPlaying());
						
						Logger.e("PlayVideoTask setOnCompletionListener ");
						videoView.stopPlayback();
						gratifyUser();
						TellalinManager tellalinManager = TellalinManager.tellalinManager;
						if (tellalinManager != null){
							tellalinManager.onVideoCompletion();
							tellalinManager.onVideoClosed(false);
						}
						PlayVideoCampaignActivity.this.onCompletion();
						if (!bIsBannerVisible) {
							finish();
						}
							
						
						
					}
				});
				
				final Handler mHandler = new Handler();
				// Returning true consumes every touch, so taps never reach the VideoView; the flag
				// only marks a 100 ms window after a touch.
				videoView.setOnTouchListener(new View.OnTouchListener() {
				
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (!isVideoIsBeingTouched) {
							isVideoIsBeingTouched = true;
							mHandler.postDelayed(new Runnable() {
								public void run() {
								
									isVideoIsBeingTouched = false;
								}
							}, 100);
						}
						return true;
					}
					
				});
			
				// Returning true marks the error as handled, so the completion listener does not
				// run. Constant.deleteVideoRecord is called, and the activity closes without a
				// reward.
				videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
					
						try {
							if (videoView.isPlaying()){
							videoView.stopPlayback();
							}
							String errorMessage = "Error occured while playing video. Try again later.";
							Logger.e(errorMessage);
							Constant.deleteVideoRecord(PlayVideoCampaignActivity.this);
							TellalinManager tellalinManager = TellalinManager.tellalinManager;
							if (tellalinManager != null){
								tellalinManager.onVideoClosed(false);
							}
							finish();
						} catch (Exception e) {
							Logger.printStackTrace(e);
						}
						
						return true;
					}
				});
				
				// The listener is attached only when skipping is allowed; onProgressUpdate sets
				// the button's visibility later.
				if (bShouldSkip)
				{
					btnSkip.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						
							// Status 2 makes gratifyUser report a skip without a reward and lets
							// onCompletion offer the banner; the task is cancelled first so
							// polling and playback stop.
							videoStatus=2;
							cancelPlayVideoTask();
							gratifyUser();
							TellalinManager tellalinManager = TellalinManager.tellalinManager;
							if (tellalinManager != null){
								tellalinManager.onVideoSkipped();
								tellalinManager.onVideoClosed(false);
							}
							PlayVideoCampaignActivity.this.onCompletion();
							if (!bIsBannerVisible) {
								finish();
							}
						
						}
					});
				}
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before polling starts; a seekTo of 0 plays from the beginning.
			videoView.seekTo(seekTo);
			videoView.start();
			
		}
		
		@Override
		protected String doInBackground(Void ... params) 
		{
			Logger.e("PlayVideoTask doInBackground start");
			Logger.e("Inside doInBackground:  PlayVideoTask class ");
			int currentPosition = 0;
			// The loop ends when the position equals a known nonzero duration, or once the video
			// has started and the position reaches the duration. An exception, including the
			// interrupt from cancel(true), also ends it. For example, duration 30000 with position
			// 29900 keeps polling.
			try{
			do {

				if ( duration == 0)
				{
					duration = videoView.getDuration();
				}

				currentPosition = videoView.getCurrentPosition(); 			// controlling current position time here
					

					Logger.e("PlayVideoTask doInBackground video current position is " + currentPosition + " and duration is " + duration);

					publishProgress(currentPosition);
					Thread.sleep(100); // polls ten times a second; cancel(true) interrupts the sleep and ends the loop
					
					if (currentPosition != 0 && duration != 0 && ( currentPosition == duration ))
					{
						Logger.e("PlayVideoTask doInBackground break called");
						break;
					}

				} while( !videoStarted || (currentPosition < 0) || (currentPosition < duration ) );
			}catch (Exception e)
			{
				Logger.printStackTrace(e);
			}
	
			Logger.e("PlayVideoTask doInBackground completed, current :: " + currentPosition + " ,duration :: " + duration);
			return null;
		}
	
		@Override
		protected void onProgressUpdate(Integer ...values) 
		{
			super.onProgressUpdate(values);
			// Stored on the activity so the watch time and the resume point follow the playback.
			currentVideoTime = values[0];
			
			// Integer division rounds down, so duration 30000 at position 12500 shows 17 seconds;
			// a negative result is clamped to 0.
			int sec = (duration - currentVideoTime)/1000;
			if (sec < 0)
				sec = 0;
			tvTotalDuration.setText("Video ends in " + (sec) + " seconds");

			// Nothing changes until playback has both a position and a duration. With skip 5,
			// position 3200 shows the text with 1 second left, and position 5000 swaps the text
			// for the button.
			if (bShouldSkip && skip >= 0 && currentVideoTime > 0 && duration > 0) {

				if (currentVideoTime >= skip * 1000) {
					skipText.setVisibility(View.GONE);
					btnSkip.setVisibility(View.VISIBLE);
				} else {
					skipText.setVisibility(View.VISIBLE);
					skipText.setText("You can skip video in "
							+ (((skip * 1000) - currentVideoTime) / 1000)
							+ " seconds");
					btnSkip.setVisibility(View.GONE);
				}
			}
		}	
	
		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			// Stops the player when the task is cancelled, so pause and skip also halt the video.
			if ( videoView != null && videoView.isPlaying() ){
				videoView.stopPlayback();
			}
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			Logger.e("PlayVideoTask onPostExecute :: " + result);
		}
	}
	
	/**
	 * cancel(true) interrupts the background sleep, and nulling the field lets onResume create a
	 * fresh task and makes a second call do nothing.
	 */
	private void cancelPlayVideoTask()
	{
		if ( playVideoTask != null )
		{
			playVideoTask.cancel(true);
			playVideoTask = null;
		}
	}
	
	/**
	 * Errors are only logged, so onCompletion still goes on to the banner check.
	 */
	private void clearVideoPrefs()
	{
		try{
			VideoPrefs.clearInstance();
		}catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	@SuppressLint("NewApi")
	private void showBanner() {
		try {

			String filename = Constant.getFileName(this, bannerSrc, adId, Constant.getImageFolderName(this, TellalinManager.applicationId), false);


			File imageFile = new File(filename);
			if (imageFile.exists()) {
				bIsBannerVisible = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setContentView(new BannerLayout(this).createLayout());

				ImageView iv = (ImageView) findViewById(BannerLayout.id_imageview);

				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				Bitmap bmImg = BitmapFactory.decodeFile(filename);
				iv.setImageBitmap(bmImg);

				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A tap opens the click URL in whichever app handles it and closes the
						// activity; without a URL the tap does nothing.
						if (bannerClickUrl != null && Constant.hasValue(bannerClickUrl)) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(bannerClickUrl));
							startActivity(i);
							finish();
						}
					}
				});

				Button close = (Button) findViewById(BannerLayout.id_closebutton);

				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
			} else {
				finish();
			}
		}catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	@Override
	public void onBackPressed() {
		// With the banner showing, back simply closes. During playback it stops the task and calls
		// gratifyUser, which reports the current status and rewards only if it is already 1. In
		// both cases the manager is told the close came from back.
		if (bIsBannerVisible)
		{
			super.onBackPressed();
		}
		else{
			cancelPlayVideoTask();
			gratifyUser();
		}

		TellalinManager tellalinManager = TellalinManager.tellalinManager;
		if (tellalinManager != null) {
			tellalinManager.onVideoClosed(true);
		}
		
		finish();
	}

	@Override
	public void onCompletion() {
		try{
			Logger.i("Inside Oncompletion ... clearing video prefs!!");
			clearVideoPrefs();
			if (bIsBannerAvailable && (videoStatus == 1 || videoStatus == 2)) {
				showBanner();
			}
			else{
				Logger.e("no banner is available");
			}
		}catch (Exception e) {
			Logger.printStackTrace(e);
		}

	}
	
}
