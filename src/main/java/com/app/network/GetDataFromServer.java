package com.app.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.app.util.Logger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Runs one request through an AsyncTask and passes the body to the callback with WebServiceNumber,
 * so one listener can tell several requests apart.
 */
public class GetDataFromServer {

  private String webUrl = null;
  private Context context;
  private AsyncTaskCompleteListener<String> callback;
  private ArrayList<NameValuePair> nameValuePairs = null;
  private boolean isLoadingNeeded;
  private int WebServiceNumber = 1;

  public GetDataFromServer(AsyncTaskCompleteListener<String> callback,
      int webservicenumber) {

    this.callback = callback;
    this.WebServiceNumber = webservicenumber;

  }

  public void getJsonFromServer(Context _context, String webUrl,
      ArrayList<NameValuePair> nameValuePairs, boolean isLoadingNeeded) {
    // from calling context
    this.context = _context;
    // post parameter list
    this.nameValuePairs = nameValuePairs;
    // url for webpage
    this.webUrl = webUrl;
    // to check loading need or not during webservice calling
    this.isLoadingNeeded = isLoadingNeeded;

    // Only spaces are escaped, so "a b" becomes "a%20b"; other characters pass through unchanged.
    this.webUrl = this.webUrl.replace(" ", "%20");

    GetDataInAsyncTaskClass task = new GetDataInAsyncTaskClass();

    task.execute();
  }

  /**
   * The task copies this object's fields when execute is called, so they are set before it. An AsyncTask
   * instance can be executed only once.
   */
  public void getJsonFromServer(Context _context, String webUrl,
      ArrayList<NameValuePair> nameValuePairs, boolean isLoadingNeeded,
      GetDataInAsyncTaskClass task) {
    this.context = _context;
    this.nameValuePairs = nameValuePairs;
    this.webUrl = webUrl;

    this.webUrl = this.webUrl.replace(" ", "%20");

    this.isLoadingNeeded = isLoadingNeeded;
    task.execute();
  }

  public class GetDataInAsyncTaskClass extends AsyncTask<String, Void, String> {

    private ProgressDialog Dialog;
    // Copies of the request taken when the task starts, so a later call on the same object
    // does not change this task's request.
    private String webUrl;
    private ArrayList<NameValuePair> nameValuePairs;
    private boolean isLoadingNeeded;

    @Override
    protected String doInBackground(String... params) {
      String httpResponse = null;
      if (isCancelled()) {
        return httpResponse;
      }

      try {
        Logger.e("url in get Data from server ++           " + webUrl);

        // Non-null pairs select a form POST and null selects a GET.
        if (nameValuePairs != null)
          httpResponse = HttpProcess.postDataOnServerPOST(webUrl,
              nameValuePairs);
        else
          httpResponse = HttpProcess.getData(webUrl);
      }

      catch (Exception e) {
        Logger.printStackTrace(e);
        // "-1" signals an exception to the callback. A task cancelled before it starts returns
        // null instead.
        httpResponse = "-1";
      }

      return httpResponse;
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      onPostExecute(null);
    }

    @Override
    protected void onPostExecute(String result) {
      try {
        // Dismiss errors are logged and swallowed so the callback always runs.
        if (isLoadingNeeded)
          Dialog.dismiss();
      } catch (Exception e) {
        Logger.printStackTrace(e);
      }
      callback.onTaskComplete(result, WebServiceNumber);
    }

    @Override
    protected void onPreExecute() {
      webUrl = GetDataFromServer.this.webUrl;
      nameValuePairs = GetDataFromServer.this.nameValuePairs;
      isLoadingNeeded = GetDataFromServer.this.isLoadingNeeded;
      if (isLoadingNeeded) {
        // A non-cancelable dialog cannot be dismissed by the user before the result arrives.
        Dialog = new ProgressDialog(context);
        Dialog.setMessage("Loading");
        Dialog.setCancelable(false);
        Dialog.show();
      }

    }
  }
}
