/*
 * Validates settings that arrive as strings and publishes each accepted one to a shared static in
 * AlberenConstants, where other code reads it. The one instance comes from getInstance, and its
 * getters only echo what the setters stored. Every setter first rejects null, the empty string and
 * the text "null" in any letter case. Most then apply one further test: digits only via isNumeric,
 * not-all-digits via !isNumeric, the lowercase words true or false via parseBoolean, or a short
 * list of allowed words. A few split a comma list and test each piece. Setters touch independent
 * fields, so they can be called in any order.
 */
package alberen.sdk;

/**
 * Holds the last accepted value of each setting as a string and mirrors it into the static fields
 * of AlberenConstants. A setter that accepts its input writes both this field and the static,
 * converting to int or boolean where the static needs it. A setter that rejects its input usually
 * copies the static back into this field, so the getter then returns the same value as the static.
 * A getter returns null until its setter has run.
 */
public class APCRuntimeValidation {

    /**
     * Holds "true" or "false" after a valid call. Stays null if the setter has only ever received
     * blank or "null" input, because that setter has no outer else branch.
     */
    private String btnTopPositoion;
    /**
     * Holds digits only; its int form lives in AlberenConstants.cacheDeletionTimer.
     */
    private String cacheDeletionTimer;
    /**
     * Holds any text that is not made only of digits, copied unchanged into the static of the same
     * name.
     */
    private String ChangeBaseUrl;
    private String ChangeRuntimeConfigURL;
    private String isCrashTrackingActive;
    private String isFailureTrackingActive;
    private String GeoFetchingSleepTime;
    private String isGetEmailId;
    private String imaxImageBanners;
    private String imaxInterstitialBanners;
    private String imaxTextBanners;
    private String imaxVideoBanners;
    private String iminImageBanners;
    private String iminInterstitialBanners;
    private String iminTextBanners;
    private String iminVideoBanners;
    private String isLocationFromGPA;
    private String isQueueAvailable;
    private String isSendAppList;
    private String isServiceRunning;
    private String sessionDuretion;
    private String sessionExpiryTime;
    private String sessionTimeout;
    private String sessionTimeBetweenTwoAd;
    private String strAdFetchTimeout;
    private String strAdPlacementAtFooter;
    private String strAdPlacementAtHeader;
    private String strAdPlacementExitSplash;
    private String strAdPlacementLaunchSplash;
    private String strAdText;
    private String strAdTextDelay;
    private String strAdToCloseAfter;
    private String strAjBackgroundhitTime;
    private String strAjForgroundhitTime;
    private String strAjRetryLimit;
    private String strAjRetryWhenfail;
    private String strAjTheme;
    private String strAutoRefreshRate;
    private String strBannerExpTime;
    private String strBrowser;
    private String strCacheDeleteTimeStamp;
    private String strCreativeExpTime;
    private String strDebugMode;
    private String strErrorCounter;
    private String strErrorSleep;
    /**
     * Holds a comma-separated list; setStrExcludedSession checks each piece with isNumeric.
     */
    private String strExcludedSession;
    private String strExitSplashNotClick;
    private String strExportDatabaseName;
    private String strImgeZoneId;
    private String strInterZoneId;
    private String strIsBottomZoneActive;
    private String strIsEndZoneActive;
    private String strIsStartZoneActive;
    private String strIsTopZoneActive;
    private String strLaunchSplashNotClick;
    private String strLogoPosition;
    private String strMaxMemoryUsed;
    private String strOkCounter;
    private String strOkSleep;
    private String strPArallelDownloadVideo;
    private String strProfileRetryInterval;
    private String strProfileRetrycount;
    private String strProfileUrl;
    private String strRetryForDownload;
    /**
     * Backed only by setStrSDKPlushPriority and mirrored into AlberenConstants.jsonForPriority
     * rather than a static of its own name.
     */
    private String strSDKPlushPriority;
    private String strSessionFatcher;
    private String strSkipTextExitSplash;
    private String strSkipTextLaunchSplash;
    private String strSkipToAppearAfter;
    private String strTextZoneId;
    private String strVideoLandMode;
    private String strVideoZoneId;
    private String strmute;
    private String strprofileUpdateTimestamp;
    private String youtubeDelayTimer;
    private String isVideoResume;
    private String userDayCap;
    private String userSessionCap;
    private String mediation_fetch_if_meta_less_than_or_equal_to;
    private String mediation_maximum_count;
    private String mainThreadSleepTime;
    private String mainThreadSleepTimeInGapBackground;
    private String mainThreadSleepTimeGapInForground;
    private String mediation_minimum_count;

    /**
     * Its accepted value is written to two statics at once, meditionTimmer and adMediationTime.
     */
    private String meditionTimmer;

    /**
     * Public and not final, so other code can read or replace it directly, bypassing getInstance.
     */
    public static APCRuntimeValidation _instance ;

    /**
     * Private, so outside code can only reach an instance through getInstance or the public
     * _instance field.
     */
    private APCRuntimeValidation() {
    }

    public static APCRuntimeValidation getInstance() {

        // Created lazily on the first call. Later calls return the same object until something
        // reassigns _instance.
        if (_instance == null) {
            _instance = new APCRuntimeValidation();
        }

        return _instance;
    }


    // An empty string counts as numeric.
    public static boolean isNumeric(String s) {
        boolean isNumber = true;
        // A sign, a decimal point or a space makes the result false, so "-5", "1.5" and " 7" all
        // fail. A null argument would throw here, which is why every caller tests for null first.
        char[] stringToChar = s.toCharArray();
        for (char c : stringToChar) {
            // Character.isDigit also accepts digits from scripts other than 0 to 9.
            if (Character.isDigit(c)) {
                isNumber = true;
            } else {
                isNumber = false;
                // The first non-digit ends the loop, so a digit after it cannot set the result
                // back to true.
                break;
            }

        }
        return isNumber;
    }


    private boolean parseBoolean(String value) {

        // Despite the name, it reports whether the text is one of the two literal words, not which
        // one. The match is case-sensitive, so "True" and "FALSE" fail here even though
        // Boolean.parseBoolean would read them.
        return "true".equals(value) || "false".equals(value);
    }


    /**
     * Can stay null after setBtnTopPositoion has been called, if every such call received null, an
     * empty string or "null", because that setter does nothing in that case.
     */
    public String getBtnTopPositoion() {
        return btnTopPositoion;
    }

    public String getCacheDeletionTimer() {
        return cacheDeletionTimer;
    }

    public String getChangeBaseUrl() {
        return ChangeBaseUrl;
    }

    public String getChangeRuntimeConfigURL() {
        return ChangeRuntimeConfigURL;
    }

    /**
     * Like getBtnTopPositoion, this stays null when its setter has only received blank or "null"
     * input.
     */
    public String getCrashTrackingActive() {
        return isCrashTrackingActive;
    }

    public String getFailureTrackingActive() {
        return isFailureTrackingActive;
    }

    public String getGeoFetchingSleepTime() {
        return GeoFetchingSleepTime;
    }

    public String getGetEmailId() {
        return isGetEmailId;
    }

    public String getImaxImageBanners() {
        return imaxImageBanners;
    }

    public String getImaxInterstitialBanners() {
        return imaxInterstitialBanners;
    }

    public String getImaxTextBanners() {
        return imaxTextBanners;
    }

    public String getImaxVideoBanners() {
        return imaxVideoBanners;
    }

    public String getIminImageBanners() {
        return iminImageBanners;
    }

    public String getIminInterstitialBanners() {
        return iminInterstitialBanners;
    }

    public String getIminTextBanners() {
        return iminTextBanners;
    }

    public String getIminVideoBanners() {
        return iminVideoBanners;
    }

    /**
     * Non-null after any call to setLocationFromGPA, because that setter copies the static in even
     * for blank input.
     */
    public String getLocationFromGPA() {
        return isLocationFromGPA;
    }

    /**
     * The same accepted text also sits in AlberenConstants.adMaster_ThreadTime.
     */
    public String getMainThreadSleepTime() {
        return mainThreadSleepTime;
    }

    public String getMainThreadSleepTimeGapInForground() {
        return mainThreadSleepTimeGapInForground;
    }

    public String getMainThreadSleepTimeInGapBackground() {
        return mainThreadSleepTimeInGapBackground;
    }

    public String getMediation_fetch_if_meta_less_than_or_equal_to() {
        return mediation_fetch_if_meta_less_than_or_equal_to;
    }

    public String getMediation_maximum_count() {
        return mediation_maximum_count;
    }

    public String getMediation_minimum_count() {
        return mediation_minimum_count;
    }

    /**
     * The same accepted text also sits in AlberenConstants.adMediationTime.
     */
    public String getMeditionTimmer() {
        return meditionTimmer;
    }

    public String getQueueAvailable() {
        return isQueueAvailable;
    }

    public String getSendAppList() {
        return isSendAppList;
    }

    public String getServiceRunning() {
        return isServiceRunning;
    }

    public String getSessionDuretion() {
        return sessionDuretion;
    }

    public String getSessionExpiryTime() {
        return sessionExpiryTime;
    }

    public String getSessionTimeBetweenTwoAd() {
        return sessionTimeBetweenTwoAd;
    }


