package com.app.pokktsdk.delegates;

import android.content.Context;

/** Told the offer wall's events and the coins that its transactions pay out. */
public interface OfferwallCampaignDelegate {
	void earnedCoins(int coins);

	void earnedCoins(int coins, String transactionId);

	void onOfferwallCampaignCheck(Context context, boolean isCampaignAvailable);

	void onOfferwallClosed(Context context);

	void requestFailed(String reason);
}
