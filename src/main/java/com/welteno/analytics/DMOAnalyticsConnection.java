/*
 * Queues analytics calls made through a backend connection and tracks which replies are still
 * pending. Each event method builds parameters, calls the backend's analytics interface, registers
 * _handleReturnResponse as the reply target when posting is allowed, and adds the response to the
 * outbound list; a reply that comes back ok is unmarked and removed. A second list holds backlog
 * responses, which saveQueue persists through BacklogManager on a forced call or once more than 30
 * time units have passed since a stored lastReadOn, while the outbound list is persisted and
 * replaced on every saveQueue call. restoreQueue replays persisted backlog requests, and an ok
 * backlog reply that leaves the backlog list empty loads the next batch. Both lists skip entries
 * that hasDuplicateResponse treats as repeats and mark accepted ones pending.
 */
package com.welteno.analytics;

import android.util.Log;

import com.welteno.mocha.NSUserDefaults;
import com.welteno.mocha.support.BacklogManager;
import com.welteno.mocha.support.BacklogRequest;
import com.welteno.mocha.support.Selector;
import com.welteno.mocha.support.SelectorTarget;
import com.welteno.network.DMOBackendConnection;
import com.welteno.network.DMOBackendResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class DMOAnalyticsConnection {

	public static String TAG = "DMOAnalytics";
	
	private static DMOAnalyticsConnection sharedAnalyticsConnection = null;
	/**
	 * Set only by initWithBackendConnection; every send method dereferences it, so it must be set
	 * before any event is sent.
	 */
	private DMOBackendConnection backendConnection;
	/**
	 * Gates whether sends register a reply target and whether flushQueue does anything; defaults
	 * to false.
	 */
	private boolean canPost;
	
	DMOAnalyticsConnection() {
		
	}
	
	// For backlog handling. Holds responses for successfully sent events (for dupe checking).
	private ArrayList<Object> mOutboundQueue = new ArrayList<Object>();

	// For backlog handling. Holds responses for pending events (for backlog skipping).
	private ArrayList<Object> mBacklogQueue = new ArrayList<Object>();


	/**
	 * Once initWithBackendConnection has registered an instance, that instance is returned here.
	 */
	static DMOAnalyticsConnection getSharedAnalyticsConnection() {
		if (sharedAnalyticsConnection == null) {
			sharedAnalyticsConnection = (DMOAnalyticsConnection) new DMOAnalyticsConnection().init();
		}
		return sharedAnalyticsConnection;
	}
	
	/**
	 * Rejects a null connection by throwing, then stores the connection and makes this instance
	 * the shared one.
	 */
	public DMOAnalyticsConnection initWithBackendConnection(DMOBackendConnection bconn) {   
		if (!(bconn != null)) {
			throw new IllegalStateException("FAIL: initWithBackendConnection: called with a nil parameter!");
		}
		this.backendConnection = bconn;
		sharedAnalyticsConnection = (DMOAnalyticsConnection) this;
		return sharedAnalyticsConnection;
	}

	private DMOAnalyticsConnection init() {
		return this.initWithBackendConnection(null);
	}

	public boolean isGidaCollected() {
		return DMOAnalyticsSysInfo.isGidaCollected();
	}
	
	/**
	 * @return the canPost
	 */
	public boolean getCanPost() {
	
		return canPost;
	}
	
	/**
	 * @param boolCanPost the canPost to set
	 */
	public void setCanPost(boolean boolCanPost) {
	
		canPost = boolCanPost;
	}
	
	/**
	 * The outbound list is persisted and replaced on every call; the backlog list only when forced
	 * or when enough time has passed.
	 */
	public void saveQueue(boolean forced) {
		
		long lReadOn=0, lNow=0, lElapsed=0;
		
		lNow = BacklogManager.getUnixTimeStamp();
		
		try {
			lReadOn = NSUserDefaults.backlogSettings().longForKey("lastReadOn");
			
			// A stored zero is treated as never set: it is seeded with now, so elapsed comes out
			// as 0.
			if (lReadOn == 0) {
				lReadOn = lNow;
				NSUserDefaults.backlogSettings().setLongForKey(lNow,"lastReadOn");
			}
			// This method writes lastReadOn only when it is zero or unreadable, so elapsed keeps
			// growing from that first write; on a read failure elapsed stays 0.
			lElapsed = lNow - lReadOn;
		}
		catch (Exception e) {
			Log.d(TAG, "Failed to read lastReadOn timestamp. Initializing default timestamp");
			NSUserDefaults.backlogSettings().setLongForKey(lNow,"lastReadOn");
		}

		// Save Backlog Responses if the boolean Forced is true
		if (forced) {
			synchronized (mBacklogQueue) {
				BacklogManager.splitNPersistQs(mBacklogQueue);
				// With elapsed over 30 the list is kept here and written and cleared again by the
				// block below.
				if (lElapsed <= 30)
					mBacklogQueue = new ArrayList<Object>();
			}
		}

		// Save Backlog Responses if more than 30 seconds have passed since lastReadOn
		if (lElapsed > 30) // 30 seconds
		{
			synchronized (mBacklogQueue) {
				BacklogManager.splitNPersistQs(mBacklogQueue);
				mBacklogQueue = new ArrayList<Object>();
			}
		}

		// Save queue
		synchronized (mOutboundQueue) {
			// Replacing the list means responses saved here no longer receive the removal in
			// _handleReturnResponse.
			BacklogManager.splitNPersistQs(mOutboundQueue);
			mOutboundQueue = new ArrayList<Object>();
		}		
	}
	
	/**
	 * Each replayed request adds a fresh response to the backlog list through sendBacklogEvent.
	 */
	public void restoreQueue() {
		ArrayList<BacklogRequest> inMemBacklogRequests;
		
		BacklogManager.loadOneBacklogQ(); // Reads from the backlog serialized files and fills the in-memory backlog q

		inMemBacklogRequests = BacklogManager.getInMemBacklogRequests();

		Iterator<BacklogRequest> backlogRequestIterator = inMemBacklogRequests.iterator();

		while (backlogRequestIterator.hasNext()) {
			BacklogRequest backlogRequest = backlogRequestIterator.next();
			
			this.sendBacklogEvent(backlogRequest);
		}
	}
	
	public DMOBackendResponse sendBacklogEvent(BacklogRequest backlogRequest) {
		
		
		String methodName = backlogRequest.getMethodName();
		HashMap<String, Object> trackingInfo = backlogRequest.getTrackingInfo();
		Object data = backlogRequest.getData();
		
		DMOBackendResponse response = this.backendConnection.analytics().
				callAnalyticsRemoteMethod(methodName, trackingInfo, data);		
			
		// app_start replies get no reply target here; they are only added to the backlog list.
		if (methodName.equals("app_start")) {
			addBacklogResponse(response);
		}
		else{	
			// A target is registered only for a response not yet pending, and addBacklogResponse
			// then marks it pending.
			if (this.getCanPost() && !response.isPending())
					response.returnTargetAndAction(this, new Selector("_handleReturnResponseForBacklog"));
			addBacklogResponse(response);
		}
		
		return response;
	}
	
	@SelectorTarget
	public void _handleReturnResponseForBacklog(Object r) {	   	   
	    // Only an ok reply is unmarked and removed; others stay pending in the backlog list.
	    DMOBackendResponse response = (DMOBackendResponse) r;
	    if (response.ok()) {
	    	response.setPending(false);
	    	synchronized (mBacklogQueue) {	
	    		mBacklogQueue.remove(response);
	    	}
	    	// An empty backlog list triggers the next restoreQueue, so ok replies drive loading
	    	// one persisted batch after another.
	    	if (mBacklogQueue.size() == 0)
	    		restoreQueue();
	    } 
	}
	
	/**
	 * A response judged a repeat is neither marked pending nor added.
	 */
	private void addBacklogResponse(DMOBackendResponse response) {	
		if (!hasDuplicateResponse(mBacklogQueue, response)) {
			synchronized(mBacklogQueue) {
				response.setPending(true);
				mBacklogQueue.add(response);	
			}	
		}
	}
	
	/**
	 * Registers _handleReturnResponse on each still-pending outbound response so that an ok reply
	 * removes it; does nothing when posting is off or the list is empty.
	 */
	public void flushQueue() {
		
		DMOBackendResponse response;
		
		int len = 0;

		if (this.getCanPost()) {
			len = mOutboundQueue.size();
			if (len > 0) {
				synchronized(mOutboundQueue) {
					Iterator<Object> queueIterator = mOutboundQueue.iterator();
			
				     while(queueIterator.hasNext()) 
				     {
				 		response = (DMOBackendResponse) queueIterator.next();
				 		
				 		// Every queued entry is marked pending until the server accepts it, so the
				 		// pending ones are sent again.
				 		if (response.isPending()) 
				 		{
				 			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
				 		}
				     }
				    } 
			}				
		 }
	}
	
	/**
	 * A list already at the BacklogManager limit is written out and emptied first, so the new
	 * response starts a fresh list.
	 */
	private void addResponseQueue(DMOBackendResponse response) {
		int len;
		
		len = mOutboundQueue.size();

		if (len >= BacklogManager.getMagicQNumber()) {
			this.saveQueue(false);	
		}

		if (!hasDuplicateResponse(mOutboundQueue,response)) 
		{		
			synchronized(mOutboundQueue){
				response.setPending(true);
				mOutboundQueue.add(response);
			}
		}
	}
	
	// Responses are duplicates when their method, timestamp and data match
	private boolean hasDuplicateResponse(ArrayList<Object> mutableArray, DMOBackendResponse response) {
    
		//The queue is not mutable while walking it
	    boolean duplicate = false;
	    
	    // The first entry whose method and timestamp equal the response's decides the result: it
	    // is a repeat when the data is equal or the response has no data. For example, response
	    // (m, t, "a") against entry (m, t, "b") stops at that entry and returns false even if a
	    // later entry matches fully.
	    HashMap<String, Object> respParams = response._params();
	    
	    synchronized (mutableArray) {
		    Iterator<Object> queueIterator = mutableArray.iterator();
		    DMOBackendResponse e;
		    
		     while(queueIterator.hasNext()) 
		     {
		    	 e = (DMOBackendResponse) queueIterator.next();
		    	
		    	// The loop keeps going but duplicate is never reset, so any null entry makes the
		    	// whole check return true.
		    	if(e == null)
		    	{
		    		// A null entry counts as a duplicate
		    		duplicate = true;
		    		continue;
		    	}
		    	HashMap<String, Object> testParams = e._params();
		    	
		    	if (!respParams.get("method").equals(testParams.get("method")))
		    		continue;
		    	
		    	if (!respParams.get("timestamp").equals(testParams.get("timestamp")))
		    		continue;
		    	
		    	if (respParams.get("data") != null && respParams.get("data").equals(testParams.get("data")))  {
		    		duplicate = true;
		    	}
		    	else if (respParams.get("data") == null) {
		    		duplicate = true;		    
		    	}
		    	
		    	// Reached only after method and timestamp matched, so later entries are never
		    	// compared.
		    	break;
		     }
		    return duplicate;
	    }
	}

	/**
	 * An ok reply unmarks the response and removes it from the outbound list; a failed one stays
	 * pending for flushQueue.
	 */
	@SelectorTarget
	public void _handleReturnResponse(Object r) {	
		   
	    DMOBackendResponse response =(DMOBackendResponse) r;
	    if (response.ok()) {
	    	response.setPending(false);
	    	synchronized (mOutboundQueue) {	
	    		mOutboundQueue.remove(response);
	    	}
	    }

	}
	
	/**
	 * Sends the app-state event with system info, a fixed tag and the is_new_user flag for the
	 * app-start key.
	 */
	public DMOBackendResponse analyticsStart(String appState) {
		DMOBackendResponse response;
		HashMap<String, Object> eventInfo;
		
		eventInfo = new HashMap<String, Object>();
		
		eventInfo.putAll(DMOAnalytics.getSysInfo());
		
		eventInfo.put("tag", "clicked_link");
		eventInfo.put("is_new_user", isNewUser("is_new_user_app_start"));
		response = this.backendConnection.analytics().callInitialAnalyticsRemoteMethodWithParameters(appState, eventInfo);

		// Without posting or without the identifier, the response goes to the backlog and a forced
		// save persists both lists.
		if (this.getCanPost() && DMOAnalyticsSysInfo.isGidaAvailable()) {
			
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
			addResponseQueue(response);			
		}
		else {		
			this.addBacklogResponse(response);		
			this.saveQueue(true);
		}
		
		return response;
	}
	
	
	/**
	 * Returns 1 when the store holds null for the key and 0 for any stored value, then stores that
	 * result, so a key reports 1 only once.
	 */
	private static Integer isNewUser(String key)
	{
		Integer isNewUser;
		
		isNewUser = NSUserDefaults.standardUserDefaults().integerForKey(key);
		
		if (isNewUser == null)
			isNewUser = 1;
		else if (isNewUser != null && isNewUser == 1) {
			isNewUser = 0;
		}else if(isNewUser != null && isNewUser == 0) {
			isNewUser = 0;
		}else {
			isNewUser = 0;
		}
		NSUserDefaults.standardUserDefaults().setIntegerForKey(isNewUser, key); 
		return isNewUser;
	}
	
	/**
	 * A null context is sent as an empty JSON object "{}"; the response joins the outbound list
	 * whether or not posting is allowed.
	 */
	public DMOBackendResponse gameAction(JSONObject eventContext) {
		DMOBackendResponse response;
		HashMap<String, Object> eventInfo;
		JSONObject gameActionData;

		if (eventContext==null) 
			gameActionData=new JSONObject();
		else
			gameActionData=eventContext;
		
		eventInfo= new HashMap<String, Object>();
		
		eventInfo.put("tag","game_action");
		eventInfo.put("data",gameActionData.toString());
		
		response=this.backendConnection.analytics().callInitialAnalyticsRemoteMethodWithParameters("game_action",eventInfo);

		if (this.getCanPost())
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
			
		addResponseQueue(response);

		return response;
	}

	public DMOBackendResponse moneyAction (JSONObject eventContext) {
	
		DMOBackendResponse response;
		HashMap<String, Object> eventInfo;
		JSONObject moneyActionData;
		if (eventContext==null) 
			moneyActionData=new JSONObject();
		else
			moneyActionData=eventContext;
		
		eventInfo= new HashMap<String,Object>();

		eventInfo.put("tag","money");
		eventInfo.put("data",moneyActionData.toString());
		// Source and subtype are fixed values added to every money event.
		eventInfo.put("source","CCBILL");
		eventInfo.put("subtype","CCBILL");

		response=this.backendConnection.analytics().callInitialAnalyticsRemoteMethodWithParameters("money",eventInfo);

		if (this.getCanPost())
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
			
		addResponseQueue(response);
		
		return response;
	}
	
	/**
	 * Like analyticsStart without system info, and the response always goes to the outbound list
	 * rather than the backlog.
	 */
	public DMOBackendResponse analyticsForeground(String appState) {
		DMOBackendResponse response;
		HashMap<String, Object> eventInfo;
		
		eventInfo = new HashMap<String, Object>();

		eventInfo.put("tag", "clicked_link");
		eventInfo.put("is_new_user", isNewUser("is_new_user_foreground"));
		
		response = this.backendConnection.analytics().callInitialAnalyticsRemoteMethodWithParameters(appState,eventInfo);
		// The reply target needs both posting and the identifier, while queuing happens in every
		// case.
		if (this.getCanPost() && DMOAnalyticsSysInfo.isGidaAvailable()) {
				response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));		
		}

		addResponseQueue(response);
		
		return response;
	}
	
	public DMOBackendResponse analyticsEnd(String appState) {
		
		DMOBackendResponse response;
		
		// The event name goes as the method with a null context.
		response = this.backendConnection.analytics().callAnalyticsRemoteMethodWithContext(appState, null);
		
		if (this.getCanPost())
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
		
		addResponseQueue(response);
		
		return response;
	}
	
	/**
	 * Same flow as analyticsEnd: the event name is the remote method, with no context.
	 */
	public DMOBackendResponse analyticsEvent(String event) {
		DMOBackendResponse response;
		
		response = this.backendConnection.analytics().callAnalyticsRemoteMethodWithContext(event, null);
		
		if (this.getCanPost())
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
		
		addResponseQueue(response);

		return response;
	}

	public DMOBackendResponse analyticsEventWithContext(String event, JSONObject details) {
	
		DMOBackendResponse response;
		JSONObject localContext;
		
		// A null details object is sent as "{}" so the context string is never null.
		if (details == null) 
			localContext = new JSONObject();
		else
			localContext = details;
		
		response = this.backendConnection.analytics().callAnalyticsRemoteMethodWithContext(event, localContext.toString());
		
		if (this.getCanPost())
			response.returnTargetAndAction(this, new Selector("_handleReturnResponse"));
		
		addResponseQueue(response);

		return response;
	}

}
