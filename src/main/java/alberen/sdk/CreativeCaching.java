/*
 * Downloads queued ad creatives into app-private storage and records where each one landed. run
 * calls preparetoCachingStart, which reads the first pending row for a creative type and its
 * campaign status row. It then calls pathDefination for each of the banner50, banner250 and main
 * assets whose status is not "3". pathDefination reuses a file whose length matches the
 * Content-Length saved in SharedPreferences under the md5 key; otherwise it issues a GET, follows
 * 302s through redirectUrl and passes the stream to startCaching, which writes the file and sets
 * status 3. Failures go to cachingStop, which schedules a retry time, and the AlberenAdSDK
 * web/video flags mark when main-banner work ends.
 */
package alberen.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import alberen.sdk.mraid.Decompress;

/**
 * run performs blocking network, database and file I/O, so an instance belongs on a background
 * thread; each instance handles one creative type.
 */
public class CreativeCaching implements Runnable{
	public static boolean video_dowloading=false;
	static ArrayList<String> arrayofSongs = new ArrayList<String>();
	static boolean  boolErrorOccured=false;
	static int video_counter=0;
	boolean boolShouldStoreBanner=false;
	/**
	 * Creative type handed to the database query and compared case-insensitively against "web" and
	 * "video" to pick which AlberenAdSDK flag to set.
	 */
	String strCreativeType="";
	public CreativeCaching(String strType){
		strCreativeType=strType;
	}
    /**
     * Any exception is swallowed, so the worker thread ends quietly instead of crashing the app.
     */
    public void run(){
		try {
			preparetoCachingStart(strCreativeType);
		}
		catch(Exception exp){
			
		}
	}
    
    /**
     * Reports the failed URL, then schedules the next attempt by storing now plus a delay chosen
     * from a comma-separated list by the creative's stored Counter.
     */
    private void cachingStop(String creativeType, String md5, int counter, String strSourceURL,String strzoneId,String banneer) {
		Cursor cur = null;
		try {
			DebugTrack.SendExceptionReport("Url Not Found ","cachingStop()",strSourceURL,AlberenConstants.strPublisherId,strzoneId,"","CreativeCaching",0);	
			cur = Database.getInstance().getfailedcreativeCounter(md5);
			String inetcounter[] = AlberenConstants.strRetryForDownload.split(",");
			// moveToNext on a fresh cursor lands on the first row; if there is none, the following
			// getString throws and the catch below reports it.
			cur.moveToNext();
			// Counter wraps around the list: with three delays and Counter 4, i = 4 % 3 = 1, so
			// the second delay is used.
			int i = Integer.parseInt(cur.getString(cur.getColumnIndex("Counter"))) % inetcounter.length;

			// Reaching the third or a later delay slot also calls updatestatusAfterTwoIndexHit for
			// this md5.
			if (i >= 2) {
				Database.getInstance().updatestatusAfterTwoIndexHit(md5);
			}
			long n = Long.parseLong(inetcounter[i]);
			// The delay is added to currentTimeMillis, so list entries act as milliseconds;
			// "60000" means retry one minute from now.
			long currenttime = System.currentTimeMillis() + n;
			Database.getInstance().updateCounterAndRefreshInetervalCreative(""+ currenttime, md5);
			// Only a main-banner failure sets the web/video download flags; banner50 and banner250
			// failures leave them untouched.
			if (banneer.equalsIgnoreCase("mainBanner")) {
				if (creativeType.equalsIgnoreCase("web")) {
					AlberenAdSDK.downloadStatusWeb = true;
				}
				if (creativeType.equalsIgnoreCase("video")) {
					AlberenAdSDK.downloadStatusVideo = true;
				}

			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),"cachingStop()","","","","","CreativeCaching",0);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}
	
    
    /**
     * Sums file lengths in bytes, recursing into subdirectories; a missing directory or any
     * exception, such as listFiles returning null for an unreadable path, yields 0.
     */
    private static long dirSize(File dir) {

		try {
			if (dir.exists()) {
				long result = 0;
				File[] fileList = dir.listFiles();
				for (int i = 0; i < fileList.length; i++) {
					// Recursive call if it's a directory
					if (fileList[i].isDirectory()) {
						result += dirSize(fileList[i]);
					} else {
						// Sum the file size in bytes
						result += fileList[i].length();
					}
				}
				return result; // return the file size
			}
		} catch (Exception e) {

		}
		return 0;
	}
	
	
	
