/*
 * Base secondary item view that inflates its layout into itself at construction and tracks clicks.
 * The binding comes from the factory, which by default inflates ImageBinding attached to this
 * view. setClickListener wires the binding root so each click is tracked with navigationBarIdTrace
 * and the item id before the listener runs.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ImageBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import tracking.NavigationBarTracker

@SuppressLint("ViewConstructor")
abstract class AbstractWlToolbarSecondaryItemViewImpl<SecondaryItemModel : SecondaryItem, VB : ViewBinding>(
    context: Context,
    item: SecondaryItem?,
    var navigationBarIdTrace: String?,
    factory: (LayoutInflater, ViewGroup) -> VB = { inflater, viewGroup ->
        @Suppress("UNCHECKED_CAST")
        ImageBinding.inflate(inflater, viewGroup, true) as VB
    },
) : AbstractWlToolbarSecondaryItemView<SecondaryItemModel>(context, item) {
    companion object {
        /**
         * Does nothing, not even tracking, when the view has no item. With a null listener the
         * click is still tracked.
         */
        private fun handleClick(
            view: AbstractWlToolbarSecondaryItemViewImpl<*, *>,
            listener: ((SecondaryItem) -> Unit)?,
            _view: View,
        ) {
            view.secondaryItem?.let {
                NavigationBarTracker.trackSecondaryItemClick(view.navigationBarIdTrace, it.id)
                listener?.invoke(it)
            }
        }
    }

    // Built in this class's constructor, before subclass initializers run, so subclass init code
    // can use it. A custom factory must return a real VB, because the default's cast is unchecked.
    protected val binding: VB =
        factory.invoke(LayoutInflater.from(context), this)

    open fun setClickListener(listener: ((SecondaryItem) -> Unit)?) {
        binding.root.setOnClickListener { view -> handleClick(this, listener, view) }
    }
}
