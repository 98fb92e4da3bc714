/*
 * Reads native ad rows from the shared Database and either copies them into string maps for
 * callers or shows them in a full-screen portrait list. getNativeAds is static: it fills the
 * static dbcursor and turns each row into a HashMap, decoding the description and terms columns
 * from base64. onCreate builds the whole screen in code. When a network is connected, it hands an
 * opportunity TrackingProcessor to the TrackingPool executor and binds a fresh cursor to
 * NativeAdAdapter. onNativeAdClick opens an ad's click URL and marks that ad pending. The activity
 * keeps mCursor open for the adapter and closes it only in onDestroy.
 */
package alberen.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import alberen.sdk.Database;
import alberen.sdk.MacroHandling;
import alberen.sdk.AlberenConstants;
import alberen.sdk.TrackingPool;
import alberen.sdk.TrackingProcessor;

@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
public class NativeAd extends Activity {

	NativeAdAdapter adapter;
	// Cursor bound to the adapter; it must stay open while the list is shown, so only onDestroy
	// closes it.
	Cursor mCursor;
	// Shared by every caller of getNativeAds, which replaces it on each call and closes it before
	// returning.
	public static Cursor dbcursor;

	// Returns one map per native row, with the keys icon, title, subTitle, rating, installText,
	// pkgName, earnValue, description, tc, nativeStatus and adMd5.
	public static ArrayList getNativeAds() {
		dbcursor = Database.getInstance().getnativeBannerDetail("native", "",
				"1");

		ArrayList<HashMap<String, String>> ad_array = new ArrayList<HashMap<String, String>>();
		ad_array.clear();
		// Any exception inside the loop, such as a column missing from the query or text that is
		// not valid base64, ends the loop; the cursor is closed and the maps added so far are
		// returned.
		try {
			dbcursor.getCount();

			if (dbcursor != null) {
				// On an empty cursor isAfterLast is already true after moveToFirst, so the loop
				// adds nothing and an empty list is returned.
				dbcursor.moveToFirst();
				while (!dbcursor.isAfterLast()) {

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("icon", dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("image_url")));
					map.put("title", dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_title")));

					map.put("subTitle", dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_sub_title")));
					map.put("rating", dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_rating")));
					map.put("installText", dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_bottom")));
					map.put("pkgName", dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_pkgname")));
					map.put("earnValue", dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_earnvalue")));

					// The description column holds base64 text, decoded with DEFAULT flags and
					// read as UTF-8; for example "SGk=" becomes "Hi".
					byte[] dataDec = Base64.decode(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_description")),
							Base64.DEFAULT);
					String decodedString = new String(dataDec, "UTF-8");
					map.put("description", decodedString);

					byte[] dataTcDec = Base64.decode(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_tc")), Base64.DEFAULT);
					String decodedTcString = new String(dataTcDec, "UTF-8");
					map.put("tc", decodedTcString);

					map.put("nativeStatus", dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_status")));

					map.put("adMd5", dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("image_md5_banner")));

					ad_array.add(map);
					dbcursor.moveToNext();
				}
			}
			dbcursor.close();
		} catch (Exception ex) {
			if (dbcursor != null)
				dbcursor.close();
		}

		return ad_array;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// False when there is no active network (null info) or when the active network is not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// Looks up the click URL for the ad id and opens it in whatever app handles ACTION_VIEW.
	public static void onNativeAdClick(Context context, String mAddID,
			String order_id) {

		String mBannerClickUrl = Database.getInstance().getNativeClickUrl(
				mAddID);
		// A click URL of length 0 or 1 is treated as absent, and the call then does nothing.
		if (mBannerClickUrl.length() > 1) {
			// Example: a click URL ending "?o={order_id}" with order_id "42" becomes "?o=42"
			// before MacroHandling applies its "url" macros.
			String newClickUrl = mBannerClickUrl.replace("{order_id}",
					order_id);

			try {
				Intent myIntent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK lets the intent start from a context that is not an Activity.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				myIntent.setData(Uri.parse(MacroHandling.MacroReplacing(
						newClickUrl, "url")));
				context.startActivity(myIntent);

				// Runs only after startActivity returns, so if no app handles the URL the
				// exception is swallowed and the status is left unchanged.
				Database.getInstance()
						.updateNativeAdStatus(mAddID, "pending");

			} catch (Exception e) {

			}

		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Display display = getWindowManager().getDefaultDisplay();

		// Screen height in pixels; the title bar takes a twelfth of it (1920 px gives 160 px), and
		// the adapter also receives it.
		int vHeight = display.getHeight();

		RelativeLayout mainLayout = new RelativeLayout(this);
		LayoutParams mLayoutparams = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		mainLayout.setLayoutParams(mLayoutparams);

		mainLayout.setBackgroundColor(Color.parseColor("#F3F5F6"));

		RelativeLayout.LayoutParams mTitleLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, vHeight / 12);
		RelativeLayout titileRl = new RelativeLayout(this);
		// Ids let RelativeLayout rules refer to views; the list is placed BELOW this bar by its
		// id.
		titileRl.setId(1);
		titileRl.setBackgroundColor(Color.parseColor("#4C5B68"));
		titileRl.setLayoutParams(mTitleLayout);
		
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		TextView tvTitleTest = new TextView(this);
		tvTitleTest.setId(2);
		tvTitleTest.setText("Earn Kwikly");
		tvTitleTest.setTypeface(null, Typeface.BOLD);
		tvTitleTest.setTextColor(Color.parseColor("#ffffff"));
		tvTitleTest.setLayoutParams(textParams);
		

		titileRl.addView(tvTitleTest);

		
		RelativeLayout.LayoutParams backbutton = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backbutton.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		backbutton.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		backbutton.setMargins(16, 0, 0, 0);
		TextView tvLeftValue = new TextView(this);
		tvLeftValue.setId(3);
		// A left-arrow character serves as the back control; its click listener finishes the
		// activity.
		tvLeftValue.setText("\u2190");
		tvLeftValue.setTypeface(null, Typeface.BOLD);
		tvLeftValue.setTextColor(Color.parseColor("#ffffff"));
		tvLeftValue.setTextSize(24);
		tvLeftValue.setLayoutParams(backbutton);
		titileRl.addView(tvLeftValue);

		mainLayout.addView(titileRl);
		
		ListView oppurtunityList = new ListView(this);
		oppurtunityList.setId(3);
		
		oppurtunityList.setDivider(new ColorDrawable(android.R.color.transparent));
		oppurtunityList.setDividerHeight(0);
		
		RelativeLayout.LayoutParams listLayout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		listLayout.addRule(RelativeLayout.BELOW, titileRl.getId());
		oppurtunityList.setLayoutParams(listLayout);
		mainLayout.addView(oppurtunityList);
		// The list starts hidden and the empty-state text visible; only a cursor with rows swaps
		// them.
		oppurtunityList.setVisibility(View.GONE);

		TextView noOfferText = new TextView(this);
		noOfferText.setId(4);
		noOfferText.setText("");
		noOfferText.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams textNoValue = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textNoValue.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		noOfferText.setGravity(Gravity.CENTER);
		noOfferText.setLayoutParams(textNoValue);
		mainLayout.addView(noOfferText);

		setContentView(mainLayout);

		// Locks this screen to portrait after the content view is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if (isNetworkAvailable()) {

			// Appends a rea parameter naming this screen to the opportunity URL from
			// AlberenConstants.
			String strOppurtunityTrackingUrl = AlberenConstants.strOppurtunityUrl
					+ "&rea="
					+ " nativeFullScreenAd"
					+ "&zid="
					+ "".trim();
			TrackingProcessor mAppDetailsProcessor = new TrackingProcessor(
					strOppurtunityTrackingUrl, "Opportunity",
					"nativeFullScreenAd");

			// Runs on the shared executor, so onCreate does not wait for the tracking work.
			TrackingPool.getExecutorThread()
					.execute(mAppDetailsProcessor);

			
			

			// BEGIN: Search from Database
			mCursor = Database.getInstance().getnativeBannerDetail("native",
					"", "1");

			// With rows present the list replaces the empty text; the adapter reads mCursor
			// directly rather than a copied list.
			if (mCursor.getCount() > 0 && mCursor != null) {

				oppurtunityList.setVisibility(View.VISIBLE);
				noOfferText.setVisibility(View.GONE);

				adapter = new NativeAdAdapter(AlberenConstants.appContext,
						mCursor, vHeight);

				oppurtunityList.setAdapter(adapter);
			} else {				
				// The same message covers both an empty result and, below, a device with no
				// connected network.
				noOfferText.setText("No Offer Avaliable");				
				oppurtunityList.setVisibility(View.GONE);
				noOfferText.setVisibility(View.VISIBLE);
			}

		} else {			
			noOfferText.setText("No Offer Avaliable");
			oppurtunityList.setVisibility(View.GONE);
			noOfferText.setVisibility(View.VISIBLE);
		}

		tvLeftValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the cursor that the adapter was reading before the activity is torn down.
		if (mCursor != null)
			mCursor.close();
		super.onDestroy();
	}

}