    /**
     * Scales by 1024 at most twice with integer division, then adds thousands separators:
     * 1,500,000,000 becomes 1464843 KB, then 1430 MB, giving "1,430MB"; values under 1024 get no
     * suffix, e.g. "512".
     */
    public static String formatSize(long size) {
	    String suffix = null;
        StringBuilder sb=new StringBuilder(Long.toString(size));
        
        try{
	    if (size >= 1024) {
	        suffix = "KB";
	        size /= 1024;
	        if (size >= 1024) {
	            suffix = "MB";
	            size /= 1024;
	        }
	    }
	    sb=new StringBuilder(Long.toString(size));

	    // Walks from the right in steps of three; stopping at i > 0 keeps a comma from being
	    // placed before the first digit.
	    for(int i = sb.length() -3; i > 0; i-= 3)

	        sb.insert(i, ',');
	    if(suffix!=null)
	    sb.append(suffix);
        }
        catch(Exception exp){   	
        }
	    return sb.toString();
	}
    /**
     * Free space on the data partition is availableBlocks times blockSize; if StatFs fails, both
     * stay 0 and the result is "0".
     */
    public static String getAvailableInternalMemorySize() {
	    long blockSize=0;
	    long availableBlocks=0;
	    try{    
	    File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	     blockSize = stat.getBlockSize();
	     availableBlocks = stat.getAvailableBlocks();
	    }
	
	    catch(Exception exp){
	    	DebugTrack.SendExceptionReport(exp.toString(),"getAvailableInternalMemorySize()","","","","","CreativeCaching",0);
	    }
	    return formatSize(availableBlocks * blockSize);
	}
    
    
   
        //This path will be used to start caching(Video/Audio/Banners) 	
	    public String getLocalPath() {

			String strLoacalFilePath = "";
			try {
				strLoacalFilePath = AlberenConstants.appContext
						.getFilesDir().getAbsolutePath()
						+ "";

	
			} catch (Exception e) {

			}
			return strLoacalFilePath;
		}
		
		//Start Downloading
			
