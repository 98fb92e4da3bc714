package com.app.pokktsdk;

/** Results of checking the offer wall's transactions: coins paid out, or why there were none. */
public interface CoinResponseListener {
	void earnedCoins(int coins);

	void earnedCoins(int coins, String transactionId);

	void requestFailed(String reason);
}
