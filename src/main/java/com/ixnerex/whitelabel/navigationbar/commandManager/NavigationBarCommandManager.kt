package com.ixnerex.whitelabel.navigationbar.commandManager

import command.CommandManager
import command.SecondaryItemViewBuilder
import android.webkit.WebView
import share.ShareActionHandlerFactory
import track.TrackActionHandlerFactory
import navigate.NavigateActionHandlerFactory
import webview.WebViewCommand

class NavigationBarCommandManager(
    webView: WebView,
    share: () -> Unit = {},
    navigate: (String) -> Unit
) :
    CommandManager() {
    private val commandSet: Set<SecondaryItemViewBuilder> = setOf(
        TrackActionHandlerFactory(),
        ShareActionHandlerFactory(share),
        WebViewCommand(webView),
        NavigateActionHandlerFactory(navigate)
    )

    override fun getCommands(): Set<SecondaryItemViewBuilder> = commandSet
}
