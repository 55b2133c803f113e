package app.keyboard.web;

import android.webkit.WebViewClient;

/** The plain client {@link WebViewTracker} puts in place of a client it must not keep. */
class FallbackWebViewClient extends WebViewClient {
}
