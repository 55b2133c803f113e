/*
 * Base row view for a secondary item. It stores the item untyped and exposes it cast to the
 * subclass's model type; under erasure a wrong type shows up only where the model is used.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

@SuppressLint("ViewConstructor")
abstract class AbstractWlToolbarSecondaryItemView<SecondaryItemModel: SecondaryItem>(
    context: Context,
    private val item: SecondaryItem?
) : LinearLayout(context) {

    @Suppress("UNCHECKED_CAST")
    val secondaryItem: SecondaryItemModel? get() = item as SecondaryItemModel?
}
