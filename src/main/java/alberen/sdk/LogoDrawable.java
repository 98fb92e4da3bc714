/*
 * Builds the ad screen's icons at runtime as tinted shapes, and each call to decodeImage returns a
 * new drawable sized in density-independent units.
 */
package alberen.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

/**
 * The ad screen's icons, drawn in code as plain placeholder shapes: one colour each, with a
 * white word on the controls.
 */
public enum LogoDrawable {
	Close(0xFFC62828, "Close"), Logo(0xFF1565C0, "Ad"), Mute(0xFF616161, "Mute"), UnMute(0xFF2E7D32, "Sound"),
	RedTimeRemaining(0xFFB71C1C, null);

	private final int color;
	private final String word;

	LogoDrawable(int color, String word) {
		this.color = color;
		this.word = word;
	}

	public android.graphics.drawable.Drawable decodeImage(Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		// RedTimeRemaining, the one constant with a null word, is drawn as a bare rectangle, while
		// every other constant gets an oval with its word on it.
		ShapeDrawable shape = new ShapeDrawable(word == null ? new RectShape() : new OvalShape()) {
			@Override
			public void draw(Canvas canvas) {
				super.draw(canvas);
				if (word != null) {
					Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
					text.setColor(0xFFFFFFFF);
					text.setTextSize(10 * density);
					text.setTextAlign(Paint.Align.CENTER);
					// The text is centred horizontally, and its baseline sits 4 dp below the
					// centre so the 10 dp glyphs look vertically centred.
					canvas.drawText(word, getBounds().exactCenterX(), getBounds().exactCenterY() + 4 * density, text);
				}
			}
		};
		shape.getPaint().setColor(color);
		shape.setIntrinsicWidth((int) (40 * density));
		// At density 2.0 the rectangle is 80 by 48 pixels and each oval is 80 by 80.
		shape.setIntrinsicHeight((int) ((word == null ? 24 : 40) * density));
		return shape;
	}
}
