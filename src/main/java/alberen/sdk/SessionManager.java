/*
 * Counts app sessions and decides whether an ad may be shown, keeping its state in static fields
 * and in the default SharedPreferences. Timestamps are stored in whole seconds and compared
 * against millisecond limits held as strings in AlberenConstants, so each check multiplies the
 * stored value by 1000 first. saveSeesionTime drives session changes: once the duration limit or
 * the background-expiry limit has passed, it calls changeSession. changeSession zeroes the
 * per-session ad count, advances the persisted session number and runs checktoAdShow.
 * checktoAdShow applies its rules in a fixed order and records the reason for a refusal in
 * strAdNotShowReasion; the methods catch exceptions and fall back to zero or false.
 */
package alberen.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

public class SessionManager {
    /**
     * Session number used by the session-pattern rules, set from the persisted "excludedSession"
     * counter by initSession and changeSession.
     */
    public static int currentSession;
    /**
     * Short code for the last reason an ad was refused; it is written only on refusal paths and
     * keeps its old value when checktoAdShow returns true.
     */
    public static String strAdNotShowReasion="";

    /**
     * Writes the configured brightness into the system "screen_brightness" setting when
     * isBrightControl is on; a failure, such as lacking WRITE_SETTINGS permission, is reported
     * rather than thrown.
     */
    public static void brightnessMethod() {
        try {
            if (AlberenConstants.isBrightControl) {
                Settings.System.putInt(AlberenConstants.appContext.getContentResolver(), "screen_brightness", AlberenConstants.screenBrightness);
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "brightnessMethod()", "", "", "", "", "SessionManager", 0);
        }
    }

