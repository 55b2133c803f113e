/*
 * Connects messages posted by the page to native command handlers for a web view fragment. Six
 * commands need only the fragment's own callbacks and binding, so they are built with the
 * instance. registerJavascriptCommands adds five more that need a Context, tracking settings and
 * the event tracker. It then hands the whole map to a JsEventDispatcher and exposes a
 * PostMessageBridge on the web view. The modal and search-box commands call back into fragment
 * methods that change fullscreen, bar color and toolbar state.
 */
package com.ixnerex.whitelabel.webkit.ui.wlfragment

import android.content.Context
import app.webjs.JsEventDispatcher
import app.webjs.PostMessageBridge
import settings.TrackingSettings
import tracking.EventTracker
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.login.LoginJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.modals.CloseModalJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.modals.ShowModalJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.navigationBar.NavigationBarFinishSearchBoxMount
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.navigationBar.NavigationBarJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.navigationBar.SearchBoxVisibilityJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.navigationBar.StatusBarJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.search.SearchApiJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.implementations.thanks.ThanksJavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.tracker.WebViewEventTrackJavascriptCommand

abstract class BaseCommandImplFragment : PageLoaderFragment() {
    private var eventTracker: EventTracker? = null
    private var postMessageWebInterface: PostMessageBridge? = null

    /**
     * Opening a modal stores the activity's resolved bar color before passing false to
     * postToolbarUpdate. updateNavigationState runs last, after fullscreen, color and toolbar have
     * been set.
     */
    private val showModalCallback = object : ShowModalJavascriptCommand.ShowModalListener {
        override fun onShow() {
            setFullscreen(true)
            setBarColor(statusBarUtil.resolveBarColor(requireActivity()))
            postToolbarUpdate(false)
            updateNavigationState()
        }
    }

    /**
     * Unlike showModalCallback, closing stores no bar color, so the color stored on opening stays
     * until something else replaces it.
     */
    private val closeModalCallback = object : CloseModalJavascriptCommand.CloseModalListener {
        override fun onClose() {
            setFullscreen(false)
            postToolbarUpdate(true)
            updateNavigationState()
        }
    }

    private val searchBoxVisibilityCallback = object : SearchBoxVisibilityJavascriptCommand.SearchBoxListener {
        override fun onOpenChanged(isOpen: Boolean) {
            setSearchBoxVisible(isOpen)
        }
    }

    /**
     * Commands keyed by the name the page sends. registerJavascriptCommands adds five more that
     * need a Context and the tracker. "app.navbar.searchbox" and "app.navbar" both bind their
     * model into the toolbar the same way.
     */
    private val jsCommandMap = mutableMapOf(
        "showModal" to ShowModalJavascriptCommand(showModalCallback),
        "closeModal" to CloseModalJavascriptCommand(closeModalCallback),
        "searchApiBox" to SearchApiJavascriptCommand(),
        "app.navbar.searchbox" to NavigationBarJavascriptCommand { model -> binding.toolbar.bindModel(model) },
        "app.navbar" to NavigationBarJavascriptCommand { model -> binding.toolbar.bindModel(model) },
        "app.navbar.finishSearchBoxMount" to NavigationBarFinishSearchBoxMount {
            // Posted to the toolbar's queue, so the expand and the tooltip refresh in
            // updateToolbarState run on a later UI-thread pass, not inside the command call.
            binding.toolbar.post {
                binding.toolbar.setExpanded(true)
                updateToolbarState()
            }
        },
    )

    /**
     * Call this after setEventTracker, because the tracking command gets the tracker value held at
     * this moment and a later setEventTracker does not reach it. It needs an attached fragment and
     * an existing binding. Tracking settings come from the private SharedPreferences file named
     * after the package.
     */
    protected fun registerJavascriptCommands() {
        val trackingSettings = TrackingSettings.create(
            requireContext().applicationContext.getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        )

        // += merges by key, so a name already in the map would be replaced by the entry given
        // here.
        jsCommandMap += mapOf(
            "mobile.track" to WebViewEventTrackJavascriptCommand(trackingSettings, eventTracker),
            "app.change.statusbar" to StatusBarJavascriptCommand(this),
            "SearchBoxState" to SearchBoxVisibilityJavascriptCommand(searchBoxVisibilityCallback),
            "webview.thanks" to ThanksJavascriptCommand(requireContext().applicationContext),
            "login" to LoginJavascriptCommand(requireContext(), originalUrl),
        )
        val eventDispatcher = JsEventDispatcher()
        // Registration comes after the merge, so the dispatcher gets all eleven names.
        eventDispatcher.registerCommands(jsCommandMap)

        val bridge = PostMessageBridge(eventDispatcher, binding.wlWebView)
        // Page scripts reach the bridge through the global JavaScript name
        // PostMessageListenerWebInterface. The bridge is built with the dispatcher and this web
        // view.
        binding.wlWebView.addJavascriptInterface(bridge, "PostMessageListenerWebInterface")
        postMessageWebInterface = bridge
    }

    fun setEventTracker(eventTracker: EventTracker?) {
        this.eventTracker = eventTracker
    }

    /**
     * Returns the live mutable map, not a copy, so callers can add or replace commands before
     * registerJavascriptCommands hands it to the dispatcher.
     */
    fun getJsCommandMap() = jsCommandMap
}
