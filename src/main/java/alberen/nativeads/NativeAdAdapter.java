/*
 * Feeds a list view with native ad rows from a cursor, building each row's view tree in code.
 * getView either builds a new row through viewAdapter or reloads the widget fields from a recycled
 * row's tag. It then moves the cursor to the requested position and copies that row's columns into
 * the widgets. Each distinct impression URL seen while binding is sent once through a background
 * thread, and the install button opens the row's click URL. The widget fields and the cursor
 * position are shared by every bind, so binds must run one at a time, as list views do on the UI
 * thread.
 */
package alberen.nativeads;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import alberen.sdk.Database;
import alberen.sdk.MacroHandling;
import alberen.sdk.AlberenConstants;
import alberen.sdk.TrackingPool;
import alberen.sdk.TrackingProcessor;

/**
 * Binds each cursor row to a row view built in code. The widget fields point at the widgets of the
 * row being bound: each build overwrites them, and a recycled row reloads them from its tag.
 */
public class NativeAdAdapter extends BaseAdapter {

	/**
	 * Row height given to the constructor and passed to viewAdapter; it is 120 only until the
	 * constructor overwrites it.
	 */
	int mheight = 120;
	Context mContext;
	/**
	 * Owned by the caller: the adapter reads and moves this cursor but never closes it, so it must
	 * stay open while the list is shown.
	 */
	Cursor mCursor;
	ImageLoder imgeloader;
	TextView tvTitle;
	TextView tvSubTitle, insatllButton, tvRupee;
	ImageView imgIcon;
	RatingBar ratingBar1;
	/**
	 * Impression URLs already sent; arrayList2 holds the banner id at the same index. Both lists
	 * only grow for the life of the adapter.
	 */
	ArrayList<String> arrayList = new ArrayList<String>();
	ArrayList<String> arrayList2 = new ArrayList<String>();
	boolean checkList = false;

	public NativeAdAdapter(Context mContext, Cursor mCursor, int height) {
		this.mContext = mContext;
		this.mCursor = mCursor;
		mheight = height;
		imgeloader = new ImageLoder(mContext);

	}

	/**
	 * Scales by the screen's horizontal dpi over the 160 baseline. With xdpi 320, 10 dp gives
	 * round(10 * 2) = 20 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * Reads the six widgets in the order viewAdapter stores them in the tag. Changing either order
	 * without the other makes a cast fail, and getView's catch swallows that failure.
	 */
	private void loadWidgets(View row) {
		View[] w = (View[]) row.getTag();
		tvTitle = (TextView) w[0];
		tvSubTitle = (TextView) w[1];
		insatllButton = (TextView) w[2];
		tvRupee = (TextView) w[3];
		imgIcon = (ImageView) w[4];
		ratingBar1 = (RatingBar) w[5];
	}

