/*
 * Loads native ad rows for a zone from the local database into eight parallel string lists, and
 * sends the tracking and click actions for a shown ad. When a network is up, getNativeAd queues an
 * opportunity hit, clears every list and refills them row by row, so index i of each getter
 * describes the same ad. clickHit and impressionHit look up an ad's metadata by the MD5 of its
 * creative URL. clickHit opens the row's click URL, and impressionHit splits the row's impression
 * URL and queues one hit per part on a background thread. The getters hand out the live lists, so
 * a later getNativeAd empties and refills what callers hold.
 */
package alberen.nativeads;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Map;

import alberen.sdk.Database;
import alberen.sdk.MacroHandling;
import alberen.sdk.Parameter;
import alberen.sdk.AlberenConstants;
import alberen.sdk.TrackingPool;
import alberen.sdk.TrackingProcessor;

public class AlberenNativeAd {

	/**
	 * Cursor from the last getNativeAd query. It is closed at the end of that call, and closed
	 * again, if still set, before the next query replaces it.
	 */
	Cursor mCursor;

	private ArrayList<String> Title = new ArrayList<String>();
	private ArrayList<String> SubTitle = new ArrayList<String>();
	private ArrayList<String> InsatllText = new ArrayList<String>();
	private ArrayList<String> Amount = new ArrayList<String>();
	private ArrayList<String> Rating = new ArrayList<String>();
	private ArrayList<String> CreativeUrl = new ArrayList<String>();
	private ArrayList<String> StoreUrl = new ArrayList<String>();
	private ArrayList<String> Description = new ArrayList<String>();