    public String getSessionTimeout() {
        return sessionTimeout;
    }

    public String getStrAdFetchTimeout() {
        return strAdFetchTimeout;
    }

    public String getStrAdPlacementAtFooter() {
        return strAdPlacementAtFooter;
    }

    public String getStrAdPlacementAtHeader() {
        return strAdPlacementAtHeader;
    }

    public String getStrAdPlacementExitSplash() {
        return strAdPlacementExitSplash;
    }

    public String getStrAdPlacementLaunchSplash() {
        return strAdPlacementLaunchSplash;
    }

    public String getStrAdText() {
        return strAdText;
    }

    public String getStrAdTextDelay() {
        return strAdTextDelay;
    }

    public String getStrAdToCloseAfter() {
        return strAdToCloseAfter;
    }

    public String getStrAjBackgroundhitTime() {
        return strAjBackgroundhitTime;
    }

    public String getStrAjForgroundhitTime() {
        return strAjForgroundhitTime;
    }

    public String getStrAjRetryLimit() {
        return strAjRetryLimit;
    }

    public String getStrAjRetryWhenfail() {
        return strAjRetryWhenfail;
    }

    public String getStrAjTheme() {
        return strAjTheme;
    }

    public String getStrAutoRefreshRate() {
        return strAutoRefreshRate;
    }

    public String getStrBannerExpTime() {
        return strBannerExpTime;
    }

    public String getStrBrowser() {
        return strBrowser;
    }

    public String getStrCacheDeleteTimeStamp() {
        return strCacheDeleteTimeStamp;
    }

    public String getStrCreativeExpTime() {
        return strCreativeExpTime;
    }

    public String getStrDebugMode() {
        return strDebugMode;
    }

    public String getStrErrorCounter() {
        return strErrorCounter;
    }

    public String getStrErrorSleep() {
        return strErrorSleep;
    }

    public String getStrExcludedSession() {
        return strExcludedSession;
    }

    public String getStrExitSplashNotClick() {
        return strExitSplashNotClick;
    }

    public String getStrExportDatabaseName() {
        return strExportDatabaseName;
    }

    public String getStrImgeZoneId() {
        return strImgeZoneId;
    }

    public String getStrInterZoneId() {
        return strInterZoneId;
    }

    public String getStrIsBottomZoneActive() {
        return strIsBottomZoneActive;
    }

    public String getStrIsEndZoneActive() {
        return strIsEndZoneActive;
    }

    public String getStrIsStartZoneActive() {
        return strIsStartZoneActive;
    }

    public String getStrIsTopZoneActive() {
        return strIsTopZoneActive;
    }

    public String getStrLaunchSplashNotClick() {
        return strLaunchSplashNotClick;
    }

    public String getStrLogoPosition() {
        return strLogoPosition;
    }

    public String getStrMaxMemoryUsed() {
        return strMaxMemoryUsed;
    }

    public String getStrOkCounter() {
        return strOkCounter;
    }

    public String getStrOkSleep() {
        return strOkSleep;
    }

    public String getStrPArallelDownloadVideo() {
        return strPArallelDownloadVideo;
    }

    public String getStrProfileRetryInterval() {
        return strProfileRetryInterval;
    }

    public String getStrProfileRetrycount() {
        return strProfileRetrycount;
    }

    public String getStrProfileUrl() {
        return strProfileUrl;
    }

    public String getStrRetryForDownload() {
        return strRetryForDownload;
    }

    // Has its own backing field, separate from the exit splash skip text.
    public String getStrSDKPlushPriority() {
        return strSDKPlushPriority;
    }

    public String getStrSessionFatcher() {
        return strSessionFatcher;
    }

    public String getStrSkipTextExitSplash() {
        return strSkipTextExitSplash;
    }

    public String getStrSkipTextLaunchSplash() {
        return strSkipTextLaunchSplash;
    }

    public String getStrSkipToAppearAfter() {
        return strSkipToAppearAfter;
    }

    public String getStrTextZoneId() {
        return strTextZoneId;
    }

    public String getStrVideoLandMode() {
        return strVideoLandMode;
    }

    public String getStrVideoZoneId() {
        return strVideoZoneId;
    }

    public String getStrmute() {
        return strmute;
    }

    public String getStrprofileUpdateTimestamp() {
        return strprofileUpdateTimestamp;
    }

    public String getUserDayCap() {
        return userDayCap;
    }

    public String getUserSessionCap() {
        return userSessionCap;
    }

    public String getVideoResume() {
        return isVideoResume;
    }

    public String getYoutubeDelayTimer() {
        return youtubeDelayTimer;
    }

    public void setBtnTopPositoion(String btnTopPositoion) {

        // Blank or "null" input skips both inner branches, so neither this field nor the static
        // changes. Compare setGetEmailId, which copies the static back in that case.
        if (btnTopPositoion != null && btnTopPositoion.length() > 0 && !btnTopPositoion.equalsIgnoreCase("null")) {

            // Only the exact lowercase words pass. "TRUE" goes to the else branch, and the field
            // takes the static's current value, for example "false" when the static is false.
            if (parseBoolean(btnTopPositoion)) {

                this.btnTopPositoion = btnTopPositoion;
                // The check above has already limited the text to lowercase true or false, so
                // Boolean.parseBoolean sees no other input.
                AlberenConstants.btnTopPositoion = Boolean.parseBoolean(btnTopPositoion);
            } else {

                this.btnTopPositoion = String.valueOf(AlberenConstants.btnTopPositoion);
            }
        }
    }

    public void setCacheDeletionTimer(String cacheDeletionTimer) {

        // Only digit strings pass. "30" sets the static to the int 30, while "-1", "3.5" or "30s"
        // are rejected. Left-to-right && evaluation stops at null before length() could throw.
        if (cacheDeletionTimer != null && cacheDeletionTimer.length() > 0 && !cacheDeletionTimer.equalsIgnoreCase("null") && isNumeric(cacheDeletionTimer)) {

            this.cacheDeletionTimer = cacheDeletionTimer;
            // isNumeric puts no limit on length, so a digit string beyond int range reaches
            // Integer.parseInt and makes it throw NumberFormatException.
            AlberenConstants.cacheDeletionTimer = Integer.parseInt(cacheDeletionTimer);
        } else {

            // String.valueOf writes the int static back as text. If the static holds 45, the
            // getter then returns "45" rather than the rejected input.
            this.cacheDeletionTimer = String.valueOf(AlberenConstants.cacheDeletionTimer);
        }
    }

    public void setChangeBaseUrl(String changeBaseUrl) {

        // !isNumeric rejects digit-only strings such as "8080". Any other non-empty text passes,
        // with no check of URL form.
        if (changeBaseUrl != null && changeBaseUrl.length() > 0 && !changeBaseUrl.equalsIgnoreCase("null") && !isNumeric(changeBaseUrl)) {

            this.ChangeBaseUrl = changeBaseUrl;
            AlberenConstants.ChangeBaseUrl = changeBaseUrl;
        } else {

            // The static is already a String, so it is copied across unchanged. If that static is
            // itself null, the field becomes null.
            this.ChangeBaseUrl = AlberenConstants.ChangeBaseUrl;
        }
    }

    public void setChangeRuntimeConfigURL(String changeRuntimeConfigURL) {

        // Same gates as setChangeBaseUrl: "abc" is accepted unchanged, while "12345" copies the
        // static back.
        if (changeRuntimeConfigURL != null && changeRuntimeConfigURL.length() > 0 && !changeRuntimeConfigURL.equalsIgnoreCase("null") && !isNumeric(changeRuntimeConfigURL)) {

            this.ChangeRuntimeConfigURL = changeRuntimeConfigURL;
            AlberenConstants.ChangeRuntimeConfigURL = changeRuntimeConfigURL;
        } else {

            this.ChangeRuntimeConfigURL = AlberenConstants.ChangeRuntimeConfigURL;
        }
    }

    public void setCrashTrackingActive(String isCrashTrackingActive) {

        // Blank or "null" input leaves both the field and the static untouched. A field never
        // given a valid value keeps returning null.
        if (isCrashTrackingActive != null && isCrashTrackingActive.length() > 0 && !isCrashTrackingActive.equalsIgnoreCase("null")) {

            if (parseBoolean(isCrashTrackingActive)) {

                this.isCrashTrackingActive = isCrashTrackingActive;
                AlberenConstants.isCrashTrackingActive = Boolean.parseBoolean(isCrashTrackingActive);
            } else {

                // Reached for text such as "yes" or "True". The field then reflects the static as
                // the word true or false.
                this.isCrashTrackingActive = String.valueOf(AlberenConstants.isCrashTrackingActive);
            }
        }
    }

    public void setFailureTrackingActive(String isFailureTrackingActive) {

        if (isFailureTrackingActive != null && isFailureTrackingActive.length() > 0 && !isFailureTrackingActive.equalsIgnoreCase("null")) {

            if (parseBoolean(isFailureTrackingActive)) {

                this.isFailureTrackingActive = isFailureTrackingActive;
                // Boolean.valueOf reads the word the same way Boolean.parseBoolean does. The
                // earlier check has already narrowed it to "true" or "false".
                AlberenConstants.isFailureTrackingActive = Boolean.valueOf(isFailureTrackingActive);
            } else {

                this.isFailureTrackingActive = String.valueOf(AlberenConstants.isFailureTrackingActive);
            }
        }

    }

