/*
 * Connects a Unity game to the TellalinManager ad and reward SDK. Unity scripts call the public
 * methods of the one shared instance, and SDK events go back as UnitySendMessage calls. Each call
 * is addressed to a GameObject and method names that Unity sets through the setters. Creating the
 * instance looks up Unity's current activity by reflection, then initialises the SDK on the UI
 * thread and registers the download, coin and offer-wall listeners. Most requests are posted to
 * the UI thread, where a fresh Handler stored in the shared mHandler sends itself one message
 * whose handler calls the SDK; video listeners are registered on each play.
 */
package com.app.pokktsdk.unity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.pokktsdk.CoinResponseListener;
import com.app.pokktsdk.DownloadCompleteListener;
import com.app.pokktsdk.OfferWallEventListener;
import com.app.pokktsdk.TellalinManager;
import com.app.pokktsdk.VideoClosedListener;
import com.app.pokktsdk.VideoCompletedListener;
import com.app.pokktsdk.VideoDisplayedListener;
import com.app.pokktsdk.VideoGratifiedListener;
import com.app.pokktsdk.VideoSkippedListener;
import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

/**
 * Bridge between Unity scripts and TellalinManager: Unity calls the public methods, and SDK callbacks
 * are sent back to Unity as UnitySendMessage(gameObjectName, <configured method name>, <string
 * payload>).
 */
public class TellalinManagerHandler implements OfferWallEventListener {
	
	// The singleton instance
	private static TellalinManagerHandler _instance = new TellalinManagerHandler();
		
	// don't want outside classes to create an instance; keeps the singleton pure!
	private TellalinManagerHandler() 
	{
		// The lookups run in order and the first failure jumps to its catch, so a missing class or
		// field also skips the later lookups and the SDK start-up; a missing UnitySendMessage
		// method lands in the generic catch.
		try 
		{
			// The Class object is kept because getActivity() reads the static currentActivity
			// field through it on every call.
			_unityPlayerClass = Class.forName( "com.unity3d.player.UnityPlayer" );
			// getField finds only public fields; the resulting Field is cached for all later
			// getActivity() calls.
			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
			
			
			// The parameter list matches UnitySendMessage(String, String, String); the listeners
			// below call UnityPlayer.UnitySendMessage directly rather than through this Method.
			_unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", new Class[]	{ String.class, String.class, String.class } );
			// Only reached when all three lookups succeed; if any lookup fails, tellalinManager stays
			// null and every method that uses it will throw.
			startTheValues();
		}
		catch( ClassNotFoundException e )
		{
			// Every catch only logs, so construction still completes and instance() returns an
			// object whose SDK start-up never ran.
			Log.i( TAG, "could not find UnityPlayer class: " + e.getMessage() );
		}
		catch( NoSuchFieldException e )
		{
			Log.i( TAG, "could not find currentActivity field: " + e.getMessage() );
		}
		catch (Exception e)
		{
			Log.i( TAG, "unkown exception occurred locating getActivity(): " + e.getMessage() );
		}	
	}
		
	
	// handle to the activity, used when it can't be obtained through Unity
	public static Activity _activity;
	/**
	 * Tag for the android.util.Log lines written while locating Unity and reading currentActivity.
	 */
	protected final static String TAG = "Prime31";
	
	protected RelativeLayout _layout;
	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private	Method _unitySendMessageMethod;
	ProgressDialog pd;
	/**
	 * Overwritten by every posted request; each Handler handles only the message it sent itself,
	 * so this field just holds whichever Handler was created last.
	 */
	Handler mHandler;
	/**
	 * Assigned once by initValues() from TellalinManager.getInstance and shared by all request
	 * methods and listeners.
	 */
	TellalinManager tellalinManager;
	CheckBox chbox_close_success;
	EditText edt_points;
	WebView v;
	
	
	  
