/*
 * Downloads an image from a URL on TrackingPool's executor thread and decodes it there. It then
 * posts the bitmap to the thread that owns the ImageView. Any failure is sent to DebugTrack and
 * leaves the view unchanged.
 */
package alberen.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import alberen.sdk.DebugTrack;
import alberen.sdk.TrackingPool;

/** Loads a native ad's icon from its URL in the background and shows it in an ImageView. */
public class ImageLoder {

	/**
	 * The context is not kept, and the constructor does nothing.
	 */
	public ImageLoder(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		TrackingPool.getExecutorThread().execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					// decodeStream gives null for data it cannot decode, and setImageBitmap(null)
					// then clears the view.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Views may only be changed on their own thread, so the bitmap is handed over
					// with post instead of being set from the download thread.
					imageView.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "DisplayImage()", url, "", "", "", "ImageLoder", 0);
				}
			}
		});
	}
}