    public void setGeoFetchingSleepTime(String geoFetchingSleepTime) {

        // The static here is a String, so accepted digits are stored as text without int
        // conversion, and there is no int range limit: "999999999999" passes.
        if (geoFetchingSleepTime != null && geoFetchingSleepTime.length() > 0 && !geoFetchingSleepTime.equalsIgnoreCase("null") && isNumeric(geoFetchingSleepTime)) {

            // The parameter differs from the field only in the case of its first letter, so this
            // assignment targets the field without needing this.
            GeoFetchingSleepTime = geoFetchingSleepTime;
            AlberenConstants.GeoFetchingSleepTime = geoFetchingSleepTime;
        } else {

            GeoFetchingSleepTime = AlberenConstants.GeoFetchingSleepTime;
        }
    }

    public void setGetEmailId(String getEmailId) {

        // Unlike setBtnTopPositoion, this setter has an outer else. Blank or "null" input still
        // copies the static in, so the getter stops returning null after any call.
        if (getEmailId != null && getEmailId.length() > 0 && !getEmailId.equalsIgnoreCase("null")) {

               if (parseBoolean(getEmailId)) {

                this.isGetEmailId = getEmailId;
                AlberenConstants.isGetEmailId = Boolean.parseBoolean(getEmailId);
            } else {

                this.isGetEmailId = String.valueOf(AlberenConstants.isGetEmailId);
            }
        } else {

            // Blank input ends here, e.g. "" leaves the field as "true" if the static is true.
            this.isGetEmailId = String.valueOf(AlberenConstants.isGetEmailId);
        }
    }

    public void setImaxImageBanners(String imaxImageBanners) {

        // "5" sets the static to 5 and the field to "5". "5 " fails isNumeric because of the
        // space, so the field becomes the static's current int as text.
        if (imaxImageBanners != null && imaxImageBanners.length() > 0 && !imaxImageBanners.equalsIgnoreCase("null") && isNumeric(imaxImageBanners)) {

            this.imaxImageBanners = imaxImageBanners;
            AlberenConstants.imaxImageBanners = Integer.parseInt(imaxImageBanners);
        } else {

            this.imaxImageBanners = String.valueOf(AlberenConstants.imaxImageBanners);
        }

    }

    public void setImaxInterstitialBanners(String imaxIntersitialBanners) {

        // "0" passes because it is all digits. Nothing compares this maximum with the minimum
        // accepted by setIminInterstitialBanners.
        if (imaxIntersitialBanners != null && imaxIntersitialBanners.length() > 0 && !imaxIntersitialBanners.equalsIgnoreCase("null") && isNumeric(imaxIntersitialBanners)) {

            this.imaxInterstitialBanners = imaxIntersitialBanners;
            AlberenConstants.imaxInterstitialBanners = Integer.parseInt(imaxIntersitialBanners);
        } else {

            this.imaxInterstitialBanners = String.valueOf(AlberenConstants.imaxInterstitialBanners);
        }
    }

    public void setImaxTextBanners(String imaxTextBanners) {

        // Leading zeros stay in the field: "007" is stored as "007", while Integer.parseInt gives
        // the static 7.
        if (imaxTextBanners != null && imaxTextBanners.length() > 0 && !imaxTextBanners.equalsIgnoreCase("null") && isNumeric(imaxTextBanners)) {

            this.imaxTextBanners = imaxTextBanners;
            AlberenConstants.imaxTextBanners = Integer.parseInt(imaxTextBanners);
        } else {

            this.imaxTextBanners = String.valueOf(AlberenConstants.imaxTextBanners);
        }
    }

    public void setImaxVideoBanners(String imaxVideoBanners) {

        // The empty string never reaches isNumeric because the length test runs first. This
        // ordering matters, since isNumeric treats "" as numeric.
        if (imaxVideoBanners != null && imaxVideoBanners.length() > 0 && !imaxVideoBanners.equalsIgnoreCase("null") && isNumeric(imaxVideoBanners)) {

            this.imaxVideoBanners = imaxVideoBanners;
            AlberenConstants.imaxVideoBanners = Integer.parseInt(imaxVideoBanners);
        } else {

            this.imaxVideoBanners = String.valueOf(AlberenConstants.imaxVideoBanners);
        }
    }

    public void setIminImageBanners(String iminImageBanners) {

        // The minimum is validated on its own, so a minimum of "9" and a maximum of "3" are both
        // accepted.
        if (iminImageBanners != null && iminImageBanners.length() > 0 && !iminImageBanners.equalsIgnoreCase("null") && isNumeric(iminImageBanners)) {

            this.iminImageBanners = iminImageBanners;
            AlberenConstants.iminImageBanners = Integer.parseInt(iminImageBanners);
        } else {

            this.iminImageBanners = String.valueOf(AlberenConstants.iminImageBanners);
        }
    }

    public void setIminInterstitialBanners(String iminInterstitialBanners) {

        // Same digit-only rule as the other banner counts. A rejected value leaves the int static
        // untouched and only refreshes the field from it.
        if (iminInterstitialBanners != null && iminInterstitialBanners.length() > 0 && !iminInterstitialBanners.equalsIgnoreCase("null") && isNumeric(iminInterstitialBanners)) {

            this.iminInterstitialBanners = iminInterstitialBanners;
            AlberenConstants.iminInterstitialBanners = Integer.parseInt(iminInterstitialBanners);
        } else {

            this.iminInterstitialBanners = String.valueOf(AlberenConstants.iminInterstitialBanners);
        }
    }

    public void setIminTextBanners(String iminTextBanners) {

        // "12" sets the static to 12. "twelve" or "1,2" is rejected and the field mirrors the
        // existing int.
        if (iminTextBanners != null && iminTextBanners.length() > 0 && !iminTextBanners.equalsIgnoreCase("null") && isNumeric(iminTextBanners)) {

            this.iminTextBanners = iminTextBanners;
            AlberenConstants.iminTextBanners = Integer.parseInt(iminTextBanners);
        } else {

            this.iminTextBanners = String.valueOf(AlberenConstants.iminTextBanners);
        }
    }

    public void setIminVideoBanners(String iminVideoBanners) {

        // Like the other three minimum setters, the accepted text and its int form are written in
        // the same branch, so they match after success.
        if (iminVideoBanners != null && iminVideoBanners.length() > 0 && !iminVideoBanners.equalsIgnoreCase("null") && isNumeric(iminVideoBanners)) {

            this.iminVideoBanners = iminVideoBanners;
            AlberenConstants.iminVideoBanners = Integer.parseInt(iminVideoBanners);
        } else {

            this.iminVideoBanners = String.valueOf(AlberenConstants.iminVideoBanners);
        }
    }

    public void setLocationFromGPA(String isLocationFromGPA) {

        // Unlike setQueueAvailable, this setter also covers blank or "null" input through its
        // outer else, copying the static in.
        if (isLocationFromGPA != null && isLocationFromGPA.length() > 0 && !isLocationFromGPA.equalsIgnoreCase("null")) {

            if (parseBoolean(isLocationFromGPA)) {

                this.isLocationFromGPA = isLocationFromGPA;
                AlberenConstants.isLocationFromGPA = Boolean.parseBoolean(isLocationFromGPA);
            } else {

                // Reached for any text other than the two lowercase words, such as "1" or "True".
                this.isLocationFromGPA = String.valueOf(AlberenConstants.isLocationFromGPA);
            }
        } else {

            this.isLocationFromGPA = String.valueOf(AlberenConstants.isLocationFromGPA);
        }
    }

    public void setMainThreadSleepTime(String mainThreadSleepTime) {

        // The static is text here, so digits of any length are kept as typed with no int
        // conversion.
        if (mainThreadSleepTime != null && mainThreadSleepTime.length() > 0 && !mainThreadSleepTime.equalsIgnoreCase("null") && isNumeric(mainThreadSleepTime)) {

            this.mainThreadSleepTime = mainThreadSleepTime;
            // The chained assignment gives both AlberenConstants.mainThreadSleepTime and
            // adMaster_ThreadTime the same string, so code reading either static sees the new
            // value.
            AlberenConstants.mainThreadSleepTime = AlberenConstants.adMaster_ThreadTime = mainThreadSleepTime;
        } else {

            // On rejection only mainThreadSleepTime is read back. adMaster_ThreadTime keeps
            // whatever it held.
            this.mainThreadSleepTime = AlberenConstants.mainThreadSleepTime;
        }
    }

    public void setMainThreadSleepTimeGapInForground(String mainThreadSleepTimeGapInForground) {

        // Stored as text in the static without conversion. "0" and "0000" both pass and are kept
        // as given.
        if (mainThreadSleepTimeGapInForground != null && mainThreadSleepTimeGapInForground.length() > 0 && !mainThreadSleepTimeGapInForground.equalsIgnoreCase("null") && isNumeric(mainThreadSleepTimeGapInForground)) {

            this.mainThreadSleepTimeGapInForground = mainThreadSleepTimeGapInForground;
            AlberenConstants.mainThreadSleepTimeGapInForground = mainThreadSleepTimeGapInForground;
        } else {

            this.mainThreadSleepTimeGapInForground = AlberenConstants.mainThreadSleepTimeGapInForground;
        }
    }

