package com.app.util;

import android.content.ContentValues;
import android.content.Context;

/** Records the offer-wall transaction that Settings holds as a tbl_transaction row. */
public class DbManager {

	/**
	 * type is "0" for an app install, "1" for a web redirect, "2" for any other offer; status is the
	 * row's starting status.
	 */
	public static void add(Context context, Settings settings, String status) {
		ContentValues values = new ContentValues();
		values.put("t_id", settings.getT_id());
		values.put("points", settings.getPoints());
		values.put("type", settings.getAppInstall() ? "0" : settings.getWebdirect() ? "1" : "2");
		values.put("app_install_type", settings.getAPPINSTALLED_TYPE());
		values.put("package_name", settings.getPakcage_install());
		values.put("status", status);
		DataBase db = new DataBase(context);
		db.open();
		try {
			db.insertAlert("tbl_transaction", values);
		} finally {
			db.close();
		}
	}
}
