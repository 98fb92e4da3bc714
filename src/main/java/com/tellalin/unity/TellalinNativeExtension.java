package com.tellalin.unity;

import com.app.util.Logger;
import com.unity3d.player.UnityPlayer;

/*
 * this class will perform the operation from unity
 */

public class TellalinNativeExtension {

	public static void NotifyUnity(String operation, String param) {
		String UnityListenerGOName = TellalinManagerHandler.UnityListenerGOName;
		String UnityListenerMethodName = operation;
		String key = param;
		UnityPlayer.UnitySendMessage(UnityListenerGOName,
				UnityListenerMethodName, key);
	}

	public static void NotifyAndroid(String operation, String param) {
		Logger.d("[TELLALIN-JAVA] operation: " + operation + ", param: " + param);
		if (operation.equals("setParams") == true) {
			TellalinManagerHandler.setParams(param);
		} else if (operation.equals("getFreeCoins") == true) {
			TellalinManagerHandler.instance().getFreeCoins(param);
		} else if (operation.equals("getPendingCoins") == true) {
			TellalinManagerHandler.instance().getPendingCoinsFromTellalin();
		} else if (operation.equals("getVideo") == true) {
			TellalinManagerHandler.instance().getVideo();
		} else if (operation.equals("getVideoNonIncent") == true) {
			TellalinManagerHandler.instance().getVideoNonIncent();
		} else if (operation.equals("getVideoWithIntent") == true) {
			TellalinManagerHandler.instance().getVideoWithIntent();
		} else if (operation.equals("startVideoCaching") == true) {
			TellalinManagerHandler.instance().checkVideoCache();
		} else if (operation.equals("setSkipVideo") == true) {
			TellalinManagerHandler.instance().setSkipVideoOrNot(
					Boolean.valueOf(param));
		} else if (operation.equals("setDefaultSkipTime") == true) {
			TellalinManagerHandler.instance().setDefaultSkipTime(
					Integer.valueOf(param));
		} else if (operation.equals("setAge") == true) {
			TellalinManagerHandler.instance().setTheAge(param);
		} else if (operation.equals("setBirthday") == true) {
			TellalinManagerHandler.instance().setTheBirthday(param);
		} else if (operation.equals("setContentType") == true) {
			TellalinManagerHandler.instance().setTheContent_type(param);
		} else if (operation.equals("setEducationType") == true) {
			TellalinManagerHandler.instance().setTheEducation_Information(param);
		} else if (operation.equals("setEmploymentStatus") == true) {
			TellalinManagerHandler.instance().setTheEmployment_Status(param);
		} else if (operation.equals("setFacebookId") == true) {
			TellalinManagerHandler.instance().setTheFacebook_ID(param);
		} else if (operation.equals("setLocation") == true) {
			TellalinManagerHandler.instance().setTheLocation(param);
		} else if (operation.equals("setMaritalStatus") == true) {
			TellalinManagerHandler.instance().setTheMarital_Status(param);

		} else if (operation.equals("setName") == true) {
			TellalinManagerHandler.instance().setTheName(param);
		} else if (operation.equals("setNationality") == true) {
			TellalinManagerHandler.instance().setTheNationality(param);
		} else if (operation.equals("setSex") == true) {
			TellalinManagerHandler.instance().setSex(param);
		} else if (operation.equals("setTwitterHandle") == true) {
			TellalinManagerHandler.instance().setTheTwitter_Handle(param);

		} else if (operation.equals("checkOfferwallCampaign") == true) {
			TellalinManagerHandler.instance().checkOfferwallCampaign();
		} else if (operation.equals("setThePubs") == true) {
			String pubsz[] = param.split(",");
			TellalinManagerHandler.instance().setThePubs(pubsz);
		} else if (operation.equals("setThirdPartyUserId") == true) {
			TellalinManagerHandler.instance().setThirdPartyUserId(param);
		} else if (operation.equals("setDebug") == true) {
			if (param.equals("true") == true)
				TellalinManagerHandler.setDebug(true);
			else
				TellalinManagerHandler.setDebug(false);
		} else if (operation.equals("showLog") == true) {
			TellalinManagerHandler.showLog(param);
		} else if (operation.equals("showMessage") == true) {
			TellalinManagerHandler.instance().showToast(param);
		} else
			Logger.d("Unknown operation requested : " + operation
					+ ", with param: " + param);
	}

	public static int getVideoVcOnAndroid() {
		return TellalinManagerHandler.instance().getVideoVc();
	}

	public static boolean isVideoAvailableOnAndroid() {
		return TellalinManagerHandler.instance().isVideoAvailableTellalin();
	}

	public static String getTellalinSDKVersionOnAndroid() {
		return TellalinManagerHandler.getSDKVersion();
	}

}
