/*
 * Closed set of requested secondary-item actions; Get targets one item by its secondaryItemId.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType

import androidx.annotation.Keep

@Keep
sealed class SecondaryItemAction {
    sealed class Show : SecondaryItemAction()
    sealed class Hide : SecondaryItemAction()
    data class Get(val secondaryItemId: String): SecondaryItemAction()
    sealed class Toggle : SecondaryItemAction()
}
