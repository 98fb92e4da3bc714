/*
 * Sends a tracking URL as a Runnable and reports each HTTP response back into the SDK. The
 * constructor cleans the URL and expands macros, and run issues a GET with automatic redirects
 * off. Each hop's status code goes to TrackingCallback, which refills a shared impression or
 * opportunity map by URL type and notifies AlberenAdSDK. 302 responses are followed by hand
 * through redirectUrl, with a per-instance hop counter bounding the chain.
 */
package alberen.sdk;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public class TrackingProcessor implements Runnable {

    /**
     * URL prepared by the constructor; if a preparation step throws, it holds whatever the earlier
     * steps produced.
     */
    private String strUrlToExecute = "";

    /**
     * Redirects followed by this instance; the first request is not counted.
     */
    private int redirectHops = 0;


    public TrackingProcessor(String trackingCallBackUrlToExecute, String trackingType, String strlocation) {

        try {

            // Static field, so the most recently constructed processor sets the location seen
            // everywhere.
            DisplayAds.strlocation = strlocation;
            try {


                // Removes every "|" and every "null" substring anywhere in the URL, e.g.
                // "a=null&b|" becomes "a=&b".
                strUrlToExecute = trackingCallBackUrlToExecute.replace("|", "").replace("null", "");
                // Spaces are encoded after macro expansion, so spaces inserted by macros become
                // %20 too.
                strUrlToExecute = MacroHandling.MacroReplacing(strUrlToExecute, "url").replaceAll(" ", "%20");


            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "TrackingProcessor()", "", "", "", "", "TrackingProcessor", 0);
            }


        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "TrackingProcessor()", "", "", "", "", "TrackingProcessor", 0);
        }
    }


    /**
     * URLs containing "lg.php" refill adImpressionTrack and notify "impt", "lgo.php" refill
     * adOpportunityTrack and notify "oppt", others report nothing; clearing first leaves only the
     * latest hop's data.
     */
    private void TrackingCallback(int responseCode, String strURLHit) {
        try {

            String adState="";
            if (AlberenConstants.isApplicationSentToBackground(AlberenConstants.appContext)) {
                adState="background";
            }else{
                adState="foreground";
            }

            if(strURLHit.contains("lg.php")){
                AlberenConstants.adImpressionTrack.clear();
                AlberenConstants.adImpressionTrack.put("adType",AlberenConstants.strAdtypeIdforCallBack);
                AlberenConstants.adImpressionTrack.put("zoneId",AlberenConstants.strZoneIdforCallBack);
                AlberenConstants.adImpressionTrack.put("adState",adState);
                AlberenConstants.adImpressionTrack.put("statusCode",""+responseCode);

                AlberenAdSDK.OnTackingChecked("impt");
            }else if(strURLHit.contains("lgo.php")){

                AlberenConstants.adOpportunityTrack.clear();
                AlberenConstants.adOpportunityTrack.put("zoneId",AlberenConstants.strZoneIdforCallBack);
                AlberenConstants.adOpportunityTrack.put("adState",adState);
                AlberenConstants.adOpportunityTrack.put("statusCode",""+responseCode);

                AlberenAdSDK.OnTackingChecked("oppt");
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "TrackingCallback()", "", "", "", "", "TrackingProcessor", 0);
        }
    }


    private void hitTrackingUrl(String trackingUrl) {
        HttpURLConnection con = null;
        try {

            URL obj = new URL(trackingUrl);
            con = (HttpURLConnection) obj.openConnection();
            // Redirects are disabled on this connection only.
            con.setInstanceFollowRedirects(false);
            con.setRequestMethod("GET");
            // getHeaderField already sends the request and reads the headers, so the following
            // connect() has no further effect.
            String redirectUrl = con.getHeaderField("location");
            con.connect();

            int keyValue = con.getResponseCode();
            TrackingCallback(keyValue, trackingUrl);
            // Redirects are followed by hand so each hop is tracked
            if (redirectUrl != null && con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {

                // Only 302 is followed; 301, 303 and 307 responses end the chain.
                redirectUrl(redirectUrl);
            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "", "TrackingProcessor", 0);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }


    /**
     * Repeats hitTrackingUrl's steps for one redirect hop, recursing while 302 responses with a
     * Location header keep arriving.
     */
    private void redirectUrl(String trackingUrl) {
        // At most 20 hops are followed, the limit HttpURLConnection itself uses.
        if (++redirectHops > 20) {
            // Example: the 21st redirect returns here, so at most 21 requests go out, the first
            // plus 20 hops.
            return;
        }
        HttpURLConnection con = null;
        try {


            URL obj = new URL(trackingUrl);
            con = (HttpURLConnection) obj.openConnection();
            con.setInstanceFollowRedirects(false);
            con.setRequestMethod("GET");
            String redirectUrl = con.getHeaderField("location");
            con.connect();

            int keyValue = con.getResponseCode();
            TrackingCallback(keyValue, trackingUrl);
            if (redirectUrl != null && con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {

                redirectUrl(redirectUrl);
            }


        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "", "TrackingProcessor", 0);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }


    /**
     * Returns "" when context is null or the lookup throws.
     */
    public String getPackageName(Context context) {
        String packagename = "";
        try {
            packagename = context.getApplicationContext().getPackageName();
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "getPackageName()", "", "", "", "", "TrackingProcessor", 0);
        }

        return packagename;
    }


    @Override
    public void run() {

        try {
            // hitTrackingUrl catches its own exceptions, so the outer catch here stays empty.
            hitTrackingUrl(strUrlToExecute);
        } catch (Exception e) {

        }

    }
}
