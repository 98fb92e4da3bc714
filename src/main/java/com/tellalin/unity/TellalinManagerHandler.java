/*
 * Creates one process-wide handler that owns a TellalinManager and passes Unity's calls to it.
 * Optional settings come first through setParams; instance() then blocks until initValues has
 * fetched the manager on the UI thread and registered the download and coin listeners. Most public
 * methods post a Runnable to the UI thread that builds a new Handler, stores it in the static
 * _handler and sends it one message with arg1 set to 1. The SDK call therefore runs on a later
 * pass of the UI message loop, not on the caller's thread. Each video playback call registers the
 * five video listeners again.
 */
package com.tellalin.unity;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.app.pokktsdk.CoinResponseListener;
import com.app.pokktsdk.DownloadCompleteListener;
import com.app.pokktsdk.TellalinManager;
import com.app.pokktsdk.VideoClosedListener;
import com.app.pokktsdk.VideoCompletedListener;
import com.app.pokktsdk.VideoDisplayedListener;
import com.app.pokktsdk.VideoGratifiedListener;
import com.app.pokktsdk.VideoSkippedListener;
import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Bridges the Tellalin SDK to Unity. SDK calls are forwarded to _tellalinManager, and SDK callbacks are
 * reported through TellalinNativeExtension.NotifyUnity with an event name and a string payload.
 */
public class TellalinManagerHandler {
	public static String	UnityListenerGOName	= "tellalinDispatcher";

	/**
	 * Created lazily by instance(). Every field except the event-name strings is static, so all
	 * handlers share the manager, the Handler and the parsed settings.
	 */
	private static TellalinManagerHandler	_instance	= null;

    // Reference to the Main Activity
    protected static Activity getActivity()
    {
        // Read on every call instead of being cached, so it always follows the activity Unity
        // holds now. Every UI-thread post in this class dereferences it, so a null here throws on
        // the caller's thread.
        return UnityPlayer.currentActivity;
    }

	/**
	 * Assigned only by initValues. Every method that dereferences it assumes initialisation has
	 * already completed.
	 */
	private static TellalinManager _tellalinManager 	= null;
	/**
	 * Each posting method overwrites this with a new Handler. It is read only by the sendMessage
	 * call that follows the assignment.
	 */
	private static Handler 		_handler = null;
    /**
     * Built by setParams. A null value makes initValues use the single-argument getInstance. Only
     * initValues reads it, so a change made after the manager exists takes effect only if
     * startTheValues runs again.
     */
    private static Map<String, Object> _params = null;

	public static String getSDKVersion()
	{
		// A static passthrough that needs neither the handler instance nor the manager.
		return TellalinManager.getSdkVersion();
	}
	
	/**
	 * Creating the instance also runs SDK setup on the UI thread and waits for it, so
	 * _tellalinManager is set when the first call returns.
	 */
	public static TellalinManagerHandler instance() {
		if (_instance == null) {
			_instance = new TellalinManagerHandler();
		}
		return _instance;
	}
	
	/**
	 * If getActivity() returns null, scheduling throws. The exception is only logged here and
	 * _tellalinManager stays unset, so later calls will fail on it.
	 */
	private TellalinManagerHandler() {
        try {
            // Blocks until initValues has run on the UI thread.
            startTheValues();
        } catch (Exception e) {
            Log.i("Prime31", "unkown exception occurred locating getActivity(): " + e.getMessage());
        }
	}

