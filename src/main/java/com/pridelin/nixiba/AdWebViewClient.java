/*
 * Keeps link navigation inside the WebView: every URL a page tries to open is loaded into the same
 * view.
 */
package com.pridelin.nixiba;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
   final AdActivity activity;
   
   AdWebViewClient(final AdActivity activity) {
      super();
      this.activity = activity;
   }
   
   @Override
   public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
      view.loadUrl(url);
      // Returning true tells WebView the load was handled here.
      return true;
   }
}
