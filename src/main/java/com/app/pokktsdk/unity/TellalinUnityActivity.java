/*
 * Bridges a Unity game to the TellalinManager ad and offer-wall SDK from inside the game's own
 * activity. onCreate stores the instance in the static activity field, gets the manager and
 * registers the download, coin and offer-wall listeners. Unity-facing methods post their SDK call
 * to the UI thread through runOnUiThread plus a freshly built Handler. SDK callbacks turn into
 * UnitySendMessage calls on gameObjectName, each using the method name stored for that event, so
 * the game has to call the name setters before the matching event fires. The video listeners are
 * registered again on every successful play request.
 */
package com.app.pokktsdk.unity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.unity3d.player.UnityPlayerActivity;

/**
 * An activity that bridges the game and the TellalinManager SDK. Game calls are marshalled to the UI
 * thread, and SDK callbacks are forwarded to Unity with UnitySendMessage. They go to
 * gameObjectName and the method name stored for each event.
 */
public class TellalinUnityActivity extends UnityPlayerActivity implements OfferWallEventListener{

	/**
	 * Set in onCreate and never cleared, so it holds the most recently created instance; every
	 * marshalled call posts through it and every callback toast uses it as its Context.
	 */
	public static TellalinUnityActivity activity;
	/**
	 * Obtained once in onCreate from TellalinManager.getInstance; all bridge calls dereference it
	 * without a null check.
	 */
	TellalinManager tellalinManager;
	/**
	 * Shared by all marshalled calls: each run replaces it with a new Handler and then uses that
	 * Handler at once, so earlier Handlers are simply dropped.
	 */
	Handler mHandler;
	/**
	 * Target object for every UnitySendMessage; stays empty until setGameObjectName is called from
	 * the game.
	 */
	private String gameObjectName = "";
	/**
	 * Each of these names is the Unity method the matching callback invokes; an event that fires
	 * before its name is set is sent with an empty method name.
	 */
	private String coinsResponseListenerMethodName = "";
	/**
	 * Receives a single string "points,transactionId" built by the two-argument earnedCoins
	 * callback.
	 */
	private String coinsResponseWithTransIDListenerMethodName = "";
	
	/**
	 * Receives the fixed payload "0" whenever a coin request fails.
	 */
	private String coinsResponseFailedListenerMethodName = "";
	private String videoClosedListenerMethodName = "";
	private String videoSkippedListenerMethodName = "";
	private String videoDisplayedListenerMethodName = "";
	private String videoGratifiedListenerMethodName = "";
	private String videoCompletedListenerMethodName = "";
	private String downloadCompletedListenerMethodName = "";
	private String downloadFailedListenerMethodName = "";
	private String offerWallCampaignListenerMethodName = "";
	private String offerWallClosedListenerMethodName = "";

