/*
 * Fills a toolbar container with secondary item views for a navigation-bar context. configure
 * merges the caller's items with remotely resolved ones, reports their identifiers, has
 * SecondaryItemViewsBuilder turn them into views, lays them out in the container and may create a
 * background style. handleAction passes item actions to the state resolver. Instances come only
 * from create, whose defaults wire a repository-backed resolver and a state resolver over the same
 * container.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import app.navigationbar.context.RemoteSecondaryItemsResolver
import app.navigationbar.context.NavigationBarContextMapper
import app.navigationbar.context.SecondaryItemsResolver
import app.navigationbar.conditions.SecondaryItemFilter
import app.navigation.repository.NavigationBarRepositoryImpl
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.SecondaryItems
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarIdentifier
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.SecondaryItemViewsBuilder
import stateresolver.SecondaryItemsStateResolver
import stateresolver.ViewGroupStateResolver
import app.navigationbar.background.style.BackgroundStyleHandler
import backgroundstyle.BackgroundStyleRegistry

internal class SecondaryItemsConfigurator private constructor(
    private val secondaryItemsResolver: SecondaryItemsResolver,
    private val stateResolver: SecondaryItemsStateResolver,
    private val container: ViewGroup,
    onSecondaryItemClick: ((SecondaryItem) -> Unit)?,
    navigationBarIdentifier: NavigationBarIdentifier
) {
    /**
     * Replaced only when configure adds at least one view and items carries a background style
     * type. It becomes null if the registry has no handler for that type; otherwise it keeps its
     * earlier value.
     */
    var backgroundStyle: BackgroundStyleHandler? = null
        private set

    private val viewsBuilder = SecondaryItemViewsBuilder(onSecondaryItemClick, navigationBarIdentifier)
    private val itemsFilter = SecondaryItemFilter()
    /**
     * 12dp in pixels, computed once on first use, which is when a second view needs spacing; at
     * density 2.0 this is 24, and toInt drops any fraction.
     */
    private val margin by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            container.resources.displayMetrics
        ).toInt()
    }

    fun configure(
        navigationBarContext: NavigationBarContext,
        items: SecondaryItems?,
        secondaryItemConfigure: (List<String>) -> Unit
    ) {
        val webViewContext = NavigationBarContextMapper.toWebViewContext(navigationBarContext)
        val remoteItems = secondaryItemsResolver.resolve(webViewContext)

        // Caller items come first, with null entries dropped. Only remote items pass through the
        // context filter, and the MORE entry is held back for the overflow setup.
        val newItems = (items?.items?.filterNotNull() ?: emptyList()) + itemsFilter
            .filterSecondaryItems(webViewContext, remoteItems?.filterNot { it.type == "MORE" })
        // Keeps the first item of each type, so a caller item overrides a remote one: local CART
        // plus remote CART and FAQ gives local CART, FAQ.
        val mergedItems = newItems.distinctBy { it.type }
        // Gets the uppercased id, or the type when id is null, for every merged item. This
        // includes items later moved into the overflow menu or dropped for lack of a factory.
        secondaryItemConfigure(
            mergedItems.mapNotNull { it.id?.uppercase() ?: it.type }
        )
        // Null when there is no MORE entry or it is not a MoreSecondaryItem; the builder then
        // makes its own overflow item.
        val moreItem = remoteItems?.firstOrNull { it.type == "MORE" } as? MoreSecondaryItem
        val views =
            viewsBuilder.createViews(container.context, mergedItems, moreItem)

        // Clears views from earlier configure calls, so a rerun replaces them instead of
        // appending.
        container.removeAllViews()
        views.forEachIndexed { index, view ->
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Only items after the first get start spacing, so the row begins flush.
            if (index > 0) {
                layoutParams.marginStart = margin
            }
            view.layoutParams = layoutParams
            container.addView(view)
        }

        if (views.isNotEmpty() && items != null) {
            val type = items.backgroundStyle?.type
            if (type != null) {
                backgroundStyle = BackgroundStyleRegistry.get(type)
                    ?.createBackground(items.backgroundStyle, container)
            }
        }
    }

    fun handleAction(action: SecondaryItemAction): SecondaryItemActionResult {
        return stateResolver.resolve(action)
    }

    companion object {
        fun create(
            secondaryItemsContainer: ViewGroup,
            secondaryItemsResolver: SecondaryItemsResolver = RemoteSecondaryItemsResolver(
                NavigationBarRepositoryImpl.getOrCreate(secondaryItemsContainer.context)
            ),
            secondaryItemsStateResolver: SecondaryItemsStateResolver = ViewGroupStateResolver(secondaryItemsContainer),
            onSecondaryItemClick: ((SecondaryItem) -> Unit)?,
            navigationBarTrackerIdentifier: NavigationBarIdentifier
        ): SecondaryItemsConfigurator = SecondaryItemsConfigurator(
            secondaryItemsResolver,
            secondaryItemsStateResolver,
            secondaryItemsContainer,
            onSecondaryItemClick,
            navigationBarTrackerIdentifier
        )
    }
}
