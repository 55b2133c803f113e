/*
 * Custom toolbar view that inflates its three-layout binding and hands all configuration to a
 * NavigationBarConfigurator built in init. That configurator receives a config resolver, a context
 * factory built from this view and a secondary-items configurator. Hosts pass in a
 * NavigationBarContext, a model, scroll offsets and secondary actions, and the view forwards each
 * one to the configurator. Events coming back from the configurator go through four nullable
 * listener fields. Hosts set these after construction, and the view clears them when it leaves the
 * window. The view also serves as the NavigationBarIdentifier for both configurators.
 */
package com.ixnerex.whitelabel.navigationbar.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarConfigurator
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarIdentifier
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.SecondaryItemsConfigurator
import app.ui.binding.ToolbarThreeLayoutBinding
import navigationcontext.NavigationBarContextFactory
import app.navigation.repository.NavigationBarRepositoryImpl
import navigationconfig.NavigationBarConfigResolver
import app.util.StatusBarUtil

class WlToolbar(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), NavigationBarIdentifier {
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * FrameLayout during construction.
     */
    private var binding = ToolbarThreeLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val navigationBarConfigurator: NavigationBarConfigurator
    /**
     * Created on first access, which happens inside init because the property is passed to the
     * configurator there.
     */
    val statusBarUtil: StatusBarUtil by lazy { StatusBarUtil() }

    /**
     * The lambdas built in init read these fields at call time, so a listener set later still
     * takes effect. While a field is null, its event is dropped.
     */
    private var statusBarColorListener: ((Int) -> Unit)? = null
    private var navigationIconListener: ((NavigationIcon) -> Unit)? = null
    private var mainViewClickListener: ((NavigationMain) -> Unit)? = null
    private var secondaryClickListener: ((SecondaryItem) -> Unit)? = null

    init {
        val navigationBarConfigResolver =
            NavigationBarConfigResolver(NavigationBarRepositoryImpl.getOrCreate(context))
        val navigationBarContextFactory = NavigationBarContextFactory(this)
        val secondaryItemsConfigurator = SecondaryItemsConfigurator.create(
            secondaryItemsContainer = binding.secondaryItems,
            onSecondaryItemClick = { secondaryClickListener?.invoke(it) },
            navigationBarTrackerIdentifier = this
        )
        // Built last because it needs the binding, resolver, factory and secondary-items
        // configurator created above.
        navigationBarConfigurator = NavigationBarConfigurator(
            context = getContext(),
            navigationBarTrackerIdentifier = this,
            toolbarBinding = binding,
            navigationBarConfigResolver = navigationBarConfigResolver,
            navigationBarContextFactory = navigationBarContextFactory,
            secondaryItemsConfigurator = secondaryItemsConfigurator,
            statusBarCallback = { statusBarColorListener?.invoke(it) },
            statusBarUtil = statusBarUtil,
            onNavigationIconListener = {
                navigationIconListener?.invoke(it)
            },
            onMainViewClickListener = {
                mainViewClickListener?.invoke(it)
            }
        )
    }

    /**
     * Evaluated on each read, so the value follows the configurator's current state and is never
     * cached.
     */
    val hasTransparentBackground: Boolean
        get() = navigationBarConfigurator.isTransparentBackground()

    val hasSearchBox: Boolean
        get() = navigationBarConfigurator.isSearchBoxV2()

    fun setStatusBarOnChangeColor(onStatusBarColorChangeListener: (Int) -> Unit) {
        statusBarColorListener = onStatusBarColorChangeListener
    }

    fun setOnNavigationIcon(onNavigationIconListener: (NavigationIcon) -> Unit) {
        this.navigationIconListener = onNavigationIconListener
    }

    fun setOnMainViewClickListener(onMainViewClickListener: (NavigationMain) -> Unit) {
        this.mainViewClickListener = onMainViewClickListener
    }

    fun setOnSecondaryClickListener(onSecondaryItemsClickListener: (SecondaryItem) -> Unit) {
        this.secondaryClickListener = onSecondaryItemsClickListener
    }

    fun setScrollOffset(scrollOffset: Int) {
        navigationBarConfigurator.applyScrollOffset(scrollOffset)
    }

    /**
     * Once detached, the toolbar fires no callbacks after a reattach until the host sets the
     * listeners again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        secondaryClickListener = null
        mainViewClickListener = null
        navigationIconListener = null
        statusBarColorListener = null
    }

    fun setNavigationBarContext(navigationBarContext: NavigationBarContext) {
        navigationBarConfigurator.configure(navigationBarContext)
    }

    fun setVisible(visible: Boolean) {
        // GONE hides the whole toolbar and removes it from layout, while setBarVisible affects
        // only secondLayout.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBarVisible(visible: Boolean) {
        binding.secondLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun performSecondaryAction(action: SecondaryItemAction): SecondaryItemActionResult =
        navigationBarConfigurator.handleSecondaryItemAction(action)

    fun bindModel(model: NavigationBarModel) {
        navigationBarConfigurator.updateModel(model)
    }

    /**
     * Passes through the configurator's result, a nullable Unit.
     */
    fun setExpanded(enable: Boolean): Unit? =
        navigationBarConfigurator.setMainContentEnabled(enable)

    /**
     * Exposed through NavigationBarIdentifier to the configurators that received this view; it
     * stays null until a host sets it.
     */
    override var navigationId: String? = null
}
