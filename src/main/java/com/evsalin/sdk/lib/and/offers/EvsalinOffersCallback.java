package com.evsalin.sdk.lib.and.offers;

import com.evsalin.sdk.lib.and.EvsalinView;

/**
 * What the wallet of an EvsalinView reports to its host, on the main thread.
 */
public interface EvsalinOffersCallback {

	void onAdmWalletException(EvsalinView view, Exception exception, String message);

	void onAdmWalletFailed(EvsalinView view, String message);

	/** The reward carries the wallet's balance. */
	void onAdmWalletGetStatus(EvsalinView view, EvsalinReward reward, String message);

	/** Points were added, consumed or granted as a reward. */
	void onAdmWalletTransactionSuccess(EvsalinView view, EvsalinReward reward, String message);
}