    public void setMainThreadSleepTimeInGapBackground(String mainThreadSleepTimeInGapBackground) {

        // Same digit-only rule as the foreground gap. The two settings are independent, and
        // setting one does not touch the other's static.
        if (mainThreadSleepTimeInGapBackground != null && mainThreadSleepTimeInGapBackground.length() > 0 && !mainThreadSleepTimeInGapBackground.equalsIgnoreCase("null") && isNumeric(mainThreadSleepTimeInGapBackground)) {

            this.mainThreadSleepTimeInGapBackground = mainThreadSleepTimeInGapBackground;
            AlberenConstants.mainThreadSleepTimeInGapBackground = mainThreadSleepTimeInGapBackground;
        } else {

            this.mainThreadSleepTimeInGapBackground = AlberenConstants.mainThreadSleepTimeInGapBackground;
        }
    }

    public void setMediation_fetch_if_meta_less_than_or_equal_to(String mediation_fetch_if_meta_less_than_or_equal_to) {

        // "3" sets the int static to 3. Negative thresholds cannot be given because "-" fails
        // isNumeric.
        if (mediation_fetch_if_meta_less_than_or_equal_to != null && mediation_fetch_if_meta_less_than_or_equal_to.length() > 0 && !mediation_fetch_if_meta_less_than_or_equal_to.equalsIgnoreCase("null") && isNumeric(mediation_fetch_if_meta_less_than_or_equal_to)) {

            this.mediation_fetch_if_meta_less_than_or_equal_to = mediation_fetch_if_meta_less_than_or_equal_to;
            AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to = Integer.parseInt(mediation_fetch_if_meta_less_than_or_equal_to);
        } else {

            this.mediation_fetch_if_meta_less_than_or_equal_to = String.valueOf(AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to);
        }
    }

    public void setMediation_maximum_count(String mediation_maximum_count) {

        // Digit-only. The static becomes the parsed int, so "010" is stored as 10 there but stays
        // "010" in this field.
        if (mediation_maximum_count != null && mediation_maximum_count.length() > 0 && !mediation_maximum_count.equalsIgnoreCase("null") && isNumeric(mediation_maximum_count)) {

            this.mediation_maximum_count = mediation_maximum_count;
            AlberenConstants.mediation_maximum_count = Integer.parseInt(mediation_maximum_count);
        } else {

            this.mediation_maximum_count = String.valueOf(AlberenConstants.mediation_maximum_count);
        }
    }

    public void setMediation_minimum_count(String mediation_minimum_count) {

        // Validated on its own, with no comparison against the maximum accepted by
        // setMediation_maximum_count.
        if (mediation_minimum_count != null && mediation_minimum_count.length() > 0 && !mediation_minimum_count.equalsIgnoreCase("null") && isNumeric(mediation_minimum_count)) {

            this.mediation_minimum_count = mediation_minimum_count;
            AlberenConstants.mediation_minimum_count = Integer.parseInt(mediation_minimum_count);
        } else {

            this.mediation_minimum_count = String.valueOf(AlberenConstants.mediation_minimum_count);
        }
    }

    public void setMeditionTimmer(String meditionTimmer) {

        // Digit-only, kept as text in both statics below.
        if (meditionTimmer != null && meditionTimmer.length() > 0 && !meditionTimmer.equalsIgnoreCase("null") && isNumeric(meditionTimmer)) {

            this.meditionTimmer = meditionTimmer;
            // Writes the same string to AlberenConstants.meditionTimmer and adMediationTime. On
            // rejection only meditionTimmer is read back.
            AlberenConstants.meditionTimmer = AlberenConstants.adMediationTime = meditionTimmer;
        } else {

            this.meditionTimmer = AlberenConstants.meditionTimmer;
        }
    }

    public void setQueueAvailable(String isQueueAvailable) {

        // No outer else: blank or "null" input leaves the field and the static as they were.
        if (isQueueAvailable != null && isQueueAvailable.length() > 0 && !isQueueAvailable.equalsIgnoreCase("null")) {

            if (parseBoolean(isQueueAvailable)) {
                this.isQueueAvailable = isQueueAvailable;
                AlberenConstants.isQueueAvailable = Boolean.parseBoolean(isQueueAvailable);
            } else {

                // Reached for text such as "yes". The field then shows the static as "true" or
                // "false".
                this.isQueueAvailable = String.valueOf(AlberenConstants.isQueueAvailable);
            }
        }
    }

    public void setSendAppList(String isSendAppList) {

        if (isSendAppList != null && isSendAppList.length() > 0 && !isSendAppList.equalsIgnoreCase("null")) {

            // Same rule as setQueueAvailable: only lowercase "true" or "false" changes the static.
            if(parseBoolean(isSendAppList)){

                this.isSendAppList = isSendAppList;
                AlberenConstants.isSendAppList = Boolean.parseBoolean(isSendAppList);
            } else {

                this.isSendAppList = String.valueOf(AlberenConstants.isSendAppList);
            }
        }
    }

    public void setServiceRunning(String isServiceRunning) {

        if (isServiceRunning != null && isServiceRunning.length() > 0 && !isServiceRunning.equalsIgnoreCase("null")) {

            // Blank input is ignored entirely, and any other text only refreshes the field from
            // the static.
            if(parseBoolean(isServiceRunning)){

                this.isServiceRunning = isServiceRunning;
                AlberenConstants.isServiceRunning = Boolean.parseBoolean(isServiceRunning);
            } else {

                this.isServiceRunning = String.valueOf(AlberenConstants.isServiceRunning);
            }
        }
    }

    public void setSessionDuretion(String sessionDuretion) {

        // The static is text, so the accepted digits are kept as typed, including leading zeros.
        if (sessionDuretion != null && sessionDuretion.length() > 0 && !sessionDuretion.equalsIgnoreCase("null") && isNumeric(sessionDuretion)) {

            this.sessionDuretion = sessionDuretion;
            AlberenConstants.sessionDuretion = sessionDuretion;
        } else {

            this.sessionDuretion = AlberenConstants.sessionDuretion;
        }
    }

    public void setSessionExpiryTime(String sessionExpiryTime) {

        // Digit-only and stored as text. "60" is kept, while "60s" copies the static back.
        if (sessionExpiryTime != null && sessionExpiryTime.length() > 0 && !sessionExpiryTime.equalsIgnoreCase("null") && isNumeric(sessionExpiryTime)) {

            this.sessionExpiryTime = sessionExpiryTime;
            AlberenConstants.sessionExpiryTime = sessionExpiryTime;
        } else {

            this.sessionExpiryTime = AlberenConstants.sessionExpiryTime;
        }
    }

    public void setSessionTimeout(String sessionTimeout) {

        // Unlike setSessionDuretion, this static is an int, so "0120" becomes 120 there while the
        // field keeps "0120".
        if (sessionTimeout != null && sessionTimeout.length() > 0 && !sessionTimeout.equalsIgnoreCase("null") && isNumeric(sessionTimeout)) {

            this.sessionTimeout = sessionTimeout;
            AlberenConstants.sessionTimeout = Integer.parseInt(sessionTimeout);
        } else {

            this.sessionTimeout = String.valueOf(AlberenConstants.sessionTimeout);
        }

    }

    public void setSessionTimeBetweenTwoAd(String sessionTimeBetweenTwoAd) {

        // Digit-only, stored as text in the static.
        if (sessionTimeBetweenTwoAd != null && sessionTimeBetweenTwoAd.length() > 0 && !sessionTimeBetweenTwoAd.equalsIgnoreCase("null") && isNumeric(sessionTimeBetweenTwoAd)) {

            this.sessionTimeBetweenTwoAd = sessionTimeBetweenTwoAd;
            AlberenConstants.sessionTimeBetweenTwoAd = sessionTimeBetweenTwoAd;
        } else {

            this.sessionTimeBetweenTwoAd = AlberenConstants.sessionTimeBetweenTwoAd;
        }
    }


    public void setStrAdFetchTimeout(String strAdFetchTimeout) {

        // Same digit-only gate. A value such as "5000" goes to the String static as it stands.
        if (strAdFetchTimeout != null && strAdFetchTimeout.length() > 0 && !strAdFetchTimeout.equalsIgnoreCase("null") && isNumeric(strAdFetchTimeout)) {

            this.strAdFetchTimeout = strAdFetchTimeout;
            AlberenConstants.strAdFetchTimeout = strAdFetchTimeout;
        } else {
            this.strAdFetchTimeout = AlberenConstants.strAdFetchTimeout;
        }
    }

