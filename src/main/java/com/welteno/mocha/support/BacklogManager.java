/*
 * Saves queued analytics requests to disk as serialized JSON array strings and reads them back one
 * file at a time. splitNPersistQs cuts a queue into chunks of getMagicQNumber() requests, and
 * writeQToBacklog writes each chunk to a new file under files/analytics/year/month/day/hour, named
 * by Unix seconds. getInMemBacklogRequests calls loadOneBacklogQ, which walks that tree in sorted
 * order, moves the first file's contents into the static inMemBacklog map, deletes that file and
 * prunes empty folders; the contents are then parsed into BacklogRequest objects. The map and the
 * two counters are static state shared by every caller.
 */
package com.welteno.mocha.support;

import android.content.Context;
import android.util.Log;

import com.welteno.analytics.DMOAnalyticsSysInfo;
import com.welteno.mocha.NSUserDefaults;
import com.welteno.network.DMOBackendResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BacklogManager persists queued requests to backlog files and loads them back as BacklogRequest objects.
 *
 */
public class BacklogManager {
	private static final String TAG = "DMOAnalytics-BacklogManager";
	
	/**
	 * Reset by countFilesInDir before each recursive count and read back once the recursion ends;
	 * folderNumCounter works the same way for countFoldersInDir.
	 */
	private static int fileNumCounter = 0;
	private static int folderNumCounter = 0;
	
	private static String MODEL = "model";
    private static String MACHINE = "machine";
    private static String OS_VERSION = "os_version";
    private static String OS_TYPE = "os_type";
    private static String APP_VERSION = "app_version";
    private static String DMO_LIB_VERSION = "DMOLibVersion";
    private static String APP_LOCALE = "app_locale";
    private static String BI_TAG = "tag";
    private static String IS_NEW_USER = "is_new_user";
    private static String TIMESTAMP = "timestamp";
    private static String ONLINE_FLAG = "onlineflag";
    private static String API_KEY = "api_key";
    private static String API_SIG = "api_sig";
    private static String METHOD = "method";
    private static String BUNDLE_ID = "bundle_id";
    private static String SESSION_HASH = "session_hash";
    private static String DATA = "data";
    private static String SOURCE = "source";
    private static String SUB_TYPE = "subtype";
    private static String ANID = "an_id";
    
    /**
     * Largest number of requests that splitNPersistQs puts in one backlog file. With 625 and a
     * queue of 1,300 requests, the files hold 625, 625 and 50 requests.
     */
    private static int magicQNumber = 625;
	
	public static void setMagicNumber(int magicNumber) {
		magicQNumber = magicNumber;
	}
	
	public static int getMagicQNumber() {
		return magicQNumber;
	}

	/**
	 * Maps a backlog file's absolute path to its serialized JSON array string. loadBacklogFile
	 * fills it with at most one entry, and getInMemBacklogRequests consumes it and then replaces
	 * it.
	 */
	private static HashMap<String, String> inMemBacklog = new HashMap<String, String>();
	
