/*
 * Declares a handler that acts on a WLFragmentView passed to it.
 */
package com.ixnerex.whitelabel.webkit.core.pageloaderstate;

import com.ixnerex.whitelabel.webkit.ui.wlfragment.WLFragmentView;

public interface PageLoaderStateHandler {
    void handle(WLFragmentView view);
}
