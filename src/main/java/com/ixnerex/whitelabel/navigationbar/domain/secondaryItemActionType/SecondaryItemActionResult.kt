/*
 * Closed set of outcomes: Get pairs an Android View with its SecondaryItem model, and None is a
 * singleton carrying nothing.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType

import android.view.View
import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

@Keep
sealed class SecondaryItemActionResult {
    /**
     * Either field may be null independently of the other.
     */
    data class Get(val secondaryItemView: View?, val secondaryItemModel: SecondaryItem?): SecondaryItemActionResult()
    object None: SecondaryItemActionResult()
}
