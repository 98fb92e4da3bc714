/*
 * Installs a process-wide default uncaught exception handler and records app and device details in
 * static fields that other classes in the package can read. register fills those fields from
 * PackageManager and Build, passes any existing default handler to a new DefaultExceptionHandler
 * unless one is already installed, and then starts a StackTracesSender thread. Fields keep their
 * starting values when the package lookup fails.
 */
package com.evsalin.sdk.lib.exhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class ExceptionHandler {

  static final String reportUrl = "http://bugs.sdkvendor.example/api/exception/handle.php";
  static final String logTag = ExceptionHandler.class.getSimpleName();
  /**
   * Unlike the other details, this starts as null rather than "unknown" and stays null until
   * register succeeds.
   */
  static String filesDirPath = null;
  static String appVersionName = "unknown";
  static String appVersionCode = "unknown";
  static String appPackageName = "unknown";
  static String deviceModel = "unknown";
  static String deviceManufacturer = "unknown";
  static String sdkVersion = "unknown";
  static String productName = "MTRUSS";
  static String libraryVersion = "3.1";
  static final String defaultValue = "unknown";
  static final int version = 2;
  
  public static int getVersion() {
	  return version;
  }
  
  /**
   * Register the exception handler
   * @param myContext
   */
  @SuppressWarnings("deprecation")
  public static void register(Context myContext) {
    // Get app informations
    PackageManager pm = myContext.getPackageManager();
    try {

      // Every assignment in this try comes after getPackageInfo, so a lookup failure leaves all of
      // them unset, including filesDirPath and the Build values.
      PackageInfo appInfo = pm.getPackageInfo(myContext.getPackageName(), 0);
      filesDirPath = myContext.getFilesDir().getAbsolutePath();
      appVersionName = appInfo.versionName;
      appVersionCode = String.valueOf(appInfo.versionCode);
      appPackageName = appInfo.packageName;
      deviceModel = Build.MODEL;
      sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
      deviceManufacturer = Build.MANUFACTURER;
      
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(logTag, "Impossible to grab application informations", e);
    }

    // The instanceof check below stops a repeat register call from installing a second
    // DefaultExceptionHandler over the first. A null current handler is passed on as it is.
    Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
    if(currentHandler != null) {
      Log.d(logTag, "current handler class=" + currentHandler.getClass().getName());      
    }
    // don't register again if already registered
    if (!(currentHandler instanceof DefaultExceptionHandler)) {
      // Register default exceptions handler
      Thread.setDefaultUncaughtExceptionHandler(
              new DefaultExceptionHandler(currentHandler));
    }
    
    //Try to send locally stored exceptions
    sendStoredStackTraces();
  }  

  /**
   * Try to send locally stored stack traces
   */
  public static void sendStoredStackTraces() {
      // Each call starts a new thread, so sending runs off the caller's thread, and every register
      // call starts another sender.
      StackTracesSender stackTracesSender = new StackTracesSender();
      stackTracesSender.start();
  }
}