	/**
	 * Returns the requests from at most one backlog file per call, or an empty list when there is
	 * no analytics folder or no file in it. The loaded file is removed from disk, so repeated
	 * calls drain the backlog oldest first.
	 */
	public static ArrayList<BacklogRequest> getInMemBacklogRequests(){
		ArrayList<BacklogRequest> inMemoryBacklogReqs = new ArrayList<BacklogRequest>();
		
		loadOneBacklogQ();  //Puts data in inMemBacklog
		
		//Iterate over the filename-content key-value pairs and add the values to the would-be returned in memory backlog requests.
		for (Map.Entry<String, String> backlog : inMemBacklog.entrySet()) {
			String backlogFileName = backlog.getKey();
			String jsonArrayStr = backlog.getValue();
			
			// An empty value means readQFromBacklog failed, returned its initial empty string and
			// already deleted the file. Such an entry is only logged and yields no requests.
			if (jsonArrayStr.length() < 1) {
				loge("Bad backlog data. File: " + backlogFileName + ", content: " + jsonArrayStr);
			} else {
				try {
					JSONArray backlogData = new JSONArray(jsonArrayStr);
					//Iterate over each backlog request and add it's info. to a BacklogRequest. Finally, add it to an in memory backlog request
					for (int i=0;i<backlogData.length();i++) {
						// A JSONException on any element ends the loop for this file. Requests
						// added before it are kept, and the rest of the file's data is lost
						// because the file is already deleted.
						JSONObject backloggedReqParams = (JSONObject) backlogData.get(i);
						// When the key is absent, the method name defaults to an empty string
						// while data stays null.
						String methodName = "";
						String data = null;
						HashMap<String, Object> trackingInfo = null;
						
						//Obtain the backlogged event's method.
						if (backloggedReqParams.has(METHOD)) {
							methodName = backloggedReqParams.getString(METHOD);
						}
						
						//Tracking info. objects map
						trackingInfo = getBacklogTrackingInfo(backloggedReqParams); 
						
						if (backloggedReqParams.has(DATA)) {
						    data = (String)backloggedReqParams.get(DATA);
		                }
						
		                BacklogRequest backlogRequest = new BacklogRequest();
		                backlogRequest.setMethodName(methodName);
		                backlogRequest.setData(data);
		                backlogRequest.setTrackingInfo(trackingInfo);
		                
		                inMemoryBacklogReqs.add(backlogRequest);
					}
				} catch (JSONException e) {
					loge("Failed to fetch serialized backlog data. " + e.getMessage());
				}
			}
		}
		
		//Release resources
		inMemBacklog = new HashMap<String, String>();
		
		return inMemoryBacklogReqs; 
	}
	
	/**
	 * Returns null only when the hour directory cannot be made. The year, month, day and hour
	 * parts are zero-padded and come from the device's default time zone. If createNewFile throws,
	 * the error is logged and the File is still returned.
	 */
	public static File getBacklogFile(Context context) {
		/*Date and time is obtained via {@link java.util.Date}, thus the time stamp changes every hour.*/
		File dirYear, dirMonth, dirDay, dirHour, backlogFile;
		
		//Obtain date & time
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd-HH");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		String[] timeStampTokens = strDate.split("-");
		
		// The pattern always yields four dash-separated tokens, so this guard returns null only if
		// formatting produces something else.
		if (timeStampTokens.length != 4) return null;
		
		//Generate backlog file's look up directory structure
		dirYear = new File(timeStampTokens[0]);
		dirMonth = new File(timeStampTokens[1]);
		dirDay = new File(timeStampTokens[2]);
		dirHour = new File(timeStampTokens[3]);
		
		//Generate backlog file's absolute path
		String dirPath = context.getFilesDir() + "/analytics/" + dirYear + "/" + dirMonth + "/" + dirDay + "/" + dirHour;
		String backlogFilePath = dirPath + "/" + getUnixTimeStamp() + ".backlog";
		
		//Create analytics' backlog directory structure, if not already created.
		File backlogFileDir = new File(dirPath);
		// mkdirs returns false when the directories already exist, so isDirectory tells an
		// existing tree apart from a real failure.
		if ( !backlogFileDir.mkdirs() &&  !backlogFileDir.isDirectory()) {
			loge("Failed to create backlog directory: " + dirPath);
			backlogFile = null; //Indicates failure
		} else {
			//Create backlog file, if not already present
			backlogFile = new File(backlogFilePath);
			if (!backlogFile.exists()) {
				try {
					backlogFile.createNewFile();
				} catch (IOException e) {
					loge("Failed to create backlog file: " + backlogFilePath);
				}
			} else {
				//Generate random number and use it in the file's name.
				Random randomNumberGen = new Random();
				// Gives a suffix from 0 to 999999, so a second file requested within the same
				// second gets a distinct name such as <seconds>_4821.backlog.
				int randomInt = randomNumberGen.nextInt(1000000); //max range to be used in nextInt()
		
				backlogFilePath = dirPath + "/" + getUnixTimeStamp() + "_" + randomInt + ".backlog";
				backlogFile = new File(backlogFilePath);
				try {
					backlogFile.createNewFile();
				} catch (IOException e) {
					loge("Failed to create backlog file: " + backlogFilePath);
				}
			}
		}
		
		return backlogFile;
	}
	
