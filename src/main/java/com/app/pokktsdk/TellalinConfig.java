/*
 * Plain settings holder whose package-private fields the SDK reads directly and whose public
 * setters the app fills. Strings start as "", the flag as false and the type as
 * INTEGRATION_TYPE_ALL, and setters store what they are given, null included.
 */
package com.app.pokktsdk;

import com.app.pokktsdk.enums.PokktIntegrationType;

/**
 * The app's tellalin account and offer-wall settings, as TellalinManager.initTellalin and the
 * offer-wall calls take them.
 */
public class TellalinConfig {
	String securityKey = "";
	String applicationId = "";
	String thirdPartyUserId = "";
	String offerWallAssetValue = "";
	boolean closeOnSuccessFlag = false;
	/**
	 * INTEGRATION_TYPE_ALL is the enum's only constant, with value 0.
	 */
	PokktIntegrationType integrationType = PokktIntegrationType.INTEGRATION_TYPE_ALL;

	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setIntegrationType(PokktIntegrationType integrationType) {
		this.integrationType = integrationType;
	}

	public void setOfferWallAssetValue(String offerWallAssetValue) {
		this.offerWallAssetValue = offerWallAssetValue;
	}

	public void setCloseOnSuccessFlag(boolean closeOnSuccessFlag) {
		this.closeOnSuccessFlag = closeOnSuccessFlag;
	}

	public void setThirdPartyUserId(String thirdPartyUserId) {
		this.thirdPartyUserId = thirdPartyUserId;
	}
}
