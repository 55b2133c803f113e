/*
 * Carries the cart item's count as state tagged CART; the count may be null.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.cart

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState

@Keep
data class CartSecondaryItemState(
    val numberOfItems: Int?,
): SecondaryItemState("CART")
