/*
 * Drives the toolbar and system bar color of a web view fragment. It keeps several color sources
 * apart: defaultBarColor is resolved at view creation, pendingBarColor comes from the toolbar's
 * color-change listener, and barColor is set through setBarColor on pause and by modal handling.
 * onResume and updateNavigationBarLayout choose among them based on three things: whether the
 * toolbar background is transparent, whether the fragment is fullscreen, and whether the search
 * box is open. Toolbar clicks become navigation commands run by a lazily built invoker. The top
 * system-bar inset is recorded for laying out the bar outside fullscreen.
 */
package com.ixnerex.whitelabel.webkit.ui.wlfragment

import binder.WebViewToolbarBinder
import navigationbar.StatusBarController
import tooltip.NavigationTooltipResolver
import tooltipmodel.NavigationBarTooltipContext
import invoker.NavigationCommandInvoker
import app.webkit.urihandler.DefaultUriHandlerManager
import app.util.StatusBarUtil
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ixnerex.whitelabel.navigationbar.commandManager.NavigationBarCommandManager
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.webkit.navigation.handlerConfig.model.NavigationType

abstract class BaseNavigationBarImplFragment : BaseWebViewFragment() {
    /**
     * Last color reported by the toolbar's status-bar listener. It is used when no more specific
     * color is stored.
     */
    private var pendingBarColor: Int? = null
    /**
     * Top system-bar inset in pixels. It stays 0 until the first insets are dispatched to the
     * view.
     */
    private var statusBarInset: Int = 0
    private var searchBoxVisible = false
    private var defaultBarColor: Int? = null
    /**
     * Backs currentBarColor. With a transparent toolbar, onResume clears it to null after using
     * it.
     */
    private var barColor: Int? = null

    /**
     * Lazy, so the toolbar is read only on first use, once binding exists.
     */
    protected val statusBarUtil: StatusBarUtil by lazy { binding.toolbar.statusBarUtil }

    open val isSearchBoxVisible: Boolean get() = searchBoxVisible

    open val currentBarColor: Int? get() = barColor

    private val tooltipResolver: NavigationTooltipResolver by lazy {
        NavigationTooltipResolver(binding.root, layoutInflater)
    }

    /**
     * Built on first click. share sends the web view's current URL as plain text through a
     * chooser. uriHandler opens a URL with PUSH navigation through DefaultUriHandlerManager.
     */
    private val commandInvoker: NavigationCommandInvoker by lazy {
        NavigationCommandInvoker(
            NavigationBarCommandManager(
                binding.wlWebView,
                share = {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, binding.wlWebView.url)
                    startActivity(Intent.createChooser(send, null))
                },
                uriHandler = { url ->
                    DefaultUriHandlerManager().handle(
                        url.toUri(),
                        requireContext(),
                        NavigationType.PUSH,
                    )
                },
            )
        )
    }

    override fun initToolbar() {
        super.initToolbar()
        binding.toolbar.apply {
            setStatusBarOnChangeColor { color ->
                this@BaseNavigationBarImplFragment.setStatusBarColor(color)
                // With a transparent background, the color is only stored. onResume and
                // updateNavigationBarLayout apply it later.
                if (!hasTransparentBackground) callback?.setBarColor(color)
            }

            setOnNavigationIcon { activity?.onBackPressed() }

            // When the secondary view has null actions, nothing is executed.
            setOnSecondaryClickListener { navigationSecondaryView ->
                navigationSecondaryView.actions?.toList()?.let {
                    commandInvoker.execute(it)
                }
            }

            // Marks the search box open first, but only when the toolbar has one. It then runs the
            // main view's actions, if there are any.
            setOnMainViewClickListener { navigationMainView ->
                if (binding.toolbar.hasSearchBox) setSearchBoxVisible(true)

                navigationMainView.actions?.toList()?.let {
                    commandInvoker.execute(it)
                }
            }
        }
    }

    protected fun bindWebView() {
        WebViewToolbarBinder.bind(
            webView = binding.wlWebView,
            toolbar = binding.toolbar,
            toolbarCallback = this,
        )
    }

    protected fun showNavigationContext(name: String?) =
        binding.toolbar.setNavigationBarContext(WebViewNavigationBarContext(name))

    /**
     * With a transparent toolbar, pausing stores the activity's resolved bar color, so onResume
     * can use it as currentBarColor.
     */
    override fun onPause() {
        super.onPause()
        if (binding.toolbar.hasTransparentBackground) {
            setBarColor(statusBarUtil.resolveBarColor(requireActivity()))
        }
    }

    /**
     * Example with a transparent toolbar in fullscreen, search box closed, barColor null and
     * pendingBarColor set: the chain falls through to pendingBarColor. With the search box open,
     * the same state gives Color.TRANSPARENT. Outside fullscreen, the bar state is applied with
     * the recorded top inset.
     */
    override fun onResume() {
        super.onResume()
        if (binding.toolbar.hasTransparentBackground) {
            if (fullscreen)
                callback?.setBarColor(if (!isSearchBoxVisible) currentBarColor
                        ?: pendingBarColor ?: defaultBarColor
                else currentBarColor ?: Color.TRANSPARENT)
            else callback?.applyBarState(
                false,
                statusBarInset,
                currentBarColor ?: Color.TRANSPARENT,
                animate = true
            )
            // Clears the stored color so a later resume without a pause does not reuse it.
            setBarColor(null)
        } else {
            // An opaque toolbar ignores barColor. It uses the toolbar-reported color and falls
            // back to the color resolved at view creation.
            callback?.setBarColor(pendingBarColor ?: defaultBarColor)
        }
    }

    protected fun setStatusBarColor(barColor: Int?) {
        this.pendingBarColor = barColor
    }

    /**
     * callback and defaultBarColor are set only after the fake status bar view has been handed to
     * statusBarUtil.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusBarUtil.setFakeStatusBar(binding.fakeStatusBar)
        callback = StatusBarController(requireActivity().window, binding, statusBarUtil)
        defaultBarColor = statusBarUtil.resolveBarColor(requireActivity())
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            statusBarInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            // The insets are returned unchanged, so child views still receive them.
            insets
        }
    }

    open fun setSearchBoxVisible(visible: Boolean) {
        searchBoxVisible = visible
    }

    protected fun updateToolbarState() {
        val url = binding.wlWebView.url
        val toolbar = binding.toolbar
        tooltipResolver.show(NavigationBarTooltipContext(url, toolbar))
    }

    /**
     * With a transparent toolbar in fullscreen, the bar is white while the search box is closed,
     * and currentBarColor (possibly null) while it is open. An opaque toolbar changes the bar only
     * outside fullscreen, preferring pendingBarColor over currentBarColor.
     */
    protected fun updateNavigationBarLayout() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)

        if (binding.toolbar.hasTransparentBackground) {
            if (fullscreen)
                callback?.setBarColor(if (!isSearchBoxVisible) Color.WHITE else currentBarColor)
            else callback?.applyBarState(
                false,
                statusBarInset,
                currentBarColor ?: Color.TRANSPARENT,
                animate = true
            )
        } else {
            if (!fullscreen) callback?.setBarColor(pendingBarColor ?: currentBarColor)
        }
    }

    /**
     * Only records the color. It reaches the window through callback, in onResume and
     * updateNavigationBarLayout.
     */
    override fun setBarColor(color: Int?) {
        barColor = color
    }
}
