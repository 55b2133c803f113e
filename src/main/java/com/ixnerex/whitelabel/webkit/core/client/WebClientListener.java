package com.ixnerex.whitelabel.webkit.core.client;

import android.webkit.WebView;

import com.ixnerex.whitelabel.webkit.core.pageloaderstate.PageLoaderStateHandler;

public interface WebClientListener {

    /**
     * isReload is a boxed Boolean, so implementations must cope with null.
     */
    void onPageFinished(final WebView view, final String url, final Boolean isReload);

    void addPageLoaderHandler(final PageLoaderStateHandler pageLoaderStateHandler);
}