    /**
     * Whole seconds since the epoch, with milliseconds truncated. Two calls in the same second
     * return the same value, which is why getBacklogFile adds a random suffix.
     */
    public static long getUnixTimeStamp() {
        long now = System.currentTimeMillis() / 1000L;
        return now;
    }
    
    //Loads one backlog queue from the analytics folder into memory, then removes empty folders.
    public static void loadOneBacklogQ() {
    	// Any exception from the walk or the cleanup is logged and swallowed, so the caller then
    	// sees whatever inMemBacklog already holds.
    	Context context = Support.getContext();
    	File baseDir = context.getFilesDir();		//like this -> /data/data/com.example.dmoanalytics/files
		File analyticsDir = new File(baseDir.getAbsolutePath() + "/analytics");
		
		try {
			if (analyticsDir.exists()) {
				loadBacklogFile(analyticsDir);
				// Cleanup runs after loading, so a folder emptied by deleting its only file can be
				// removed in the same call.
				cleanupEmptyBacklogFolders(analyticsDir);
			}
		} catch (Exception e) {  
			loge(e.getMessage());
		}
    }
    
    //Delete empty folders, including the analytics folder
    public static void cleanupEmptyBacklogFolders(File file) {
		File[] files;
		File f;
		
		files = file.listFiles();
		
		if (files.length < 1)
			file.delete();
		
		if (files != null) {
            for (int i = 0; i < files.length; i++) {
                f = files[i];
                if (f.isDirectory())
                	cleanupEmptyBacklogFolders(f);
            }
        }
    }
	
	//Read each backlog file and place the data of the first one into an in memory variable
	//  files in this folder will be sorted by name so we read them from oldest to newest.
    private static void loadBacklogFile(File file) {
    	File 	 fileEntry;
    	String   serializedEventsParams;
    	File[]   files = file.listFiles();
    	// File ordering compares path names. Year, month, day and hour are zero-padded and the
    	// file names are second counts of equal length, so name order follows creation time and
    	// the oldest file is reached first.
    	Arrays.sort( files );
    	for (int i = 0; i < files.length; i++) {
    		fileEntry = files[i];
            if (fileEntry.isDirectory()) {
                loadBacklogFile(fileEntry);
            } else {
            	try {
					// Each file in the tree is read, even after the map holds an entry.
					// readQFromBacklog also deletes any file it cannot read, so the walk discards
					// corrupt files as it goes.
					serializedEventsParams = readQFromBacklog(fileEntry);	//Returns JSONArray string
					
					// Only the first file reached is kept in memory. Later files are read but stay
					// on disk.
					if (inMemBacklog.size() < 1) {
						//Stores key-value pairs of backlog file name and it's contents.
						inMemBacklog.put(fileEntry.getAbsolutePath(), serializedEventsParams);
					
						//Delete the file once its data is in memory.
						if (serializedEventsParams.length() > 0)
							fileEntry.delete();
						//Set this attribute to the last time the backlog was put into in memory backlog.
						long timeStamp = getUnixTimeStamp();
						// Records in the backlog settings, under "lastReadOn", when a file was
						// last moved into memory.
						NSUserDefaults.backlogSettings().setLongForKey(timeStamp, "lastReadOn");
					}
				} catch (JSONException e) {
					loge(e.getMessage());
				} catch (IOException e) {
					loge(e.getMessage());
				}
            }
		}
    }
    
