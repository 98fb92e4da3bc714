package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DisplayAds extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener {

	/**
	 * These are static, so stopHeaderTask cancels whichever timer any instance stored last.
	 */
	public static TimerTask bannerTimerTask;
	public static Timer bannerTimmer;
	public static String strZId;
  
    Handler mHandler;

    static String strBPath = "";
	static String strDownloadUrl = "";
	static String strVdSTURL ="";
    static String strVdFTURL ="";
    static String strVdSdTURL ="";
    static String strVdMTURL ="";
    static String strVdCTURL ="";
    ScheduledExecutorService myScheduledExecutorService;    
    public static  int iKeepingSplashVisibleTimeOut=0;
	public static  int iDisplaySkipButtonOnVideoAfterPeriod=0;
    Timer timerKeepingSplashVisible;
    /**
     * This holds the latest playback percentage rounded to 2 decimals and is shared across
     * instances.
     */
    public static double VideoViewedPercentage =0.00;   
        
    public static boolean boolLaunchSplashNotClickable = true;
    public static boolean boolExitSplashNotClickable = false;
    
    static boolean boolLookingForSplash=false;
    Handler handlerAfterFetchXml;
    
    static boolean boolStartQuartileStatusSend = false;
    static boolean boolSecondQuartileStatusSend = false;
    static boolean boolthirdQuartileStatusSend = false;
    static boolean boolFourthQuartileStatusSend = false;
    static boolean boolFifthQuartileStatusSend = false;   
    
    Thread threadSendVideoTraking;    
    Thread threadSendAudioTraking;

    String bannerAdFrom;
    String bannerZoneId;
    ViewGroup customLayout;
	RelativeLayout.LayoutParams xBtnLand,lpLogoTopL,lpLogoTopC, lpLogoTopR;
    Context mContext;
    View v;
    int videoHight;
    ViewGroup viewBanner;
    int width;
    int iTimeOut;
    double dAdDisplayDelay;
    boolean boolSkipButtonClicked;
    boolean boolRunning;
    boolean boolRunningAudio;
    int startideoWaitingTime;
    boolean isNativeAd;
    int orientation;
    String html;
    String responseText;
    InputStream inps;
    Handler monitorHandler;
    long scheduleBannerTime;
    final Handler bannerhandler;
    
    /**
     * Codes 1–5 each send one tracking URL list; any other code sends nothing.
     */
    void sendVideoViewedSlotUrls(int intVideoViewedSlotCode)
    {
    	try
    	{
	    	switch (intVideoViewedSlotCode) { 
	    	  case 1: sendMultipleVdTrackUrls(strVdSTURL); break;                               
	          case 2: sendMultipleVdTrackUrls(strVdFTURL); break;                          
	          case 3: sendMultipleVdTrackUrls(strVdSdTURL); break;                                    
	          case 4: sendMultipleVdTrackUrls(strVdMTURL); break;                                    
	          case 5: sendMultipleVdTrackUrls(strVdCTURL); break;                                    	 
	    	}
    	}catch(Exception ex){DebugTrack.SendExceptionReport(ex.toString(),"sendVideoViewedSlotUrls()","","","","","DisplayAds",0);}
    	
    }
    
    public void showVideo() throws IOException {
        try {
        	if(AlberenConstants.adFrom.equalsIgnoreCase("2")){
        		hitMeditionAndRemoveBanner();
        	}else{
        		hit79MeditionAndRemoveBanner();
        	}

    		boolRunning = true;
        	
        	// The flags are static and shared across instances, so they are reset before each
        	// playback to let every quartile be reported again.
        	boolStartQuartileStatusSend = false;
        	boolSecondQuartileStatusSend = false;
        	boolthirdQuartileStatusSend = false;
        	boolFourthQuartileStatusSend = false;
        	boolFifthQuartileStatusSend = false;
        	
       // When prefetch is "false" the video streams from the download URL; any other value plays
       // the local file at strBPath.
       if (BannerDetail.getInstance().getBannerPreFetch().equalsIgnoreCase("false")) {        	
         Uri uri = Uri.parse(BannerDetail.getInstance().getDownloadUrl()); 
         ((VideoView) v).setVideoURI(uri);
        }else{       	
      ((VideoView) v).setVideoPath(strBPath);       	
       }
        if (((VideoView) v) != null) {
        	startVideoDuration(((VideoView) v));  
        	((VideoView) v).requestFocus();
        	((VideoView) v).start();
        	((VideoView) v).setBackgroundColor(0x00000000); 
        	((VideoView) v).setClickable(true); 
        	
        	// A single thread posts a tick to monitorHandler every 1000 ms, starting immediately,
        	// until sutdownRemaining shuts it down.
        	myScheduledExecutorService = Executors.newScheduledThreadPool(1);       	
           
           myScheduledExecutorService.scheduleWithFixedDelay(
        		      new Runnable() {
        		        public void run() {
        		          Long currentTime = System.currentTimeMillis();
        		          monitorHandler.sendMessage(monitorHandler.obtainMessage());        		          
        		        }
        		      }, 0, 1000, TimeUnit.MILLISECONDS);
        	
        	   // The touch listener is attached if either splash flag allows clicks.
        	   if (!boolLaunchSplashNotClickable) {
               ((VideoView) v).setOnTouchListener(this);
           }        
           if (!boolExitSplashNotClickable) {
               ((VideoView) v).setOnTouchListener(this);
           }

           ((VideoView) v).setOnCompletionListener(this);
           ((VideoView) v).setOnPreparedListener(this);
           ((VideoView) v).setOnErrorListener(this);
        	
        	if(!isNativeAd){
        		
            // Adjust logo and close button margins once the video view has been laid out
            new Handler().postDelayed(new Thread() {
                
            	@Override
                public void run() {
            		try {
				    Display display = getWindowManager().getDefaultDisplay();
				    int width2;
						// In portrait the view's width is compared with the display width; in
						// landscape its height is compared with the display height. videoHight
						// holds whichever was read.
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

							if (v != null) {
								videoHight = ((VideoView) v).getWidth();
							}
							width2 = display.getWidth();
						} else {

							if (v != null) {
								videoHight = ((VideoView) v).getHeight();
							}
							width2 = display.getHeight();

						}
				    
				    int diffWidhtHight = (width2 - videoHight);
					
					// These use integer division. For width 1080 the threshold is 54 × 3 = 162 px,
					// with margins of 1080/40 = 27 and 1080/32 = 33, and 1080/17 = 63 for bottom
					// logos.
					if (diffWidhtHight > (width / 20) * 3) {

						lpLogoTopL.setMargins(0, 0, 0, 0);
						lpLogoTopC.setMargins(0, 0, 0, 0);
						lpLogoTopR.setMargins(0, 0, 0, 0);
						xBtnLand.setMargins(0, 0, 0, 0);
						if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft") || AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter")
								|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright")) {

							xBtnLand.setMargins(0, width / 17, 10, 0);
						}
					} else {
						lpLogoTopL.setMargins(0, width / 40, 0, 0);
						lpLogoTopC.setMargins(0, width / 40, 0, 0);
						lpLogoTopR.setMargins(0, width / 40, 0, 0);
						xBtnLand.setMargins(0, width / 32, 10, 0);

					}
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),"showVideo()","","","","","DisplayAds",0);
					}
				}
            }, 200);
        	}
        }
        
        } catch (Exception e) {
        	
			DebugTrack.SendExceptionReport(e.toString(),"showVideo",strDownloadUrl,AlberenConstants.strPublisherId,strZId,"","DisplayAds",2336);
        }
    }

    public void startVideoDuration(VideoView videoview) {
    	
        final VideoView videoView = videoview;
        threadSendVideoTraking = new Thread(new Runnable() {

            boolean boolAdSetVisible = false;
            boolean boolImpressionVideoHit = false;

             @Override
                public void run() {

                // sutdownRemaining clears boolRunning before interrupting, so the loop ends. After
                // an interrupt the flag is restored at 258, so any further sleep would throw
                // immediately.
                while (boolRunning) {
                    try {

                        if (videoView.isPlaying()) {

                            // v is read on each tick. If v is set to null elsewhere, the exception
                            // is reported and the loop keeps running.
                            Double vdceurentDuration = Double.parseDouble( "" +	((VideoView) v).getCurrentPosition());
                            Double vdtDuration = Double.parseDouble("" + ((VideoView) v).getDuration());

                            if (!boolAdSetVisible && vdceurentDuration > dAdDisplayDelay) {
                                boolAdSetVisible = true;
                            }

      						if (boolImpressionVideoHit == false) {
								Thread thread = new Thread(new Runnable() {
									public void run() {
										boolImpressionVideoHit = true;
										hitImpressionForVideo();
									}
								});
								thread.start();
							}
							// This equals current/duration × 100. For example, at 15000 ms of
							// 60000 it gives 100 − 75 = 25. Both values are doubles, so a zero
							// duration yields NaN rather than an exception.
							final Double vDViewedPercentage = 100 - Double.valueOf((Double.valueOf((vdtDuration - vdceurentDuration)) / vdtDuration) * 100);
                            VideoViewedPercentage = RoundTo2Decimals(vDViewedPercentage);
                            sendVastTracking(VideoViewedPercentage);
                        }

                        // The sleep samples playback position once per second.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    } catch (Exception ex){
                    	DebugTrack.SendExceptionReport(ex.toString(),"startVideoDuration()","","","","","DisplayAds",0);                    	
                    }
                }
            }
        });

        threadSendVideoTraking.start();
    }

    public void stopAd() {
        try {
           	initCBanner();
        	
            // Current Audio Report Status
            boolRunningAudio =false;
            AlberenConstants.isAudioAdStarted=false;
            // Stopping the player and the tracking threads happens only while the player is
            // playing.
            if(AlberenConstants.mp.isPlaying())
            {         	
            	AlberenAdSDK.OnVideoChecked("adcl");
            	AlberenConstants.mp.stop();
            	sutdownRemaining();	
            }
            
        } catch (Exception e) {
        	DebugTrack.SendExceptionReport(e.toString(),"stopAd()","","","","","DisplayAds",0);
            
        }
    }

	   public void stopHeaderTask(){
	       
		   try {
			   if(bannerTimerTask !=null || bannerTimmer !=null){
				   viewBanner.removeAllViews();
		            // The banner views are removed first. purge then drops the cancelled task from
		            // the timer's queue.
		            bannerTimerTask.cancel();
		            bannerTimmer.cancel();
		            bannerTimmer.purge();
		            bannerTimerTask = null;
		            bannerTimmer = null;
			   }	           
        } catch (Exception e) {
        }
    }

    public void sutdownRemaining() {
        try {
            // The video tracking thread is stopped only when the monitor executor was created.
            if (myScheduledExecutorService != null) {
                myScheduledExecutorService.shutdown();
                boolRunning = false;
                if (threadSendVideoTraking != null) {
                    threadSendVideoTraking.interrupt();
                    threadSendVideoTraking = null;
                }
            }
            if (threadSendAudioTraking != null) {
                threadSendAudioTraking.interrupt();
                threadSendAudioTraking = null;
                boolRunningAudio = false;
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),"sutdownRemaining()","","","","","DisplayAds",0);
        }
    }

    public void timerBannerTask(final Context context, final ViewGroup bannerView, final String zoneId, final String adFrom) {
        try {
            bannerTimmer = new Timer();
            // The refresh period is read only when a banner exists for the zone. Otherwise
            // scheduleBannerTime keeps its previous value, and a period of 0 makes Timer.schedule
            // throw IllegalArgumentException, which the empty catch swallows.
            if (Database.getInstance().getBannerDetail("banner", zoneId, adFrom) > 0) {
                scheduleBannerTime = Long.parseLong(AlberenConstants.strAutoRefreshRate);
            }

            bannerTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // The timer thread posts to bannerhandler so that view changes run on that
                    // handler's thread.
                    bannerhandler.post(new Runnable() {
                        public void run() {
                            try {

                                // This reads the bannerZoneId and bannerAdFrom fields, not the
                                // zoneId and adFrom parameters passed to timerBannerTask.
                                if (Database.getInstance().getBannerDetail("banner", bannerZoneId, bannerAdFrom) > 0) {
                                    AlberenConstants.bannerAdType = "banner";
                                    AlberenConstants.strStartZoneId = bannerZoneId;
                                    AlberenConstants.adFrom = bannerAdFrom;
                                    // A java.util.Timer cannot change its period. At a 5000 ms
                                    // period the timer is therefore cancelled and rebuilt so the
                                    // rate read in timerBannerTask takes effect, and the new timer
                                    // fires at once.
                                    if (scheduleBannerTime == 5000) {
                                        stopHeaderTask();
                                        timerBannerTask(context, bannerView, zoneId, adFrom);
                                    }
                                    v = null;
                                    viewBanner.removeAllViews();                                    
                                    scheduleBannerTime = Long.parseLong(AlberenConstants.strAutoRefreshRate);
                                    displayNativeAds(AlberenConstants.appContext, bannerView);

                                } else {
                                    bannerView.removeAllViews();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // A delay of 0 makes the first refresh run immediately.
            bannerTimmer.schedule(bannerTimerTask, 0, scheduleBannerTime);
        } catch (Exception e) {

        }
    }

    public void waitingThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Looper.prepare lets this background thread host Handlers. Looper.loop at 390
                    // then blocks, so the thread keeps running after the poll ends.
                    Looper.prepare();
                    // Poll until the splash ad is found or the attempt limit is reached
                    while (boolLookingForSplash) {
                        try {
                            // This polls every startideoWaitingTime ms and gives up once Counter
                            // exceeds 30, which is 31 sleeps. Counter is static and shared, and it
                            // is reset only on that timeout.
                            Thread.sleep(startideoWaitingTime);
                            AlberenConstants.Counter++;
                            if (AlberenConstants.Counter > 30) {
                                boolLookingForSplash = false;
                                AlberenConstants.Counter = 0;
                            }
                        } catch (Exception e) {
                            DebugTrack.SendExceptionReport(e.toString(),"waitingThread()","","","","","DisplayAds",0);
                        }
                    }
                    // The message is sent whether the splash was found or the attempt limit was
                    // reached.
                    if (handlerAfterFetchXml != null) {
                        handlerAfterFetchXml.sendEmptyMessage(0);
                    }
                    Looper.loop();
                } catch (Exception e) {
                    DebugTrack.SendExceptionReport(e.toString(),"waitingThread()","","","","","DisplayAds",0);
                }
            }
        }).start();
    }

    class TimerKeepingSplashVisible extends TimerTask {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            try {
                // This task assumes it is scheduled every 100 ms, so iTimeOut counts milliseconds.
                // The skip message fires only on exact equality, so
                // iDisplaySkipButtonOnVideoAfterPeriod must be a multiple of 100; for example,
                // 3000 fires on the 30th tick.
                if (iTimeOut < iKeepingSplashVisibleTimeOut) {
                    iTimeOut = iTimeOut + 100;
                    if (iTimeOut == iDisplaySkipButtonOnVideoAfterPeriod) {
                        if(mHandler !=null)
                        	mHandler.sendEmptyMessage(0);
                    }
                } else {
                    // On timeout without a skip, the ad is closed. After a skip, the activity only
                    // finishes.
                    if(!boolSkipButtonClicked)
                    {  	
                    if(isNativeAd){
                    	// The timer is cancelled here first; the null check at 439 then avoids a
                    	// second cancel.
                    	if (timerKeepingSplashVisible != null) {                      	
                            timerKeepingSplashVisible.cancel();
                            timerKeepingSplashVisible.purge();
                            timerKeepingSplashVisible = null;
                            iTimeOut = 0;
                        }
                    	// The timer runs on a background thread, so view removal is posted to the
                    	// UI thread.
                    	runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (v instanceof WebView) {
									((WebView) v).onPause();
									v = null;
								}
								// This restores the logo position saved for native ads and clears
								// the saved copy.
								AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
								AlberenConstants.strLogoPositionTempNative = "";
								customLayout.removeAllViews();
								AlberenAdSDK.OnVideoChecked("adcl");
								sutdownRemaining();
							}
						});
                    }else{
                    	launchNextActivity(10);
                        AlberenConstants.isCacheTimerRunning =false;
                        finish();
                    }
                    
                    if (timerKeepingSplashVisible != null) {                      	
                        timerKeepingSplashVisible.cancel();
                    }
                    timerKeepingSplashVisible = null;
                    iTimeOut = 0;
                    }else{
                    	if (timerKeepingSplashVisible != null) {                      	
                            timerKeepingSplashVisible.cancel();
                        }
                        timerKeepingSplashVisible = null;
                        iTimeOut = 0;
                    	AlberenConstants.isCacheTimerRunning =false;                        
                        finish();

                    }
                }
            } catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),"TimerKeepingSplashVisible()","","","","","DisplayAds",0);
            }
        }
    }

	@SuppressLint("HandlerLeak")
	class UIHandlerAfterFetchXML extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // displayBanner runs on the thread that owns this handler's Looper.
                DisplayAds.this.displayBanner();
            } catch (Exception e) {
            	DebugTrack.SendExceptionReport(e.toString(),"UIHandlerAfterFetchXML()","","","","","DisplayAds",0);
            }
        }
    }

    public class WebAppInterface1 {

        Context mContext;

        WebAppInterface1(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void clickOnAdEvent(String str) {
        }

        @JavascriptInterface
        public void closeAd(String str) {
        }
    }

	class bannerAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {

			// A body of 20 characters or fewer counts as no ad. Mediation hit and miss URLs are
			// sent only when adFrom is "2".
			if (result != null && result.length() > 20) {	
				if(AlberenConstants.adFrom.equalsIgnoreCase("2")){				
				TrackingProcessor myRunnable = new TrackingProcessor(AlberenConstants.AjMediationHitUrl+"&en="+AlberenConstants.adHostName+"&zid="+AlberenConstants.strDisplayVideoZoineId, "", "");
			 	TrackingPool.getExecutorThread().execute(myRunnable);
			 	}
				interstitialMethod(false);
			} else {
				
				if(AlberenConstants.adFrom.equalsIgnoreCase("2")){				
				 TrackingProcessor myRunnable = new TrackingProcessor(AlberenConstants.AjMediationMisUrl+"&en="+AlberenConstants.adHostName+"&zid="+AlberenConstants.strDisplayVideoZoineId, "", "");
				 TrackingPool.getExecutorThread().execute(myRunnable);
				}
				
				launchNextActivity(30);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpURLConnection conn;
			try {
				conn = (HttpURLConnection) new URL(html).openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();

				// The status is not checked. For error statuses getInputStream throws IOException,
				// so responseText keeps its earlier value, which is null before any successful
				// fetch.
				int response = conn.getResponseCode();
				inps = conn.getInputStream();
				responseText = convertStreamToString(inps);
				html = responseText;

			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inps != null) {
					try {
						inps.close();

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return responseText;
		}
	}
}