    public void setStrAdPlacementAtFooter(String strAdPlacementAtFooter) {

        // Any text not made only of digits passes, with no fixed list of allowed words. "bottom"
        // is accepted, while "2" copies the static back.
        if (strAdPlacementAtFooter != null && strAdPlacementAtFooter.length() > 0 && !strAdPlacementAtFooter.equalsIgnoreCase("null") && !isNumeric(strAdPlacementAtFooter)) {
            this.strAdPlacementAtFooter = strAdPlacementAtFooter;
            AlberenConstants.strAdPlacementAtFooter = strAdPlacementAtFooter;
        } else {
            this.strAdPlacementAtFooter = AlberenConstants.strAdPlacementAtFooter;
        }
    }

    public void setStrAdPlacementAtHeader(String strAdPlacementAtHeader) {

        // Same open text rule as the footer placement. Only all-digit input and blank input are
        // turned away.
        if (strAdPlacementAtHeader != null && strAdPlacementAtHeader.length() > 0 && !strAdPlacementAtHeader.equalsIgnoreCase("null") && !isNumeric(strAdPlacementAtHeader)) {
            this.strAdPlacementAtHeader = strAdPlacementAtHeader;
            AlberenConstants.strAdPlacementAtHeader = strAdPlacementAtHeader;
        } else {
            this.strAdPlacementAtHeader = AlberenConstants.strAdPlacementAtHeader;
        }

    }

    public void setStrAdPlacementExitSplash(String strAdPlacementExitSplash) {

        // Even text that passes this test must still match one of the three phrases below.
        if (strAdPlacementExitSplash != null && strAdPlacementExitSplash.length() > 0 && !strAdPlacementExitSplash.equalsIgnoreCase("null") && !isNumeric(strAdPlacementExitSplash)) {

            // The comparisons ignore case, but the stored value keeps the caller's casing, so
            // "video" is stored as "video", not "Video".
            if (strAdPlacementExitSplash.equalsIgnoreCase("Video else Interstitial")) {
                this.strAdPlacementExitSplash = strAdPlacementExitSplash;
                AlberenConstants.strAdPlacementExitSplash = strAdPlacementExitSplash;
            } else if (strAdPlacementExitSplash.equalsIgnoreCase("Video")) {
                this.strAdPlacementExitSplash = strAdPlacementExitSplash;
                AlberenConstants.strAdPlacementExitSplash = strAdPlacementExitSplash;
            } else if (strAdPlacementExitSplash.equalsIgnoreCase("Interstitial")) {
                this.strAdPlacementExitSplash = strAdPlacementExitSplash;
                AlberenConstants.strAdPlacementExitSplash = strAdPlacementExitSplash;
            } else {
                // Any other text, such as "Banner", copies the static back.
                this.strAdPlacementExitSplash = AlberenConstants.strAdPlacementExitSplash;
            }
        } else {
            this.strAdPlacementExitSplash = AlberenConstants.strAdPlacementExitSplash;
        }
    }

    public void setStrAdPlacementLaunchSplash(String strAdPlacementLaunchSplash) {

        // There is no digit test here. A digit string simply matches none of the phrases below and
        // lands in the else branch.
        if (strAdPlacementLaunchSplash != null && strAdPlacementLaunchSplash.length() > 0 && !strAdPlacementLaunchSplash.equalsIgnoreCase("null")) {

            if (strAdPlacementLaunchSplash.equalsIgnoreCase("Video else Interstitial")) {
                this.strAdPlacementLaunchSplash = strAdPlacementLaunchSplash;
                AlberenConstants.strAdPlacementLaunchSplash = strAdPlacementLaunchSplash;
            } else if (strAdPlacementLaunchSplash.equalsIgnoreCase("Video")) {
                this.strAdPlacementLaunchSplash = strAdPlacementLaunchSplash;
                AlberenConstants.strAdPlacementLaunchSplash = strAdPlacementLaunchSplash;
            } else if (strAdPlacementLaunchSplash.equalsIgnoreCase("Interstitial")) {
                this.strAdPlacementLaunchSplash = strAdPlacementLaunchSplash;
                AlberenConstants.strAdPlacementLaunchSplash = strAdPlacementLaunchSplash;
            } else {
                this.strAdPlacementLaunchSplash = AlberenConstants.strAdPlacementLaunchSplash;
            }
        } else {
            this.strAdPlacementLaunchSplash = AlberenConstants.strAdPlacementLaunchSplash;
        }
    }

    public void setStrAdText(String strAdText) {

        // Text mixing digits and other characters, such as "Ad 5", passes. Only strings made
        // entirely of digits fall back.
        if (strAdText != null && strAdText.length() > 0 && !strAdText.equalsIgnoreCase("null") && !isNumeric(strAdText)) {
            this.strAdText = strAdText;
            AlberenConstants.strAdText = strAdText;
        } else {
            this.strAdText = AlberenConstants.strAdText;
        }
    }

    public void setStrAdTextDelay(String strAdTextDelay) {

        // Digit-only. "3" passes, while "3 sec" copies the static back.
        if (strAdTextDelay != null && strAdTextDelay.length() > 0 && !strAdTextDelay.equalsIgnoreCase("null") && isNumeric(strAdTextDelay)) {
            this.strAdTextDelay = strAdTextDelay;
            AlberenConstants.strAdTextDelay = strAdTextDelay;
        } else {
            this.strAdTextDelay = AlberenConstants.strAdTextDelay;
        }
    }

    public void setStrAdToCloseAfter(String strAdToCloseAfter) {

        // isNumeric runs before the "null" comparison here. The order does not change the result
        // because "null" is not digits.
        if (strAdToCloseAfter != null && strAdToCloseAfter.length() > 0 && isNumeric(strAdToCloseAfter) && !strAdToCloseAfter.equalsIgnoreCase("null")) {
            this.strAdToCloseAfter = strAdToCloseAfter;
            AlberenConstants.strAdToCloseAfter = strAdToCloseAfter;
        } else {
            this.strAdToCloseAfter = AlberenConstants.strAdToCloseAfter;
        }
    }

    public void setStrAjBackgroundhitTime(String strAjBackgroundhitTime) {

        // Digit-only, stored as text, so no int range limit applies.
        if (strAjBackgroundhitTime != null && strAjBackgroundhitTime.length() > 0 && !strAjBackgroundhitTime.equalsIgnoreCase("null") && isNumeric(strAjBackgroundhitTime)) {
            this.strAjBackgroundhitTime = strAjBackgroundhitTime;
            AlberenConstants.strAjBackgroundhitTime = strAjBackgroundhitTime;
        } else {
            this.strAjBackgroundhitTime = AlberenConstants.strAjBackgroundhitTime;
        }
    }

    public void setStrAjForgroundhitTime(String strAjForgroundhitTime) {

        // Same rule as the background timing. The two statics are written independently.
        if (strAjForgroundhitTime != null && strAjForgroundhitTime.length() > 0 && !strAjForgroundhitTime.equalsIgnoreCase("null") && isNumeric(strAjForgroundhitTime)) {
            this.strAjForgroundhitTime = strAjForgroundhitTime;
            AlberenConstants.strAjForgroundhitTime = strAjForgroundhitTime;
        } else {
            this.strAjForgroundhitTime = AlberenConstants.strAjForgroundhitTime;
        }
    }

    public void setStrAjRetryLimit(String strAjRetryLimit) {

        // "0" passes, since zero is all digits.
        if (strAjRetryLimit != null && strAjRetryLimit.length() > 0 && !strAjRetryLimit.equalsIgnoreCase("null") && isNumeric(strAjRetryLimit)) {
            this.strAjRetryLimit = strAjRetryLimit;
            AlberenConstants.strAjRetryLimit = strAjRetryLimit;
        } else {
            this.strAjRetryLimit = AlberenConstants.strAjRetryLimit;
        }
    }

    public void setStrAjRetryWhenfail(String strAjRetryWhenfail) {

        // The comma-list check below is reached only after the blank and "null" gates.
        if (strAjRetryWhenfail != null && strAjRetryWhenfail.length() > 0 && !strAjRetryWhenfail.equalsIgnoreCase("null")) {
            // String.split drops trailing empty pieces, so "3,5," yields "3" and "5". A middle
            // empty piece, as in "3,,5", is kept, and isNumeric counts it as numeric.
            String[] arrayString = strAjRetryWhenfail.split(",");
            // Any numeric piece writes the whole string to both field and static. Once that
            // happens, a later rejection copies the static back, which now holds the same string.
            // So "5,x" ends with both holding "5,x", and "x,5" ends the same way. "x,y" leaves
            // both at the old static value.
            for (int i = 0; i < arrayString.length; i++) {
                if (isNumeric(arrayString[i])) {
                    this.strAjRetryWhenfail = strAjRetryWhenfail;
                    AlberenConstants.strAjRetryWhenfail = strAjRetryWhenfail;
                } else {
                    this.strAjRetryWhenfail = AlberenConstants.strAjRetryWhenfail;
                }
            }
        } else {
            this.strAjRetryWhenfail = AlberenConstants.strAjRetryWhenfail;
        }
    }

    public void setStrAjTheme(String strAjTheme) {

        // The theme is accepted only as digits, so a name such as "dark" is rejected.
        if (strAjTheme != null && strAjTheme.length() > 0 && !strAjTheme.equalsIgnoreCase("null") && isNumeric(strAjTheme)) {
            this.strAjTheme = strAjTheme;
            AlberenConstants.strAjTheme = strAjTheme;
        } else {
            this.strAjTheme = AlberenConstants.strAjTheme;
        }
    }