	/**
	 * Called only from onCreate, so one CoinResponseListener serves the whole activity life; its
	 * three callbacks route to three different Unity methods.
	 */
	private void setCoinResponseListener(){
		tellalinManager.setCoinResponseListener(new CoinResponseListener() {
			
			@Override
			public void earnedCoins(int earnedPoints) {
				Logger.e("TellalinManagerHandler: earned coins"+earnedPoints);
				// Points are sent as a decimal string, for example 250 becomes "250"; the toast
				// below appears only while Logger.getShouldLog() is true.
				UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseListenerMethodName, ""+earnedPoints);
				
				if(Logger.getShouldLog())
					Toast.makeText(activity, "Points earned "+ earnedPoints, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void requestFailed(String offerwallType) {
				// The failure reason in offerwallType is not forwarded to Unity; the game always
				// gets "0" and only the debug toast shows the text.
				UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseFailedListenerMethodName, "0");
				
				if(Logger.getShouldLog())
					Toast.makeText(activity, offerwallType+" for offerwall", Toast.LENGTH_LONG).show();
			}

			@Override
			public void earnedCoins(int earnedPoints, String transactionId) {
				// Joins points and id with a comma, so 500 and "abc123" give "500,abc123"; a null
				// transactionId is appended by StringBuilder as the text "null".
				StringBuilder sb = new StringBuilder();
				sb.append(earnedPoints).append(",").append(transactionId);
				
				UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseWithTransIDListenerMethodName, ""+sb.toString());
				
				if(Logger.getShouldLog())
					Toast.makeText(activity, "Points earned "+ earnedPoints +" with transaction id " + transactionId,  Toast.LENGTH_LONG).show();
				
			}
		});
	}
	
	/**
	 * Pushes the fixed payload "500,123456" down the transaction-id channel without touching the
	 * SDK, so the game's parser can be exercised on its own.
	 */
	public void testListener(){
		UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseWithTransIDListenerMethodName, ""+"500,123456");
	}
	
	
	/**
	 * To set debugger
	 */
	public static void setDebug(boolean debug){
		// Static and free of instance state, so the game can call it before onCreate has run.
		Logger.d("set DEBUG method Called");
		TellalinManager.setDebug(debug);
	}

	/**
	 * Set callback to know if video ad is downloaded
	 */
	private void setDownloadCompleteListener(){
		// Registered only from onCreate; the callbacks below send an empty payload, so the game
		// learns only which of the two events happened.
		tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener() {
			
			@Override
			public void onDownloadFailed(String reason) {
				if(Logger.getShouldLog())
					Toast.makeText(activity, "video download error: "+reason, Toast.LENGTH_LONG).show();
				
				Logger.e("TellalinManagerHandler: video download error: "+ reason);
				Logger.e("------------------------------------"+downloadFailedListenerMethodName);
				// The failure reason goes to the log and the debug toast only; Unity receives "".
				UnityPlayer.UnitySendMessage(gameObjectName, downloadFailedListenerMethodName, "");
			}
			
			@Override
			public void onDownloadCompletion(int videoVc) {
				Logger.e("TellalinManagerHandler: video downloaded");
				Logger.e("------------------------------------"+downloadCompletedListenerMethodName);
				// videoVc is not forwarded here; the game reads it separately through getVideoVc.
				UnityPlayer.UnitySendMessage(gameObjectName, downloadCompletedListenerMethodName, "");
			}
		});
	}
	
	/**
	 * To show log
	 */
	public static void showLog(String log){
		// Static pass-through that lets the game write into the same log as this bridge.
		Logger.e(log);
	}
	
	/**
	 * To check whether campaign is available or not
	 */
	public void checkCampaignAvailable(){ 
		// All marshalled methods share this pattern: Unity calls arrive off the UI thread,
		// runOnUiThread moves the work to the main thread, and the new Handler then queues the SDK
		// call as a message so it runs on a later pass of the main loop rather than inside this
		// run.
		activity.runOnUiThread(new Runnable() {
			// One Message per Runnable, created with the Runnable and sent exactly once by run().
			private final Message msg = new Message();

			public void run() {
				// On the UI thread the main looper already exists, so prepare is skipped there;
				// prepare is reached only on a thread without a looper.
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				// The no-argument Handler constructor binds to the current thread's looper, which
				// here is the main looper, so handleMessage also runs on the UI thread.
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						// arg1 == 1 is the only marker checked; run() always sets it, so the SDK
						// call always happens once the message is handled.
						if (intentMsg.arg1 == 1) {
							tellalinManager.checkCampaignAvailable(activity);
						}
					}
				};
				msg.arg1 = 1;
				// sendMessage only enqueues, so checkCampaignAvailable runs after this run()
				// returns; its answer comes back through onOfferWallCampaignCheck.
				mHandler.sendMessage(msg);
			}
		});
	}

	public void getFreeCoinsFromTellalin(){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							// The second argument is passed as false; earned coins come back
							// through the CoinResponseListener set in onCreate.
							tellalinManager.getCoins(activity, false);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}

	public void getPendingCoinsFromTellalin(){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							// The same request also runs on every onResume, so the game may see
							// coin callbacks from both paths.
							tellalinManager.getPendingCoins(activity);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}

	public void getVideo(){ 
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							// Availability is tested when the message is handled, not when the
							// game made the call; if no video is ready nothing reaches Unity and
							// only the debug toast appears.
							if(tellalinManager.isVideoAvailable()){
								// true here is the only difference from getVideoNonIncent and
								// getVideoWithoutIntent, which both pass false.
								tellalinManager.playVideoCampaign(true, "TellalinSample");
								// The five video listeners are registered right after the play
								// call on each successful request, replacing those from any
								// earlier play.
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							}else if(Logger.getShouldLog())
								Toast.makeText(activity, "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	public void getVideoNonIncent(){ 
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							if(tellalinManager.isVideoAvailable()){
								// Same flow as getVideo except false is passed to
								// playVideoCampaign.
								tellalinManager.playVideoCampaign(false, "TellalinSample");
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							}else if(Logger.getShouldLog())
								Toast.makeText(activity, "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Runs synchronously on the calling thread without marshalling and throws NullPointerException
	 * if onCreate has not run.
	 */
	public int getVideoVc() {
		return tellalinManager.getVideoVc();
	}
	
	public void getVideoWithoutIntent(){ 
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							if(tellalinManager.isVideoAvailable()){
								// Body identical to getVideoNonIncent, including the false
								// argument and the listener set-up.
								tellalinManager.playVideoCampaign(false, "TellalinSample");
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							}else if(Logger.getShouldLog())
								Toast.makeText(activity, "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Synchronous like getVideoVc; a false here does not stop the game from calling getVideo,
	 * which re-checks when its message runs.
	 */
	public boolean isVideoAvailableTellalin() {
		return tellalinManager.isVideoAvailable();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns on logging, which also enables every debug toast in this class because each toast
		// is guarded by Logger.getShouldLog().
		Logger.setShouldLog(true);
		Logger.e("On Create Called");
		// Assigned before getInstance because the instance is passed in as the Context and the
		// listeners below read the static field.
		activity = this;

		Logger.d("Using Build Version "+Build.VERSION.SDK_INT);
		// The listeners below need tellalinManager, so they are set only after it exists. Any bridge
		// call made before onCreate meets null activity or tellalinManager and throws
		// NullPointerException.
		tellalinManager = TellalinManager.getInstance(activity);
		setDownloadCompleteListener();
		setCoinResponseListener();
		// The activity itself implements OfferWallEventListener, so onOfferWallCampaignCheck and
		// onOfferWallClosed below are its callbacks.
		tellalinManager.setOfferWallEventListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. The lifecycle calls onCreate before onResume, so tellalinManager is
		// set by the first call.
		tellalinManager.getPendingCoins(activity);
	}

	/**
	 * Picks one of two fixed texts from the flag and sends it as the payload, so the game must
	 * compare strings to tell availability; the toast uses the Context passed in, not the static
	 * activity.
	 */
	public void onOfferWallCampaignCheck(Context context, boolean isOfferwallAvailable)
	{
		if(isOfferwallAvailable){
			if(Logger.getShouldLog())
				Toast.makeText(context, "OfferWall Campaigns Available!!", Toast.LENGTH_LONG).show();
			UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "OfferWall Campaigns Available!!");
		}
		else{
			if(Logger.getShouldLog())
				Toast.makeText(context, "No OfferWall Campaigns Available!!", Toast.LENGTH_LONG).show();
			UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "No OfferWall Campaigns Available!!");
		}
	}
	
	
	
	/**
	 * Sends a fixed text to the stored closed-method name; the debug toast uses the supplied
	 * context.
	 */
	public void onOfferWallClosed(Context context){
		if(Logger.getShouldLog())
			Toast.makeText(context, "Offer wall is closed!!", Toast.LENGTH_LONG).show();
		UnityPlayer.UnitySendMessage(gameObjectName, offerWallClosedListenerMethodName, "Offer wall is closed!!");
	}
	
	/**
	 * Like the other name setters, it only stores the string; callbacks read the field when they
	 * fire, so a new name applies from the next event on.
	 */
	public void setCoinsResponseFailedListenerMethodName(String coinsResponseFailedListenerMethodName) {
		this.coinsResponseFailedListenerMethodName = coinsResponseFailedListenerMethodName;
	}

	public void setCoinsResponseListenerMethodName(String coinsResponseListenerMethodName) {
		// Logs the new name at error level so it shows even with filtered logs; the field is
		// assigned right after.
		Logger.e("setCoinsResponseListenerMethodName:--------------------------------"+coinsResponseListenerMethodName);
		this.coinsResponseListenerMethodName = coinsResponseListenerMethodName;
	}
	
	public void setCoinsResponseWithTransIDListenerMethodName(String coinsResponseWithTransIDListenerMethodName) {
		this.coinsResponseWithTransIDListenerMethodName = coinsResponseWithTransIDListenerMethodName;
	}

	/**
	 * Marshalled like the other setters, so the skip time reaches the SDK only after the queued
	 * message runs; a video started earlier in the same queue may not see it.
	 */
	public void setDefaultSkipTime(final int defaultSkipTime){
		Logger.d("Set Skip Video method Called");
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setDefaultSkipTime(defaultSkipTime);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}

	public void setDownloadCompletedListenerMethodName(String downloadCompletedListenerMethodName) {
		this.downloadCompletedListenerMethodName = downloadCompletedListenerMethodName;
	}

	public void setDownloadFailedListenerMethodName(String downloadFailedListenerMethodName) {
		this.downloadFailedListenerMethodName = downloadFailedListenerMethodName;
	}
	
	/**
	 * Every callback reads this field when it fires, so changing it redirects all later events to
	 * the new object.
	 */
	public void setGameObjectName(String gameObjectName) {
		Logger.e("gameObjectName:--------------------------------"+gameObjectName);
		this.gameObjectName = gameObjectName;
	}

	public void setOfferWallCampaignListenerMethodName(String offerWallCampaignListenerMethodName) {
		this.offerWallCampaignListenerMethodName = offerWallCampaignListenerMethodName;
	}

	public void setOfferWallClosedListenerMethodName(String offerWallClosedListenerMethodName) {
		this.offerWallClosedListenerMethodName = offerWallClosedListenerMethodName;
	}

	/**
	 * Each profile setter from here on uses the same runOnUiThread-plus-Handler pattern and
	 * forwards its single value unchanged to the SDK setter of the same subject.
	 */
	public void setSex(final String sex){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setSex(sex);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});

	}

	public void setSkipVideoOrNot(final boolean skip){
		Logger.d("Set Skip Video method Called");
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setSkipVideo(skip);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Both log lines run on the caller's thread, so "finished" is logged as soon as the Runnable
	 * is posted, before setAge has been applied.
	 */
	public void setTheAge(final String age){
		Logger.d("SetAge called with age"+age);
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							// age is captured as a final parameter and used as-is; no parsing or
							// range check happens here.
							tellalinManager.setAge(age);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
		Logger.d("SetAge finished with age"+age);
	}


	public void setTheBirthday(final String birthday){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setBirthday(birthday);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});

	}


	public void setTheContent_type(final String content_type){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setContent_type(content_type);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}

	public void setTheEducation_Information(final String education_information){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setEducation_Information(education_information);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});

	}

	public void setTheEmployment_Status(final String employment_status){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setEmployment_Status(employment_status);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});

	}


	public void setTheFacebook_ID(final String facebook_ID){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setFacebook_ID(facebook_ID);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});

	}


	public void setTheLocation(final String location){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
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
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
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
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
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
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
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
	 * The array reference itself is captured; this code makes no copy, so changes the caller makes
	 * before the message runs are what the SDK receives.
	 */
	public void setThePubs(final String[] pubs){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setPubs(pubs);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}


	public void setTheTwitter_Handle(final String twitter_Handle){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setTwitter_Handle(twitter_Handle);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}


	/**
	 * The id is forwarded unchanged once the queued message is handled on the UI thread.
	 */
	public void setThirdPartyUserId(final String userId){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
		            Looper.prepare();
		        }
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							tellalinManager.setThirdPartyUserId(userId);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}

    /**
     * set listener on video closed
     */
    void setVideoClosedListener(){

    	// Package-private and called only from the three play methods, so the closed callback
    	// exists only after a play request found a video.
    	tellalinManager.setVideoClosedListener(new VideoClosedListener() {
			
			@Override
			public void onVideoClosed(boolean isVideoCompleted) {
				Logger.e("setVideoClosedListener: Calling unity method");
				if(Logger.getShouldLog())
					Toast.makeText(activity, "Video Closed", Toast.LENGTH_LONG).show();

				// True selects the back-press text and false the plain closed text; the game
				// receives only one of these two fixed strings.
				if(isVideoCompleted){
					UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video with back press");
				}
				else{
					UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video");
				}
			}
		});
    }
    
    public void setVideoClosedListenerMethodName(String videoClosedListenerMethodName) {
		this.videoClosedListenerMethodName = videoClosedListenerMethodName;
	}

    /**
     * Set video completed listener
     */
    void setVideoCompletedListener(){

    	// Replaces any earlier completed listener on each successful play request.
    	tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {
			
			@Override
			public void onVideoCompleted() {
				Logger.e("setVideoCompletedListener: Calling unity method");
				if(Logger.getShouldLog())
					Toast.makeText(activity, "Video Completed", Toast.LENGTH_LONG).show();

				// Payload is always the fixed text "video completed"; no coin data travels on this
				// event.
				UnityPlayer.UnitySendMessage(gameObjectName, videoCompletedListenerMethodName, "video completed");
			}
		});
    }
    
    public void setVideoCompletedListenerMethodName(String videoCompletedListenerMethodName) {
		this.videoCompletedListenerMethodName = videoCompletedListenerMethodName;
	}

    /**
     * set listener on video displayed
     */
    void setVideoDisplayedListener(){

    	// Registered after playVideoCampaign returns, so it only catches a displayed event fired
    	// after this point.
    	tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {
			
			@Override
			public void onVideoDisplayed() {
				if(Logger.getShouldLog())
					Toast.makeText(activity, "Video Displayed", Toast.LENGTH_LONG).show();

				// The payload is always the literal "true".
				UnityPlayer.UnitySendMessage(gameObjectName, videoDisplayedListenerMethodName, "true");
			}
		});
    }
    
    public void setVideoDisplayedListenerMethodName(String videoDisplayedListenerMethodName) {
		this.videoDisplayedListenerMethodName = videoDisplayedListenerMethodName;
	}
    
    /**
     * set listener on video completed and Earned coins
     */
    void setVideoGratifiedListener(){

    	// Rewarded amounts for video reach Unity only through this listener, not through the
    	// CoinResponseListener.
    	tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {
			
			@Override
			public void onVideoGratified(VideoResponse videoResponse) {
				// Only a coin status of "1" forwards anything; any other status, including an
				// empty one, sends nothing to Unity and shows no toast.
				if("1".equalsIgnoreCase(videoResponse.getCoinStatus())){
					if(Logger.getShouldLog()){
						// An empty transaction id only picks the shorter toast text; the Unity
						// payload below is the coin count in both cases.
						if(!"".equalsIgnoreCase(videoResponse.getTransactionId()))
							Toast.makeText(activity, "Points earned "+videoResponse.getCoins() +" with transaction id "+videoResponse.getTransactionId(), Toast.LENGTH_LONG).show();
						else
							Toast.makeText(activity, "Points earned "+videoResponse.getCoins(), Toast.LENGTH_LONG).show();
					}
					
					Logger.e("VideoGratifiedListener: Earned points:- "+ videoResponse.getCoins());

					// Coins are stringified, so 10 arrives as "10"; the transaction id is not part
					// of this payload.
					UnityPlayer.UnitySendMessage(gameObjectName, videoGratifiedListenerMethodName, ""+videoResponse.getCoins());
				}
			}
		});
    }
    
    public void setVideoGratifiedListenerMethodName(String videoGratifiedListenerMethodName) {
		this.videoGratifiedListenerMethodName = videoGratifiedListenerMethodName;
	}

    /**
     * set listener on video skipped
     */
    void setVideoSkippedListener(){

    	// Like the other video listeners, it is set anew on each play request and reports a skip
    	// with a fixed message.
    	tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {
			
			@Override
			public void onVideoSkipped() {
				Logger.e("setVideoSkippedListener: Calling unity method");
				if(Logger.getShouldLog())
					Toast.makeText(activity, "Video Skipped", Toast.LENGTH_LONG).show();
				// Payload is the fixed text "You skipped the video".
				UnityPlayer.UnitySendMessage(gameObjectName, videoSkippedListenerMethodName, "You skipped the video");
			}
		});
    }
    
    public void setVideoSkippedListenerMethodName(String videoSkippedListenerMethodName) {
		this.videoSkippedListenerMethodName = videoSkippedListenerMethodName;
	}
    
    /**
     * Uses the same marshalling pattern, so the toast appears only after the queued message is
     * handled and always shows, whatever Logger.getShouldLog() returns.
     */
    public void showToast(final String val){
		activity.runOnUiThread(new Runnable() {
			private final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				mHandler = new Handler() {
					public void handleMessage(Message intentMsg) {
						if (intentMsg.arg1 == 1) {
							// The static activity is the toast context, so this needs onCreate to
							// have run first.
							Toast.makeText(activity, val, Toast.LENGTH_LONG).show();
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
	}


}