		private void pathDefination(String creativeType,String creativeUrl,String md5,String zoneId,String contentType,boolean check,String strBanner,String imageType,int x) {
	        
			// Caches one asset URL under a tag (banner50, banner250 or mainBanner); the outer
			// catch only reports, while download errors in the inner block go to cachingStop.
			try{
			// A caching-start tracking event "cs" is sent for mp4 video or mp3 audio even when
			// check is false or the network is down.
			if ((imageType.equalsIgnoreCase("video") && contentType.equalsIgnoreCase("mp4"))||((imageType.equalsIgnoreCase("audio")&&contentType.equalsIgnoreCase("mp3")))) {
				AlberenConstants.adCachingStart.clear();
				AlberenConstants.adCachingStart.put("adType",imageType);
				AlberenAdSDK.OnTackingChecked("cs");

			}
				// check is true only when preparetoCachingStart found a pending row; without a
				// network nothing is downloaded and no retry is scheduled.
				if (check&&AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
					try {
						String str_File_Path=null;
						str_File_Path=getLocalPath();
						// The file name is the md5 of the URL's last path segment plus "." and the
						// content type, so URLs ending in the same segment share one file.
						String hashName = Parameter.md5(creativeUrl.substring(creativeUrl.lastIndexOf("/") + 1));
						String strLocalPath = str_File_Path + "/" + hashName;
	
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
	
						SharedPreferences.Editor editor = prefs.edit();
						long prfLength = prefs.getInt(md5, 0);
						File file = new File(strLocalPath + "." + contentType);
						long fileLength = file.length();
						// A file whose length equals the saved Content-Length counts as already
						// downloaded, so its path is recorded with status 3 and no request is
						// made.
						if (file.exists()&&prfLength == fileLength) {
	
							editor.remove(md5);
							editor.commit();
							if(strBanner.equalsIgnoreCase("banner50"))
							{
								Database.getInstance().updateCampinionBannerPath(strLocalPath + "." + contentType,md5,3,"banner50");
							}
							else if(strBanner.equalsIgnoreCase("banner250"))
							{
								Database.getInstance().updateCampinionBannerPath(strLocalPath + "." + contentType,md5,3,"banner250");
							}
							else
							{
								String strFilePath = strLocalPath + "." + contentType;
								if(strFilePath.contains(".zip"))
								{
									// An archive at ".../abc.zip" is extracted to ".../abc/", and
									// that directory, not the archive, is stored as the creative
									// path.
									String strUnzipPath = strFilePath.replace(".zip", "") + "/";
	
									// Unzip the File
	
									Decompress d = new Decompress(strFilePath,strUnzipPath);
	
									d.unzip();
	
									strFilePath = strUnzipPath;
								}
								Database.getInstance().updateCounterZoneTable(md5);
								Database.getInstance().updateCreativePath(strFilePath, md5, 3);
							}
						} 
						else 
						{
							// The saved length is cleared before a new request so a stale value
							// from an earlier attempt cannot match.
							editor.remove(md5);
							editor.commit();
							// Only spaces are percent-encoded; other characters in the URL are
							// used as given.
							URL url_new = new URL(creativeUrl.replaceAll(" ","%20"));
							HttpURLConnection conn = (HttpURLConnection) url_new.openConnection();
							conn.setRequestMethod("GET");
	
							String strRedirectUrl = conn.getHeaderField("location");
							int responseCode = conn.getResponseCode();
							// Automatic redirect following is left at its default here, so a 302
							// that still surfaces is handed to redirectUrl, which follows it
							// manually.
							if (strRedirectUrl != null&& responseCode == HttpURLConnection.HTTP_MOVED_TEMP) 
							{
								conn = redirectUrl(strRedirectUrl, conn, 0);
							}
	
							// The expected length is saved before the body is read so a later run
							// can tell a complete file from a partial one; getContentLength gives
							// -1 when the server sends no length.
							editor.putInt(md5, conn.getContentLength()).commit();
							
							File f1 = new File(strLocalPath + "." + contentType);
							// Opening the stream creates or truncates the file before the status
							// is checked, so a non-200 reply leaves an empty file behind.
							FileOutputStream fos1 = new FileOutputStream(f1);
							
							if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								// From here startCaching owns fos1 and the connection and closes
								// both in its finally block.
								startCaching(creativeType, creativeUrl, strLocalPath+ "." + contentType, md5, zoneId, contentType,hashName, conn, fos1,strBanner,imageType);
							} else {
								
								fos1.close();
								cachingStop(creativeType, md5, 1, creativeUrl, zoneId,strBanner);
							}
				}} catch (Exception e) {
					if (Boolean.parseBoolean(AlberenConstants.strDebugMode)) {
						e.printStackTrace();
					}
					cachingStop(creativeType, md5, 1, creativeUrl, zoneId,strBanner);
				}
	
			} // NetworkChecked Or not
	        }
			catch(Exception exp)
			{
				DebugTrack.SendExceptionReport(exp.toString(),"pathDefination()","","","","","CreativeCaching",0);
			}
		}//method Ends
		  
		/**
		 * If no pending row exists, md5 stays "" and check stays false, so any pathDefination
		 * calls below only send tracking events and never download.
		 */
		private void preparetoCachingStart(String creativeType)
		{
			String creativeUrl="",md5="",zoneId="",contentType="",strbanner50="",strbanner250="",imageType="";
			boolean check=false;
			try {
				Cursor cur = null;
				Cursor curCmp = null;
				try{
					
					cur = Database.getInstance().getDownloadTypeCount(creativeType);
					if (cur.getCount() >0) {
						
						cur.moveToFirst();
						creativeUrl =cur.getString(cur.getColumnIndex("Creative_url")).toString();
						md5 = cur.getString(cur.getColumnIndex("Md5")).toString();
						cur.getString(cur.getColumnIndex("image_ad_from")).toString();
						check=true;
						zoneId = cur.getString(cur.getColumnIndex("image_zoneId")).toString();
						 contentType = cur.getString(cur.getColumnIndex("image_content_type")).toString();
						strbanner50 = cur.getString(cur.getColumnIndex("campain50")).toString();
						strbanner250 = cur.getString(cur.getColumnIndex("campain250")).toString();
						imageType =cur.getString(cur.getColumnIndex("image_type"));
					}
					// Status "3" marks an asset as cached, the value the database updates in this
					// class write after a successful store.
					curCmp=Database.getInstance().getCampaininBannerStatus(md5);
					int n=curCmp.getCount();
					if(n>0)
					{
						curCmp.moveToFirst();
					String strBanner50Status=curCmp.getString(curCmp.getColumnIndex("cmp50status")).toString();
					String strBanner250Status=curCmp.getString(curCmp.getColumnIndex("cmp250status")).toString();
					String strBannermainstatus=curCmp.getString(curCmp.getColumnIndex("cmpmainstatus")).toString();
					String strBanner50contentType=curCmp.getString(curCmp.getColumnIndex("content_type50")).toString();
					String strBanner250contentType=curCmp.getString(curCmp.getColumnIndex("content_type250")).toString(); 	
					
					// Failures while caching are ignored here and not reported
					try{
					// URLs shorter than 10 characters count as absent: their slot is marked 3 with
					// an empty path so the all-three-done test in startCaching can pass; a URL of
					// exactly 10 characters is neither marked nor downloaded.
					if(strbanner50.length() < 10)
					{
						Database.getInstance().updateCampinionBannerPath("",md5, 3, "banner50");
					}
					if(strbanner250.length()<10)
					{
						Database.getInstance().updateCampinionBannerPath("",md5, 3, "banner250");
					}
					
					if(strbanner50.length()>10 && !strBanner50Status.equalsIgnoreCase("3"))
					{
						
						pathDefination(creativeType, strbanner50,md5, zoneId, strBanner50contentType, check, "banner50",imageType,0);
					}
					if(strbanner250.length()>10 && !strBanner250Status.equalsIgnoreCase("3"))
					{
						pathDefination(creativeType, strbanner250,md5, zoneId, strBanner250contentType, check, "banner250",imageType,1);
					}
										
					
					if(!strBannermainstatus.equalsIgnoreCase("3"))
					{
						// The main creative is attempted last, after both banner sizes.
						pathDefination(creativeType, creativeUrl,md5, zoneId, contentType, check, "mainBanner",imageType,2);
					}
					}
					catch(Exception exp){
					}
					}
					
					
				}
				catch(Exception exp){
					// A database error sets the web/video flags just as a main-banner failure does
					// in cachingStop, then returns.
					DebugTrack.SendExceptionReport(exp.toString(),"preparetoCachingStart()+ Type"+creativeType+"creativeUrl "+creativeUrl,"","","","","CreativeCaching",0);
					if(creativeType.equalsIgnoreCase("web"))
					{
						AlberenAdSDK.downloadStatusWeb=true;
					}
					if(creativeType.equalsIgnoreCase("video"))
					{
						AlberenAdSDK.downloadStatusVideo=true;
					}
					return;
				}
				finally{
					// Both cursors are closed here whether the reads succeed or throw.
					if(curCmp != null)
					{
						curCmp.close();
					}
					if(cur != null)
					{
						cur.close();
					}
				}
				}
				catch(Exception exp)
				{
					
				}
		}
		
		//Follows a 302 redirect and returns the connection to the redirected url
		
		private HttpURLConnection redirectUrl(String strRedirectUrl,HttpURLConnection conn, int hops) {
			// Each call opens one connection; recursion continues while hops is below 20, so at
			// most 21 connections are opened here for one chain of 302s.
			try {
				URL url_new = new URL(strRedirectUrl.replace(" ", "%20"));
				conn = (HttpURLConnection) url_new.openConnection();
				// Automatic following is turned off so each 302 and its Location header can be
				// seen and counted.
				conn.setInstanceFollowRedirects(false);
				conn.setRequestMethod("GET");
				// Reading a header already sends the request, so the connect() that follows has no
				// further effect.
				String strSecondRedirectUrl = conn.getHeaderField("location");
				conn.connect();

				int responseCode_new = conn.getResponseCode();
				if (strSecondRedirectUrl != null&& responseCode_new == HttpURLConnection.HTTP_MOVED_TEMP && hops < 20) {

					conn = redirectUrl(strSecondRedirectUrl, conn, hops + 1);

				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "","TrackingProcessor", 0);
			}

			// On an exception the most recently opened connection is still returned, and the
			// caller checks its response code.
			return conn;
		}
		
		
		
		/**
		 * Reads the response body into memory and writes it to the file, records the path with
		 * status 3 for the given tag, and runs the completion steps only once all three statuses
		 * are 3.
		 */
		private void startCaching(String creativeType, String creativeUrl, String localPath, String md5, String zoneId, String Content_type, String hashName, HttpURLConnection connection, FileOutputStream fout, String strBannerTag,String strAdType) throws IOException 
		{
				InputStream inputStream = null;
				DataInputStream dataInputStream = null;
				ByteArrayOutputStream byteArrayOutputStream = null;
				Cursor c=null;
				
				
				try {
				try {
					inputStream=connection.getInputStream();
					dataInputStream=new DataInputStream(inputStream);
					byteArrayOutputStream=new ByteArrayOutputStream();
					
					byte []array=new byte[25000];
					int i=0;
					while (true)
					{
							 // read returns up to 25000 bytes per call and -1 at end of stream,
							 // which ends the loop.
							 i = dataInputStream.read(array,0,25000);
							 if (i ==-1 )
							 {
								 break;
							 }
							 byteArrayOutputStream.write(array, 0, i);
							 array = new byte[25000];
							 // After every chunk the file is reopened and rewritten with
							 // everything received so far: a 60000-byte body read in full chunks
							 // is written as 25000, then 50000, then 60000 bytes.
							 fout.close();
							 // openFileOutput with MODE_PRIVATE truncates and writes into the
							 // files directory under the same hash-based name that localPath
							 // points to.
							 fout =AlberenConstants.appContext.openFileOutput(hashName + "." + Content_type,Context.MODE_PRIVATE);
							 fout.write(byteArrayOutputStream.toByteArray());
							 
					}
					byteArrayOutputStream.flush();
					fout.flush();
					if(strBannerTag.equalsIgnoreCase("banner50"))
					{
						Database.getInstance().updateCampinionBannerPath(localPath,md5, 3, "banner50");
					}
					if(strBannerTag.equalsIgnoreCase("banner250"))
					{
						Database.getInstance().updateCampinionBannerPath(localPath,md5, 3, "banner250");
						
					}
					if(strBannerTag.equalsIgnoreCase("mainBanner"))
					{
						Database.getInstance().updateCampinionBannerPath(localPath,md5, 3, "mainBanner");
						
					}
					// Statuses are re-read after this asset's update, so the steps below run only
					// when this download finishes the last of the three slots.
					c=Database.getInstance().getCampaininBannerStatus(md5);
					if(c.getCount() > 0)
					{
						
					c.moveToFirst();
					String strBanner50Status=c.getString(c.getColumnIndex("cmp50status")).toString();
					String strBanner250Status=c.getString(c.getColumnIndex("cmp250status")).toString();
					String strBannermainstatus=c.getString(c.getColumnIndex("cmpmainstatus")).toString();	
				
					if(strBanner50Status.equalsIgnoreCase("3") && strBanner250Status.equalsIgnoreCase("3") && strBannermainstatus.equalsIgnoreCase("3"))
					{
						// && binds tighter than ||, so the completion event "cc" goes out for mp4
						// video or mp3 audio.
						if(strAdType.equalsIgnoreCase("video") && Content_type.equalsIgnoreCase("mp4")||(strAdType.equalsIgnoreCase("audio")&&Content_type.equalsIgnoreCase("mp3")))
						{
							AlberenConstants.adCachingCompleted.clear();
							AlberenConstants.adCachingCompleted.put("adType",strAdType);
							AlberenAdSDK.OnTackingChecked("cc");
						}
					
					Database.getInstance().updateCounterZoneTable(md5);
					if(localPath.contains(".zip"))
					{
						// NoClassDefFoundError is caught as well, and localPath switches to the
						// extraction directory even when unzipping fails.
						String strUnzipPath = localPath.replace(".zip", "") + "/";
						try{
							Decompress d=new Decompress(localPath, strUnzipPath);
							d.unzip();
						}
						catch(java.lang.NoClassDefFoundError exp) {
						}
						catch (Exception e) {
						}
						localPath = strUnzipPath;
					}
					Database.getInstance().updateCreativePath(localPath,md5, 3);
					}					
					
					}
					// The main banner sets the web/video flag whether or not the banner sizes are
					// finished.
					if(strBannerTag.equalsIgnoreCase("mainBanner"))
					{
						if (creativeType.equalsIgnoreCase("web")) {
							AlberenAdSDK.downloadStatusWeb = true;
						}
						if (creativeType.equalsIgnoreCase("video")) {
							AlberenAdSDK.downloadStatusVideo = true;
						}
					}
					} catch (Exception e) {
						DebugTrack.SendExceptionReport(e.toString(),"startCaching()","","","","","CreativeCaching",0);
						// Any failure while reading or recording sends this asset to the retry
						// schedule.
						cachingStop(creativeType, md5, 1, creativeUrl, zoneId,strBannerTag);
					}
					
					// Storage usage is measured but no limit is enforced
					dirSize(AlberenConstants.appContext.getFilesDir());
					// A non-numeric value throws here and is reported by the outer catch.
					Long.parseLong(AlberenConstants.strMaxMemoryUsed);
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),"startCaching()+1","","","","","CreativeCaching",0);
				}
					finally{
						// fout holds the last stream opened in the loop, so this closes the most
						// recent writer; the connection is then disconnected even on failure.
						if (fout != null) {
							fout.close();
						}
						if(byteArrayOutputStream !=null){
							byteArrayOutputStream.close();
						}
						
						if(c!=null){
						c.close();
						}
						if(inputStream!=null){
							inputStream.close();
						}
						connection.disconnect();
						
						
						}
				 
				
		}//Ends here
	
	}
