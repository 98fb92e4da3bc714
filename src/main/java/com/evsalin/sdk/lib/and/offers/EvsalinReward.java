package com.evsalin.sdk.lib.and.offers;

/**
 * An amount of a currency: a reward that a network grants, or a wallet's balance.
 */
public class EvsalinReward {

	final String currencyName;
	final int value;
	final boolean success;
	final String message;

	public EvsalinReward(String currencyName, int value, boolean success, String message) {
		this.currencyName = currencyName;
		this.value = value;
		this.success = success;
		this.message = message;
	}

	public int getCurrencyValue() {
		return value;
	}
}
