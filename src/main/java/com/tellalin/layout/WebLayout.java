/*
 * Builds a view tree in code rather than from XML: a full-size RelativeLayout holding a full-size
 * web view, with a horizontal progress bar pinned over its top edge. Both children carry the fixed
 * ids below, so they can be looked up in the returned tree.
 */
package com.tellalin.layout;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/** The offer-wall screen: a web view with a loading bar along its top. */
public class WebLayout {

	Context context;

	public WebLayout(Context context) {
		this.context = context;
	}

	/**
	 * Fixed numeric ids for findViewById on the returned view; they are set by hand and not
	 * generated from resources.
	 */
	public static final int id_webview = 17;
	public static final int id_progressbar = 18;

	public View createLayout() {
		RelativeLayout webMainLayout = new RelativeLayout(context);
		webMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		WebView webView = new WebView(context);
		webView.setId(id_webview);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		webMainLayout.addView(webView);

		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		progressBar.setId(id_progressbar);
		progressBar.setLayoutParams(progressLayoutParams);
		// The bar is added after the web view, so RelativeLayout draws it on top of the page
		// rather than under it.
		webMainLayout.addView(progressBar);
		return webMainLayout;
	}

}
