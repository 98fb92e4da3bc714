/*
 * Runs on its own thread. run walks the folder that ExceptionHandler.filesDirPath names and hands
 * each file ending in DefaultExceptionHandler.suffix to send. send maps the file's leading lines
 * onto form fields and the rest onto the trace, posts the form, and reports whether the answer was
 * 200. A file is deleted only after a true result; an IOException is logged and the loop goes on
 * to the next file.
 */
package com.evsalin.sdk.lib.exhandler;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts each stack trace that DefaultExceptionHandler stored to ExceptionHandler.reportUrl, as a
 * form, and deletes the ones that the collector took (HTTP 200); the others wait for the next run.
 */
public class StackTracesSender extends Thread {

  /** The form's names for the lines before the trace, in the order DefaultExceptionHandler writes them. */
  private static final String[] fields = { "package_name", "package_version", "version_code", "phone_make",
      "phone_model", "android_version", "product", "library_version" };

  @Override
  public void run() {
    if (ExceptionHandler.filesDirPath == null)
      return;
    // listFiles gives null when the path is not a readable folder, so the check below ends the run
    // quietly in that case.
    File[] files = new File(ExceptionHandler.filesDirPath).listFiles();
    if (files == null)
      return;
    for (File file : files) {
      if (!file.getName().endsWith(DefaultExceptionHandler.suffix))
        continue;
      try {
        // Because of short-circuit evaluation, the delete runs only when send returned true; a
        // file that failed to send, or could not be deleted, stays for a later run.
        if (send(file) && file.delete())
          Log.d(ExceptionHandler.logTag, "Sent " + file.getName());
      } catch (IOException e) {
        Log.w(ExceptionHandler.logTag, "Impossible to send " + file.getName(), e);
      }
    }
  }

  private boolean send(File file) throws IOException {
    StringBuilder form = new StringBuilder("handler_version=" + ExceptionHandler.getVersion());
    StringBuilder trace = new StringBuilder();
    BufferedReader reader = new BufferedReader(new FileReader(file));
    try {
      int n = 0;
      // Each line whose index is below fields.length fills the field with that index. For example,
      // the eighth line (n = 7) becomes library_version=..., and lines from n = 8 onward form the
      // trace, rejoined with newlines.
      for (String line; (line = reader.readLine()) != null; n++) {
        if (n < fields.length)
          form.append('&').append(fields[n]).append('=').append(URLEncoder.encode(line, "UTF-8"));
        else
          trace.append(line).append('\n');
      }
    } finally {
      reader.close();
    }
    // The trace goes in as one value after all the named fields, so a file with eight lines or
    // fewer still posts, with an empty stacktrace.
    form.append("&stacktrace=").append(URLEncoder.encode(trace.toString(), "UTF-8"));
    HttpURLConnection connection = (HttpURLConnection) new URL(ExceptionHandler.reportUrl).openConnection();
    try {
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = connection.getOutputStream();
      try {
        out.write(form.toString().getBytes("UTF-8"));
      } finally {
        out.close();
      }
      // Only HTTP 200 counts as taken; any other code, such as 201 or 500, returns false and
      // leaves the file in place. An IOException from getResponseCode reaches run's catch.
      return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    } finally {
      connection.disconnect();
    }
  }
}
