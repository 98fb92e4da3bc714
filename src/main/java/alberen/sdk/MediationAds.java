/*
 * Pulls mediation ads for the app's ad zones and stores them in the local database through a
 * lazily created singleton. PrepareURL visits each distinct zone id in the comma lists of
 * AlberenConstants.Multiple_zone_id, and getMaediationAds uses the zone's stored creatives and
 * caps to decide whether to fetch, then resets the shared cursor index to 0 and calls
 * getMediationCreative. That method routes by mediation type: run-time entries go to
 * AlberenAdSDK.retrieveData, html entries are written by insertHtmlBanner, rtb entries first post
 * a bid request in rtbHit, and other entries are fetched as VAST XML by hitWebService and written
 * by insertData. The cursor into the parallel AlberenConstants lists is kept in default
 * SharedPreferences under "index" by getMediationIndex and saveMediationIndex, and most paths end
 * by setting AlberenAdSDK.meditionThread. for79Mediation is a separate entry point that parses or
 * copies an ad described by a map and stores it through insert79Mediation.
 */
package alberen.sdk;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediationAds 
{
	/**
	 * Class label passed to DebugTrack.SendExceptionReport by most methods here; rtbHit reports
	 * under "AlberenAdSDK" instead.
	 */
	String className = "MediationAds";
	
	/**
	 * Guards AdDataFetcher.initialiseCreativeVector so the creative vectors are reset once per
	 * parse. It stays false across a VAST wrapper hop, so the recursive fetch does not reset them
	 * again, and it is set back to true once a non-wrapper response has been parsed.
	 */
	boolean initialise=true;
	
	private static MediationAds _instance;
	/**
	 * index is the cursor into the parallel AlberenConstants lists (urlMeditaion, mediation_type,
	 * Multiple_zone_id, banner_id, expiry times, caps and so on), mirrored in preferences under
	 * "index". lineNumber receives the caller's line number when a fetched response is too short.
	 */
	int index,lineNumber;
	
	boolean flagcheck=true;
	/**
	 * Receives the result of hitWebService in getMediationCreative.
	 */
	boolean meditionResponse=false;
	/**
	 * Set back to true whenever getMediationCreative finishes, normally or by exception.
	 */
	boolean meditionFecting = true;
	/**
	 * Separator used to split each Multiple_zone_id entry into single zone ids.
	 */
	String delimiter = ",";
	/**
	 * Zone ids of the entry at index, filled by hitWebService and insertHtmlBanner; insertData
	 * reads it by position, so it must be filled before insertData runs.
	 */
	String []arrayZoneIdMedition;
	/**
	 * The mediation thread of AlberenAdSDK fetches urlMedition while this is true; PrepareURL sets
	 * it.
	 */
	volatile boolean meditionThread = false;
	/**
	 * The ad list URL of the runtime channels' zones, built by PrepareURL.
	 */
	String urlMedition = "";
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private MediationAds()
	{
		
	}
	
	/**
	 * Creates the instance on the first call and hands back the same object on later calls.
	 */
	public static MediationAds getInstance()
	{
		try
		{
			if (_instance == null)
			{
				_instance = new MediationAds();
			}
		}
		catch (Exception ex)
		{
		}
		return _instance;
	}
	
	/**
	 * Fetches and stores mediation ads for one zone. Every caller saves index 0 first, so the
	 * run-time type check looks at the first mediation entry. For other types, each
	 * Multiple_zone_id entry is visited in turn and the cursor is advanced and saved for entries
	 * that do not list the zone.
	 */
	private void getMediationCreative(String zID)
	{
		try
		{
			if (AlberenConstants.urlMeditaion.size() > 0)
			{
				// A run-time first entry sends the whole request to AlberenAdSDK and skips the
				// per-entry loop.
				if(AlberenConstants.mediation_type.get(index).equalsIgnoreCase(AlberenConstants.RunTime79Type))
				{
					// run-time mediation request handled by the SDK itself
					AlberenAdSDK lMeditation79Request = new AlberenAdSDK();
					lMeditation79Request.retrieveData(AlberenConstants.urlMeditaion.get(index));
				}
				else
				{
					// The cursor follows the loop while entries do not match. Example with three
					// entries where the zone is listed only in entry 2: a=0 moves index to 1, a=1
					// moves it to 2, and a=2 matches and uses the URL at index 2. An entry at its
					// cap does not advance the cursor, so later entries can lag behind a.
					for(int a=0;a<AlberenConstants.Multiple_zone_id.size();a++)
					{
						// Matching is by whole zone id within the entry's comma list.
						if(("," + AlberenConstants.Multiple_zone_id.get(a).toString() + ",").contains("," + zID + ","))
						{
							// Reloads the saved cursor and wraps it to 0 if it has run past the
							// last mediation entry.
							getMediationIndex();
							String url = AlberenConstants.urlMeditaion.get(index);
									
							// For html entries, the banner is stored by insertHtmlBanner using the
							// entry at index, unless the zone has reached mediation_maximum_count
							// or already holds this banner.
							if (AlberenConstants.mediation_type.get(index).equalsIgnoreCase("html"))
							{
								int meditionCount = Database.getInstance().getMeditionCountByZoneId("" + zID);
								if (meditionCount < AlberenConstants.mediation_maximum_count)
								{
									// An existing banner only skips the insert; the cursor still
									// advances. When the zone is at its cap, the cursor stays put.
									boolean isbanner = Database.getInstance().checkBannerforZone("" + zID, ""+ String.valueOf(AlberenConstants.banner_id.get(a)));
									if(!isbanner) 
									{
										insertHtmlBanner();
									}
										index = index + 1;
										saveMediationIndex();
								}
							}
							else if(AlberenConstants.mediation_type.get(index).equalsIgnoreCase("rtb"))
							{
								// rtbHit returns "video", "html" or "" and may overwrite the URL
								// and type of an rtb entry.
								String type = rtbHit(zID);
								if(type.equalsIgnoreCase("video"))
								{
									int meditionCount = Database.getInstance().getMeditionCountByZoneId("" + zID);
									if (meditionCount < AlberenConstants.mediation_maximum_count)
									{
										boolean isbanner = Database.getInstance().checkBannerforZone("" + zID, ""+ String.valueOf(AlberenConstants.banner_id.get(a)));
										if(!isbanner) 
										{
											// The URL is read again instead of using url, because
											// rtbHit may have replaced this entry with the winning
											// bid's notice URL.
											meditionResponse = hitWebService(AlberenConstants.urlMeditaion.get(index));
										}
											index = index + 1;
											saveMediationIndex();
									}
								}
								else if(type.equalsIgnoreCase("html"))
								{
									int meditionCount = Database.getInstance().getMeditionCountByZoneId("" + zID);
									if (meditionCount < AlberenConstants.mediation_maximum_count)
									{
										boolean isbanner = Database.getInstance().checkBannerforZone("" + zID, ""+ String.valueOf(AlberenConstants.banner_id.get(a)));
										if(!isbanner) 
										{
											// For an html bid, insertHtmlBanner reads the Base64
											// markup that rtbHit stored in urlMeditaion.
											insertHtmlBanner();
										}
											index = index + 1;
											saveMediationIndex();
									}
									
								}
								else
								{
									// An empty type means no usable bid, so the entry is skipped
									// and the cursor moves on.
									index = index + 1;
									saveMediationIndex();
								}
							}
							else 
							{
								// Any other type is treated as a VAST URL and fetched with
								// hitWebService.
								int meditionCount = Database.getInstance().getMeditionCountByZoneId("" + zID);
								if (meditionCount < AlberenConstants.mediation_maximum_count)
								{
									boolean isbanner = Database.getInstance().checkBannerforZone("" + zID, ""+ String.valueOf(AlberenConstants.banner_id.get(a)));
									if(!isbanner) 
									{
										meditionResponse = hitWebService(url);
									}
										index = index + 1;
										saveMediationIndex();
								}
							}
						}
						else
						{
							// The zone is not in this entry, so the cursor moves past it.
							index = index + 1;
							saveMediationIndex();
						}
					}
				}
			}
			else 
			{
				AlberenAdSDK.meditionThread = true;
			}
			// Set on every normal exit so the mediation thread of AlberenAdSDK can carry on,
			// whether or not anything was stored.
			AlberenAdSDK.meditionThread = true;
			meditionFecting = true;
		}
		catch (Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "getMediationCreative()", "", "", "","", className, 0);		
			AlberenAdSDK.meditionThread = true;
			meditionFecting = true;
			// The stack trace is printed only when strDebugMode parses as "true", ignoring case;
			// any other text counts as false.
			if (Boolean.parseBoolean(AlberenConstants.strDebugMode))
			{
				ex.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Loads the saved cursor, defaulting to 0. Example: with three mediation entries, a stored 3
	 * becomes 0. With an empty list, size minus one is -1, so any stored value resets to 0.
	 */
	private void getMediationIndex()
	{
		try
		{
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
			index = prefs.getInt("index", 0);
			if (index > AlberenConstants.urlMeditaion.size() - 1)
			{
				index = 0;
			}
		}
		catch (Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "getMediationIndex()", "", "", "","", className, 0);	
		}
	}
	/**
	 * Fetches the response body for url through AdDataFetcher.getstrWrapper.
	 */
	private String getMediationString(String url)
	{
		String strRespFromServer = "", strURLToHit = url;
		
		strRespFromServer = AdDataFetcher.getInstance().getstrWrapper(strURLToHit);
		return strRespFromServer;
		
	}
	/**
	 * Fetches one VAST response for the entry at index and stores its creative for each zone of
	 * that entry that is below the mediation cap. It returns true once a response of at least 200
	 * characters has been handled, and false for short responses or when an exception comes before
	 * that point.
	 */
	private boolean hitWebService(String url)
	{
		boolean meditionResponse = false;
		try
		{
			
			
			// Split before fetching so that insertData, called below, sees the zones of the
			// current entry.
			arrayZoneIdMedition = AlberenConstants.Multiple_zone_id.get(index).toString().split(delimiter);
			String strRespFromServer = getMediationString(url);
			// Responses under 200 characters are treated as carrying no ad. Frame 2 of the stack
			// trace is the caller of this method (frame 0 is getStackTrace and frame 1 is this
			// method).
			if(strRespFromServer.length() < 200)
			{
				
				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
				
			}
			else
			{
				if(initialise)
				{
					initialise = false;
					// Resets the creative vectors once before parsing. Wrapper recursion keeps
					// initialise false, so the wrapped ad's data is not cleared.
					AdDataFetcher.getInstance().initialiseCreativeVector();
				}
				// Responses that contain the VAST 1.0 root name go to VASTXmlParser1_0; all others
				// go to VASTXmlParser2_0. Only the parser's construction is used, and the results
				// are read back from the AlberenConstants vectors.
				if(strRespFromServer.contains("VideoAdServingTemplate"))
				{
					VASTXmlParser1_0 XmlNodeSingle = new VASTXmlParser1_0(strRespFromServer);
					AlberenConstants.strAdFrom="1";
					// Fills empty tracking lists with "na" so that the get(0) calls in insertData
					// find an element.
					initializeMediationVariables();
					initialise=true;
					// Nothing is stored when the parse yielded no banner URL.
					if (AlberenConstants.vBannerURL.size()> 0)
					{
						for(int z=0;z<arrayZoneIdMedition.length;z++)
						{
							int count = Database.getInstance().getMeditionCountByZoneId("" + arrayZoneIdMedition[z].toString());
							if (count < AlberenConstants.mediation_maximum_count)
							{
								insertData(z);
							}
						}
					}
				}
				else
				{
					VASTXmlParser2_0 VastXmlParser = new VASTXmlParser2_0(strRespFromServer);
					if (!AlberenConstants.isWrapper)
					{
						AlberenConstants.strAdFrom="1";
						initialise=true;
						initializeMediationVariables();
						if (AlberenConstants.vBannerURL.size()> 0)
						{
							for(int z=0;z<arrayZoneIdMedition.length;z++)
							{
								int count = Database.getInstance().getMeditionCountByZoneId("" + arrayZoneIdMedition[z].toString());
								if (count < AlberenConstants.mediation_maximum_count)
								{
									insertData(z);
								}
							}
						}
					}
					else
					{
						// For a wrapper, the flag is cleared and the wrapped URL is fetched
						// recursively; the wrapper URL is then emptied so it is not reused.
						AlberenConstants.isWrapper = false;
						meditionResponse = hitWebService(AlberenConstants.strWrapperUrl);
						AlberenConstants.strWrapperUrl = "";
					}
				}
				// Set after the branches, so any response long enough to parse gives true,
				// including after a wrapper hop.
				meditionResponse = true;
			}
		}
		catch (Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "hitWebService()", "", "", "","", className, 0);	
		}
		return meditionResponse;
	}
	
	/**
	 * Same fetch, VAST version choice and wrapper handling as hitWebService, but it stores
	 * nothing. for79Mediation stores the parsed ad through insert79Mediation when this returns
	 * true.
	 */
	private boolean hitWebService2(String url)
	{
		boolean meditionResponse = false;
		try
		{
			String strRespFromServer = getMediationString(url);
			if(strRespFromServer.length() < 200)
			{
				lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
			}
			else
			{
				if(initialise)
				{
					initialise = false;
					AdDataFetcher.getInstance().initialiseCreativeVector();
				}
				if(strRespFromServer.contains("VideoAdServingTemplate"))
				{
					VASTXmlParser1_0 XmlNodeSingle = new VASTXmlParser1_0(strRespFromServer);
					AlberenConstants.strAdFrom="1";
					initializeMediationVariables();
					initialise=true;				
				}
				else
				{
					VASTXmlParser2_0 VastXmlParser = new VASTXmlParser2_0(strRespFromServer);
					if (!AlberenConstants.isWrapper)
					{
						AlberenConstants.strAdFrom="1";
						initialise=true;
						initializeMediationVariables();
					}
					else
					{
						AlberenConstants.isWrapper = false;
						meditionResponse = hitWebService2(AlberenConstants.strWrapperUrl);
						AlberenConstants.strWrapperUrl = "";
					}
				}
				meditionResponse = true;
			}
		}
		catch (Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "hitWebService2()", "", "", "","", className, 0);	
		}
		return meditionResponse;
	}
	
	/**
	 * Adds an "na" placeholder to each empty click, log and video tracking list so that later
	 * get(0) calls do not throw. vBannerURL, vHeight and vType are not padded.
	 */
	private void initializeMediationVariables()
	{
		try
		{			
			if (AlberenConstants.vClickURL.size() == 0)
			{
				AlberenConstants.vClickURL.add("na");
			}
			if (AlberenConstants.vLogURL.size() == 0)
			{
				AlberenConstants.vLogURL.add("na");
			}
			if(AlberenConstants.vVidTrack.size()==0)
			{
				AlberenConstants.vVidTrack.add("na");
			}
			if(AlberenConstants.vClickTrackURL.size()==0)
			{
				AlberenConstants.vClickTrackURL.add("na");
			}
			if(AlberenConstants.vdTrackStartURLs.size()==0)
			{
				AlberenConstants.vdTrackStartURLs.add("na");
			}
			if(AlberenConstants.vdTrackFirstQUrls.size()==0)
			{
				AlberenConstants.vdTrackFirstQUrls.add("na");
			}
			if(AlberenConstants.vdTrackSecondQUrls.size()==0)
			{
				AlberenConstants.vdTrackSecondQUrls.add("na");
			}
			if(AlberenConstants.vdTrackMidPointUrls.size()==0)
			{
				AlberenConstants.vdTrackMidPointUrls.add("na");
			}
			if(AlberenConstants.vdTrackCompleteUrls.size()==0)
			{
				AlberenConstants.vdTrackCompleteUrls.add("na");
			}
		}
		catch(Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "initializeMediationVariables()", "", "", "","", className, 0);	
		}
	}
	
	/**
	 * Stores an ad described by map, combined with the first parsed creative values, as banner
	 * detail, banner mapping, zone, MD5 mapping and creative detail rows. Expiry times are the
	 * current time plus the map's offsets; for example, a vExpiryTime of "60000" expires one
	 * minute from now. vSessionCap, vDayCap and vWeight must be Integer values for the casts to
	 * work. Any failure, including a missing key, ends the method with no report.
	 */
	private void insert79Mediation(HashMap map)
	{
		String creativeType="3";
		try
		{
			long intime = System.currentTimeMillis()+Long.parseLong(map.get("vExpiryTime").toString());
			long intimes = System.currentTimeMillis()+Long.parseLong(map.get("vCreativeExpiryTime").toString());
			long nowtime = System.currentTimeMillis();
			// Log URLs are joined with "|", while the video tracking URLs from the map and from
			// the parse are concatenated with no separator.
			Database.getInstance().insertBannerDetail("", 
							 AlberenConstants.vBannerURL.get(0), "", ""+intime, map.get("vContentType").toString(), AlberenConstants.vHeight.get(0), 
							 AlberenConstants.vClickURL.get(0),map.get("vLogURL").toString() +"|"+AlberenConstants.vLogURL.get(0), AlberenConstants.vType.get(0),
							 map.get("vBannerId").toString(), map.get("vZoneId").toString(), 
							 "", map.get("vClickTrackURL").toString() +"|"+map.get("vClickTrackURL2").toString(), map.get("vdTrackStartURLs").toString()+AlberenConstants.vdTrackStartURLs.get(0), 
							 map.get("vdTrackFirstQUrls").toString()+AlberenConstants.vdTrackFirstQUrls.get(0), 
							 map.get("vdTrackSecondQUrls").toString()+AlberenConstants.vdTrackSecondQUrls.get(0),
							 map.get("vdTrackMidPointUrls").toString()+AlberenConstants.vdTrackMidPointUrls.get(0), 
							 map.get("vdTrackCompleteUrls").toString()+AlberenConstants.vdTrackCompleteUrls.get(0),
							 Parameter.md5(AlberenConstants.vBannerURL.get(0).toString()),  creativeType, map.get("vFrom").toString(),
							 map.get("vStatus").toString(),map.get("vDisplayType").toString(), 0,map.get("vCampainBanner").toString(),"","","","","","","","","");
			
	
			Database.getInstance().insertBannerMapping(""+map.get("vBannerId").toString(), 
													(Integer)map.get("vSessionCap"), 
												   (Integer)map.get("vDayCap"), 
															0,0,(Integer)map.get("vWeight"), 
															 map.get("vStatus").toString(),
															 0, ""+intime,map.get("vSkipTime").toString(),
															 map.get("vSkipText").toString(),map.get("vPreFetching").toString(),
															 map.get("vClickTime").toString(),map.get("vRatio").toString(),
															 map.get("vLocal_targeting").toString(),map.get("vSkipCrossTime").toString());
			Database.getInstance().insertZoneIdTable(""+map.get("vZoneId").toString(), 
													0, 
													(Integer)map.get("vWeight"));
			// The MD5 of the banner URL is the key that links the zone to the banner detail and
			// creative rows.
			Database.getInstance().insertMD5Mapping(""+map.get("vZoneId").toString()
					, ""+ Parameter.md5(AlberenConstants.vBannerURL.get(0).toString()));
			
			// html creatives get a "htmlPath-" path, creative type 3, vPreCaching and a zone
			// counter update. Other creatives get an empty path, type "0" and vPreFetching.
			if(AlberenConstants.vType.get(0).equalsIgnoreCase("html"))
			{
				Database.getInstance().insertCreativeDetails( AlberenConstants.vBannerURL.get(0).toString(),
						"htmlPath-"+AlberenConstants.vBannerURL.get(0).toString(), ""+map.get("vSize").toString(), ""+intimes,
												Parameter.md5(AlberenConstants.vBannerURL.get(0).toString()), 
												map.get("vSize").toString(), map.get("vDisplayType").toString(),
												map.get("vBannerId").toString(), creativeType, "0", ""+nowtime,
												map.get("vCampainBanner50").toString(),
												map.get("vCampainBanner250").toString(), "", "", "0",
												"0", "0", map.get("vCampainBannerContentType50").toString(),
												map.get("vCampainBannerContentType250").toString(), map.get("vSourceType").toString(),
												map.get("vPreCaching").toString());
				Database.getInstance().updateCounterZoneTable(Parameter.md5(AlberenConstants.vBannerURL.get(0).toString()));
			}
			else
			{
				Database.getInstance().insertCreativeDetails( AlberenConstants.vBannerURL.get(0),
						"", ""+map.get("vSize").toString(), ""+intimes,
										Parameter.md5(AlberenConstants.vBannerURL.get(0).toString()), 
										map.get("vSize").toString(), map.get("vDisplayType").toString(),
										map.get("vBannerId").toString(), "0", "0", ""+nowtime,
										map.get("vCampainBanner50").toString(),
										map.get("vCampainBanner250").toString(), "", "", "0",
										"0", "0", map.get("vCampainBannerContentType50").toString(),
										map.get("vCampainBannerContentType250").toString(), map.get("vSourceType").toString(),
										map.get("vPreFetching").toString());
			}
			// Shows a debug toast with the banner id only when flagdebug is set.
			if(AlberenConstants.flagdebug)
	     	{
	     		Toast.makeText(AlberenConstants.appContext, "3rd  "+ map.get("vBannerId").toString(), Toast.LENGTH_SHORT).show();
	     	}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * zoneid is a position in arrayZoneIdMedition, not a zone id. Writes the first parsed VAST
	 * creative as a running video banner for that zone, using the caps, weights and expiry offsets
	 * of the mediation entry at index.
	 */
	private void insertData(int zoneid)
	{
		try
		{
			// Expiry offsets are strings parsed as long and added to the current time; a
			// non-numeric value throws, which is reported, and nothing is inserted.
			long intime    = System.currentTimeMillis()+Long.parseLong(AlberenConstants.meta_expiry_time.get(index));
			long intimes   = System.currentTimeMillis()+Long.parseLong(AlberenConstants.creative_expiry_time.get(index));
			long nowtime   = System.currentTimeMillis();
			Database.getInstance().insertBannerDetail("", 
							 AlberenConstants.vBannerURL.get(0), "", ""+intime, "", AlberenConstants.vHeight.get(0), 
							 AlberenConstants.vClickURL.get(0),AlberenConstants.vLogURL.get(0),AlberenConstants.vType.get(0),
							 String.valueOf(AlberenConstants.banner_id.get(index)),""+arrayZoneIdMedition[zoneid].toString(), 
							 "", AlberenConstants.vClickTrackURL.get(0), AlberenConstants.vdTrackStartURLs.get(0), 
							 AlberenConstants.vdTrackFirstQUrls.get(0), AlberenConstants.vdTrackSecondQUrls.get(0),
							 AlberenConstants.vdTrackMidPointUrls.get(0), AlberenConstants.vdTrackCompleteUrls.get(0),
							 Parameter.md5(AlberenConstants.vBannerURL.get(0).toString()), "3", "1","running","video",0,"",
							 "","","","","","","","","");
					
			Database.getInstance().insertBannerMapping(""+String.valueOf(AlberenConstants.banner_id.get(index)), 
														AlberenConstants.session_capping.get(index), 
													   AlberenConstants.day_capping.get(index), 
																0,0,AlberenConstants.weight.get(index), 
																 "0",
																 0, ""+intime,AlberenConstants.skipTime.get(index),AlberenConstants.skipText.get(index),
																 AlberenConstants.preFetching.get(index),AlberenConstants.clickTime.get(index),
																 AlberenConstants.ratio.get(index), AlberenConstants.local_targeting.get(index),
																 AlberenConstants.cross_time.get(index));
			Database.getInstance().insertZoneIdTable(""+arrayZoneIdMedition[zoneid].toString(), 
													0, 
													AlberenConstants.weight.get(index));
			// The MD5 of the banner URL ties the zone's mapping to the banner detail and creative
			// detail rows written here.
			Database.getInstance().insertMD5Mapping(""+arrayZoneIdMedition[zoneid].toString(), 
														""+Parameter.md5(AlberenConstants.vBannerURL.get(0)).toString());
			Database.getInstance().insertCreativeDetails( AlberenConstants.vBannerURL.get(0).toString(), 
					"", "0", ""+intimes,
											Parameter.md5(AlberenConstants.vBannerURL.get(0).toString()), 
											"0", "video",
											String.valueOf(AlberenConstants.banner_id.get(index)), "0", "0", ""+nowtime,
											"", "", "", "", "0",
											"0", "0", "", "", AlberenConstants.source_type.get(index).toString(), AlberenConstants.preFetching.get(index).toString());
		}
		catch(Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "insertData()", "", "", "","", className, 0);	
		}
	}
	/**
	 * Stores the html banner of the mediation entry at index for each of that entry's zones that
	 * is below mediation_maximum_count. The row key is the MD5 of banner id, zone id and "html";
	 * for example, banner 42 in zone 7 hashes "427html".
	 */
	private void insertHtmlBanner()
	{
		try
		{
			// meta_expiry_time is parsed as a long; the offset is added to the current time below.
			long intime  = Long.parseLong(AlberenConstants.meta_expiry_time.get(index));
			long intimes  = System.currentTimeMillis()+Long.parseLong(AlberenConstants.creative_expiry_time.get(index));
			long nowtime  = System.currentTimeMillis();
			// Macros in the entry are replaced, and then spaces are encoded as %20 to form the
			// stored path.
			String strBanner = MacroHandling.MacroReplacing(AlberenConstants.urlMeditaion.get(index), "url");
			
			String strPath = strBanner.replace(" ", "%20");
			// Turns the parsed meta expiry offset into an absolute time.
			intime  = System.currentTimeMillis()+intime;
			arrayZoneIdMedition = AlberenConstants.Multiple_zone_id.get(index).toString().split(delimiter);
			String md5Banner ;
			String zid;
			for(int i=0; i<arrayZoneIdMedition.length;i++)
			{
				// The placeholder text is stored as the banner URL; the content itself is carried
				// in strPath as the "htmlPath-" value.
				String strURLToHit = "Comment:For HTML banner strURLToHit is sent in strPath";
				int count = Database.getInstance().getMeditionCountByZoneId("" + arrayZoneIdMedition[i].toString());
				if (count < AlberenConstants.mediation_maximum_count)
				{
					zid = arrayZoneIdMedition[i].toString();
					md5Banner = AlberenConstants.banner_id.get(index).toString()+arrayZoneIdMedition[i].toString()+"html";
					Database.getInstance().insertBannerDetail("1", strURLToHit, "htmlPath"
							+ "-" + strPath, "" + intime, "" + strPath.length(), "250", "", "", "html",
							"" + String.valueOf(AlberenConstants.banner_id.get(index)),  ""+zid, "", "", "", "", "",
							"", "", Parameter.md5(md5Banner), "3", "1", "running", "",0,"","","","","","","","","","");
					Database.getInstance().insertBannerMapping("" + String.valueOf(AlberenConstants.banner_id.get(index)), AlberenConstants.session_capping.get(index), AlberenConstants.day_capping.get(index), 0, 0,
					AlberenConstants.weight.get(index), "", 0, "",AlberenConstants.skipTime.get(index),AlberenConstants.skipText.get(index),
					AlberenConstants.preFetching.get(index),AlberenConstants.clickTime.get(index),
					AlberenConstants.ratio.get(index),AlberenConstants.local_targeting.get(index), AlberenConstants.cross_time.get(index));
					Database.getInstance().insertZoneIdTable("" + arrayZoneIdMedition[i].toString(), 0, AlberenConstants.weight.get(index));
					Database.getInstance().insertMD5Mapping(""+arrayZoneIdMedition[i].toString(), ""+Parameter.md5(md5Banner));
					Database.getInstance().insertCreativeDetails( strPath, "htmlPath"
							+ "-" + strPath, "250", ""+intimes,
							Parameter.md5(md5Banner), 
							"250", "html",
							AlberenConstants.banner_id.get(index).toString(), "3", "0", ""+nowtime,
							"", "", "", "", "0",
							"0", "0", "", "", AlberenConstants.source_type.get(index).toString(), AlberenConstants.preFetching.get(index).toString());
					// Updates the zone counter for this banner's key after its creative row is
					// written.
					Database.getInstance().updateCounterZoneTable(Parameter.md5(md5Banner));
				}			
			} 
			return;
		}
		catch(Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "insertHtmlBanner()", "", "", "","", className, 0);	
		}
	}
	
	/**
	 * Closes the cursor when it is not null, reporting any failure instead of throwing it.
	 */
	private void myCursorClose(Cursor paramCursor)
	{
		if (paramCursor != null)
		{
			try
			{
				paramCursor.close();
			}
			catch (Exception ex)
			{
				DebugTrack.SendExceptionReport(ex.toString(), "myCursorClose()", "", "", "","", className, 0);		
			}
		}
	}
	
	/**
	 * Posts an OpenRTB-style bid request for zone zid to the first mediation entry whose type is
	 * "rtb". A winning bid rewrites that entry in place. It returns "video" or "html" (chosen by
	 * the entry's content type) when the reply was handled, and "" when there is no rtb entry, a
	 * failed request, a no-bid reply or an error.
	 */
	private String rtbHit(String zid)
	{
		String type = "";
		try
		{
			 
			String strRespFromServer="",strUrl = "";

			// A random number serves as the request id and, in the video request, also as the user
			// id.
			String IID = ""+Math.random();
			String pName = AlberenConstants.appContext.getPackageName();
			String uAgent = System.getProperty("http.agent");	
			// This local index shadows the field and points at the first rtb entry; if there is
			// none, strUrl stays empty and the method returns "".
			int index = 0;
			for(int j=0;j<AlberenConstants.urlMeditaion.size();j++)
			{
				if(AlberenConstants.mediation_type.get(j).equalsIgnoreCase("rtb"))
				{
					strUrl = AlberenConstants.urlMeditaion.get(j).toString();
					index = j;
					break;
				}
			}
			if(strUrl.length()>0)
			{
				 String ip = AlberenConstants.strIp;
				// An IP shorter than five characters is replaced with the IPv6 loopback "::1".
				if(ip.length()<5)
				{
					ip = "::1";
				}
				
				String obj = null;
				// An "mp4" content type builds a video impression request; any other content type
				// builds a 300x250 banner request.
				if(AlberenConstants.mediation_content_type.get(index).equalsIgnoreCase("mp4"))
				{
					type = "video";
					obj ="{\n"+" \"site\" : {\n"+" \"cat\" : \"IAB19\",\n"+" \"id\" : \""+zid+"\",\n"+" \"domain\" : \"http:\\/\\/mediation.example\",\n"+" \"publisher\" : {\n"+" \"cat\" : [\n"+" \"IAB19\"\n"+" ],\n"+" \"id\" : \""+AlberenConstants.strPublisherId+"\",\n"+" \"domain\" : \""+pName+"\",\n"+" \"name\" : \""+pName+"\"\n"+" },\n"+" \"page\" : \"http:\\/\\/mediation.example\\/eas?cu=13824;cre=mu;target=_blank\"\n"+" },\n"+" \"device\" : {\n"+" \"ua\" : \""+uAgent+"\",\n"+" \"ip\" : \""+ip+"\"\n"+" },\n"+" \"tmax\" : 120,\n"+" \"id\" : \""+IID+"\",\n"+" \"imp\" : [\n"+" {\n"+" \"id\" : \"1\",\n"+" \"video\" : {\n"+" \"maxduration\" : 30,\n"+" \"playbackmethod\" : [\n"+" 1\n"+" ],\n"+" \"h\" : 480,\n"+" \"boxingallowed\" : 1,\n"+" \"linearity\" : 1,\n"+" \"pos\" : 1,\n"+" \"protocol\" : [\n"+" 1,\n"+" 2,\n"+" 3,\n"+" 4\n"+" ],\n"+" \"sequence\" : 1,\n"+" \"w\" : 640,\n"+" \"minbitrate\" : 300,\n"+" \"mimes\" : [\n"+" \"video\\/x-flv\",\n"+" \"video\\/mp4\",\n"+" \"application\\/x-shockwave-flash\",\n"+" \"application\\/javascript\"\n"+" ],\n"+" \"startdelay\" : 0,\n"+" \"delivery\" : [\n"+" 2\n"+" ],\n"+" \"api\" : [\n"+" 1,\n"+" 2\n"+" ],\n"+" \"maxbitrate\" : 1500,\n"+" \"minduration\" : 5,\n"+" \"battr\" : [\n"+" 13,\n"+" 14\n"+" ]\n"+" }\n"+" }\n"+" ],\n"+" \"regs\" : {\n"+" \"coppa\" : 1\n"+" },\n"+" \"at\" : 2,\n"+" \"cur\" : [\n"+" \"USD\"\n"+" ],\n"+" \"user\" : {\n"+" \"id\" : \""+IID+"\"\n"+" }\n"+"}";
				}
				else
				{
					type = "html";
					obj ="{\n"+" \"site\" : {\n"+" \"cat\" : \"IAB19\",\n"+" \"id\" : \""+zid+"\",\n"+" \"domain\" : \"http:\\/\\/www.publisher.example\",\n"+" \"publisher\" : {\n"+" \"cat\" : [\n"+" \"IAB19\"\n"+" ],\n"+" \"id\" : \""+AlberenConstants.strPublisherId+"\",\n"+" \"domain\" : \""+pName+"\",\n"+" \"name\" : \""+pName+"\"\n"+" },\n"+" \"page\" : \"http:\\/\\/eas.publisher.example\\/eas?cu=13824;cre=mu;target=_blank\"\n"+" },\n"+" \"device\" : {\n"+" \"ua\" : \""+uAgent+"\",\n"+" \"ip\" : \""+ip+"\"\n"+" },\n"+" \"id\" : \""+IID+"\",\n"+" \"imp\" : [\n"+" {\n"+" \"id\" : \"1\",\n"+" \"banner\" : {\n"+" \"h\" : 250,\n"+" \"w\" : 300,\n"+" \"pos\" : 0\n"+" },\n"+" \"bidfloor\" : 0.03\n"+" }\n"+" ],\n"+" \"regs\" : {\n"+" \"coppa\" : 1\n"+" },\n"+" \"at\" : 1,\n"+" \"cur\" : [\n"+" \"USD\"\n"+" ],\n"+" \"user\" : {\n"+" \"id\" : \""+zid+"\"\n"+" }\n"+"}";
				}
				// The JSON text is parsed before sending, so a zone id or user agent that breaks
				// the JSON throws here and yields "".
				JSONObject data   = new JSONObject(obj);	
				HttpClient httpclient = null;
				try
				{
				
					HttpPost httppost = new HttpPost(strUrl);
					StringEntity param;
					param = new StringEntity(data.toString());
					httppost.setEntity(param);
					BasicHttpResponse response = null;
					BasicHttpParams basicHttpParams = new BasicHttpParams();
					// Both the connect timeout and the read timeout are 3000 ms; a timeout
					// surfaces as an IOException and gives "".
					HttpConnectionParams.setConnectionTimeout(basicHttpParams, 3000);
					HttpConnectionParams.setSoTimeout(basicHttpParams, 3000);
					httpclient = new DefaultHttpClient(basicHttpParams);
					response = (BasicHttpResponse) httpclient.execute(httppost);
					 if (response.getStatusLine().getStatusCode() == 200)
					 {					 
						 InputStream inputStream = response.getEntity().getContent();
						 if(inputStream != null)
						 {
							 strRespFromServer = UserProfileManager.convertInputStreamToString(inputStream);
							 
								// a "no bid" reply carries no creative
								if(strRespFromServer.contains("{\n"+" \"nbr\": 2 \n"+"}"))
								{
									return "";
								}
								// For video, the URL-decoded nurl of the first bid in the first
								// seatbid replaces the entry, and its type becomes "video", so
								// later rtbHit calls skip it. An empty nurl changes nothing, yet
								// "video" is still returned.
								if(AlberenConstants.mediation_content_type.get(index).equalsIgnoreCase("mp4"))
								{
									JSONObject jobj =new JSONObject(strRespFromServer);
									JSONArray jsarr =jobj.getJSONArray("seatbid");
									JSONObject jobjj =jsarr.getJSONObject(0);
									JSONArray jjsarr =jobjj.getJSONArray("bid");
									JSONObject obbj =jjsarr.getJSONObject(0);
									String Url = URLDecoder.decode(obbj.optString("nurl"), "UTF-8");
									if(Url.length()>0)
									{
										AlberenConstants.urlMeditaion.set(index, Url);
										AlberenConstants.mediation_type.set(index, "video");
									}	
								}
								else
								{
									JSONObject jobj =new JSONObject(strRespFromServer);
									JSONArray jsarr =jobj.getJSONArray("seatbid");
									JSONObject jobjj =jsarr.getJSONObject(0);
									JSONArray jjsarr =jobjj.getJSONArray("bid");
									JSONObject obbj =jjsarr.getJSONObject(0);
									String strhtml = obbj.optString("adm");
									
									// Markup of 20 characters or fewer counts as no ad. Longer
									// markup is URL-decoded, wrapped in html and body tags unless
									// it already contains them, and then Base64-encoded with line
									// breaks (Base64.DEFAULT).
									if(strhtml.length()>20)
									{
										String mediA="";
										if(!strhtml.contains("<html><body>"))
										strhtml = "<html><body>"+URLDecoder.decode(strhtml, "UTF-8")+"</body></html>";
										else
											strhtml=URLDecoder.decode(strhtml, "UTF-8");
									
										mediA = Base64.encodeToString(strhtml.getBytes("UTF-8"), Base64.DEFAULT);
										if(mediA.length()>0)
										{
											AlberenConstants.urlMeditaion.set(index, mediA);
											AlberenConstants.mediation_type.set(index, "html");
										}
									}
									else
									{
										return "";
									}
								}
						 }
						 else
						 {
							 return "";
						 }
					 }	
					 else
					 {
						 return "";
					 }								
				}
				catch(IOException e)
				{
					e.printStackTrace();
					return "";
				}
				finally
				{
					// The finally block also runs on the early returns above, so the connection
					// manager is shut down on every path where a client was created.
					if(httpclient != null) httpclient.getConnectionManager().shutdown();
				}
			}
		}catch(Exception ex)
		{
			try
			{
				type = "";
				ex.printStackTrace();
				DebugTrack.SendExceptionReport(ex.toString(), "rtbHit()", "", "", "","", "AlberenAdSDK", 0);	
			}
			catch(Exception e)
			{
				DebugTrack.SendExceptionReport(e.toString(), "rtbHit()", "", "", "","", "AlberenAdSDK", 0);	
			}
		}
		return type;
	}
	/**
	 * Writes the cursor with commit, which is synchronous, so a getMediationIndex call right after
	 * reads the new value.
	 */
	private void saveMediationIndex()
	{
		try
		{
			SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
			SharedPreferences.Editor edit=pref.edit();
			edit.putInt("index", index);
			edit.commit();
		}
		catch (Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "saveMediationIndex()", "", "", "","", className, 0);	
		}
	}
	
	/**
	 * Fetches mediation ads for every zone of the runtime channels, builds urlMedition for those
	 * zones and lets the mediation thread run.
	 */
	public void PrepareURL()
	{
		// Comma-joined list of distinct zone ids already handled, used for both de-duplication and
		// the final URL.
		String zones = "";
		for (int i = 0; i < AlberenConstants.Multiple_zone_id.size(); i++)
		{
			for (String zid : AlberenConstants.Multiple_zone_id.get(i).split(delimiter))
			{
				// Wrapping both sides in commas matches whole ids only. Example: with zones
				// "5,12", zid "1" is not in ",5,12," and is added, while a second "12" is skipped.
				// Empty pieces from ",," are ignored.
				if (zid.length() > 0 && !("," + zones + ",").contains("," + zid + ","))
				{
					zones = zones.length() == 0 ? zid : zones + "," + zid;
					getMaediationAds(zid);
				}
			}
		}
		// With no zones at all, the query ends in an empty "&zid=".
		urlMedition = AlberenConstants.strArrayUrl + "&zid=" + zones;
		// Set only after every zone has been processed, so the mediation thread starts with the
		// complete URL.
		meditionThread = true;
	}
	
	/**
	 * Stores one ad described by map. When vVastURL is longer than 10 characters, the VAST
	 * document is fetched and parsed, and the ad is stored only if parsing succeeds. Otherwise the
	 * banner fields are copied from the map into the creative vectors and stored directly.
	 */
	public void for79Mediation(HashMap map)
	{
		try
		{
			// Clears the creative vectors first so that get(0) in insert79Mediation reads this
			// ad's values.
			AdDataFetcher.getInstance().initialiseCreativeVector();
			if(map.get("vVastURL").toString().length()>10)
			{
				initializeMediationVariables();	
				boolean status = hitWebService2(map.get("vVastURL").toString());
				if(status)
				{
					insert79Mediation(map);
				}
			}
			else
			{
				AlberenConstants.vBannerURL.add(map.get("vBannerURL").toString());
				AlberenConstants.vHeight.add(map.get("vHeight").toString());
				try
				{
					// A missing vClickURL is ignored here; initializeMediationVariables then fills
					// "na".
					AlberenConstants.vClickURL.add(map.get("vClickURL").toString());
				}
				catch(Exception ex){
				}
				AlberenConstants.vLogURL.add(map.get("vLogURL").toString());
				AlberenConstants.vType.add(map.get("vType").toString());
				initializeMediationVariables();	
				insert79Mediation(map);
			}
		}
		catch(Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "for79Mediation()", "", "", "","", className, 0);
		}
	}
	/**
	 * Decides whether zone zid needs more mediation ads and, if so, resets the cursor to 0 and
	 * runs getMediationCreative. If the zone has no stored creatives, it fetches at once.
	 * Otherwise it reads the first row's day cap, day counter and image_ad_from.
	 */
	public void getMaediationAds(String zid)
	{
		int imageAdFrom = 0;
		
		Cursor localCursor = null;
		try
		{
			localCursor = Database.getInstance().countVideoShowInCreative("" + zid);
			int i = localCursor.getCount();
			// With no rows, the cursor is released by the outer finally block.
			if (i == 0)
			{
				index = 0;
				saveMediationIndex();
	            getMediationCreative(zid);
			}
			else
			{
				try
				{
					localCursor.moveToNext();			
					int dayCap=(Integer.parseInt(localCursor.getString(localCursor.getColumnIndex("banner_day_cap")).toString()));
					int dayCounter=(Integer.parseInt(localCursor.getString(localCursor.getColumnIndex("banner_day_counter")).toString()));
					imageAdFrom = Integer.parseInt(localCursor.getString(localCursor.getColumnIndex("image_ad_from")).toString());
					// Remaining daily showings. Example: cap 10, counter 8 and a threshold of 3
					// give 2, which is at or below 3, so more ads are fetched.
					int count = dayCap - dayCounter;
					if(imageAdFrom==0)
					{
						// A day cap of 0 means nothing is fetched for this zone.
						if(dayCap == 0)
						{
							AlberenAdSDK.meditionThread = true;
						}
						else if(count<=AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to)
						{
							index = 0;
							saveMediationIndex();
	   			            getMediationCreative(zid);
			            }
			            else
			            {
			            	AlberenAdSDK.meditionThread = true;
						}	   
					}
					else
					{
						// When image_ad_from is non-zero, the day cap is not used; the fetch
						// depends only on the zone's mediation count being below
						// mediation_maximum_count.
						int count1 = Database.getInstance().getMeditionCountByZoneId("" + zid);
						if (count1 < AlberenConstants.mediation_maximum_count)
						{
							index = 0;
							saveMediationIndex();
	   			            getMediationCreative(zid);
			            }
			            else
			            {
			            	AlberenAdSDK.meditionThread = true;
						}
					}
				}
				catch (Exception e)
				{
					DebugTrack.SendExceptionReport(e.toString(), "getMaediationAds()", "", "", "","", className, 0);	
					// A missing or non-numeric column ends up here; the zone is skipped and the
					// mediation thread is allowed to carry on.
					AlberenAdSDK.meditionThread = true;
				}
				finally
				{
					myCursorClose(localCursor);
				}
			}		
		}
		catch(Exception ex)
		{
			DebugTrack.SendExceptionReport(ex.toString(), "getMaediationAds()", "", "", "","", className, 0);	
		}
		finally
		{
			// Closes the cursor on every path, including when no rows were found or
			// countVideoShowInCreative failed after returning a cursor.
			if(localCursor!=null)
			localCursor.close();
		}		
	}
}
