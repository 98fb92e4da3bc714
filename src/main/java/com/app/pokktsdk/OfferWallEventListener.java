package com.app.pokktsdk;

import android.content.Context;

/** Offer-wall events: whether it has a campaign to offer, and that it closed. */
public interface OfferWallEventListener {
	void onOfferWallCampaignCheck(Context context, boolean isCampaignAvailable);

	void onOfferWallClosed(Context context);
}