    public void setStrAutoRefreshRate(String strAutoRefreshRate) {

        // Digit-only. isNumeric is tested before "null", which has no effect on the outcome.
        if (strAutoRefreshRate != null && strAutoRefreshRate.length() > 0 && isNumeric(strAutoRefreshRate) && !strAutoRefreshRate.equalsIgnoreCase("null")) {
            this.strAutoRefreshRate = strAutoRefreshRate;
            AlberenConstants.strAutoRefreshRate = strAutoRefreshRate;
        } else {
            this.strAutoRefreshRate = AlberenConstants.strAutoRefreshRate;
        }
    }

    public void setStrBannerExpTime(String strBannerExpTime) {

        // Digit-only and kept as text, so "0" passes.
        if (strBannerExpTime != null && strBannerExpTime.length() > 0 && !strBannerExpTime.equalsIgnoreCase("null") && isNumeric(strBannerExpTime)) {
            this.strBannerExpTime = strBannerExpTime;
            AlberenConstants.strBannerExpTime = strBannerExpTime;
        } else {
            this.strBannerExpTime = AlberenConstants.strBannerExpTime;
        }

    }

    public void setStrBrowser(String strBrowser) {

        // Browser choice is accepted only as digits. "1" passes, while a browser name copies the
        // static back.
        if (strBrowser != null && strBrowser.length() > 0 && !strBrowser.equalsIgnoreCase("null") && isNumeric(strBrowser)) {
            this.strBrowser = strBrowser;
            AlberenConstants.strBrowser = strBrowser;
        } else {
            this.strBrowser = AlberenConstants.strBrowser;
        }
    }

    public void setStrCacheDeleteTimeStamp(String strCacheDeleteTimeStamp) {

        // Digit-only text, with no length limit. A long digit string is kept exactly as given.
        if (strCacheDeleteTimeStamp != null && strCacheDeleteTimeStamp.length() > 0 && !strCacheDeleteTimeStamp.equalsIgnoreCase("null") && isNumeric(strCacheDeleteTimeStamp)) {
            this.strCacheDeleteTimeStamp = strCacheDeleteTimeStamp;
            AlberenConstants.strCacheDeleteTimeStamp = strCacheDeleteTimeStamp;
        } else {
            this.strCacheDeleteTimeStamp = AlberenConstants.strCacheDeleteTimeStamp;
        }
    }

    public void setStrCreativeExpTime(String strCreativeExpTime) {

        // Same digit-only rule as the banner expiry time.
        if (strCreativeExpTime != null && strCreativeExpTime.length() > 0 && !strCreativeExpTime.equalsIgnoreCase("null") && isNumeric(strCreativeExpTime)) {
            this.strCreativeExpTime = strCreativeExpTime;
            AlberenConstants.strCreativeExpTime = strCreativeExpTime;
        } else {
            this.strCreativeExpTime = AlberenConstants.strCreativeExpTime;
        }
    }

    public void setStrDebugMode(String strDebugMode) {

        // No outer else: blank input leaves the field and static as they were.
        if (strDebugMode != null && strDebugMode.length() > 0 && !strDebugMode.equalsIgnoreCase("null")) {

            if (parseBoolean(strDebugMode)) {
                this.strDebugMode = strDebugMode;
                // This static is a String, so the word "true" or "false" is stored as text rather
                // than converted.
                AlberenConstants.strDebugMode = strDebugMode;
            } else {
                this.strDebugMode = AlberenConstants.strDebugMode;
            }
        }

    }

    public void setStrErrorCounter(String strErrorCounter) {

        // Digit-only. "-1" fails because of the sign.
        if (strErrorCounter != null && strErrorCounter.length() > 0 && !strErrorCounter.equalsIgnoreCase("null") && isNumeric(strErrorCounter)) {
            this.strErrorCounter = strErrorCounter;
            AlberenConstants.strErrorCounter = strErrorCounter;
        } else {
            this.strErrorCounter = AlberenConstants.strErrorCounter;
        }
    }

    public void setStrErrorSleep(String strErrorSleep) {

        // Digit-only and stored as text.
        if (strErrorSleep != null && strErrorSleep.length() > 0 && !strErrorSleep.equalsIgnoreCase("null") && isNumeric(strErrorSleep)) {
            this.strErrorSleep = strErrorSleep;
            AlberenConstants.strErrorSleep = strErrorSleep;
        } else {
            this.strErrorSleep = AlberenConstants.strErrorSleep;
        }
    }

    public void setStrExcludedSession(String strExcludedSession) {

        if (strExcludedSession != null && strExcludedSession.length() > 0 && !strExcludedSession.equalsIgnoreCase("null")) {
            // Same piece-by-piece loop as setStrAjRetryWhenfail. "2,4" is accepted, "a,b" keeps
            // the old static, and a mix such as "2,a" is accepted because one piece is numeric.
            String[] arrayString = strExcludedSession.split(",");
            for (int i = 0; i < arrayString.length; i++) {
                if (isNumeric(arrayString[i])) {
                    this.strExcludedSession = strExcludedSession;
                    AlberenConstants.strExcludedSession = strExcludedSession;
                } else {
                    this.strExcludedSession = AlberenConstants.strExcludedSession;
                }
            }
        } else {
            this.strExcludedSession = AlberenConstants.strExcludedSession;
        }
    }

    public void setStrExitSplashNotClick(String strExitSplashNotClick) {

        // This setter has an outer else, so even blank input copies the static in.
        if (strExitSplashNotClick != null && strExitSplashNotClick.length() > 0 && !strExitSplashNotClick.equalsIgnoreCase("null")) {

            if (parseBoolean(strExitSplashNotClick)) {
                this.strExitSplashNotClick = strExitSplashNotClick;
                // The static is text, so the lowercase word is stored as given.
                AlberenConstants.strExitSplashNotClick = strExitSplashNotClick;
            } else {
                this.strExitSplashNotClick = AlberenConstants.strExitSplashNotClick;
            }
        } else {
            this.strExitSplashNotClick = AlberenConstants.strExitSplashNotClick;
        }
    }

    public void setStrExportDatabaseName(String strExportDatabaseName) {

        // A name made only of digits, such as "2024", is rejected. "ads.db" passes.
        if (strExportDatabaseName != null && strExportDatabaseName.length() > 0 && !strExportDatabaseName.equalsIgnoreCase("null") && !isNumeric(strExportDatabaseName)) {
            this.strExportDatabaseName = strExportDatabaseName;
            AlberenConstants.strExportDatabaseName = strExportDatabaseName;
        } else {
            this.strExportDatabaseName = AlberenConstants.strExportDatabaseName;
        }
    }

    public void setStrImgeZoneId(String strImgeZoneId) {

        // Zone ids must be digits, so an id containing letters or dashes is rejected.
        if (strImgeZoneId != null && strImgeZoneId.length() > 0 && !strImgeZoneId.equalsIgnoreCase("null") && isNumeric(strImgeZoneId)) {
            this.strImgeZoneId = strImgeZoneId;
            AlberenConstants.strImgeZoneId = strImgeZoneId;
        } else {
            this.strImgeZoneId = AlberenConstants.strImgeZoneId;
        }
    }

    public void setStrInterZoneId(String strInterZoneId) {

        // Same digit-only rule as the image zone id.
        if (strInterZoneId != null && strInterZoneId.length() > 0 && !strInterZoneId.equalsIgnoreCase("null") && isNumeric(strInterZoneId)) {
            this.strInterZoneId = strInterZoneId;
            AlberenConstants.strInterZoneId = strInterZoneId;
        } else {
            this.strInterZoneId = AlberenConstants.strInterZoneId;
        }
    }

    public void setStrIsBottomZoneActive(String strIsBottomZoneActive) {

        // The digit test runs first. The inner checks then narrow the value to a single "0" or
        // "1".
        if (strIsBottomZoneActive != null && strIsBottomZoneActive.length() > 0 && !strIsBottomZoneActive.equalsIgnoreCase("null") && isNumeric(strIsBottomZoneActive)) {

            // "01" and "2" both pass isNumeric but match neither case, so they reach the inner
            // else and copy the static back.
            if (strIsBottomZoneActive.equalsIgnoreCase("0")) {
                this.strIsBottomZoneActive = strIsBottomZoneActive;
                AlberenConstants.strIsBottomZoneActive = strIsBottomZoneActive;
            } else if (strIsBottomZoneActive.equalsIgnoreCase("1")) {
                this.strIsBottomZoneActive = strIsBottomZoneActive;
                AlberenConstants.strIsBottomZoneActive = strIsBottomZoneActive;
            } else {
                this.strIsBottomZoneActive = AlberenConstants.strIsBottomZoneActive;
            }
        } else {
            this.strIsBottomZoneActive = AlberenConstants.strIsBottomZoneActive;
        }
    }