    public static void changeSession(Context mContext) {
        try {
            // Zeroes the per-session ad count first, so the session cap starts fresh even when
            // mContext is null and the counter is not advanced.
            resetSession();
            if (mContext != null) {
                AlberenConstants.appContext = mContext;
                SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                // currentSession takes the stored value and the store gets the next one; on first
                // run the default gives session 1 and stores 2.
                currentSession = myPrefrences.getInt("excludedSession", 1);
                myPrefrences.edit().putInt("excludedSession", currentSession + 1).commit();
            }
            // Called for its effect on strAdNotShowReasion; the boolean result is dropped here.
            checktoAdShow();
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "changeSession()", "", "", "", "", "SessionManager", 0);
        }
    }

    /**
     * Rules are tried in order (network, excluded list, day cap, session cap, session pattern,
     * time gap), and the first that fails sets the reason and ends the check with false.
     */
    public static boolean checktoAdShow() {
        boolean isShow = false;
        try {


            Log.e("currentSession ","" + currentSession);

            if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {

                if (!AlberenConstants.excludedSessionArray.contains(String.valueOf(currentSession))) {

                    // A cap of "0" means no limit. Example: cap "5" with 5 counted gives
                    // UDayCapRchd; a non-numeric cap throws, is reported, and the method returns
                    // false.
                    if (Integer.parseInt(AlberenConstants.userDayCap) <= getUserDayCapping() && Integer.parseInt(AlberenConstants.userDayCap) != 0) {
                        strAdNotShowReasion="UDayCapRchd";

                    } else if (Integer.parseInt(AlberenConstants.userSessionCap) <= getUserSessionCapping() && Integer.parseInt(AlberenConstants.userSessionCap) != 0) {
                        strAdNotShowReasion="USessCapRchd";
                    } else if (AlberenConstants.strSessionFatcher.equalsIgnoreCase("all")) {
                        isShow = timeBetweenTwoAdCheck();

                    } else if (AlberenConstants.strSessionFatcher.equalsIgnoreCase("even")) {
                        if (currentSession % 2 == 0) {
                            isShow = timeBetweenTwoAdCheck();

                        } else {
                            strAdNotShowReasion="USessOff";
                        }
                    } else if (AlberenConstants.strSessionFatcher.equalsIgnoreCase("odd")) {
                        if (currentSession % 2 != 0) {
                            isShow = timeBetweenTwoAdCheck();
                        } else {
                            strAdNotShowReasion="USessOff";
                        }
                    } else if (AlberenConstants.strSessionFatcher.contains("every")) {
                        // "everyN": ads only on every Nth session
                        int session = Integer.parseInt(AlberenConstants.strSessionFatcher.split("y")[1]);

                        // Example: "every3" splits on "y" into "ever" and "3", so sessions 3, 6
                        // and 9 pass and 7 does not; "every0" makes the modulo throw
                        // ArithmeticException, which is caught, giving false with the reason
                        // unchanged.
                        if (currentSession % session == 0) {
                            isShow = timeBetweenTwoAdCheck();
                        } else {
                            strAdNotShowReasion="USessOff";
                        }
                    } else {

                        isShow = timeBetweenTwoAdCheck();
                    }
                } else {
                    strAdNotShowReasion="USessOff";

                }
            } else {
                strAdNotShowReasion="NoInternet";
                isShow = false;
            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "checktoAdShow()", "", "", "", "", "SessionManager", 0);
        }


        return isShow;
    }

    /**
     * Returns the last expiry stamp in seconds, or 0 without a context or stored value; a 0 makes
     * the expiry limit count as passed in saveSeesionTime.
     */
    public static long getTimeForExpirySession() {
        long time = 0;

        try {
            if (AlberenConstants.appContext == null) {
                return time;
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "getTimeForExpirySession()", "", "", "", "", "SessionManager", 0);
            return time;
        }

        try {
            SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
            time = myPrefrences.getLong("expiry_session", 0);

        } catch (Exception e) {
            return time;
        }

        return time;
    }

    /**
     * Returns the start stamp, in seconds, of the current session-duration window, or 0 if none
     * was saved; saveSeesionTime treats 0 as the first run.
     */
    public static long getTimeForSessionDuration() {
        long time = 0;

        try {
            if (AlberenConstants.appContext != null) {
                try {
                    SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                    time = myPrefrences.getLong("session_duration", 0);

                } catch (Exception e) {
                    DebugTrack.SendExceptionReport(e.toString(), "getTimeForSessionDuration()", "", "", "", "", "SessionManager", 0);
                }
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "getTimeForSessionDuration()", "", "", "", "", "SessionManager", 0);
        }

        return time;
    }

    /**
     * Returns the stamp in seconds written by saveTimeInterval, or 0; with 0 the gap in
     * timeBetweenTwoAdCheck always counts as reached.
     */
    public static long getTimeInterval() {
        long time = 0;

        try {
            if (AlberenConstants.appContext != null) {


                if (AlberenConstants.appContext != null) {
                    SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                    time = myPrefrences.getLong("time_interval", 0);
                }
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "getTimeInterval()", "", "", "", "", "SessionManager", 0);
        }
        return time;
    }

    /**
     * Reads the count kept under "user_day_capping", 0 when absent or without a context;
     * checktoAdShow compares it with userDayCap.
     */
    public static int getUserDayCapping() {

        int dayCap = 0;
        try {
            if (AlberenConstants.appContext != null) {

                try {
                    SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);

                    dayCap = myPrefrences.getInt("user_day_capping", 0);
                } catch (Exception e) {
                    DebugTrack.SendExceptionReport(e.toString(), "getUserDayCapping()", "", "", "", "", "SessionManager", 0);
                }
            }
        } catch (Exception e) {
        }
        return dayCap;
    }

    /**
     * Reads the count under "user_session_capping", which resetSession sets back to 0 at each
     * session change.
     */
    public static int getUserSessionCapping() {

        int sessionCap = 0;
        try {
            if (AlberenConstants.appContext != null) {

                try {
                    SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                    sessionCap = myPrefrences.getInt("user_session_capping", 0);

                } catch (Exception e) {
                    DebugTrack.SendExceptionReport(e.toString(), "getUserSessionCapping()", "", "", "", "", "SessionManager", 0);
                }
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "getUserSessionCapping()", "", "", "", "", "SessionManager", 0);
        }
        return sessionCap;
    }

    /**
     * Loads session rules from the first row of the runtime-data cursor, then the persisted
     * session number; with no rows the previous values in AlberenConstants stay in force.
     */
    public static void initSession(Context mContext, boolean isFlagSet) {
        Cursor cursor = null;
        try {

            String excludedSessionString;
            
            cursor = APCStructure.getInstance().getRuntimeData();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                AlberenConstants.strSessionFatcher = cursor.getString(cursor.getColumnIndex("session_fetcher"));
                AlberenConstants.strExcludedSession = cursor.getString(cursor.getColumnIndex("excluded_session"));
                AlberenConstants.userDayCap = cursor.getString(cursor.getColumnIndex("user_day_cap"));
                AlberenConstants.userSessionCap = cursor.getString(cursor.getColumnIndex("user_session_cap"));
                AlberenConstants.sessionTimeBetweenTwoAd = cursor.getString(cursor.getColumnIndex("session_time_bt_2ad"));
            }


            excludedSessionString = AlberenConstants.strExcludedSession;
            
            APC.getArray(excludedSessionString);

            SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);


            // Read without incrementing, so this is the number changeSession will assign next.
            // Example: after a change to session 4 the store holds 5, so currentSession becomes 5.
            currentSession = myPrefrences.getInt("excludedSession", 1);
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "initSession()", "", "", "", "", "SessionManager", 0);
        } finally {

            // Closed in finally so the cursor is released on the failure path too.
            if (cursor != null) {

                cursor.close();
            }
        }
    }

    private static void resetSession() {
        try {
            if (AlberenConstants.appContext != null) {
                SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                myPrefrences.edit().putInt("user_session_capping", 0).commit();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "resetSession()", "", "", "", "", "SessionManager", 0);
        }
    }

    public static void saveSeesionTime() {
        try {
            boolean sessionChanged = false;
            if (getTimeForSessionDuration() != 0) {
                // Example: window stamp 1,000 s and sessionDuretion "1800000" trigger a new
                // session once now reaches 2,800,000 ms; both stamps are then restarted.
                if ((getTimeForSessionDuration() * 1000) + Long.parseLong(AlberenConstants.sessionDuretion) <= System.currentTimeMillis()) {

                    changeSession(AlberenConstants.appContext);
                    SessionManager.saveTimeForSessionDuration();
                    SessionManager.saveTimeForExpirySession();
                    sessionChanged = true;
                }
            } else {
                // First run: only opens the duration window, with no session change.
                SessionManager.saveTimeForSessionDuration();
            }

            // In the foreground the expiry stamp is refreshed on every call, so expiry counts from
            // the last foreground call. At most one of the two blocks calls changeSession in one
            // pass.
            if (AlberenConstants.isApplicationSentToBackground(AlberenConstants.appContext)) {
                // Example: last foreground stamp 1,000 s and sessionExpiryTime "30000" mean a
                // background call at 1,030,000 ms or later starts a new session.
                if (!sessionChanged && (getTimeForExpirySession() * 1000) + Long.parseLong(AlberenConstants.sessionExpiryTime) <= System.currentTimeMillis()) {

                    changeSession(AlberenConstants.appContext);
                    SessionManager.saveTimeForExpirySession();
                }
            } else {
                SessionManager.saveTimeForExpirySession();
            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "saveSeesionTime()", "", "", "", "", "SessionManager", 0);
            // The stack trace prints only when strDebugMode parses as true, ignoring case.
            if (Boolean.parseBoolean(AlberenConstants.strDebugMode)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores now in whole seconds; getTimeForExpirySession readers multiply by 1000 before
     * comparing with milliseconds.
     */
    public static void saveTimeForExpirySession() {
        try {
            if (AlberenConstants.appContext != null) {
                Long time = System.currentTimeMillis() / 1000;
                SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                myPrefrences.edit().putLong("expiry_session", time).commit();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "saveTimeForExpirySession()", "", "", "", "", "SessionManager", 0);
        }
    }

    /**
     * Stores now in whole seconds as the start of the session-duration window.
     */
    public static void saveTimeForSessionDuration() {
        try {
            if (AlberenConstants.appContext != null) {
                Long time = System.currentTimeMillis() / 1000;
                SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                myPrefrences.edit().putLong("session_duration", time).commit();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "saveTimeForSessionDuration()", "", "", "", "", "SessionManager", 0);
        }
    }

    /**
     * Stores now in whole seconds as the point the ad time gap is measured from.
     */
    public static void saveTimeInterval() {
        try {
            if (AlberenConstants.appContext != null) {
                Long time = System.currentTimeMillis() / 1000;
                SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                myPrefrences.edit().putLong("time_interval", time).commit();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "saveTimeInterval()", "", "", "", "", "SessionManager", 0);
        }
    }

    /**
     * Adds one to the day count; the read and the write are separate steps.
     */
    public static void saveUserDayCapping() {
        try {
            if (AlberenConstants.appContext != null) {
                int userDayCap = 0;
                userDayCap = getUserDayCapping();
                SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                myPrefrences.edit().putInt("user_day_capping", ++userDayCap).commit();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "saveUserDayCapping()", "", "", "", "", "SessionManager", 0);
        }
    }

    /**
     * Adds one to the session count that checktoAdShow compares with userSessionCap.
     */
    public static void saveUserSessionCapping() {
        try {
            if (AlberenConstants.appContext != null) {
                int userSessionCap = 0;
                userSessionCap = getUserSessionCapping();
                SharedPreferences myPrefrences = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                myPrefrences.edit().putInt("user_session_capping", ++userSessionCap).commit();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "saveUserSessionCapping()", "", "", "", "", "SessionManager", 0);
        }
    }

    /**
     * True once sessionTimeBetweenTwoAd milliseconds have passed since the "time_interval" stamp.
     * Example: stamp 500 s with gap "60000" passes from 560,000 ms on; a parse failure is reported
     * and gives false.
     */
    private static boolean timeBetweenTwoAdCheck() {
        boolean isSuccess = false;
        try {
            if ((getTimeInterval() * 1000) + Long.parseLong(AlberenConstants.sessionTimeBetweenTwoAd) <= System.currentTimeMillis()) {
                isSuccess = true;
            } else {
                strAdNotShowReasion="UTimeGapNtRchd";
                isSuccess = false;
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "timeBetweenTwoAdCheck()", "", "", "", "", "SessionManager", 0);
        }
        return isSuccess;
    }
}
