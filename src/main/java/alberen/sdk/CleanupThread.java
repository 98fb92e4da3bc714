/*
 * Runs a one-shot background pass that resets frequency counters, purges stored metas and
 * creatives, copies the saved profile id into the configuration table, and can copy the SDK
 * database file to external storage on a further thread. It also exposes a static check that
 * decides whether content should show. That check compares the locally saved language, location
 * and id preferences with a JSON condition held in AlberenConstants. The counter reset reads
 * preferences through the context given to the constructor, and the rest uses
 * AlberenConstants.appContext, so both must be available before start() is called.
 */
package alberen.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Purpose : Cleaned up the sdk invalid creatives and metas */

public class CleanupThread extends Thread
{

	long sleeptime = 2000;
	Context mContext;
	boolean stopThread;
	/**
	 * Filled by resetCounter with the stored day and today, each parsed at day precision from the
	 * dd-MM-yyyy form.
	 */
	Date date_day, date_meta;
	Date AfterDate_day, CurrentDate_mata;

	/**
	 * Keeps the context that resetCounter uses for the session and day counters and their
	 * preferences.
	 */
	public CleanupThread(Context context)
	{

		mContext = context;
	}

	/**
	 * Returns true when no language, location or id is saved locally. Otherwise it parses
	 * AlberenConstants.strCondition and returns true only if the first key is $or or $and and the
	 * saved values satisfy it; it returns false for any other key or if parsing throws before a
	 * flag is set. Expected shape: {"$or":[{"x":[{"lang":{"$eq":"en"}}]}]}, where each leaf holds
	 * one operator and one value; with saved language en, that condition gives true.
	 */
	@SuppressLint("NewApi")
	public static boolean checkLocalTargeting()
	{
		boolean bFlagToShow = false, bLanguage = false, bLocation = false, bid = false;

		String strCondition = AlberenConstants.strCondition;

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
		String strLocalLang = sharedPreferences.getString("language", "");
		String strLocalID = sharedPreferences.getString("complilationId", "");
		String strLocalLocation = sharedPreferences.getString("location", "");

		// The condition is consulted only when at least one local value exists; with none saved,
		// the else branch lets content show.
		if (strLocalLang.length() > 0 || strLocalID.length() > 0 || strLocalLocation.length() > 0)
		{

			try
			{
				JSONObject jsonObject = new JSONObject(strCondition);
				jsonObject.length();
				Iterator keys = jsonObject.keys();
				String strKey = null;
				String strLanguage = "";
				String strLocation = "";
				String strId = "";
				String strLangOperator = "";
				String strIdOperator = "";
				String strLocationOperator = "";
				String strOperator = "";
				// only the first key of the condition is evaluated
				strKey = keys.hasNext() ? (String) keys.next() : "";
				// For an empty condition strKey is "", neither branch matches, and false is
				// returned.
				JSONArray jsArray = jsonObject.optJSONArray(strKey);
				if (strKey.equalsIgnoreCase("$or"))
				{

					if (jsArray.length() > 0)
					{
						// Walks every object of the array, takes the array under that object's
						// first key, and reads any lang, location and id leaf from its elements; a
						// later leaf overwrites an earlier one, so only the last value and
						// operator of each kind are compared below.
						for (int i = 0; i < jsArray.length(); i++)
						{
							JSONObject jsonObj = jsArray.getJSONObject(i);
							Iterator keys1 = jsonObj.keys();
							String strKey1 = (String) keys1.next();
							JSONArray jsArray1 = jsonObj.optJSONArray(strKey1);

							if (jsArray1.length() > 0)
							{
								for (int n = 0; n < jsArray1.length(); n++)
								{
									jsonObj = jsArray1.getJSONObject(n);
									keys1 = jsonObj.keys();
									strKey1 = (String) keys1.next();
									for (int j = 0; j < jsonObj.length(); j++)
									{
										// language
										try
										{
											// Each leaf is parsed in its own try, so a missing or
											// malformed lang, location or id skips only that kind;
											// its operator stays empty and it is not evaluated.
											JSONObject jsonObject2 = new JSONObject(jsonObj.optString("lang"));
											Iterator keys2 = jsonObject2.keys();
											strOperator = (String) keys2.next();
											strLanguage = jsonObject2.optString(strOperator).toString();
											strLangOperator = strOperator;
										}
										catch (Exception e)
										{

										}
										// location
										try
										{
											JSONObject jsonObject2 = new JSONObject(jsonObj.optString("location"));
											Iterator keys2 = jsonObject2.keys();
											strOperator = (String) keys2.next();

											strLocation = jsonObject2.optString(strOperator).toString();
											strLocationOperator = strOperator;
										}
										catch (Exception e)
										{

										}
										// id
										try
										{
											JSONObject jsonObject2 = new JSONObject(jsonObj.optString("id"));
											Iterator keys2 = jsonObject2.keys();
											strOperator = (String) keys2.next();

											strId = jsonObject2.optString(strOperator).toString();
											strIdOperator = strOperator;
										}
										catch (Exception e)
										{

										}

									}
								}
							}
						}

						// Under $or any single passing comparison sets the result; language
						// supports only $eq and $neq, compared without regard to case.
						if (strLangOperator.equalsIgnoreCase("$eq"))
						{
							if (strLocalLang.equalsIgnoreCase(strLanguage))
								bFlagToShow = true;
						}
						else if (strLangOperator.equalsIgnoreCase("$neq"))
						{
							if (!strLocalLang.equalsIgnoreCase(strLanguage))
								bFlagToShow = true;
						}

						if (strLocationOperator.equalsIgnoreCase("$eq"))
						{
							if (strLocalLocation.equalsIgnoreCase(strLocation))
								bFlagToShow = true;
						}
						else if (strLocationOperator.equalsIgnoreCase("$neq"))
						{
							if (!strLocalLocation.equalsIgnoreCase(strLocation))
								bFlagToShow = true;
						}
						else if (strLocationOperator.equalsIgnoreCase("$lt"))
						{
							// $lt and $gt apply only when both sides parse as long integers;
							// otherwise they do not match.
							if (isLong(strLocalLocation) && isLong(strLocation) && Long.valueOf(strLocalLocation) < Long.valueOf(strLocation))
								bFlagToShow = true;
						}
						else if (strLocationOperator.equalsIgnoreCase("$gt"))
						{
							if (isLong(strLocalLocation) && isLong(strLocation) && Long.valueOf(strLocalLocation) > Long.valueOf(strLocation))
								bFlagToShow = true;
						}

						// Independently of the operator, a location value of the form
						// lat,lon,radius is matched by distance. With condition 10,20,50 and saved
						// 10.1,20.1 the points lie about 9.7 miles apart, which is under 50, so
						// the flag is set. Values that do not split or parse into numbers throw
						// and are ignored here.
						try
						{
							String strLocations[] = strLocation.split(",");
							String strCurrentLocations[] = strLocalLocation.split(",");

							// calculate the distance between 2 locations
							double distance = distance(Double.valueOf(strLocations[0]), Double.valueOf(strLocations[1]), Double.valueOf(strCurrentLocations[0]), Double.valueOf(strCurrentLocations[1]));
							if (distance < Double.valueOf(strLocations[2]))
							{
								bFlagToShow = true;
							}

						}
						catch (Exception e)
						{

						}
						if (strIdOperator.equalsIgnoreCase("$eq"))
						{
							if (strLocalID.equalsIgnoreCase(strId))
								bFlagToShow = true;
						}
						else if (strIdOperator.equalsIgnoreCase("$neq"))
						{
							if (!strLocalID.equalsIgnoreCase(strId))
								bFlagToShow = true;
						}
						else if (strIdOperator.equalsIgnoreCase("$lt"))
						{
							if (isLong(strLocalID) && isLong(strId) && Long.valueOf(strLocalID) < Long.valueOf(strId))
								bFlagToShow = true;
						}
						else if (strIdOperator.equalsIgnoreCase("$gt"))
						{
							if (isLong(strLocalID) && isLong(strId) && Long.valueOf(strLocalID) > Long.valueOf(strId))
								bFlagToShow = true;
						}

					}
				}
				else if (strKey.equalsIgnoreCase("$and"))
				{

					// $and reads the condition exactly as $or does but keeps a separate flag for
					// each kind.
					if (jsArray.length() > 0)
					{
						for (int i = 0; i < jsArray.length(); i++)
						{
							JSONObject jsonObj = jsArray.getJSONObject(i);
							Iterator keys1 = jsonObj.keys();
							String strKey1 = (String) keys1.next();
							JSONArray jsArray1 = jsonObj.optJSONArray(strKey1);

							if (jsArray1.length() > 0)
							{
								for (int n = 0; n < jsArray1.length(); n++)
								{
									jsonObj = jsArray1.getJSONObject(n);
									keys1 = jsonObj.keys();
									strKey1 = (String) keys1.next();
									for (int j = 0; j < jsonObj.length(); j++)
									{
										// language
										try
										{
											JSONObject jsonObject2 = new JSONObject(jsonObj.optString("lang"));
											Iterator keys2 = jsonObject2.keys();
											strOperator = (String) keys2.next();
											strLanguage = jsonObject2.optString(strOperator).toString();
											strLangOperator = strOperator;
										}
										catch (Exception e)
										{

										}
										// location
										try
										{
											JSONObject jsonObject2 = new JSONObject(jsonObj.optString("location"));
											Iterator keys2 = jsonObject2.keys();
											strOperator = (String) keys2.next();

											strLocation = jsonObject2.optString(strOperator).toString();
											strLocationOperator = strOperator;
										}
										catch (Exception e)
										{

										}
										// id
										try
										{
											JSONObject jsonObject2 = new JSONObject(jsonObj.optString("id"));
											Iterator keys2 = jsonObject2.keys();
											strOperator = (String) keys2.next();

											strId = jsonObject2.optString(strOperator).toString();
											strIdOperator = strOperator;
										}
										catch (Exception e)
										{

										}
									}
								}
							}
						}

						if (strLangOperator.equalsIgnoreCase("$eq"))
						{
							if (strLocalLang.equalsIgnoreCase(strLanguage))
								bLanguage = true;
						}
						else if (strLangOperator.equalsIgnoreCase("$neq"))
						{
							if (!strLocalLang.equalsIgnoreCase(strLanguage))
								bLanguage = true;
						}

						if (strLocationOperator.equalsIgnoreCase("$eq"))
						{
							if (strLocalLocation.equalsIgnoreCase(strLocation))
								bLocation = true;
						}
						else if (strLocationOperator.equalsIgnoreCase("$neq"))
						{
							if (!strLocalLocation.equalsIgnoreCase(strLocation))
								bLocation = true;
						}
						else if (strLocationOperator.equalsIgnoreCase("$lt"))
						{
							if (isLong(strLocalLocation) && isLong(strLocation) && Long.valueOf(strLocalLocation) < Long.valueOf(strLocation))
								bLocation = true;
						}
						else if (strLocationOperator.equalsIgnoreCase("$gt"))
						{
							if (isLong(strLocalLocation) && isLong(strLocation) && Long.valueOf(strLocalLocation) > Long.valueOf(strLocation))
								bLocation = true;
						}

						try
						{
							String strLocations[] = strLocation.split(",");
							String strCurrentLocations[] = strLocalLocation.split(",");

							// calculate the distance between 2 locations
							double distance = distance(Double.valueOf(strLocations[0]), Double.valueOf(strLocations[1]), Double.valueOf(strCurrentLocations[0]), Double.valueOf(strCurrentLocations[1]));
							if (distance < Double.valueOf(strLocations[2]))
							{
								bLocation = true;
							}

						}
						catch (Exception e)
						{

						}
						if (strIdOperator.equalsIgnoreCase("$eq"))
						{
							if (strLocalID.equalsIgnoreCase(strId))
								bid = true;
						}
						else if (strIdOperator.equalsIgnoreCase("$neq"))
						{
							if (!strLocalID.equalsIgnoreCase(strId))
								bid = true;
						}
						else if (strIdOperator.equalsIgnoreCase("$lt"))
						{
							if (isLong(strLocalID) && isLong(strId) && Long.valueOf(strLocalID) < Long.valueOf(strId))
								bid = true;
						}
						else if (strIdOperator.equalsIgnoreCase("$gt"))
						{
							if (isLong(strLocalID) && isLong(strId) && Long.valueOf(strLocalID) > Long.valueOf(strId))
								bid = true;
						}

						// Each kind must pass or have no operator at all; a condition with only a
						// lang leaf of $eq en shows for saved language en whatever the saved
						// location or id.
						if ((bLanguage || strLangOperator.length() == 0) && (bLocation || strLocationOperator.length() == 0) && (bid || strIdOperator.length() == 0))
							bFlagToShow = true;
					}
				}

			}
			catch (Exception json)
			{

			}

		}
		else
			bFlagToShow = true;

		return bFlagToShow;
	}