    public void setStrIsEndZoneActive(String strIsEndZoneActive) {

        if (strIsEndZoneActive != null && strIsEndZoneActive.length() > 0 && !strIsEndZoneActive.equalsIgnoreCase("null") && isNumeric(strIsEndZoneActive)) {
            // Same two allowed values as the bottom zone. "10" falls to the else branch.
            if (strIsEndZoneActive.equalsIgnoreCase("0")) {
                this.strIsEndZoneActive = strIsEndZoneActive;
                AlberenConstants.strIsEndZoneActive = strIsEndZoneActive;
            } else if (strIsEndZoneActive.equalsIgnoreCase("1")) {
                this.strIsEndZoneActive = strIsEndZoneActive;
                AlberenConstants.strIsEndZoneActive = strIsEndZoneActive;
            } else {
                this.strIsEndZoneActive = AlberenConstants.strIsEndZoneActive;
            }
        } else {
            this.strIsEndZoneActive = AlberenConstants.strIsEndZoneActive;
        }
    }

    public void setStrIsStartZoneActive(String strIsStartZoneActive) {

        if (strIsStartZoneActive != null && strIsStartZoneActive.length() > 0 && !strIsStartZoneActive.equalsIgnoreCase("null") && isNumeric(strIsStartZoneActive)) {
            // Only "0" or "1" is stored. Leading zeros, as in "00", are rejected.
            if (strIsStartZoneActive.equalsIgnoreCase("0")) {
                this.strIsStartZoneActive = strIsStartZoneActive;
                AlberenConstants.strIsStartZoneActive = strIsStartZoneActive;
            } else if (strIsStartZoneActive.equalsIgnoreCase("1")) {
                this.strIsStartZoneActive = strIsStartZoneActive;
                AlberenConstants.strIsStartZoneActive = strIsStartZoneActive;
            } else {
                this.strIsStartZoneActive = AlberenConstants.strIsStartZoneActive;
            }
        } else {
            this.strIsStartZoneActive = AlberenConstants.strIsStartZoneActive;
        }
    }

    public void setStrIsTopZoneActive(String strIsTopZoneActive) {

        if (strIsTopZoneActive != null && strIsTopZoneActive.length() > 0 && !strIsTopZoneActive.equalsIgnoreCase("null") && isNumeric(strIsTopZoneActive)) {

            // The cases are checked in the opposite order from the other zone setters, which makes
            // no difference because the two values are exclusive.
            if (strIsTopZoneActive.equalsIgnoreCase("1")) {
                this.strIsTopZoneActive = strIsTopZoneActive;
                AlberenConstants.strIsTopZoneActive = strIsTopZoneActive;
            } else if (strIsTopZoneActive.equalsIgnoreCase("0")) {
                this.strIsTopZoneActive = strIsTopZoneActive;
                AlberenConstants.strIsTopZoneActive = strIsTopZoneActive;
            } else {
                this.strIsTopZoneActive = AlberenConstants.strIsTopZoneActive;
            }
        } else {
            this.strIsTopZoneActive = AlberenConstants.strIsTopZoneActive;
        }
    }

    public void setStrLaunchSplashNotClick(String strLaunchSplashNotClick) {

        if (strLaunchSplashNotClick != null && strLaunchSplashNotClick.length() > 0 && !strLaunchSplashNotClick.equalsIgnoreCase("null")) {
            // Only lowercase "true" or "false". The static is text and receives the word
            // unchanged.
            if (parseBoolean(strLaunchSplashNotClick)) {
                this.strLaunchSplashNotClick = strLaunchSplashNotClick;
                AlberenConstants.strLaunchSplashNotClick = strLaunchSplashNotClick;
            } else {
                this.strLaunchSplashNotClick = AlberenConstants.strLaunchSplashNotClick;
            }
        } else {
            this.strLaunchSplashNotClick = AlberenConstants.strLaunchSplashNotClick;
        }
    }

    public void setStrLogoPosition(String strLogoPosition) {

        // Any text not made only of digits passes, so "top-left" is accepted and "1" is rejected.
        if (strLogoPosition != null && strLogoPosition.length() > 0 && !strLogoPosition.equalsIgnoreCase("null") && !isNumeric(strLogoPosition)) {
            this.strLogoPosition = strLogoPosition;
            AlberenConstants.strLogoPosition = strLogoPosition;
        } else {
            this.strLogoPosition = AlberenConstants.strLogoPosition;
        }
    }

    public void setStrMaxMemoryUsed(String strMaxMemoryUsed) {

        // Digit-only and stored as text, so units such as "64MB" are rejected.
        if (strMaxMemoryUsed != null && strMaxMemoryUsed.length() > 0 && !strMaxMemoryUsed.equalsIgnoreCase("null") && isNumeric(strMaxMemoryUsed)) {
            this.strMaxMemoryUsed = strMaxMemoryUsed;
            AlberenConstants.strMaxMemoryUsed = strMaxMemoryUsed;
        } else {
            this.strMaxMemoryUsed = AlberenConstants.strMaxMemoryUsed;
        }
    }

    public void setStrOkCounter(String strOkCounter) {

        // Digit-only. "0" passes.
        if (strOkCounter != null && strOkCounter.length() > 0 && !strOkCounter.equalsIgnoreCase("null") && isNumeric(strOkCounter)) {
            this.strOkCounter = strOkCounter;
            AlberenConstants.strOkCounter = strOkCounter;
        } else {
            this.strOkCounter = AlberenConstants.strOkCounter;
        }
    }

    public void setStrOkSleep(String strOkSleep) {

        // Same rule as setStrOkCounter, kept as text.
        if (strOkSleep != null && strOkSleep.length() > 0 && !strOkSleep.equalsIgnoreCase("null") && isNumeric(strOkSleep)) {
            this.strOkSleep = strOkSleep;
            AlberenConstants.strOkSleep = strOkSleep;
        } else {
            this.strOkSleep = AlberenConstants.strOkSleep;
        }
    }

    public void setStrPArallelDownloadVideo(String strPArallelDownloadVideo) {

        // Unlike the count-like settings, this requires text that is not all digits. "2" is
        // rejected, while "true" passes.
        if (strPArallelDownloadVideo != null && strPArallelDownloadVideo.length() > 0 && !strPArallelDownloadVideo.equalsIgnoreCase("null") && !isNumeric(strPArallelDownloadVideo)) {
            this.strPArallelDownloadVideo = strPArallelDownloadVideo;
            AlberenConstants.strPArallelDownloadVideo = strPArallelDownloadVideo;
        } else {
            this.strPArallelDownloadVideo = AlberenConstants.strPArallelDownloadVideo;
        }
    }

    public void setStrProfileRetryInterval(String strProfileRetryInterval) {

        // Digit-only and kept as text.
        if (strProfileRetryInterval != null && strProfileRetryInterval.length() > 0 && !strProfileRetryInterval.equalsIgnoreCase("null") && isNumeric(strProfileRetryInterval)) {
            this.strProfileRetryInterval = strProfileRetryInterval;
            AlberenConstants.strProfileRetryInterval = strProfileRetryInterval;
        } else {
            this.strProfileRetryInterval = AlberenConstants.strProfileRetryInterval;
        }

    }

    public void setStrProfileRetrycount(String strProfileRetrycount) {

        // "3" passes. "three" copies the static back.
        if (strProfileRetrycount != null && strProfileRetrycount.length() > 0 && !strProfileRetrycount.equalsIgnoreCase("null") && isNumeric(strProfileRetrycount)) {
            this.strProfileRetrycount = strProfileRetrycount;
            AlberenConstants.strProfileRetrycount = strProfileRetrycount;
        } else {
            this.strProfileRetrycount = AlberenConstants.strProfileRetrycount;
        }
    }

    public void setStrProfileUrl(String strProfileUrl) {

        // Any text not made only of digits passes, with no check of URL form.
        if (strProfileUrl != null && strProfileUrl.length() > 0 && !strProfileUrl.equalsIgnoreCase("null") && !isNumeric(strProfileUrl)) {
            this.strProfileUrl = strProfileUrl;
            AlberenConstants.strProfileUrl = strProfileUrl;
        } else {
            this.strProfileUrl = AlberenConstants.strProfileUrl;
        }
    }

    public void setStrRetryForDownload(String strRetryForDownload) {

        if (strRetryForDownload != null && strRetryForDownload.length() > 0 && !strRetryForDownload.equalsIgnoreCase("null")) {
            // split drops trailing empty pieces, so "2,4," gives "2" and "4". Each piece then goes
            // through the same loop rule as setStrAjRetryWhenfail.
            String[] arraString = strRetryForDownload.split(",");
            for (int i = 0; i < arraString.length; i++) {
                // As in the other list setters, one numeric piece is enough for the whole string
                // to end up in the field and the static.
                if (isNumeric(arraString[i])) {
                    this.strRetryForDownload = strRetryForDownload;
                    AlberenConstants.strRetryForDownload = strRetryForDownload;
                } else {
                    this.strRetryForDownload = AlberenConstants.strRetryForDownload;
                }
            }
        } else {
            this.strRetryForDownload = AlberenConstants.strRetryForDownload;
        }
    }

