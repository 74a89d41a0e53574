/*
 * Loads a fixed URL into a given WebView when run, so the load can be handed to a thread or queued
 * with WebView.post.
 */
package unnamed;

import android.webkit.WebView;

public final class PageLoader implements Runnable {

  public PageOwner owner;
  public WebView webView;
  public String url;

  public PageLoader(PageOwner owner, WebView webView, String url) {
    this.owner = owner;
    this.webView = webView;
    this.url = url;
  }

  @Override
  public final void run() {
    webView.loadUrl(url);
  }
}
