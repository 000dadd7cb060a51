/*
 * Keeps link navigation inside the help WebView: every requested URL is loaded in the same view
 * and reported as handled.
 */
package com.evnomex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
  
  final HelpDocumentActivity activity;

  HelpWebViewClient(final HelpDocumentActivity activity){
    super();
    this.activity=activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view,final String url){
    view.loadUrl(url);
    return true;
  }
}
