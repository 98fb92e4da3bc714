/*
 * A reward record built in one step. coinStatus, transactionId and message are final, while coins
 * can be replaced later through setCoins. message has no getter and shows only in toString.
 */
package com.app.pokktsdk.model;

/** The reward for a video: status ("1" earned), coins, transaction id and message. */
public class VideoResponse {

	private final String coinStatus;
	private String coins;
	private final String transactionId;
	private final String message;

	public VideoResponse(String coinStatus, String coins, String transactionId, String message) {
		this.coinStatus = coinStatus;
		this.coins = coins;
		this.transactionId = transactionId;
		this.message = message;
	}

	public void setCoins(String coins) { this.coins = coins; }
	public String getCoinStatus() { return coinStatus; }
	public String getCoins() { return coins; }
	public String getTransactionId() { return transactionId; }

	@Override
	public String toString() {
		// All four fields go into the text, and null ones are printed as null.
		return "VideoResponse [coinStatus=" + coinStatus + ", coins=" + coins
				+ ", transactionId=" + transactionId + ", message=" + message + "]";
	}
}