    /**
     * Writes its own field, separate from the one setStrSkipTextExitSplash writes, and mirrors
     * into AlberenConstants.jsonForPriority. The two setters do not affect each other's getter.
     * On rejection the field takes jsonForPriority, not the skip text static.
     */
    public void setStrSDKPlushPriority(String strSkipTextExitSplash) {

        // A priority string made only of digits, such as "123", is rejected, as is blank input.
        if (strSkipTextExitSplash != null && strSkipTextExitSplash.length() > 0 && !isNumeric(strSkipTextExitSplash) && !strSkipTextExitSplash.equalsIgnoreCase("null")) {
            this.strSDKPlushPriority = strSkipTextExitSplash;
            AlberenConstants.jsonForPriority = strSkipTextExitSplash;
        } else {
            this.strSDKPlushPriority = AlberenConstants.jsonForPriority;
        }
    }

    public void setStrSessionFatcher(String strSessionFatcher) {

        if (strSessionFatcher != null && strSessionFatcher.length() > 0 && !strSessionFatcher.equalsIgnoreCase("null")) {
            // Only "all", "even" or "odd" is accepted, ignoring case, and the caller's casing is
            // kept, so "ALL" is stored as "ALL".
            if (strSessionFatcher.equalsIgnoreCase("all")) {
                this.strSessionFatcher = strSessionFatcher;
                AlberenConstants.strSessionFatcher = strSessionFatcher;
            } else if (strSessionFatcher.equalsIgnoreCase("even")) {
                this.strSessionFatcher = strSessionFatcher;
                AlberenConstants.strSessionFatcher = strSessionFatcher;
            } else if (strSessionFatcher.equalsIgnoreCase("odd")) {
                this.strSessionFatcher = strSessionFatcher;
                AlberenConstants.strSessionFatcher = strSessionFatcher;
            } else {
                // Any other word, such as "none", copies the static back.
                this.strSessionFatcher = AlberenConstants.strSessionFatcher;
            }
        } else {
            this.strSessionFatcher = AlberenConstants.strSessionFatcher;
        }

    }

    /**
     * This setter writes only the field behind getStrSkipTextExitSplash. Calling it after
     * setStrSDKPlushPriority does not change what getStrSDKPlushPriority returns, and
     * jsonForPriority keeps its value.
     */
    public void setStrSkipTextExitSplash(String strSkipTextExitSplash) {

        // A label made only of digits, such as "5", is rejected, and the static text is kept.
        if (strSkipTextExitSplash != null && strSkipTextExitSplash.length() > 0 && !isNumeric(strSkipTextExitSplash) && !strSkipTextExitSplash.equalsIgnoreCase("null")) {
            this.strSkipTextExitSplash = strSkipTextExitSplash;
            AlberenConstants.strSkipTextExitSplash = strSkipTextExitSplash;
        } else {
            this.strSkipTextExitSplash = AlberenConstants.strSkipTextExitSplash;
        }
    }

    public void setStrSkipTextLaunchSplash(String strSkipTextLaunchSplash) {

        // Same text rule as the exit splash label, but it writes its own field and static.
        if (strSkipTextLaunchSplash != null && strSkipTextLaunchSplash.length() > 0 && !isNumeric(strSkipTextLaunchSplash) && !strSkipTextLaunchSplash.equalsIgnoreCase("null")) {
            this.strSkipTextLaunchSplash = strSkipTextLaunchSplash;
            AlberenConstants.strSkipTextLaunchSplash = strSkipTextLaunchSplash;
        } else {
            this.strSkipTextLaunchSplash = AlberenConstants.strSkipTextLaunchSplash;
        }

    }

    public void setStrSkipToAppearAfter(String strSkipToAppearAfter) {

        // "0" is turned away by its own test, but "00" is not, since it is digits and not equal to
        // "0". So "00" is accepted and stored as "00".
        if (strSkipToAppearAfter != null && strSkipToAppearAfter.length() > 0 && isNumeric(strSkipToAppearAfter) && !strSkipToAppearAfter.equalsIgnoreCase("null") && !strSkipToAppearAfter.equalsIgnoreCase("0"))
        {
            this.strSkipToAppearAfter = strSkipToAppearAfter;
            AlberenConstants.strSkipToAppearAfter = strSkipToAppearAfter;
        }
        else
        {
            this.strSkipToAppearAfter = AlberenConstants.strSkipToAppearAfter;
        }
    }

    public void setStrTextZoneId(String strTextZoneId) {

        // Digit-only, like the other zone ids.
        if (strTextZoneId != null && strTextZoneId.length() > 0 && !strTextZoneId.equalsIgnoreCase("null") && isNumeric(strTextZoneId)) {
            this.strTextZoneId = strTextZoneId;
            AlberenConstants.strTextZoneId = strTextZoneId;
        } else {
            this.strTextZoneId = AlberenConstants.strTextZoneId;
        }

    }

    public void setStrVideoLandMode(String strVideoLandMode) {

        if (strVideoLandMode != null && strVideoLandMode.length() > 0 && !strVideoLandMode.equalsIgnoreCase("null")) {
            // Only lowercase "true" or "false". The outer else below also covers blank input.
            if (parseBoolean(strVideoLandMode)) {
                this.strVideoLandMode = strVideoLandMode;
                AlberenConstants.strVideoLandMode = strVideoLandMode;
            } else {
                this.strVideoLandMode = AlberenConstants.strVideoLandMode;
            }
        } else {
            this.strVideoLandMode = AlberenConstants.strVideoLandMode;
        }
    }

    public void setStrVideoZoneId(String strVideoZoneId) {

        // Digit-only zone id, stored as text.
        if (strVideoZoneId != null && strVideoZoneId.length() > 0 && !strVideoZoneId.equalsIgnoreCase("null") && isNumeric(strVideoZoneId)) {
            this.strVideoZoneId = strVideoZoneId;
            AlberenConstants.strVideoZoneId = strVideoZoneId;
        } else {
            this.strVideoZoneId = AlberenConstants.strVideoZoneId;
        }
    }

    public void setStrmute(String strmute) {

        // Mute is given as digits rather than true or false. "1" or "0" passes, and so does any
        // other digit string, such as "7".
        if (strmute != null && strmute.length() > 0 && !strmute.equalsIgnoreCase("null") && isNumeric(strmute)) {
            this.strmute = strmute;
            AlberenConstants.strmute = strmute;
        } else {
            this.strmute = AlberenConstants.strmute;
        }
    }

    public void setStrprofileUpdateTimestamp(String strprofileUpdateTimestamp) {

        // Digit-only and kept as text, so a long timestamp in digits is stored without range
        // limits.
        if (strprofileUpdateTimestamp != null && strprofileUpdateTimestamp.length() > 0 && !strprofileUpdateTimestamp.equalsIgnoreCase("null") && isNumeric(strprofileUpdateTimestamp)) {
            this.strprofileUpdateTimestamp = strprofileUpdateTimestamp;
            AlberenConstants.strprofileUpdateTimestamp = strprofileUpdateTimestamp;
        } else {
            this.strprofileUpdateTimestamp = AlberenConstants.strprofileUpdateTimestamp;
        }

    }

    public void setUserDayCap(String userDayCap) {

        // Digit-only. "0" passes, and the static keeps it as text.
        if (userDayCap != null && userDayCap.length() > 0 && !userDayCap.equalsIgnoreCase("null") && isNumeric(userDayCap)) {
            this.userDayCap = userDayCap;
            AlberenConstants.userDayCap = userDayCap;
        } else {
            this.userDayCap = AlberenConstants.userDayCap;
        }
    }

    public void setUserSessionCap(String userSessionCap) {

        // Same rule as the day cap, with a separate field and static.
        if (userSessionCap != null && userSessionCap.length() > 0 && !userSessionCap.equalsIgnoreCase("null") && isNumeric(userSessionCap)) {
            this.userSessionCap = userSessionCap;
            AlberenConstants.userSessionCap = userSessionCap;
        } else {
            this.userSessionCap = AlberenConstants.userSessionCap;
        }
    }

    public void setVideoResume(String videoResume) {

        // No outer else: blank or "null" input leaves the field and static unchanged.
        if (videoResume != null && videoResume.length() > 0 && !videoResume.equalsIgnoreCase("null")) {

            if (parseBoolean(videoResume)) {

                this.isVideoResume = videoResume;
                // Boolean.parseBoolean sees only the two lowercase words that passed the check
                // above.
                AlberenConstants.isVideoResume = Boolean.parseBoolean(videoResume);
            } else {

                this.isVideoResume = String.valueOf(AlberenConstants.isVideoResume);
            }
        }

    }

    public void setYoutubeDelayTimer(String youtubeDelayTimer) {

        // Digit-only, converted to int for the static, so "2" sets the static to 2.
        if (youtubeDelayTimer != null && youtubeDelayTimer.length() > 0 && !youtubeDelayTimer.equalsIgnoreCase("null") && isNumeric(youtubeDelayTimer)) {

            this.youtubeDelayTimer = youtubeDelayTimer;
            // isNumeric places no length limit, so a digit string beyond int range makes
            // Integer.parseInt throw NumberFormatException here.
            AlberenConstants.youtubeDelayTimer = Integer.parseInt(youtubeDelayTimer);
        } else {

            this.youtubeDelayTimer = String.valueOf(AlberenConstants.youtubeDelayTimer);
        }

    }

}
