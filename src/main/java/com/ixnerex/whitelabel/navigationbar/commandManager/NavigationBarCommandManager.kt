/*
 * Supplies the base CommandManager with a fixed set of four action handler factories for tracking,
 * sharing, WebView commands and navigation. The share callback defaults to a no-op, while
 * uriHandler must be given and goes to the navigation factory.
 */
package com.ixnerex.whitelabel.navigationbar.commandManager

import command.CommandManager
import actions.ActionHandlerFactory
import android.webkit.WebView
import share.ShareActionHandlerFactory
import track.TrackActionHandlerFactory
import navigate.NavigateActionHandlerFactory
import webview.WebViewCommand

class NavigationBarCommandManager(
    webView: WebView,
    share: () -> Unit = {},
    uriHandler: (String) -> Unit
) :
    CommandManager() {
    // The set is built once at construction, so getCommands always returns this same instance.
    private val commandSet: Set<ActionHandlerFactory> = setOf(
        TrackActionHandlerFactory(),
        ShareActionHandlerFactory(share),
        WebViewCommand(webView),
        NavigateActionHandlerFactory(uriHandler)
    )

    override fun getCommands(): Set<ActionHandlerFactory> = commandSet
}
