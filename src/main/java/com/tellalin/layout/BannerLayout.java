package com.tellalin.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BannerLayout {

	Context context;

	public BannerLayout(Context context) {
		this.context = context;
	}

	public static final int id_imageview = 101;
	public static final int id_closebutton = 102;

	public View createLayout() {

		RelativeLayout bannerMainLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mainLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bannerMainLayout.setLayoutParams(mainLayout);

		ImageView bannerImageView = new ImageView(context);
		RelativeLayout.LayoutParams bannerImageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bannerImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bannerImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bannerImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bannerImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerImageView.setId(id_imageview);
		bannerImageView.setLayoutParams(bannerImageLayoutParams);
		bannerMainLayout.addView(bannerImageView);

		Button bannerCloseButton = new Button(context);

		RelativeLayout.LayoutParams bannerCloseButtonLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerCloseButtonLayoutParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bannerCloseButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bannerCloseButton.setId(id_closebutton);
		bannerCloseButton.setLayoutParams(bannerCloseButtonLayoutParams);
		bannerCloseButton.setText("Close");
		bannerMainLayout.addView(bannerCloseButton);
		return bannerMainLayout;

	}

}
