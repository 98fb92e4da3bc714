/*
 * When a broadcast's data string names the package held in Settings, shows a toast with that app's
 * label, clears the saved name and passes "1" to DataBase.updateStatus for tbl_transaction rows
 * matching that package. printAllDbRecords logs the table before and after the update. The name
 * must be saved in Settings before the broadcast arrives, or nothing happens.
 */
package com.app.pokktsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.Toast;

import com.app.util.DataBase;
import com.app.util.Logger;
import com.app.util.Settings;

public class AppInstallBroadcastReceiver extends BroadcastReceiver {
  public static final String TAG = "AppInstallBroadcastReceiver";

  /**
   * Walks the cursor from the first row to the last and logs the first seven columns of each row;
   * a null or empty cursor logs nothing.
   */
  public static void printAllDbRecords(Context context){
    DataBase database = new DataBase(context);
    database.open();

    Cursor cursor = database.fetchAllAlerts("tbl_transaction", 0);
    if(cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      do{
        String s = "DB RECORD :: " +cursor.getString(0)
            +" :: "+cursor.getString(1)
            +" :: "+cursor.getString(2)
            +" :: "+cursor.getString(3)
            +" :: "+cursor.getString(4)
            +" :: "+cursor.getString(5)
            +" :: "+cursor.getString(6);

        Logger.e(s);

      } while (cursor.moveToNext());
    }
  }

  @Override public void onReceive(Context context, Intent intent) {
    Logger.e("action in reciever","yes "+intent.getAction());
    String info =intent.getDataString();
    // A data string such as "package:com.example.app" gives "com.example.app". Without a colon,
    // indexOf returns -1 and the whole string is kept. An intent with no data gives null here and
    // throws.
    String temp =info.substring(info.indexOf(':') + 1);


   Logger.e("package_name in reciever"," "+temp);
    Settings setting=Settings.getInstance(context);
    String package_name =setting.getPakcage_install();
    Logger.e("package_name in setting"," "+package_name);

     // Matching ignores case and surrounding whitespace, so " Com.Example.App" matches
     // "com.example.app".
     if(package_name.trim().equalsIgnoreCase(temp.trim())){
       final PackageManager pm = context.getPackageManager();
       ApplicationInfo ai;
       try {

         ai = pm.getApplicationInfo(package_name, 0);
       } catch (final PackageManager.NameNotFoundException e) {
         ai = null;
       }
       // "(unknown)" is used when the package manager cannot find the package.
       final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
       Logger.e("package_name applicationName "," "+applicationName);
        Toast.makeText(context,"Launch "+applicationName+" and run for 30 seconds to receive your reward." , Toast.LENGTH_LONG).show();

       // Clearing the saved name stops a repeat broadcast for the same package from matching
       // again.
       setting.setPakcage_install("");
       printAllDbRecords(context);
       DataBase db=new DataBase(context);
       Logger.e("starting update for package name");
       if (db!=null)
         db.updateStatus(db,"tbl_transaction", 0,"package_name="+DatabaseUtils.sqlEscapeString(temp), "1",context);
       printAllDbRecords(context);
    }

  }

}
