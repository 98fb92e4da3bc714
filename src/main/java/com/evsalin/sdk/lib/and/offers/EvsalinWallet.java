package com.evsalin.sdk.lib.and.offers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evsalin.sdk.lib.and.EvsalinView;

import java.io.IOException;

/**
 * The wallet of an EvsalinView: a balance of points per app id and user, kept in the app's
 * preferences. The host adds and consumes points, and rewards that the networks grant are
 * credited to the wallet's user (the last one the host named, else the device's id). Each outcome
 * goes to the view's offers callback on the main thread; a view without one gets no reports.
 */
public class EvsalinWallet {

	private static final String CURRENCY = "points";
	private final EvsalinView view;
	private final EvsalinOffersCallback callback;
	private final SharedPreferences balances;
	private final Handler main = new Handler(Looper.getMainLooper());
	private String userId;

	public EvsalinWallet(EvsalinView view, EvsalinOffersCallback callback) {
		this.view = view;
		this.callback = callback;
		balances = view.getContext().getSharedPreferences("evsalin_wallet", Context.MODE_PRIVATE);
		userId = view.getUniqId();
	}

	public synchronized void addPoints(String userId, int value) {
		this.userId = userId;
		try {
			int balance = balance() + value;
			store(balance);
			success(new EvsalinReward(CURRENCY, balance, true, value + " points added"));
		} catch (IOException e) {
			exception(e);
		}
	}

	/** Fails, and leaves the balance, when it holds fewer than value points. */
	public synchronized void consumePoints(String userId, int value) {
		this.userId = userId;
		try {
			int balance = balance();
			if (value > balance) {
				failed("Not enough points: " + balance + " held, " + value + " asked");
				return;
			}
			store(balance - value);
			success(new EvsalinReward(CURRENCY, balance - value, true, value + " points consumed"));
		} catch (IOException e) {
			exception(e);
		}
	}

	public synchronized void getStatus() {
		final EvsalinReward status = new EvsalinReward(CURRENCY, balance(), true, "Balance of " + userId);
		report(new Runnable() {
			public void run() {
				callback.onAdmWalletGetStatus(view, status, status.message);
			}
		});
	}

	public synchronized void notifyListenerRewardSuccess(EvsalinReward reward) {
		try {
			store(balance() + reward.value);
			success(reward);
		} catch (IOException e) {
			exception(e);
		}
	}

	public void notifyListenerRewardFailed(EvsalinReward reward) {
		failed(reward.message);
	}

	private int balance() {
		return balances.getInt(view.getAppID() + ":" + userId, 0);
	}

	private void store(int balance) throws IOException {
		if (!balances.edit().putInt(view.getAppID() + ":" + userId, balance).commit())
			throw new IOException("The wallet could not be saved");
	}

	private void success(final EvsalinReward reward) {
		report(new Runnable() {
			public void run() {
				callback.onAdmWalletTransactionSuccess(view, reward, reward.message);
			}
		});
	}

	private void failed(final String message) {
		report(new Runnable() {
			public void run() {
				callback.onAdmWalletFailed(view, message);
			}
		});
	}

	private void exception(final Exception e) {
		report(new Runnable() {
			public void run() {
				callback.onAdmWalletException(view, e, e.getMessage());
			}
		});
	}

	private void report(Runnable outcome) {
		if (callback != null)
			main.post(outcome);
	}
}
