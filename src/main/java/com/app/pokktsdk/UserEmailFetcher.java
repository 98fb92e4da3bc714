package com.app.pokktsdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/** The user's e-mail address: the name of the device's first Google account, or "". */
class UserEmailFetcher {

	static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}
}