	/**
	 * Reports whether the whole string parses as a long, so "42" passes while "4.2", "" and values
	 * beyond the long range fail; the comparisons use it to keep Long.valueOf from throwing.
	 */
	private static boolean isLong(String value)
	{
		try
		{
			Long.parseLong(value);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Haversine great-circle distance between two latitude/longitude points given in degrees,
	 * returned in miles through the 3958.75 radius factor.
	 */
	private static double distance(double lat1, double lon1, double lat2, double lon2)
	{

		/*
		 * The conversion factor between miles and kilometers is 1.609, so if you want kilometers, just multiply the number of miles by 1.609.
		 */

		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		// a is the squared half-chord between the points, and c is the central angle in radians
		// derived from it.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = 3958.75 * c;

		return d;
	}

	/**
	 * Copies the SDK database file byte by byte to a fixed file on the external card; any failure
	 * is dropped, and both streams are closed in finally, the output first.
	 */
	@SuppressLint("SdCardPath")
	private void exportDatabaseToExternalDrive()
	{
		FileInputStream sourceFileChannel = null;
		FileOutputStream destinationFileChannel = null;

		try
		{
			File infile = AlberenConstants.appContext.getApplicationContext().getDatabasePath(Database.DATABASE_NAME);
			sourceFileChannel = new FileInputStream(infile);
			destinationFileChannel = new FileOutputStream("/mnt/sdcard/" + "alberen_sdk_database" + ".db");
			int i;
			while ((i = sourceFileChannel.read()) != -1)
			{
				destinationFileChannel.write(i);
			}
			destinationFileChannel.flush();
		}
		catch (Exception exception)
		{
			
		}
		finally
		{
			try
			{
				if (destinationFileChannel != null)
				{
					destinationFileChannel.close();
				}
				if (sourceFileChannel != null)
				{
					sourceFileChannel.close();
				}
			}
			catch (IOException ioException)
			{
				
			}
		}
	}


	
	/**
	 * Resets the session counter on every call. The day counter and the user_day_capping
	 * preference are reset only when the stored day is earlier than today, and today is then
	 * stored so later calls on the same day skip that reset.
	 */
	private void resetCounter()
	{
		try
		{
			//reset session frequency counter
			Database.getInstance ().resetMetaSesionCounter(mContext);

			//reset day count
			SharedPreferences sdkSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
			// The default is an early day, so with nothing stored the first call counts as a new
			// day.
			String dateString = sdkSettings.getString("day_time", "01-01-1970");
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
         	// Formatting today and parsing it back drops the time of day, so two calls on the same
         	// day compare equal and before() is false.
         	String currentDateTimeString = sdf.format(new Date());
			
			try
			{
				date_day = sdf.parse(dateString);
				AfterDate_day = sdf.parse(currentDateTimeString);
				
			}
			catch (ParseException e)
			{
				DebugTrack.SendExceptionReport(e.toString(), "resetCounter()", "", "", "", "", "CleanupThread", 0);
				
			}
			
			if (date_day.before(AfterDate_day))
			{
				Database.getInstance ().resetDayCounter(mContext);
				SharedPreferences.Editor editor = sdkSettings.edit();
				editor.putString("day_time", currentDateTimeString);
				editor.putInt("user_day_capping", 0);
				// commit writes synchronously, so the new day is saved before the purge that
				// follows in run().
				editor.commit();
			}
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	/**
	 * Runs the cleanup once: counters are reset before metas and creatives are purged, and then
	 * the saved profile id is copied into the configuration table; any exception ends the pass
	 * silently.
	 */
	@Override
	public void run()
	{
		super.run();

		try
		{
			
			//__________________________________ start: reset  counter _______________________________________________________
			resetCounter();
			
			Database.getInstance ().removeMeta();
			Database.getInstance ().removeCreative();
			
			//======== start :Code to update profile id
           	SharedPreferences sharedPreferences = AlberenConstants.appContext.getSharedPreferences("Profile_id", Context.MODE_PRIVATE);
        	String   strProfile_id = sharedPreferences.getString("pid","");
        	// An empty pid means none has been saved, so the configuration table is left
        	// unchanged.
        	if(strProfile_id.length() > 0)
        	{
        		Database.getInstance ().UpdateConfigurationTableNewStructure(AlberenConstants.appContext, "profile_id",strProfile_id,"true","","0");
        	}
        	//======== end: code to update profile id
        	
        	if(AlberenConstants.strExportDatabaseName.length() > 4) 
			{
				// The export runs only when the configured export name is longer than four
				// characters and equals the saved profile id without regard to case, so an empty
				// profile id never triggers it.
				if (AlberenConstants.strExportDatabaseName.equalsIgnoreCase(strProfile_id))
				{
					// The copy runs on its own thread, so run() returns without waiting for the
					// file transfer.
					Thread thread = new Thread()
					{
						public void run()
						{
							exportDatabaseToExternalDrive();
						}
					};
					thread.start();
				}
			}

		}
		catch (Exception e)
		{

		}
	}
}