	/**
	 * One list row per cursor row. getItem and getItemId both return the position, so row data is
	 * read through the cursor.
	 */
	@Override
	public int getCount() {
		return mCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			// A new row also sets the widget fields, because viewAdapter assigns them while
			// building. A recycled row needs loadWidgets so the fields point at its own widgets
			// and not at the last ones built.
			if (convertView == null)
				convertView = viewAdapter(mContext, mheight);
			else
				loadWidgets(convertView);
			// Every column read below depends on this move; the cursor is shared, so each bind
			// repositions it.
			mCursor.moveToPosition(position);

			final String clickUrl = mCursor.getString(mCursor.getColumnIndex("image_click"));
			String rating = mCursor.getString(mCursor.getColumnIndex("native_rating"));
			// A rating that is not a number, or is null, throws here and skips the rest of the
			// bind, so the row keeps whatever it showed before.
			float fl = Float.parseFloat(rating);
			ratingBar1.setRating(fl);
			tvTitle.setText(mCursor.getString(mCursor.getColumnIndex("native_title")));
			tvSubTitle.setText(mCursor.getString(mCursor.getColumnIndex("native_sub_title")));
			String Creative_url = mCursor.getString(mCursor.getColumnIndex("Creative_url"));
			String native_bottom = mCursor.getString(mCursor.getColumnIndex("native_bottom"));
			String native_earnvalue = mCursor.getString(mCursor.getColumnIndex("native_earnvalue"));

			String image_bannerId = mCursor.getString(mCursor.getColumnIndex("image_bannerId"));
			final String image_log = mCursor.getString(mCursor.getColumnIndex("image_log"));
			mCursor.getString(mCursor.getColumnIndex("image_md5_banner"));

			// send the impression only once per tracking url
			if (!arrayList.contains(image_log)) {
				// Recorded before sending, so a later bind of the same row, for example after
				// scrolling back, finds the URL and sends nothing.
				arrayList.add(image_log);
				arrayList2.add(image_bannerId);
				sendMultipleImpression(image_log, image_bannerId);
			}

			// An earn value of "25" shows as "Rs. 25".
			if (native_earnvalue.length() > 0) {
				tvRupee.setText("Rs. " + native_earnvalue);
			}
			imgeloader.DisplayImage(Creative_url, imgIcon);

			// The label is padded with two spaces on each side, so "Get" becomes "  Get  ".
			if (native_bottom.length() > 0) {
				insatllButton.setVisibility(View.VISIBLE);
				insatllButton.setText("  " + native_bottom + "  ");
			}
			// The listener is set again on every bind, so a click opens the clickUrl of this row.
			insatllButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same intent as in AlberenNativeAd.clickHit: macros in clickUrl are filled
					// with "url" as the second argument, and NEW_TASK lets a non-Activity context
					// start it; any failure is dropped.
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setData(Uri.parse(MacroHandling.MacroReplacing(clickUrl, "url")));

						mContext.startActivity(i);
					} catch (Exception e) {
					}

				}
			});

		} catch (Exception e) {

			// Errors are only printed, and convertView is still returned with whatever was bound
			// before the failure.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Same as the AlberenNativeAd version but tags hits "nativeFullScreenAd". A new thread bumps
	 * the banner counter, splits urlStr on '|' and queues one hit per part while a network is
	 * available. It is called once per newly seen impression URL, so each first-seen row starts
	 * its own thread.
	 */
	void sendMultipleImpression(final String urlStr, final String strBannerId) {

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
									"nativeFullScreenAd");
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
	 * Builds one row: a grey root holding a white vertical Header. The Header stacks the Body
	 * (text column and icon), a 2 px separator line, and a bottom strip with the earn value on the
	 * right and the install button in a coloured box. The setMargins values are raw pixels, not
	 * scaled by density.
	 */
	public View viewAdapter(Context mcontext, int height) {

		DisplayMetrics dm = mcontext.getResources().getDisplayMetrics();

		// prepare dp to pixel scales
		float scale = dm.density;

		// convert other int dp to pixel
		int height1 = (int) (80 * scale);

		RelativeLayout rootlayout2 = new RelativeLayout(mcontext);
		rootlayout2.setBackgroundColor(Color.parseColor("#F3F5F6"));
		rootlayout2.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));

		final LinearLayout Header = new LinearLayout(mcontext);
		Header.setId(6);
		Header.setBackgroundColor(Color.parseColor("#FFFFFF"));

		RelativeLayout.LayoutParams nativeFullParam22 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nativeFullParam22.setMargins(14, 14, 14, 0);
		Header.setOrientation(LinearLayout.VERTICAL);
		Header.setLayoutParams(nativeFullParam22);

		LinearLayout Body = new LinearLayout(mcontext);
		Body.setId(7);

		Body.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams nativeFullParam2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Weights share the width out of 4: the text column takes 3.2 (80 percent) and the icon
		// column 0.8 (20 percent). Zero widths let the weights decide the whole width.
		Body.setWeightSum(4);
		Body.setLayoutParams(nativeFullParam2);

		LinearLayout bodyLayout1 = new LinearLayout(mcontext);
		bodyLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		bodyLayout1.setOrientation(LinearLayout.VERTICAL);
		final LinearLayout.LayoutParams BodyLayout1 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		BodyLayout1.weight = 3.2f;
		bodyLayout1.setLayoutParams(BodyLayout1);

		// TextView title
		tvTitle = new TextView(mcontext);
		tvTitle.setId(8);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setText("Title");
		tvTitle.setTextColor(Color.parseColor("#3FA7BA"));
		tvTitle.setTextSize(12);

		LinearLayout.LayoutParams tvTitleparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		tvTitleparam.setMargins(8, 5, 0, 0);

		tvTitle.setLayoutParams(tvTitleparam);

		bodyLayout1.addView(tvTitle);

		tvSubTitle = new TextView(mcontext);
		tvSubTitle.setId(14);
		tvSubTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvSubTitle.setText("Sub Title");
		tvSubTitle.setTextColor(Color.parseColor("#4B5B67"));
		tvSubTitle.setTextSize(8);
		LinearLayout.LayoutParams tvsubTitleparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		tvsubTitleparam.setMargins(8, 3, 0, 0);
		tvSubTitle.setLayoutParams(tvsubTitleparam);
		bodyLayout1.addView(tvSubTitle);

		// The small built-in style keeps the stars near text size; the rating value is set per row
		// in getView.
		ratingBar1 = new RatingBar(mcontext, null, android.R.attr.ratingBarStyleSmall);
		ratingBar1.setId(9);

		LinearLayout.LayoutParams ratingBarparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ratingBarparam.setMargins(8, 3, 0, 0);
		ratingBar1.setLayoutParams(ratingBarparam);
		bodyLayout1.addView(ratingBar1);

		Body.addView(bodyLayout1);

		// -----------------------------------------------image
		// layout----------------------------------------------//
		LinearLayout imageLayout = new LinearLayout(mcontext);
		imageLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		imageLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams imageLayoutparam = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		imageLayoutparam.weight = 0.8f;
		imageLayout.setLayoutParams(imageLayoutparam);

		imgIcon = new ImageView(mcontext);
		imgIcon.setId(10);

		// The icon is 50 dp scaled by density: at density 1.5 that is 75 px on each side.
		float XDPi = dm.density;
		// convert other int dp to pixel
		int pixHeight = (int) (50 * XDPi);
		RelativeLayout.LayoutParams imgiconparam = new RelativeLayout.LayoutParams(pixHeight, pixHeight);

		imgiconparam.setMargins(20, 15, 10, 5);

		imgIcon.setLayoutParams(imgiconparam);
		imageLayout.addView(imgIcon);
		Body.addView(imageLayout);

		Header.addView(Body);

		// --------Seprator layout-------------------

		TextView sepratorTextview = new TextView(mcontext);
		sepratorTextview.setId(11);
		sepratorTextview.setBackgroundColor(Color.parseColor("#d8d5d4"));
		RelativeLayout.LayoutParams sepratorTextviewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 2);

		sepratorTextviewParam.addRule(RelativeLayout.BELOW, Body.getId());
		sepratorTextview.setLayoutParams(sepratorTextviewParam);

		Header.addView(sepratorTextview);

		// -------------------------------------------------------------------------------------------------------------
		// rightLayout----------------------------------------------//
		final RelativeLayout rightLayout = new RelativeLayout(mcontext);
		rightLayout.setId(12);
		rightLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		RelativeLayout.LayoutParams rightLayoutparam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		sepratorTextviewParam.addRule(RelativeLayout.BELOW, sepratorTextview.getId());
		rightLayoutparam.setMargins(16, 2, 0, 0);
		rightLayout.setLayoutParams(rightLayoutparam);

		// --------tvRupee-------------------

		tvRupee = new TextView(mcontext);
		tvRupee.setGravity(Gravity.CENTER);
		tvRupee.setText("");
		tvRupee.setTextSize(12);
		tvRupee.setTextColor(Color.parseColor("#3FA7BA"));

		RelativeLayout.LayoutParams tvRupeeRightW = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Pinned to the strip's right edge with a 10 px gap; getView fills it with the earn value.
		tvRupeeRightW.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tvRupeeRightW.setMargins(0, 0, 10, 0);
		tvRupee.setLayoutParams(tvRupeeRightW);

		rightLayout.addView(tvRupee);

		// --------------------innerBottomLayout-------------------

		LinearLayout innerBottomLayout = new LinearLayout(mcontext);
		innerBottomLayout.setId(13);
		innerBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams innerBottomLayoutparam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		innerBottomLayoutparam.setMargins(8, 5, 0, 5);
		innerBottomLayout.setBackgroundColor(Color.parseColor("#3FA7BA"));

		innerBottomLayout.setWeightSum(4);
		innerBottomLayout.setLayoutParams(innerBottomLayoutparam);

		// install text view

		insatllButton = new TextView(mcontext);
		insatllButton.setGravity(Gravity.CENTER);
		// Default label, kept on a newly built row whose native_bottom is empty.
		insatllButton.setText("  Install  ");
		insatllButton.setTextSize(8);
		insatllButton.setTextColor(Color.parseColor("#FFFFFF"));

		RelativeLayout.LayoutParams InsatllButtonTxtView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		InsatllButtonTxtView
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		insatllButton.setGravity(Gravity.CENTER_VERTICAL);
		insatllButton.setLayoutParams(InsatllButtonTxtView);

		innerBottomLayout.addView(insatllButton);
		rightLayout.addView(innerBottomLayout);
		// -----------------------------------------------------

		bodyLayout1.setLayoutParams(BodyLayout1);

		Header.addView(rightLayout);
		rootlayout2.addView(Header);
		// The tag order is the index order loadWidgets reads: title, subtitle, install button,
		// earn value, icon, rating bar.
		rootlayout2.setTag(new View[] { tvTitle, tvSubTitle, insatllButton, tvRupee, imgIcon, ratingBar1 });

		return rootlayout2;
	}

}
