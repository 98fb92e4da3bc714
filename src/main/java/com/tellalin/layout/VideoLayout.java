package com.tellalin.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoLayout {

	Context context;

	public VideoLayout(Context context) {
		this.context = context;
	}

	public static final int id_videoview = 0x0000005B;
	public static final int id_tvduration = 0x0000005C;
	public static final int id_btn_skip = 0x0000005D;
	public static final int id_skiptext = 0X0000005E;

	/**
	 * create layout for video view
	 * */
	public View createLayout() {
		RelativeLayout videolayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams r1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		videolayout.setLayoutParams(r1);

		VideoView videoview = new VideoView(context);
		RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		r2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		r2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		r2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		r2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		videoview.setId(id_videoview);
		videoview.setLayoutParams(r2);

		TextView tvduration = new TextView(context);
		RelativeLayout.LayoutParams r3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		r3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		r3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvduration.setLayoutParams(r3);
		tvduration.setTextColor(Color.WHITE);
		tvduration.setId(id_tvduration);

		Button skipbutton = new Button(context);
		RelativeLayout.LayoutParams r4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		r4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		r4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		skipbutton.setLayoutParams(r4);
		skipbutton.setText("Skip");
		skipbutton.setTextColor(Color.WHITE);
		skipbutton.setId(id_btn_skip);
		skipbutton.setVisibility(View.GONE);

		TextView skiptext = new TextView(context);
		RelativeLayout.LayoutParams r5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		r5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		r5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		skiptext.setLayoutParams(r5);
		skiptext.setTextColor(Color.WHITE);
		skiptext.setId(id_skiptext);
		skiptext.setVisibility(View.GONE);

		videolayout.addView(videoview);
		videolayout.addView(tvduration);
		videolayout.addView(skipbutton);
		videolayout.addView(skiptext);

		return videolayout;
	}

}
