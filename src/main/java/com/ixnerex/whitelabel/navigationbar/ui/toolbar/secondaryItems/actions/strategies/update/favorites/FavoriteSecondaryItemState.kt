/*
 * Carries whether the favorite item is marked, as state tagged FAVORITE.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.favorites

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState

@Keep
data class FavoriteSecondaryItemState(
    val isFavorite: Boolean,
): SecondaryItemState("FAVORITE")