	/**
	 * True only when an active network exists and reports connected; a null active network counts
	 * as offline.
	 */
	private boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Expects conversion to hold a "values" map with creativeUrl, amount, merchant and orderid
	 * keys. A missing key or null value throws before the click URL is read, and the catch below
	 * drops it, so nothing opens.
	 */
	public void clickHit(Map<String, Map<String, String>> conversion, Context context) {
		try {
			final String creativeUrl = conversion.get("values").get("creativeUrl");

			// A creativeUrl of zero or one character is ignored. The row is looked up by the MD5
			// hash of the URL, not by the URL itself.
			if (creativeUrl.length() > 1) {

				Cursor mCursor = Database.getInstance()
						.getMetaCreativeFromUrl(Parameter.md5(creativeUrl));
				try {

				if (mCursor.getCount() > 0) {

					final String amount;
					String option1;
					// Only the first matching row is used, even if several rows match the hash.
					mCursor.moveToFirst();
					if (conversion.get("values").get("amount").length() > 0) {
						amount = AlberenConstants.strPublisherId
								+ "_"
								+ conversion.get("values").get("amount");
					} else {

						amount = mCursor.getString(mCursor
								.getColumnIndex("native_earnvalue"));

					}

					if (conversion.get("values").get("merchant").length() > 0) {
						option1 = AlberenConstants.strPublisherId
								+ "_"
								+ conversion.get("values").get("merchant");
					}
					String orderid = AlberenConstants.strPublisherId
							+ "_"
							+ conversion.get("values").get("orderid");
					final String bannerid = mCursor.getString(mCursor
							.getColumnIndex(("image_bannerId")));
					final String held = mCursor.getString(mCursor
							.getColumnIndex(("image_click")));

					// NEW_TASK lets a non-Activity context start the view intent. The click URL
					// first has its macros filled by MacroReplacing, with "url" as the second
					// argument.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(MacroHandling.MacroReplacing(held,
							"url")));
					context.startActivity(i);
				}
				} finally {
					// Closed in finally so the cursor is released even when a column read or
					// startActivity throws.
					mCursor.close();
				}
			}
		} catch (Exception e) {

		}

	}

	public ArrayList<String> getAmount() {
		return Amount;
	}

	public ArrayList<String> getCreativeUrl() {
		return CreativeUrl;
	}

	public ArrayList<String> getDescription() {
		return Description;
	}

	public ArrayList<String> getInsatllText() {
		return InsatllText;
	}

	/**
	 * Does nothing when offline, leaving the lists with the previous results. The opportunity hit
	 * is queued before the query. ZoneID goes into that URL as given but is trimmed before being
	 * passed to the database query.
	 */
	public void getNativeAd(Context context, String ZoneID) {

		try {

			if (isNetworkAvailable(context)) {

				Runnable runnable = new TrackingProcessor(AlberenConstants.strOppurtunityUrl
						+ "&rea= nativeApi" + "&zid=" + ZoneID, "Opportunity",
						"nativeApi");
				TrackingPool.getExecutorThread().execute(runnable);

				// Clearing all eight lists first keeps them the same length: each row adds exactly
				// one entry to each, so after two rows every getter returns two items.
				Rating.clear();
				Title.clear();
				SubTitle.clear();
				CreativeUrl.clear();
				InsatllText.clear();
				Amount.clear();
				StoreUrl.clear();
				Description.clear();

				if (mCursor != null) {
					mCursor.close();
				}
				mCursor = Database.getInstance().getnativeBannerDetail("native",
						ZoneID.trim(), "1");

				if (mCursor.getCount() > 0) {

					// A fresh cursor sits before the first row, so moveToNext visits every row
					// starting from the first.
					while (mCursor.moveToNext()) {

						Rating.add(mCursor
								.getString(mCursor.getColumnIndex("native_rating")));
						Title.add(mCursor
								.getString(mCursor.getColumnIndex("native_title")));
						SubTitle.add(mCursor.getString(mCursor
								.getColumnIndex("native_sub_title")));
						CreativeUrl.add(mCursor.getString(mCursor
								.getColumnIndex("Creative_url")));
						InsatllText.add(mCursor.getString(mCursor
								.getColumnIndex("native_bottom")));
						Amount.add(mCursor.getString(mCursor
								.getColumnIndex("native_earnvalue")));
						StoreUrl.add(mCursor.getString(mCursor
								.getColumnIndex("native_pkgname")));
						Description.add(mCursor.getString(mCursor
								.getColumnIndex("native_description")));
					}

				}
				mCursor.close();
			}
		} catch (Exception e) {

		}

	}

	public ArrayList<String> getRating() {
		return Rating;
	}

	public ArrayList<String> getStoreUrl() {
		return StoreUrl;
	}

	public ArrayList<String> getSubTitle() {
		return SubTitle;
	}

	public ArrayList<String> getTitle() {
		return Title;
	}

	/**
	 * Same lookup and preconditions as clickHit, but it reads the row's image_log and banner id
	 * and hands them to sendMultipleImpression instead of opening a page.
	 */
	public void impressionHit(Map<String, Map<String, String>> conversion, Context context) {
		try {
			final String creativeUrl = conversion.get("values").get("creativeUrl");

			if (creativeUrl.length() > 1) {

				Cursor mCursor = Database.getInstance()
						.getMetaCreativeFromUrl(Parameter.md5(creativeUrl));
				try {

				if (mCursor.getCount() > 0) {

					final String amount;
					String option1;
					mCursor.moveToFirst();
					if (conversion.get("values").get("amount").length() > 0) {
						amount = AlberenConstants.strPublisherId
								+ "_"
								+ conversion.get("values").get("amount");
					} else {

						amount = mCursor.getString(mCursor
								.getColumnIndex("native_earnvalue"));

					}

					if (conversion.get("values").get("merchant").length() > 0) {
						option1 = AlberenConstants.strPublisherId
								+ "_"
								+ conversion.get("values").get("merchant");
					}
					String orderid = AlberenConstants.strPublisherId
							+ "_"
							+ conversion.get("values").get("orderid");
					final String bannerid = mCursor.getString(mCursor
							.getColumnIndex(("image_bannerId")));
					final String held = mCursor.getString(mCursor
							.getColumnIndex(("image_log")));

					sendMultipleImpression(held, bannerid, context);
				}
				} finally {
					mCursor.close();
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Runs on its own thread: it bumps the banner counter once, then splits urlStr on '|' and
	 * queues one impression hit per part, checking the network before each. For "a|b" two hits are
	 * queued; String.split drops trailing empty parts, so "a|" queues one.
	 */
	void sendMultipleImpression(final String urlStr, final String strBannerId, final Context context) {

		Thread Th = new Thread(new Runnable() {

			@Override
			public void run() {

				Database.getInstance().updateBannerCounter(strBannerId);

				String[] arrSplit = urlStr.split("\\|");

				for (int i = 0; i < arrSplit.length; i++) {

					String url = arrSplit[i];
					try {
						if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
							Runnable runnable = new TrackingProcessor(url, "Impression",
									"nativeApi");
							TrackingPool.getExecutorThread().execute(runnable);

						}
					} catch (Exception e) {

					}

				}

			}
		});
		Th.start();

	}

	/**
	 * Setters replace the list reference, and getNativeAd later clears and fills whichever list
	 * was set.
	 */
	public void setAmount(ArrayList<String> amount) {
		Amount = amount;
	}

	public void setCreativeUrl(ArrayList<String> creativeUrl) {
		CreativeUrl = creativeUrl;
	}

	public void setDescription(ArrayList<String> description) {
		Description = description;
	}

	public void setInsatllText(ArrayList<String> insatllText) {
		InsatllText = insatllText;
	}

	public void setRating(ArrayList<String> rating) {
		Rating = rating;
	}

	public void setStoreUrl(ArrayList<String> storeUrl) {
		StoreUrl = storeUrl;
	}

	public void setSubTitle(ArrayList<String> subTitle) {
		SubTitle = subTitle;
	}

	public void setTitle(ArrayList<String> title) {
		Title = title;
	}
}