    /**
     * Counts regular files at any depth below the path and returns 0 when the path is missing or
     * is not a directory, because listFiles then gives null.
     */
    public static int countFilesInDir(String dirPath) {
    	fileNumCounter = 0;
    	countFiles(dirPath);
    	return fileNumCounter;
    }
    
	private static void countFiles(String dirPath) {
		File f = new File(dirPath);
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    countFiles(file.getAbsolutePath());
                } else {
                    fileNumCounter++;
                }
            }
        }
        
	}
	
	/**
	 * Counts subfolders at every depth, not counting the starting folder itself.
	 */
	public static int countFoldersInDir(String dirPath) {
		folderNumCounter = 0;
		countFolders(dirPath);
		return folderNumCounter;
	}
	
	private static void countFolders(String dirPath) {
		File f = new File(dirPath);
	    File[] files = f.listFiles();
	    if (files != null) {
	        for (int i = 0; i < files.length; i++) {
	            File file = files[i];
	            if (file.isDirectory()) {
	            	folderNumCounter++;
	                countFolders(file.getAbsolutePath());
	            }
	        }
	    }
	}
	
	public static int countFilesInAnalyticsDir() {
		Context context = Support.getContext();
		String analyticsDir = context.getFilesDir() + "/analytics";
		return countFilesInDir(analyticsDir);
	}
	
	public static int countFoldersInAnalyticsDir() {
		Context context = Support.getContext();
		String analyticsDir = context.getFilesDir() + "/analytics";
		return countFoldersInDir(analyticsDir);
	}
	
	/**
	 * Deletes only the files. The folder tree stays until cleanupEmptyBacklogFolders prunes it.
	 */
	public static void emptyAnalyticsDir() {
		Context context = Support.getContext();
		String analyticsDir = context.getFilesDir() + "/analytics";
		deleteFilesInDir(analyticsDir);
	}
	
	public static void deleteFilesInDir(String dirPath) {
		File f = new File(dirPath);
	    File[] files = f.listFiles();
	    if (files != null) {
	        for (int i = 0; i < files.length; i++) {
	            File file = files[i];
	            if (file.isDirectory()) {
	            	deleteFilesInDir(file.getAbsolutePath());
	            } else {
	                file.delete();
	            }
	        }
	    }
	}
    
    
    //Writes the outbound queue to backlog files, each holding up to getMagicQNumber() requests.
    public static void splitNPersistQs(ArrayList<Object> mOutboundQueue) {
    	// Every element must be a DMOBackendResponse, and its params are copied key by key into a
    	// JSONObject. The queue is not modified. Any exception stops the remaining chunks, while
    	// files already written stay on disk.
    	if (mOutboundQueue.size() >= 1) {
	    	try {
	    		Iterator<Object> queueIterator;
	    		DMOBackendResponse queuedResponse;
	    		JSONArray jsonArray;
	    		HashMap<String, Object> queuedParams;
	    		JSONObject jsonObj;
	    		int counter = 0;
	    		
	    		queueIterator = mOutboundQueue.iterator();
	    		
	    		jsonArray = new JSONArray();
	    		while (queueIterator.hasNext()) {
	    			
	    			// When the chunk is full, the else branch writes it and resets the counter
	    			// without calling next(). The next pass therefore takes the same pending
	    			// request into the new array, so no request is skipped.
	    			if (counter < BacklogManager.getMagicQNumber()) {
	        			//Copy values of the outbound queue response params into a JSONArray
	        			queuedResponse = (DMOBackendResponse) queueIterator.next();
	        			queuedParams = queuedResponse._params();
	        			
	        			//Store request parameters as the corresponding JSONArray's object.
	        			jsonObj = new JSONObject();
	            		for (Map.Entry<String, Object> entry : queuedParams.entrySet()) {
	            		    jsonObj.put(entry.getKey(), entry.getValue());
	            		}
	            		
	            		//Add request to the JSONArray
	            		jsonArray.put(jsonObj);
	            		counter++;
	    			} else {
	    				writeQToBacklog(jsonArray);
	    				jsonArray = new JSONArray();
	    				counter = 0;
	    				continue;
	    			}
	    		}
	    		// Writes the last chunk, which may be full. For a queue of exactly 1,250 requests,
	    		// this call writes the second block of 625.
	    		writeQToBacklog(jsonArray);
	    	} catch (Exception e) {
	    		loge(e.getMessage());
	    	}
    	}
    }
    
    /**
     * Rebuilds the tracking map from a persisted request, copying each known key as a string. A
     * persisted GIDA is kept unless it equals defaultGida while a current one exists; in that case
     * both GIDA and ISLAT take current values. Without a persisted GIDA, the current GIDA is used,
     * and ANID is considered only when neither GIDA is available.
     */
    private static HashMap<String, Object> getBacklogTrackingInfo(JSONObject params) throws JSONException {
        HashMap<String, Object> trackingInfo = new HashMap<String, Object>();
        
        if (params.has(MODEL)) { trackingInfo.put(MODEL, params.getString(MODEL)); }
        if (params.has(MACHINE)) { trackingInfo.put(MACHINE, params.getString(MACHINE)); }
        if (params.has(OS_VERSION)) { trackingInfo.put(OS_VERSION, params.getString(OS_VERSION)); }
        if (params.has(OS_TYPE)) { trackingInfo.put(OS_TYPE, params.getString(OS_TYPE)); }
        if (params.has(APP_VERSION)) { trackingInfo.put(APP_VERSION, params.getString(APP_VERSION)); }
        if (params.has(DMO_LIB_VERSION)) { trackingInfo.put(DMO_LIB_VERSION, params.getString(DMO_LIB_VERSION)); }
        if (params.has(APP_LOCALE)) { trackingInfo.put(APP_LOCALE, params.getString(APP_LOCALE)); }

        if (params.has(BI_TAG)) { trackingInfo.put(BI_TAG, params.getString(BI_TAG)); }
        if (params.has(IS_NEW_USER)) { trackingInfo.put(IS_NEW_USER, params.getString(IS_NEW_USER)); }
        if (params.has(TIMESTAMP)) { trackingInfo.put(TIMESTAMP, params.getString(TIMESTAMP)); }
        if (params.has(ONLINE_FLAG)) { trackingInfo.put(ONLINE_FLAG, params.getString(ONLINE_FLAG)); }

        if (params.has(API_KEY)) { trackingInfo.put(API_KEY, params.getString(API_KEY)); }
        if (params.has(API_SIG)) { trackingInfo.put(API_SIG, params.getString(API_SIG)); }
        if (params.has(METHOD)) { trackingInfo.put(METHOD, params.getString(METHOD)); }
        if (params.has(BUNDLE_ID)) { trackingInfo.put(BUNDLE_ID, params.getString(BUNDLE_ID)); }
        if (params.has(SESSION_HASH)) { trackingInfo.put(SESSION_HASH, params.getString(SESSION_HASH)); }
        
        if (params.has(DATA)) { trackingInfo.put(DATA, params.getString(DATA)); }
        if (params.has(SOURCE)) { trackingInfo.put(SOURCE, params.getString(SOURCE)); }
        if (params.has(SUB_TYPE)) { trackingInfo.put(SUB_TYPE, params.getString(SUB_TYPE)); }
        
        boolean checkIsLatAgain = false;
        if (params.has(DMOAnalyticsSysInfo.GIDA)) {
        	String gidaValue = params.getString(DMOAnalyticsSysInfo.GIDA);
        	//Prefer the current GIDA when the persisted one is the default value.
            if (gidaValue.equals(DMOAnalyticsSysInfo.defaultGida) && null != DMOAnalyticsSysInfo.getGIDA()) {
                trackingInfo.put(DMOAnalyticsSysInfo.GIDA, DMOAnalyticsSysInfo.getGIDA());
                checkIsLatAgain = true;
            } else {
                trackingInfo.put(DMOAnalyticsSysInfo.GIDA, params.getString(DMOAnalyticsSysInfo.GIDA));
            }
        } else if (null != DMOAnalyticsSysInfo.getGIDA()) {
            trackingInfo.put(DMOAnalyticsSysInfo.GIDA, DMOAnalyticsSysInfo.getGIDA());
        } else if (params.has(DMOAnalyticsSysInfo.ANID)) {
            //Use the current AnID only when the persisted one is empty.
            if (!params.getString(DMOAnalyticsSysInfo.ANID).equals("") && !params.getString(DMOAnalyticsSysInfo.ANID).equals(null) || null == DMOAnalyticsSysInfo.getAnID()) {
                if (null != params.getString(DMOAnalyticsSysInfo.ANID)) {
                    trackingInfo.put(DMOAnalyticsSysInfo.ANID, params.getString(DMOAnalyticsSysInfo.ANID));
                }
            } else {
                trackingInfo.put(DMOAnalyticsSysInfo.ANID, DMOAnalyticsSysInfo.getAnID());
            }
        }
        
        // ISLAT comes from the current value only alongside a replaced GIDA; otherwise the
        // persisted integer is used, and the current value only as a last resort.
        if (checkIsLatAgain) {
            trackingInfo.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.getIsLat());
        } else if (params.has(DMOAnalyticsSysInfo.ISLAT)) {
            trackingInfo.put(DMOAnalyticsSysInfo.ISLAT, params.getInt(DMOAnalyticsSysInfo.ISLAT));
        } else if (null != DMOAnalyticsSysInfo.getIsLat()) {
            trackingInfo.put(DMOAnalyticsSysInfo.ISLAT, DMOAnalyticsSysInfo.getIsLat());
        }
        
        // This "an_id" key is separate from DMOAnalyticsSysInfo.ANID and is copied whenever it is
        // present, whatever the branches above chose.
        if (params.has(ANID)) { trackingInfo.put(ANID, params.getString(ANID)); }
        
        return trackingInfo;
    }
	
	private static HashMap<String, Object> getStartAppEventTrackingInfo(JSONObject params) throws JSONException {
        // Always returns all nine keys, with any key missing from params stored as an empty
        // string.
        HashMap<String, Object> trackingInfo = new HashMap<String, Object>();
        
        String model = (params.has("model")) ? params.getString("model") : "";
        String appLocale = (params.has("app_locale")) ? params.getString("app_locale") : "";
        String BiTag = (params.has("tag")) ? params.getString("tag") : "";
        String appVersion = (params.has("app_version")) ? params.getString("app_version") : "";
        String machine = (params.has("machine")) ? params.getString("machine") : "";
        String osType = (params.has("os_type")) ? params.getString("os_type") : "";
        String osVersion = (params.has("os_version")) ? params.getString("os_version") : "";
        String isNewUser = (params.has("is_new_user")) ? params.getString("is_new_user") : "";
        String DMOLibVersion = (params.has("DMOLibVersion")) ? params.getString("DMOLibVersion") : "";
        
        trackingInfo.put("model", model);
        trackingInfo.put("app_locale", appLocale);
        trackingInfo.put("tag", BiTag);
        trackingInfo.put("app_version", appVersion);
        trackingInfo.put("machine", machine);
        trackingInfo.put("os_type", osType);
        trackingInfo.put("os_version", osVersion);
        trackingInfo.put("is_new_user", isNewUser);
        trackingInfo.put("DMOLibVersion", DMOLibVersion);
        
        return trackingInfo;
    }
	
	/**
	 * Returns the file written, or null when the array is empty or no backlog file could be created.
	 */
	public static File writeQToBacklog(JSONArray queuedParams) {
		
		// An empty array is never written, so no backlog file is made for it.
		if (queuedParams.length() < 1)
			return null;
		
		Context context = Support.getContext();
		// Obtain backlog file to store current queued contents.
		File backlogFile = getBacklogFile(context);
		if (backlogFile == null)
			return null;
    	
		FileOutputStream fileOut = null;
		ObjectOutputStream objectOut = null;
		try {
			fileOut = new FileOutputStream(backlogFile.getAbsolutePath());
			objectOut = new ObjectOutputStream(fileOut);
			
			// Stores the whole JSON text as one Java-serialized String, which readQFromBacklog
			// reads back with readObject. If writing fails, the created file is still returned,
			// possibly empty, and a later read deletes it.
			objectOut.writeObject(queuedParams.toString());
			
		} catch (FileNotFoundException e) {
			loge(e.getMessage());
		} catch (IOException e) {
			loge(e.getMessage());
		} finally {
			try {
				// Closing objectOut also closes fileOut, so the second close has no further
				// effect. A failure in either close is only logged.
				if (objectOut != null) {
					objectOut.close();
				}
				if(fileOut != null) {
					fileOut.close();
				}
			} catch (IOException e) {
				loge(e.getMessage());
			}
		}
		
		return backlogFile;
	}
	
	//The data length might equal zero because there was nothing queued. Or it may have been serialized incorrectly, regardless the file will be deleted or return what was read at this point.
	public static String readQFromBacklog(File file) throws IOException, JSONException {
		File backlogFile = file;
		// Stays empty when any read step fails. Every failure branch below deletes the file, so a
		// bad file is never read twice.
		String serializedJsonArray = new String();
		
		FileInputStream fileIn = null;
		BufferedInputStream bufferedIn = null;
		ObjectInputStream objectIn = null;
		
		try {
			fileIn = new FileInputStream(backlogFile);
			bufferedIn = new BufferedInputStream(fileIn);
			objectIn = new ObjectInputStream(bufferedIn);
			
			// A stored object that is not a String throws ClassCastException, which the general
			// Exception branch catches, logs and treats as a bad file.
			serializedJsonArray = (String) objectIn.readObject();
		} catch (FileNotFoundException e) {
			loge("Deleting not found File: " + file.getAbsolutePath() + " Exception " + e.getMessage());
			file.delete();
		} catch (IllegalArgumentException e) {
			loge("Deleting file with bad fata: " + file.getAbsolutePath() + " Exception: " + e.getMessage());
			file.delete();
		} catch (ClassNotFoundException e) {
			loge(e.getMessage());
			file.delete();
		} catch (Exception ex) {
			loge("Exception caught: " + ex.getMessage());
			file.delete();
		}finally {
			// An IOException from closing escapes to the caller, and loadBacklogFile logs it.
			if (objectIn != null) { objectIn.close(); }
			if (bufferedIn != null) { bufferedIn.close(); }
			if (fileIn != null) { fileIn.close(); }
		}
		
		return serializedJsonArray;
	}
    
    //Returns the queue size followed by the method names of the queued requests.
    public static String debugQMsg(List<Object> queue) {
        // Two queued requests with methods a and b give "2, Events: a,b,", with a trailing comma.
        // A request without a method adds "null,".
        int size = queue.size();
        StringBuilder sb = new StringBuilder();
        
        Iterator<Object> queueIterator;
        DMOBackendResponse queuedResponse;
        HashMap<String, Object> queuedParams;
        
        queueIterator = queue.iterator();
        
		while (queueIterator.hasNext()) {
			queuedResponse = (DMOBackendResponse) queueIterator.next();
			
			//Obtain request parameters.
        	queuedParams = queuedResponse._params();
        	String method = (String)queuedParams.get(METHOD);
        	sb.append(method + ",");
		}
		
        return size + ", Events: " + sb.toString();
    }
    
    private static void logd(String msg) {
        Log.d(TAG, "Debug Message: " + msg);
	}
	
	/**
	 * Every failure path in this class reports through here rather than throwing, so callers
	 * detect errors only by null or empty results.
	 */
	private static void loge(String msg) {
		Log.e(TAG, "Error message: " + msg);
	}

}
