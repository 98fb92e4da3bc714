package com.evsalin.sdk.lib.exhandler;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Writes each uncaught exception, after the app's and the device's details that ExceptionHandler
 * recorded (one a line), to a ".stacktrace" file in the app's files folder, for StackTracesSender
 * to send; then hands the exception on to the handler installed before, if any.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

  static final String suffix = ".stacktrace";
  private final Thread.UncaughtExceptionHandler previousHandler;

  public DefaultExceptionHandler(Thread.UncaughtExceptionHandler previousHandler) {
    this.previousHandler = previousHandler;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable e) {
    if (ExceptionHandler.filesDirPath != null) {
      StringWriter trace = new StringWriter();
      e.printStackTrace(new PrintWriter(trace));
      File file = new File(ExceptionHandler.filesDirPath, ExceptionHandler.appVersionName + "-" + System.currentTimeMillis() + suffix);
      try {
        Writer writer = new FileWriter(file);
        try {
          writer.write(ExceptionHandler.appPackageName + "\n" + ExceptionHandler.appVersionName + "\n"
              + ExceptionHandler.appVersionCode + "\n" + ExceptionHandler.deviceManufacturer + "\n"
              + ExceptionHandler.deviceModel + "\n" + ExceptionHandler.sdkVersion + "\n"
              + ExceptionHandler.productName + "\n" + ExceptionHandler.libraryVersion + "\n" + trace);
        } finally {
          writer.close();
        }
        Log.d(ExceptionHandler.logTag, "Stack trace written to " + file);
      } catch (IOException io) {
        Log.e(ExceptionHandler.logTag, "Impossible to store the stack trace", io);
      }
    }
    if (previousHandler != null)
      previousHandler.uncaughtException(thread, e);
  }
}