    private void setCoinResponseListener() {
    	// The coin listener reports three outcomes, each under its own event name.
    	_tellalinManager.setCoinResponseListener(new CoinResponseListener() {
    		
			@Override
			public void earnedCoins(final int coins, final String transactionId) {
                // The payload is "coins,transactionId". For example, 25 and "tx9" give "25,tx9".
                String s = coins+","+transactionId;
                TellalinNativeExtension.NotifyUnity(CoinResponseWithTransIdEvent,s);

				if (Logger.getShouldLog())
				{	
					Toast.makeText( getActivity(),"Points earned " + coins + " with transaction id " + transactionId, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void earnedCoins(final int coins) {
                // Without a transaction id, the payload is only the decimal count, for example
                // "25".
                TellalinNativeExtension.NotifyUnity(CoinResponseEvent,String.valueOf(coins));


				if (Logger.getShouldLog())
				{
					Toast.makeText( getActivity(),"Points earned " + coins, Toast.LENGTH_LONG).show();
				}	
			}

			@Override
			public void requestFailed(final String reason) {
                // The payload is always "0". The reason text reaches only the Toast, so Unity gets
                // no detail about the failure.
                TellalinNativeExtension.NotifyUnity(CoinResponseFailedEvent,String.valueOf(0));
				
				if (Logger.getShouldLog())
				{
					Toast.makeText( getActivity(), "Request not successful :"+ reason, Toast.LENGTH_LONG).show();
				}
			}

        });
    }

    /**
     * Static, so it can be called before the instance or the manager exists. It goes straight to
     * TellalinManager.
     */
    public static void setDebug(final boolean setDebug)
    {
        Logger.d("set DEBUG method Called");

        TellalinManager.setDebug(setDebug);
    }

    private void setDownloadCompleteListener() {
    	// Registered on each initValues call, before the coin listener.
    	_tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener() {
			
			@Override
			public void onDownloadCompletion(final int returnCode) {

                // The payload is the SDK's return code as a decimal string.
                TellalinNativeExtension.NotifyUnity(DownloadCompletedEvent,String.valueOf(returnCode));
				
				if (Logger.getShouldLog())
				{
					Toast.makeText( getActivity(), "downloaded complete", Toast.LENGTH_LONG).show();
				}	    				
			}

			@Override
			public void onDownloadFailed(String reason) {
                // Sends an empty payload. The failure reason appears only in the Toast.
                TellalinNativeExtension.NotifyUnity(DownloadFailedEvent,"");
				
				if (Logger.getShouldLog())
				{
					Toast.makeText( getActivity(), "video download error: " + reason, Toast.LENGTH_LONG).show();
				}
		
			}

        });
    }

    public static void setParams(String paramsString)
    {
        // Cleared first, so a string that fails to parse leaves no settings, and initValues then
        // uses the getInstance overload without params.
        _params = null;
        try
        {
            // split drops trailing empty fields. So "k,a,u,1," gives four elements, params[4]
            // throws, and the catch leaves _params null. A null paramsString throws here and is
            // caught the same way.
            String params[] = paramsString.split(",");
            Map<String, Object> tempParams = new HashMap<String, Object>();

            // Fields are positional: key, application id, user id, integer type, cache flag. For
            // "k,app,u1,2,true" the map gets "k", "app", "u1", Integer 2 and Boolean true. Fields
            // after the fifth are ignored.
            tempParams.put("security_key", String.valueOf(params[0]));
            tempParams.put("application_id",String.valueOf(params[1]));
            tempParams.put("U_ID", String.valueOf(params[2]));
            // A fourth field that is not an integer throws NumberFormatException, which the catch
            // below handles.
            tempParams.put("integration_type", Integer.parseInt(params[3]));
            // The comparison is case-sensitive: only exactly "true" gives true, while "True" or
            // "1" give false.
            tempParams.put("auto_cache_video", "true".equals(params[4]));
            // Published only after all five puts succeed, so _params is always either complete or
            // null.
            _params = tempParams;
        }
        catch(Exception e)
        {
            Logger.e("setParams could not parse parameter string: " + e);
        }
    }

    public static void showLog(String message)
    {
        // Sends text from the caller into the SDK's Logger at error level.
        Logger.e(message);
    }

    public void checkOfferwallCampaign()
    {
        // checkCampaignAvailable runs when the posted message is dispatched, after run() has
        // returned.
        getActivity().runOnUiThread(new Runnable() {
            // Created on the caller's thread when the Runnable is built, then filled in and sent
            // on the UI thread.
            final Message msg = new Message();
            public void run() {
                // Handler() binds to the current thread's Looper, so a Looper must exist before it
                // is created. The UI thread already has one, so this branch is skipped there.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // arg1 is always 1, as set below; it is the only dispatch key these
                        // one-shot handlers check.
                        if (msg.arg1 == 1) {

                            _tellalinManager.checkCampaignAvailable(getActivity());

                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void checkVideoCache()
    {
        // Uses the same post-and-dispatch steps as checkOfferwallCampaign, here asking the manager
        // to cache a video campaign.
        getActivity().runOnUiThread(new Runnable() {
            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {

                            _tellalinManager.cacheVideoCampaign(getActivity());

                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }
	
	public void getFreeCoins(final String campName)
	{
		
		 getActivity().runOnUiThread(new Runnable() {

			 final Message msg = new Message();
				public void run() {
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}

					// to handle in main process
					_handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							if (msg.arg1 == 1) {
								
								// 0 stands for "no usable number" and selects the overload without
								// a name.
								int maxLimit=0;
								// campName is parsed only to choose the overload. The original
								// string, not the parsed value, is what gets forwarded.
								if (campName!=null && campName.length()!=0)
								{
									try {
										// Non-numeric text is swallowed and leaves 0. So null, "",
										// "abc" or "0" call the two-argument getCoins, while "50"
										// or "-3" call the three-argument form.
										maxLimit = Integer.parseInt(campName);
									} catch(NumberFormatException nfe) { }							
								}
								
								if (maxLimit==0)
								{
									_tellalinManager.getCoins(getActivity(), false);
								}
								else
								{
									// Passes campName unchanged. For example, "050" is forwarded
									// as "050", not as 50.
									_tellalinManager.getCoins(getActivity(),campName,false);
								}
                                
							}
						}
					};

					msg.arg1 = 1;
					_handler.sendMessage(msg);
				}
            });
	}

    public void getPendingCoinsFromTellalin()
    {
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {

                             _tellalinManager.getPendingCoins(getActivity());

                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }
	
	public void getVideo()
	{
		// Passes true as the first playVideoCampaign argument; getVideoNonIncent and
		// getVideoWithIntent pass false.
		getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				// to handle in main process
				_handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1) {
							
							// Availability is checked on the UI thread at dispatch time, not at
							// the moment getVideo was called.
							if (_tellalinManager.isVideoAvailable()) {
    	    					_tellalinManager.playVideoCampaign(true, "TellalinSample");
    	    					
    	    					// Registered after playVideoCampaign returns, within the same
    	    					// message dispatch. Each playback call creates and sets five new
    	    					// listener objects.
    	    					setVideoCompletedListener();
    	    					setVideoGratifiedListener();
    	    					setVideoDisplayedListener();
    	    					setVideoSkippedListener();
    	    					setVideoClosedListener();
    	        			} else {
    	        				// When nothing is available, this variant sends Unity no event;
    	        				// only a debug Toast may appear.
    	        				if (Logger.getShouldLog())
    	        				{
    	        					Toast.makeText( getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
    	        				}
    	        			}
							
						}
					}
				};

				msg.arg1 = 1;
				_handler.sendMessage(msg);
			}
        });
	}

    public void getVideoNonIncent()
    {
        // Matches getVideo except that it passes false to playVideoCampaign.
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {

                            if (_tellalinManager.isVideoAvailable()) {
                                _tellalinManager.playVideoCampaign(false, "TellalinSample");

                                setVideoCompletedListener();
                                setVideoGratifiedListener();
                                setVideoDisplayedListener();
                                setVideoSkippedListener();
                                setVideoClosedListener();
                            } else {
                                if (Logger.getShouldLog())
                                {
                                    Toast.makeText( getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the setters, and needs initValues to have set
     * _tellalinManager.
     */
    public int getVideoVc(){
        return _tellalinManager.getVideoVc();
    }

	
	public void getVideoWithIntent()
	{
		// Behaves like getVideoNonIncent when a video is available. When none is available, it
		// also sends ShowIntent with an empty payload.
		getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				// to handle in main process
				_handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1) {
							
							if ( _tellalinManager.isVideoAvailable())
							{	
								_tellalinManager.playVideoCampaign(false, "TellalinSample");
		    	    			
		    	    			setVideoCompletedListener();
		    	    			setVideoGratifiedListener();
		    	    			setVideoDisplayedListener();
		    	    			setVideoSkippedListener();
		    	    			setVideoClosedListener();
							}
							else
							{
                                // This is the only video path that tells Unity nothing is
                                // available; getVideo and getVideoNonIncent send nothing in that
                                // case.
                                TellalinNativeExtension.NotifyUnity(ShowIntentEvent,"");

					    		if (Logger.getShouldLog())
					    		{
					    			Toast.makeText( getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
					    		}
							}
						}
					}
				};

				msg.arg1 = 1;
				_handler.sendMessage(msg);
			}
        });
	}

	void initValues()
	{
		Logger.d("Calling Init Values");

        Logger.d("Using Build Version " + Build.VERSION.SDK_INT );

        // _params chooses the getInstance overload. Null, whether never set or failed to parse,
        // passes the activity alone.
        if (_params==null)
        {
            _tellalinManager = TellalinManager.getInstance( getActivity());                 
        }
        else
        {
            _tellalinManager = TellalinManager.getInstance(getActivity(),_params);                 
        }

		// Register Listeners
		setDownloadCompleteListener();
		// Listeners are registered only after the manager is assigned, because each one
		// dereferences _tellalinManager. The video listeners are set at each playback, not here.
		setCoinResponseListener();
	}

	/**
	 * Runs on the caller's thread and needs initValues to have set _tellalinManager.
	 */
	public boolean isVideoAvailableTellalin()
	{
		return _tellalinManager.isVideoAvailable();
	}

    public void notifyOfferwallCampaignEvent(boolean enabled)
    {
        // The payload is "true" or "false"; the ternary and String.valueOf only turn the boolean
        // into text.
        TellalinNativeExtension.NotifyUnity(CampaignAvailabilityEvent,String.valueOf((enabled==true) ? "true" : "false"));
    }

    public void notifyOfferwallClosedEvent()
    {
        // Sends an empty payload, so the event name alone carries the meaning.
        TellalinNativeExtension.NotifyUnity(OfferwallClosedEvent,"");
    }


    public void setDefaultSkipTime(final int defaultSkipTime)
    {
        Logger.d("Set Skip Video method Called");
        // The int is captured as a final parameter and applied to the manager when the posted
        // message is dispatched on the UI thread.
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            _tellalinManager.setDefaultSkipTime(defaultSkipTime);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

	public void setSex(String sex) {
		// Copied into a final local so the anonymous classes can capture it. The setters below
		// each post one UI-thread message per call in the same way.
		final String sexStr = sex;
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				// to handle in main process
				_handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1) {
							_tellalinManager.setSex(sexStr);
						}
					}
				};

				msg.arg1 = 1;
				// Replacing _handler on a later call does not drop this message, because each
				// Message is delivered to the Handler that sent it.
				_handler.sendMessage(msg);
			}
		});
	}
	
	public void setSkipVideoOrNot(final boolean shouldSkip) {
		Logger.d("Set Skip Video method Called");
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();

			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				// to handle in main process
				_handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1) {
							_tellalinManager.setSkipVideo(shouldSkip);
						}
					}
				};

				msg.arg1 = 1;
				_handler.sendMessage(msg);
			}
		});
	}

    public void setTheAge(String age) {
    	
    	// Logged before posting, with the age text appended directly after "age".
    	Logger.d("SetAge called with age" + age);
      final String ageNo = age;
      getActivity().runOnUiThread(new Runnable() {

          final Message msg = new Message();
          public void run() {
              if (Looper.myLooper() == null) {
                  Looper.prepare();
              }

              // to handle in main process
              _handler = new Handler() {

                  @Override
                  public void handleMessage(Message msg) {
                      if (msg.arg1 == 1) {
                    	  _tellalinManager.setAge(ageNo);
                      }
                  }
              };

              msg.arg1 = 1;
              _handler.sendMessage(msg);
          }
      });
      // Printed once the work is posted. setAge runs only later, when the UI thread dispatches the
      // message, so this line appears before the age is actually set.
      Logger.d("SetAge finished with age" + age);
  }

    public void setTheBirthday(String birthday) {
        // The string is forwarded unchanged; no date parsing happens here.
        final String birthdayStr = birthday;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setBirthday(birthdayStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setTheContent_type(String content_type) {
        final String content_typeStr = content_type;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setContent_type(content_typeStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setTheEducation_Information(String education_information) {
        final String education_informationStr = education_information;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setEducation_Information(education_informationStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setTheEmployment_Status(String employment_status) {
        final String employment_statusStr = employment_status;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setEmployment_Status(employment_statusStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setTheFacebook_ID(String facebook_ID) {
        final String facebook_IDStr = facebook_ID;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setFacebook_ID(facebook_IDStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setTheLocation(String location) {
        final String locationStr = location;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();

            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setLocation(locationStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setTheMarital_Status(String marital_status) {
        final String marital_statusStr = marital_status;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setMarital_Status(marital_statusStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setTheName(String name) {
        final String nameStr = name;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setName(nameStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setTheNationality(String nationality) {
        final String nationalityStr = nationality;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setNationality(nationalityStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setThePubs(String[] pubs) {
        // Copies the array reference, not its contents. So changes the caller makes to the array
        // before dispatch are seen by setPubs.
        final String[] pubsStr = pubs;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setPubs(pubsStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }

    public void setTheTwitter_Handle(String twitter_handle) {
        final String twitter_handleStr = twitter_handle;
        getActivity().runOnUiThread(new Runnable() {

            final Message msg = new Message();
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // to handle in main process
                _handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                    	  _tellalinManager.setTwitter_Handle(twitter_handleStr);
                        }
                    }
                };

                msg.arg1 = 1;
                _handler.sendMessage(msg);
            }
        });
    }
	
	public void setThirdPartyUserId(String identifier)
	{
		// Forwarded as given; this method checks neither null nor empty values.
		final String id = identifier;
		getActivity().runOnUiThread(new Runnable() {
			
			final Message msg = new Message();
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				// to handle in main process
				_handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1) {
							_tellalinManager.setThirdPartyUserId(id);
						}
					}
				};
				
				msg.arg1 = 1;
				_handler.sendMessage(msg);
			}
		});
	}


	void setVideoClosedListener() {
    	// Called from each playback path, not from initValues, so no video listener exists before
    	// the first playback.
    	_tellalinManager.setVideoClosedListener(new VideoClosedListener() {
			@Override
			public void onVideoClosed(boolean byBackPress) {

				// The payload tells how the video closed: byBackPress true gives the back-press
				// sentence, false gives "Video closed!".
				String response = byBackPress ? "You closed the video with back press!"
						: "Video closed!";

                TellalinNativeExtension.NotifyUnity(VideoClosedEvent,response);

				if (Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Video Closed", Toast.LENGTH_LONG).show();
				}
			}

        });
    }

    void setVideoCompletedListener() {
    	_tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {
			@Override
			public void onVideoCompleted() {

                // The payload is fixed text, so Unity receives no data beyond the event.
                TellalinNativeExtension.NotifyUnity(VideoCompletedEvent,"Video completed!");

				if (Logger.getShouldLog())
				{
					// Show Completed Toast
					Toast.makeText(getActivity(), "Video Completed", Toast.LENGTH_LONG).show();
				}


			}

        });
    }

    void setVideoDisplayedListener() {
    	_tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {
			@Override
			public void onVideoDisplayed() {

                // The payload is always "true".
                TellalinNativeExtension.NotifyUnity(VideoDisplayedEvent,"true");
				// Show Displayed Toast
				if (Logger.getShouldLog()) {
					Toast.makeText(getActivity(), "Video Displayed", Toast.LENGTH_LONG).show();
				}

			}
        });
    }

    void setVideoGratifiedListener() {
    	_tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {
			@Override
			public void onVideoGratified(VideoResponse response) {

				// Logged at error level for every gratification, whatever the coin status.
				Logger.e("video gratified, response: " + response.toString());
				// Only a coin status of "1", in any letter case, reaches Unity. Any other status,
				// null included, sends nothing and shows no Toast.
				if ("1".equalsIgnoreCase(response.getCoinStatus())) {

	                // The payload is the coin count alone. The transaction id is not forwarded,
	                // unlike the coin listener's two-argument callback.
	                TellalinNativeExtension.NotifyUnity(VideoGratifiedEvent,String.valueOf(response.getCoins()));

					if (Logger.getShouldLog())
					{
						String message = "";
						// An empty transaction id selects the shorter Toast text. A null id takes
						// the else branch and the text ends with "null".
						if ("".equalsIgnoreCase(response.getTransactionId())) {
							message = "Points earned " + response.getCoins();
						}

						else {
							message = "Points earned " + response.getCoins() + " with transaction id " + response.getTransactionId();
						}

						// Show Points now
						Toast.makeText(getActivity(), message,
								Toast.LENGTH_LONG).show();
					}

				}
			}
        });
    }

    void setVideoSkippedListener() {
    	_tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {
			@Override
			public void onVideoSkipped() {

                // The payload is fixed text.
                TellalinNativeExtension.NotifyUnity(VideoSkippedEvent,"You skipped the video!");

				// Show Skipped Toast
				if (Logger.getShouldLog())
				{
					Toast.makeText(getActivity(), "Video Skipped", Toast.LENGTH_LONG).show();
				}

			}

        });
    }

    public void showToast(String message) {
    	// Captured as final. The Message is named msg1 so it does not clash with this string
    	// inside the Runnable.
    	final String msg = message;
    	getActivity().runOnUiThread(new Runnable() {

            final Message msg1 = new Message();
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				_handler = new Handler() {

					@Override
					public void handleMessage(Message msg1) {
						if (msg1.arg1 == 1) {
							// Shown whatever Logger.getShouldLog() returns, unlike the Toasts in
							// the callbacks.
							Toast.makeText( getActivity(), msg, Toast.LENGTH_LONG).show();
						}
					}
				};

				msg1.arg1 = 1;
				_handler.sendMessage(msg1);
			}
	      });
    }

    /**
     * These are instance fields that the anonymous listeners read through the enclosing instance.
     * The values are the event names passed to NotifyUnity.
     */
    private String VideoClosedEvent = "VideoClosed";
    private String VideoDisplayedEvent = "VideoDisplayed";
    private String VideoSkippedEvent = "VideoSkipped";
    private String VideoCompletedEvent = "VideoCompleted";
    private String VideoGratifiedEvent = "VideoGratified";
    private String ShowIntentEvent = "ShowIntent";
    private String DownloadCompletedEvent = "DownloadCompleted";
    private String DownloadFailedEvent = "DownloadFailed";
    private String CoinResponseEvent = "CoinResponse";
    private String CoinResponseWithTransIdEvent = "CoinResponseWithTransId";
    private String CoinResponseFailedEvent = "CoinResponseFailed";
    private String CampaignAvailabilityEvent = "CampaignAvailability";
    private String OfferwallClosedEvent = "OfferwallClosed";

    /**
     * Runs initValues on the UI thread and waits for it; when called from the UI thread,
     * Activity.runOnUiThread runs it at once. Calling this again re-fetches the manager and registers both listeners
     * again.
     */
    public void startTheValues() {
		// Holds one count, released when initValues finishes or throws.
		final CountDownLatch initialised = new CountDownLatch(1);
		// From a background thread this posts and returns at once, so the await below does the
		// blocking.
		getActivity().runOnUiThread(new Runnable() {

			public void run() {
				try {
					initValues();
				} finally {
					// Placed in finally so an exception from initValues still releases the waiting
					// caller. The exception itself is thrown on whichever thread ran initValues.
					initialised.countDown();
				}
			}
		});
		try {
			// When called on the UI thread, the count is already zero here, so this returns at
			// once.
			initialised.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag and returns. initValues may not have finished yet, in
			// which case _tellalinManager can still be unset.
			Thread.currentThread().interrupt();
		}
	}
	
}
