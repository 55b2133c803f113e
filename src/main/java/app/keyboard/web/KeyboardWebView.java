package app.keyboard.web;

import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

/** A WebView that remembers the last URL it loaded, so that {@link #reloadLastLoad()} can load it again. */
class KeyboardWebView extends WebView {
    private String lastUrl;
    private Map<String, String> lastHeaders;

    KeyboardWebView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        lastUrl = url;
        lastHeaders = null;
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        lastUrl = url;
        lastHeaders = additionalHttpHeaders;
        super.loadUrl(url, additionalHttpHeaders);
    }

    void reloadLastLoad() {
        if (lastUrl == null) {
            return;
        }
        if (lastHeaders == null) {
            super.loadUrl(lastUrl);
        } else {
            super.loadUrl(lastUrl, lastHeaders);
        }
    }
}