	/**
	 * Names of the Unity methods that receive each kind of callback; each has its own setter and
	 * is read when the callback fires, so a later change applies from the next callback on.
	 */
	private String coinsResponseListenerMethodName;
    private String coinsResponseWithTransIDListenerMethodName;
    private String coinsResponseFailedListenerMethodName;
    private String downloadCompletedListenerMethodName;
    private String downloadFailedListenerMethodName;
    private String videoCompletedListenerMethodName;
    private String videoGratifiedListenerMethodName;
    private String videoDisplayedListenerMethodName;
    private String videoSkippedListenerMethodName;
    private String videoClosedListenerMethodName;
    private String offerWallCampaignListenerMethodName;
	private String offerWallClosedListenerMethodName;
	/**
	 * Unity GameObject that receives every message.
	 */
	private String gameObjectName;

    
	
	/**
	 * The instance is created during class initialization, so the first use of this class, whether
	 * this call or a static one such as setDebug(), runs the constructor and the SDK start-up on
	 * the calling thread.
	 */
	public static TellalinManagerHandler instance()
	{
		return _instance;
	}
	
	  /**
	   * One listener with three callbacks, registered once from initValues(); each forwards to its
	   * own configured Unity method and also shows a toast only when Logger logging is on.
	   */
	  private void setCoinResponseListener() {
	        tellalinManager.setCoinResponseListener(new CoinResponseListener() {
	            @Override
	            public void earnedCoins(int coins) {
					Logger.e("TellalinManagerHandler: earned coins"+ coins);
					// Payload is the count as a decimal string, e.g. 25 coins sends "25".
					UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseListenerMethodName, coins+"");
	                if (Logger.getShouldLog())
	                    Toast.makeText(getActivity(), "Points earned " + coins, Toast.LENGTH_LONG).show();
	            }
	            @Override
	            public void earnedCoins(int coins, String transactionId) {
	                // Comma-joined, so 25 coins with transaction id T1 sends "25,T1".
	                String coinsInfo = coins +","+ transactionId;
					UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseWithTransIDListenerMethodName, coinsInfo);
	                if (Logger.getShouldLog())
	                    Toast.makeText(getActivity(), "Points earned " + coins + " with transaction id " + transactionId,
	                            Toast.LENGTH_LONG).show();
	            }
	            @Override
	            public void requestFailed(String reason) {
					// The failure reason reaches only the toast; Unity always receives the fixed
					// payload "0".
					UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseFailedListenerMethodName, "0");
	                if (Logger.getShouldLog())
	                    Toast.makeText(getActivity(), "Request not successful :" + reason, Toast.LENGTH_LONG).show();
	            }
	        });
	    }
	  // Turns the SDK's debug mode on or off
	    public static void setDebug(boolean status)
	    {
	        Logger.d("set DEBUG method Called");
	        // Delegates straight to TellalinManager; invoking this static method still initializes
	        // the class, which creates the instance and starts the SDK if that has not already
	        // happened.
	        TellalinManager.setDebug(status);
	    }
	  
	    /**
	     * Both callbacks send an empty payload, so Unity learns only success or failure, not the
	     * video size or the error text.
	     */
	    private void setDownloadCompleteListener() {
	        tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener() {
	            @Override
	            public void onDownloadCompletion(int videoSize) {
					Logger.e("TellalinManagerHandler: video downloaded");
					Logger.e("------------------------------------"+downloadCompletedListenerMethodName);

					// Sent to the configured gameObjectName, like every other message.
					UnityPlayer.UnitySendMessage(gameObjectName, downloadCompletedListenerMethodName, "");
				}
	            @Override
	            public void onDownloadFailed(String error) {
	                if (Logger.getShouldLog())
	                    Toast.makeText(getActivity(), "video download error: " + error, Toast.LENGTH_LONG).show();
					Logger.e("TellalinManagerHandler: video download error: " + error);
					Logger.e("------------------------------------"+downloadFailedListenerMethodName);


				UnityPlayer.UnitySendMessage(gameObjectName, downloadFailedListenerMethodName, "");
	            }
	        });
	    }
	  
	    // Log
	    public static void showLog(String msg)
	    {
	        Logger.e(msg);
	    }
	    
	    /**
	     * Posts the check to the UI thread; this object is the offer-wall listener registered in
	     * initValues(), and its onOfferWallCampaignCheck forwards results to Unity.
	     */
	    public void checkCampaignAvailable(){
	          
			    getActivity().runOnUiThread(new Runnable() {
				 // Built when the Runnable is constructed on the caller's thread and sent exactly
				 // once, from run().
				 final Message msg = new Message(); 
				 public void run()
				 {
				  // run() executes on the UI thread, whose main looper already exists, so
				  // prepare() is skipped and the Handler below binds to the main looper.
				  if(Looper.myLooper()==null )       
				    Looper.prepare();
				  
				  // Replaces the shared mHandler; a Handler from an earlier call still handles its
				  // own already-queued message.
				  mHandler = new Handler(){
					  @Override
					  public void handleMessage(Message inputMessage){
						  if(inputMessage.arg1 == 1){
						   tellalinManager.checkCampaignAvailable(getActivity());
						  } 
					  }
					 };
					 // arg1 is set to 1 just before sending, so the arg1 == 1 check in
					 // handleMessage passes for this message.
					 msg.arg1 = 1;
				  // sendMessage only queues the message, so the SDK call runs on a later turn of
				  // the UI loop, after the current task.
				  mHandler.sendMessage(msg);   
				 } 
				});
						   
	    }
	 
		/**
		 * Prefers Unity's live currentActivity read by reflection and falls back to the static
		 * _activity only when the field was never found or reading it throws. A null
		 * currentActivity is returned as null, not replaced by _activity.
		 */
		protected Activity getActivity()
		{
			if( _unityPlayerActivityField != null )
			{
				try 
				{
					// currentActivity is static, so Field.get ignores its object argument; passing
					// the Class object has no effect on the result.
					return (Activity)_unityPlayerActivityField.get( _unityPlayerClass );
				}
				catch (Exception e) 
				{
					Log.i( TAG, "error getting currentActivity: " + e.getMessage() );
				}
			}
			
			// _activity defaults to null, so with no Unity field and nothing assigned here, every
			// getActivity().runOnUiThread call in this class throws NullPointerException.
			return _activity;
		}

	 /**
	  * Posts TellalinManager.getCoins to the UI thread with the same Handler pattern as
	  * checkCampaignAvailable().
	  */
	 public void getFreeCoinsFromTellalin(){
			       
			    getActivity().runOnUiThread(new Runnable() {

				 final Message msg = new Message();
				 
				 public void run()
				 {
				  if(Looper.myLooper()==null )
				    Looper.prepare();
				  mHandler = new Handler(){
					  
					  @Override
					  public void handleMessage(Message inputMessage){
						  
						  if(inputMessage.arg1 == 1){
					      // The false flag is passed straight through to TellalinManager.getCoins.
					      tellalinManager.getCoins(getActivity(),false); 
						  }   
					  }
					 };
					 msg.arg1 = 1;
				  mHandler.sendMessage(msg);
				 }
				});
						  
		  }
	 
	 
    /**
     * Results arrive through the same CoinResponseListener callbacks as getFreeCoinsFromTellalin().
     */
    public void getPendingCoinsFromTellalin() {

        // The Activity handed to getPendingCoins is looked up again inside handleMessage, so it is
        // whichever activity Unity reports when the message runs, not when this method was called.
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message inputMessage) {

                        if (inputMessage.arg1 == 1) {
                            tellalinManager.getPendingCoins(getActivity());
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }
        });

    }   
	 
	 /**
	  * Passes true as the first playVideoCampaign argument; getVideoNonIncent() and
	  * getVideoWithoutIntent() have the same body except that they pass false.
	  */
	 public void getVideo(){
	       
		    getActivity().runOnUiThread(new Runnable() {

		    	final Message msg = new Message();
		 public void run()
		 {
		  if(Looper.myLooper()==null )
		    Looper.prepare();
		  
		  mHandler = new Handler(){
			  
			  @Override
			  public void handleMessage(Message inputMessage){
				  
				  if(inputMessage.arg1 == 1){
			              // Availability is checked in the same UI-thread message as the play
			              // call, so no other request posted by this class can run between the
			              // check and playback.
			              if(tellalinManager.isVideoAvailable()){
			                  // Only when a video is available, the five video listeners are built
			                  // and registered right after playback is requested, inside this same
			                  // message; each play creates a new set of listener objects.
			                  tellalinManager.playVideoCampaign(true, "TellalinSample");
			                  setVideoCompletedListener();
			                  setVideoGratifiedListener();
			                  setVideoDisplayedListener();
			                  setVideoSkippedListener();
                            setVideoClosedListener();
			           }else{
			                            if(Logger.getShouldLog())
			                                Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
			           }
			  }
		 }
		 };
		 msg.arg1 = 1;
		  mHandler.sendMessage(msg);    
		 }
		});
		  
	 }
	 
	 public void getVideoNonIncent(){
			       
			    getActivity().runOnUiThread(new Runnable() {
				 final Message msg = new Message();

				 public void run()
				 {
				  if(Looper.myLooper()==null )
				    Looper.prepare();
				  
				  mHandler = new Handler(){
					  
					  @Override
					  public void handleMessage(Message inputMessage){
						  
						  if(inputMessage.arg1 == 1){
					              if(tellalinManager.isVideoAvailable()){
					                  // Same flow as getVideo() apart from the false flag.
					                  tellalinManager.playVideoCampaign(false, "TellalinSample");
					                  setVideoCompletedListener();
					                  setVideoGratifiedListener();
					                  setVideoDisplayedListener();
					                  setVideoSkippedListener();
					                  setVideoClosedListener();
					              }else{
										if(Logger.getShouldLog())
										Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
					              }
						  }
					  }
					 };
					 msg.arg1 = 1;
				  mHandler.sendMessage(msg);    
				 }
				});
				  
	 }
	 
	 /**
	  * Runs on the caller's thread and needs initValues() to have already run; before that
	  * tellalinManager is null.
	  */
	 public int getVideoVc(){
		 return tellalinManager.getVideoVc();
	 }
	 
	 /**
	  * Same steps as getVideoNonIncent(), including the false flag and the listener registration.
	  */
	 public void getVideoWithoutIntent()
	 {
		 
		 	getActivity().runOnUiThread(new Runnable() {
				 final Message msg = new Message();

				 public void run()
				 {
				  if(Looper.myLooper()==null )
				    Looper.prepare();
				  
				  mHandler = new Handler(){
					  
					  @Override
					  public void handleMessage(Message inputMessage){
						  
						  if(inputMessage.arg1 == 1){
					              if(tellalinManager.isVideoAvailable()){
					            	  tellalinManager.playVideoCampaign(false, "TellalinSample");
					                  setVideoCompletedListener();
					                  setVideoGratifiedListener();
					                  setVideoDisplayedListener();
					                  setVideoSkippedListener();
					                  setVideoClosedListener();
					              }else{
										if(Logger.getShouldLog())
										Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
					              }
						  }
					  }
					 };
					 msg.arg1 = 1;
				  mHandler.sendMessage(msg);    
				 }
				});
				  
			 
				 
	 }
	 
	 /**
	  * Runs on the UI thread through startTheValues(); sets up the download, coin and offer-wall
	  * listeners, while video listeners are left to each play request.
	  */
	 void initValues()
	    {
	        Logger.d("Calling Init Values");
	        Logger.d("Using Build Version "+ Build.VERSION.SDK_INT);
	        // getActivity() must be non-null here, because TellalinManager is created with it.
	        tellalinManager  = TellalinManager.getInstance(getActivity());
	        // These registrations dereference tellalinManager, so they must come after
	        // getInstance.
	        setDownloadCompleteListener();
	        setCoinResponseListener();
	        tellalinManager.setOfferWallEventListener(this);
	        
	    }

	/**
	 * Calls the SDK directly on the caller's thread, unlike the posted requests, and needs
	 * initValues() to have run first.
	 */
	public boolean isVideoAvailableTellalin(){
		return tellalinManager.isVideoAvailable();
	}
	
		/**
		 * Sends one of two fixed texts to the same Unity method, so Unity tells the cases apart
		 * only by the string. The toast uses the Context passed in rather than getActivity().
		 */
		public void onOfferWallCampaignCheck(Context context, boolean eligibleCampaigns) {
     if (eligibleCampaigns)
     {
         if (Logger.getShouldLog())
             Toast
                     .makeText(context, "OfferWall Campaigns Available!!", Toast.LENGTH_LONG)
                     .show();
		 // Payload is the same text the toast shows.
		 UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "OfferWall Campaigns Available!!");
     }
     else
     {
         if (Logger.getShouldLog())
             Toast.makeText(context, "No OfferWall Campaigns Available!!", Toast.LENGTH_LONG).show();
		 UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "No OfferWall Campaigns Available!!");
     }
 }
		/**
		 * Payload is always the fixed text "Offer wall is closed!!", whatever the context.
		 */
		public void onOfferWallClosed(Context context) 
		{
     if (Logger.getShouldLog())
         Toast.makeText(context, "Offer wall is closed!!", Toast.LENGTH_LONG).show();
	 UnityPlayer.UnitySendMessage(gameObjectName, offerWallClosedListenerMethodName, "Offer wall is closed!!");
			
		}
	/**
	 * The method-name setters only store the value with no check; a null name is kept and passed
	 * to UnitySendMessage on the next matching callback.
	 */
	public void setCoinsResponseFailedListenerMethodName(
			String coinsResponseFailedListenerMethodName) {

		this.coinsResponseFailedListenerMethodName = coinsResponseFailedListenerMethodName;

	}

	/**
	 * Logs the name before storing it; otherwise the same as the other name setters.
	 */
	public void setCoinsResponseListenerMethodName(
			String coinsResponseListenerMethodName) {
		Logger.e("setCoinsResponseListenerMethodName:--------------------------------"+coinsResponseListenerMethodName);

		this.coinsResponseListenerMethodName = coinsResponseListenerMethodName;

	}

	public void setCoinsResponseWithTransIDListenerMethodName(
			String coinsResponseWithTransIDListenerMethodName) {
		this.coinsResponseWithTransIDListenerMethodName = coinsResponseWithTransIDListenerMethodName;
	}
	


	/**
	 * defaultSkipTime is not declared final but is never reassigned, so the anonymous classes can
	 * capture it as effectively final.
	 */
	public void setDefaultSkipTime(int defaultSkipTime) {

		 Logger.d("Set Skip Video method Called");
		 
		   	getActivity().runOnUiThread(new Runnable() {
				 final Message msg = new Message();

				 public void run()
				 {
				  if(Looper.myLooper()==null )
				    Looper.prepare();
				  
				  mHandler = new Handler(){
					  
					  @Override
					  public void handleMessage(Message inputMessage){
						  
						  if(inputMessage.arg1 == 1){
							  // Reaches the SDK only when the queued message runs, so a video
							  // request posted before this call is handled first.
							  tellalinManager.setDefaultSkipTime(defaultSkipTime);
						  }
					  }
					 };
					 msg.arg1 = 1;
				  mHandler.sendMessage(msg);    
				 }
				});
				  
		   
		
	}

	public void setDownloadCompletedListenerMethodName(
			String downloadCompletedListenerMethodName) {
		
		
		this.downloadCompletedListenerMethodName = downloadCompletedListenerMethodName;
		
		
	}

	public void setDownloadFailedListenerMethodName(
			String downloadFailedListenerMethodName) {

		this.downloadFailedListenerMethodName = downloadFailedListenerMethodName;
	}

	/**
	 * Must be set before any callback fires; every listener reads it at
	 * send time.
	 */
	public void setGameObjectName(String gameObjectName) {
		Logger.e("gameObjectName:--------------------------------"+gameObjectName);
		this.gameObjectName = gameObjectName;

	}

	public void setOfferWallCampaignListenerMethodName(
			String offerWallCampaignListenerMethodName) {
		this.offerWallCampaignListenerMethodName = offerWallCampaignListenerMethodName;
	}

	public void setOfferWallClosedListenerMethodName(
			String offerWallClosedListenerMethodName) {
		this.offerWallClosedListenerMethodName = offerWallClosedListenerMethodName;
	}

	/**
	 * All user-profile setters below share one pattern: the value is captured and passed to the
	 * matching TellalinManager setter through a handler on the UI thread.
	 */
	public void setSex(final String sex) {
		
		
	  	// The captured sex value stays with the anonymous classes until the queued message calls
	  	// setSex.
	  	getActivity().runOnUiThread(new Runnable() {
			 final Message msg = new Message();

			 public void run()
			 {
			  if(Looper.myLooper()==null )
			    Looper.prepare();
			  
			  mHandler = new Handler(){
				  
				  @Override
				  public void handleMessage(Message inputMessage){
					  
					  if(inputMessage.arg1 == 1){
						  tellalinManager.setSex(sex);
					  }
				  }
				 };
				 msg.arg1 = 1;
			  mHandler.sendMessage(msg);    
			 }
			});
			
		
		
	}

	/**
	 * Forwards the flag to TellalinManager.setSkipVideo through the same posted Handler.
	 */
	public void setSkipVideoOrNot(final boolean status) {
		
		Logger.d("Set Skip Video method Called");
		
	   	getActivity().runOnUiThread(new Runnable() {
			 final Message msg = new Message();

			 public void run()
			 {
			  if(Looper.myLooper()==null )
			    Looper.prepare();
			  
			  mHandler = new Handler(){
				  
				  @Override
				  public void handleMessage(Message inputMessage){
					  
					  if(inputMessage.arg1 == 1){
						  tellalinManager.setSkipVideo(status);
					  }
				  }
				 };
				 msg.arg1 = 1;
			  mHandler.sendMessage(msg);    
			 }
			});
			  
	}
		 /**
		  * The age stays a String here; nothing in this class parses or checks it.
		  */
		 public void setTheAge(final String age_str) {
		        	 Logger.d("SetAge called with age"+age_str);
		        	   	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
		           					  tellalinManager.setAge(age_str);
		           				  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});

		        	 // Logged right after posting, so this line does not show that
		        	 // tellalinManager.setAge has run.
		        	 Logger.d("SetAge finished with age"+age_str);

		        } 	
	 
		    /**
		     * Passes the birth date string unchanged to setBirthday; no format check happens here.
		     */
		    public void setTheBirthday(final String birthdate_str) {
		       
		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
		           					  tellalinManager.setBirthday(birthdate_str);
		           				  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        	   
		        }
		        
		        /**
		         * Every posting setter goes through runOnUiThread and then the main looper, so
		         * requests made from one thread reach TellalinManager in the order they were
		         * called.
		         */
		        public void setTheContent_type(final String content_type) {
		        	   	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
		           					  tellalinManager.setContent_type(content_type);
		           				  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        	   
		        }

		        /**
		         * Same posted-Handler pattern; the text goes unchanged to
		         * setEducation_Information.
		         */
		        public void setTheEducation_Information(final String education_information) {
		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
		           					  tellalinManager.setEducation_Information(education_information);
		           				  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        }

		        public void setTheEmployment_Status(final String employment_status) {

		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
		           					  tellalinManager.setEmployment_Status(employment_status);
		           				  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        }

		        public void setTheFacebook_ID(final String facebook_ID) {
		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
		           					  tellalinManager.setFacebook_ID(facebook_ID);
		           				  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        }

		        /**
		         * Same posted-Handler pattern; the location string is passed through unchanged.
		         */
		        public void setTheLocation(final String location){
		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
				           					  tellalinManager.setLocation(location);
				           		  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        }

		        public void setTheMarital_Status(final String marital_status){
		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
		          					  tellalinManager.setMarital_Status(marital_status);
		          				  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        }
		        
		        public void setTheName(final String name){
		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
				           					  tellalinManager.setName(name);
				           		  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        }
		        
		        public void setTheNationality(final String nationality){
		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
				           					  tellalinManager.setNationality(nationality);
				           		  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        }
		        
		        /**
		         * The array reference itself reaches setPubs when the queued message runs, so
		         * changes the caller makes to the array before then are what setPubs receives.
		         */
		        public void setThePubs(final String[] pubs){
		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
				           					  tellalinManager.setPubs(pubs);
				           		  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        }
		        
		        public void setTheTwitter_Handle(final String twitter_handle){
		        	 
		           	getActivity().runOnUiThread(new Runnable() {
		           		 
		           		 final Message msg = new Message();
		           		 
		           		 public void run()
		           		 {
		           		  if(Looper.myLooper()==null )
		           		    Looper.prepare();
		           		  
		           		  mHandler = new Handler(){
		           			  
		           			  @Override
		           			  public void handleMessage(Message inputMessage){
		           				  
		           				  if(inputMessage.arg1 == 1){
				           					  tellalinManager.setTwitter_Handle(twitter_handle);
				           		  }
		           			  }
		           			 };
		           			 msg.arg1 = 1;
		           		  mHandler.sendMessage(msg);    
		           		 }
		           		});
		        }

		/**
		 * Same posted-Handler pattern; the id reaches setThirdPartyUserId only when its message
		 * runs, after any request posted earlier.
		 */
		public void setThirdPartyUserId(final String thirdPartyUserId) {
			getActivity().runOnUiThread(new Runnable() {
           		 
           		 final Message msg = new Message();
           		 
           		 public void run()
           		 {
           		  if(Looper.myLooper()==null )
           		    Looper.prepare();
           		  
           		  mHandler = new Handler(){
           			  
           			  @Override
           			  public void handleMessage(Message inputMessage){
           				  
           				  if(inputMessage.arg1 == 1){
		           					  tellalinManager.setThirdPartyUserId(thirdPartyUserId);
		           		  }
           			  }
           			 };
           			 msg.arg1 = 1;
           		  mHandler.sendMessage(msg);    
           		 }
           		});
			
		}

	 /**
	  * Built anew on every play request; the byBackPress flag picks one of two fixed texts for the
	  * same Unity method.
	  */
	 void setVideoClosedListener() 
	 {
        tellalinManager.setVideoClosedListener(new VideoClosedListener() {

			

			@Override
			public void onVideoClosed(boolean byBackPress)
			{
				Logger.e("setVideoClosedListener: Calling unity method");

				if(Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Video Closed", Toast.LENGTH_LONG)
							.show();
				}
				if(byBackPress)
				UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video with back press");
				else
				UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video");
			}

			
		});
		
	}

	public void setVideoClosedListenerMethodName(
			String videoClosedListenerMethodName) {
		
		this.videoClosedListenerMethodName = videoClosedListenerMethodName;
	}	
	 
	 /**
	  * Sends the fixed text "video completed" to the configured Unity method.
	  */
	 void setVideoCompletedListener() {
	        tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {
	            @Override
	            public void onVideoCompleted() {
					Logger.e("setVideoCompletedListener: Calling unity method");
					if(Logger.getShouldLog())
	            	Toast.makeText(getActivity(), "Video Completed", Toast.LENGTH_LONG)
	                        .show();
					UnityPlayer.UnitySendMessage(gameObjectName, videoCompletedListenerMethodName, "video completed");
	            }
	        });
	    }

	public void setVideoCompletedListenerMethodName(
			String videoCompletedListenerMethodName) {
		
		this.videoCompletedListenerMethodName = videoCompletedListenerMethodName;
	}
	
	
	    /**
	     * Payload is the fixed string "true"; Unity gets no other detail about the display.
	     */
	    void setVideoDisplayedListener() {
	        tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {
	            @Override
	            public void onVideoDisplayed() {
	            		if(Logger.getShouldLog())
			                Toast.makeText(getActivity(), "Video Displayed", Toast.LENGTH_LONG)
			                        .show();
					UnityPlayer.UnitySendMessage(gameObjectName, videoDisplayedListenerMethodName, "true");

	            }
	        });
	    }
	    
	    public void setVideoDisplayedListenerMethodName(
				String videoDisplayedListenerMethodName) {
			
			this.videoDisplayedListenerMethodName = videoDisplayedListenerMethodName;
		}
	    
	    /**
	     * Forwards only when the coin status is "1", compared ignoring case; any other status
	     * sends nothing to Unity and shows no toast.
	     */
	    void setVideoGratifiedListener() {
	        tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {
	            @Override
	            public void onVideoGratified(VideoResponse response) {
					if ("1".equalsIgnoreCase(response.getCoinStatus())) {
	                    if (Logger.getShouldLog()) {
	                        if (!"".equalsIgnoreCase(response.getTransactionId()))
	                            Toast.makeText(
	                                    getActivity(),
	                                    "Points earned " + response.getCoins() + " with transaction id "
	                                            + response.getTransactionId(), Toast.LENGTH_LONG)
	                                    .show();
	                        else
	                            Toast.makeText(getActivity(), "Points earned " + response.getCoins(),
	                                    Toast.LENGTH_LONG).show();
	                    }
						Logger.e("VideoGratifiedListener: Earned points:- "+ response.getCoins());

						// Payload is only the coin count as a decimal string, e.g. 10 coins sends
						// "10"; the transaction id appears only in the toast.
						UnityPlayer.UnitySendMessage(gameObjectName, videoGratifiedListenerMethodName, response.getCoins()+"");
						
	                }
	            }
	        });
	    }

	public void setVideoGratifiedListenerMethodName(
			String videoGratifiedListenerMethodName) {
		this.videoGratifiedListenerMethodName = videoGratifiedListenerMethodName;
	}
	 
	
	 /**
	  * Sends the fixed text "You skipped the video" to the configured Unity method, with no detail
	  * from the SDK.
	  */
	 void setVideoSkippedListener() 
	 {
        tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {

			@Override
			public void onVideoSkipped() 
			{
				Logger.e("setVideoSkippedListener: Calling unity method");

				if(Logger.getShouldLog())
					Toast.makeText(getActivity(), "Video Skipped", Toast.LENGTH_LONG)
							.show();

				UnityPlayer.UnitySendMessage(gameObjectName, videoSkippedListenerMethodName, "You skipped the video");
			}
		});

	}
	 
	public void setVideoSkippedListenerMethodName(
			String videoSkippedListenerMethodName) {
		
		this.videoSkippedListenerMethodName = videoSkippedListenerMethodName;
	}
	 
	/**
	 * Even the toast goes through a posted Handler, so it appears after requests already queued on
	 * the UI thread.
	 */
	public void showToast(final String message) {

	    getActivity().runOnUiThread(new Runnable() {
	    	 
	    final Message msg = new Message();

	     public void run()
	     {
	      if(Looper.myLooper()==null )
	        Looper.prepare();

	      mHandler = new Handler(){

	          @Override
	          public void handleMessage(Message inputMessage){

	              if(inputMessage.arg1 == 1){
	                  // getActivity() is read again here, so the toast uses the activity current
	                  // when the message runs.
	                  Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	              }
	          }
	         };
	         msg.arg1 = 1;
	      mHandler.sendMessage(msg);
	     }
	    });

 }
	
	/**
	 * Runs initValues() on the UI thread and blocks the caller until it finishes. Called on the UI
	 * thread, runOnUiThread runs the Runnable at once, so the latch is already released before
	 * await().
	 */
	public void startTheValues(){     

	    // Initialize the SDK and its listeners on the UI thread
	    final CountDownLatch initialised = new CountDownLatch(1);
	    getActivity().runOnUiThread(new Runnable()
	    {
	        @Override
	        public void run()
	        {
	        	// countDown() sits in finally so a throwing initValues() still releases the
	        	// waiting thread; the exception itself propagates on the UI thread, not to the
	        	// caller.
	        	try {
	        		initValues();
	        	} finally {
	        		initialised.countDown();
	        	}
	        }
	    }
	    );
	    try {
	    	initialised.await();
	    } catch (InterruptedException e) {
	    	// Restores the interrupt flag and returns, possibly before initValues() has run.
	    	Thread.currentThread().interrupt();
	    }


	}
	

	/**
	 * Sends the fixed payload "500,123456" in the same "coins,transactionId" shape as
	 * earnedCoins(int, String), but to the literal method name "CoinResponseWithTransIDListener"
	 * instead of the configured one.
	 */
	public void testListener() {
		UnityPlayer.UnitySendMessage(gameObjectName, "CoinResponseWithTransIDListener", 500+","+123456 + "");
	}
}
