/*
 * Applies a resolved navigation bar config to a toolbar binding. It sets the status bar color,
 * attaches a background controller, builds the navigation icon and the main view, and passes the
 * secondary items to their configurator. Both `configure` and `updateModel` end in `applyConfig`,
 * which replaces the child at index 0 of the icon and main view containers. That main view child
 * and the two controller fields are the state later calls read: `applyScrollOffset` forwards
 * offsets to them, and `updateModel` first offers a model to the existing main view before
 * rebuilding.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar

import android.content.Context
import android.graphics.Color
import android.view.View
import app.statusbar.BindingHolder
import app.statusbar.BackgroundHandlerRegistry
import app.navbar.TransparentBackgroundApplier
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainViewContent
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.NavigationIconRegistry
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.SecondaryItemsConfigurator
import navigationconfig.NavigationBarConfigResolver
import navigationcontext.NavigationBarContextCreator
import app.ui.binding.ToolbarThreeLayoutBinding
import app.views.ProviderRegistry
import app.views.ViewBinder
import custom.CustomNavigationIconFactory
import app.gson.GsonProvider
import logging.LogTag
import mainviews.MainViewRegistry
import navigationid.NavigationIdProvider
import app.util.StatusBarUtil

internal class NavigationBarConfigurator(
    private val context: Context,
    private val navigationBarTrackerIdentifier: NavigationBarIdentifier,
    private val toolbarBinding: ToolbarThreeLayoutBinding,
    private val navigationBarConfigResolver: NavigationBarConfigResolver,
    private val navigationBarContextFactory: NavigationBarContextCreator,
    private val secondaryItemsConfigurator: SecondaryItemsConfigurator,
    private val statusBarCallback: ((Int) -> Unit)?,
    statusBarUtil: StatusBarUtil,
    onNavigationIconListener: ((NavigationIcon) -> Unit)?,
    onMainViewClickListener: ((NavigationMain) -> Unit)?
) {
    /**
     * The listeners passed to the constructor go into these registries, so every icon and main
     * view they create reports clicks to the same callbacks.
     */
    private val backgroundHandlers = BackgroundHandlerRegistry(statusBarUtil)
    private val navigationIconFactory = NavigationIconRegistry(onNavigationIconListener)
    private val mainViewFactory = MainViewRegistry(onMainViewClickListener)

    /**
     * Each `applyConfig` replaces this field. It is null before the first config, or when the
     * config has no background style or no handler matches.
     */
    private var backgroundController: BindingHolder? = null
    private var navigationIconController: ViewBinder? = null

    fun configure(navigationBarContext: NavigationBarContext) {
        // When the resolver finds no config, nothing is applied and the views from the previous
        // config remain.
        navigationBarConfigResolver
            .getConfig(navigationBarContext)
            ?.let { applyConfig(it, navigationBarContext) }
    }

    fun handleSecondaryItemAction(action: SecondaryItemAction): SecondaryItemActionResult {
        return secondaryItemsConfigurator.handleAction(action)
    }

    fun isTransparentBackground(): Boolean {
        // This is false before any config has been applied, because the controller is still null.
        return getBackgroundController() is TransparentBackgroundApplier
    }

    fun isSearchBoxV2(): Boolean {
        // This is false when the main view container is empty or its first child is not a main
        // view content.
        return getMainViewContent()?.mainViewType == "SEARCH_BOX_V2"
    }

    /**
     * Each receiver is skipped when it is absent, so a scroll offset can arrive before any config
     * without failing.
     */
    fun applyScrollOffset(scrollOffset: Int) {
        getBackgroundController()?.bindIndex(scrollOffset)
        getMainViewContent()?.setHeight(scrollOffset)
        getNavigationIconController()?.bind(scrollOffset)
        secondaryItemsConfigurator.backgroundStyle?.onStateChanged(scrollOffset)
    }

    fun updateModel(model: NavigationBarModel) {
        try {
            // The existing main view gets the first chance to take the model. Only when there is
            // none, or `bindModel` returns false, is a fresh context and config built.
            val currentMainView = getMainViewContent()
            if (currentMainView == null || !currentMainView.bindModel(model)) {
                // The new main view is null if the model yields no context, if no config resolves,
                // or if configuring leaves no main view in slot 0. Any of these logs the model and
                // returns without setting content.
                val newMainView = navigationBarContextFactory.createContext(model)
                    ?.let { context -> navigationBarConfigResolver.getConfig(context)?.also { config -> applyConfig(config, context) } }
                    ?.let { getMainViewContent() }
                if (newMainView == null) {
                    model.logError()
                    return
                }
            }
            // This targets whichever view now sits at index 0, either the reused one or the one
            // that `applyConfig` just added.
            getMainViewContent()?.setContentView(model)
        } catch (e: Exception) {
            // Every exception from binding or rebuilding is logged here and swallowed, so a bad
            // model leaves the toolbar as it was.
            LogTag.log(e, "NavigationBarConfigurator")
        }
    }

    fun setMainContentEnabled(enabled: Boolean): Unit? {
        // This returns null when no main view is present and Unit otherwise.
        return getMainViewContent()?.setSearchActive(isActive = enabled)
    }

    /**
     * The model appears twice in the log: as the exception message text and as a JSON string in
     * the arguments.
     */
    private fun NavigationBarModel.logError() {
        LogTag.log(
            exception = Exception("Navbar no found config for model: $this"),
            composableSource = "NavigationBarConfigurator",
            args = mapOf("model" to GsonProvider.createGson().toJson(this))
        )
    }

    private fun applyConfig(config: NavigationBarConfig, context: NavigationBarContext) {
        // A fresh id is drawn on every apply before any view is built. The icon, the main view and
        // the secondary item log for one config therefore share the same id.
        navigationBarTrackerIdentifier.navigationId = NavigationIdProvider.getInstance().generateId()
        config.statusBarStyle?.color?.let {
            statusBarCallback?.invoke(Color.parseColor(it))
        }
        val backgroundHandler = backgroundHandlers.findHandler(config.backgroundStyle?.type)
        // The controller becomes null when the style is missing or no handler was found for its
        // type.
        backgroundController = config.backgroundStyle?.let { backgroundHandler?.applyTo(it, toolbarBinding.root) }
        // The icon's controller is chosen by the type of the icon's background style, separately
        // from the toolbar background.
        navigationIconController = ProviderRegistry
            .findProvider(config.navigationIcon?.backgroundStyle?.type)
            ?.bindIcon(
                backgroundStyle = config.navigationIcon?.backgroundStyle,
                linearLayout = toolbarBinding.navigationBackIcon
            )
        navigationIconFactory
            .findByType(config.navigationIcon?.type)
            ?.also { factory ->
                if (factory is CustomNavigationIconFactory) {
                    toolbarBinding.navigationBackIcon.visibility = View.GONE
                } else {
                    factory.createView(
                        navigationBarIdTrace = navigationBarTrackerIdentifier.navigationId,
                        context = this.context,
                        icon = config.navigationIcon!!
                    )?.also { navigationIcon ->
                        if (toolbarBinding.navigationBackIcon.childCount != 0) {
                            toolbarBinding.navigationBackIcon.removeViewAt(0)
                        }
                        toolbarBinding.navigationBackIcon.addView(navigationIcon)
                        toolbarBinding.navigationBackIcon.visibility = View.VISIBLE
                    }
                }
            }
        // Only index 0 is removed before adding, so the container holds one main view as long as
        // only this code adds to it.
        if (mainViewFactory.findByType(config.main?.type)?.create(
                navigationBarId = navigationBarTrackerIdentifier.navigationId,
                context = this.context,
                main = config.main
            )?.also { mainView ->
                if (toolbarBinding.mainView.childCount != 0) {
                    toolbarBinding.mainView.removeViewAt(0)
                }
                toolbarBinding.mainView.addView(mainView)
            } == null
        ) {
            // With no factory for the type, or a null view from `create`, the old main view is
            // still removed. `getMainViewContent` then returns null.
            if (toolbarBinding.mainView.childCount != 0) {
                toolbarBinding.mainView.removeViewAt(0)
            }
        }
        // The callback logs the item list under the current navigation id. "EMPTY" stands in for
        // the main type when the config has none.
        secondaryItemsConfigurator.configure(
            navigationBarContext = context,
            items = config.secondaryItems,
            secondaryItemConfigure = { secondaryItems: List<String> ->
                LogTag.logSecondaryItems(
                    navigationBarId = navigationBarTrackerIdentifier.navigationId,
                    navigationBarType = config.main?.type ?: "EMPTY",
                    navigationBarBackgroundStyle = config.backgroundStyle?.type,
                    items = secondaryItems
                )
            }
        )
    }

    private fun getMainViewContent(): AbstractWlToolbarMainViewContent<*, NavigationBarModel>? {
        return if (toolbarBinding.mainView.childCount != 0 &&
            toolbarBinding.mainView.getChildAt(0) is AbstractWlToolbarMainViewContent<*, *>
        ) {
            val mainView = toolbarBinding.mainView.getChildAt(0)
            if (mainView is AbstractWlToolbarMainViewContent<*, *>) {
                // The cast checks only the class. The model type argument is not verified at
                // runtime, so a mismatched view would fail only when a model is passed to it.
                @Suppress("UNCHECKED_CAST")
                mainView as AbstractWlToolbarMainViewContent<*, NavigationBarModel>
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun getBackgroundController() = backgroundController

    private fun getNavigationIconController() = navigationIconController
}
