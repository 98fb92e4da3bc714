package com.tellalin.unity;

import android.content.Context;
import android.widget.Toast;

import com.app.pokktsdk.OfferWallEventListener;

public class OfferWallEventListenerImpl implements OfferWallEventListener {

	@Override
	public void onOfferWallCampaignCheck(Context context, boolean anz) {

		TellalinManagerHandler.instance().notifyOfferwallCampaignEvent(anz);

		if (anz)
			Toast.makeText(context, "Campaigns Available!!", Toast.LENGTH_LONG)
					.show();
		else
			Toast.makeText(context, "No Campaigns Available!!",
					Toast.LENGTH_LONG).show();

	}

	@Override
	public void onOfferWallClosed(Context context) {

		TellalinManagerHandler.instance().notifyOfferwallClosedEvent();

		Toast.makeText(context, "Offer wall is closed!!", Toast.LENGTH_LONG)
				.show();

	}

}
