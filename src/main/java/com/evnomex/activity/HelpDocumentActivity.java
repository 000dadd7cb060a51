/*
 * Shows the help pages in a WebView that loads the static helpUrl with JavaScript on, and
 * HelpWebViewClient handles page loading. The close button uses HelpCloseClickListener. helpUrl
 * must be set before the screen opens.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.evnomex.uc.R;

/**
 * The help pages: a WebView on helpUrl, which the version answer sets, with a close button.
 */
public class HelpDocumentActivity extends BaseActivity {

	public static String helpUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activities);
		// The shared "activities" layout has a notice title that this screen does not use.
		this.findViewById(R.id.tv_noticetitle).setVisibility(View.GONE);

		Button close = (Button) this.findViewById(R.id.btn_closeDialog);
		close.setOnClickListener(new HelpCloseClickListener(this));

		WebView webView = (WebView) this.findViewById(R.id.gmActivities_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.loadUrl(helpUrl);
	}
}
