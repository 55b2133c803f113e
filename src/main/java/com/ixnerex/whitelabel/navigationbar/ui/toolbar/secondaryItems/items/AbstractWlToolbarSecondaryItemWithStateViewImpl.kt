/*
 * Same as the stateless item view, plus a state string that subclasses keep in currentState and
 * that goes out with each click's tracking event. Construction inflates the binding, by default
 * ImageBinding attached to this view. setClickListener wires its root to track the click and then
 * call the listener.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ImageBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import tracking.NavigationBarTracker

@SuppressLint("ViewConstructor")
abstract class AbstractWlToolbarSecondaryItemWithStateViewImpl<SecondaryItemModel : SecondaryItem, SecondaryItemStateModel : SecondaryItemState, VB : ViewBinding>(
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
         * Skips tracking and the listener when the view has no item. currentState is read at click
         * time, so the event carries the state shown when tapped.
         */
        private fun <SecondaryItemModel : SecondaryItem, SecondaryItemStateModel : SecondaryItemState> handleClick(
            view: AbstractWlToolbarSecondaryItemWithStateViewImpl<SecondaryItemModel, SecondaryItemStateModel, *>,
            listener: ((SecondaryItem) -> Unit)?,
            _view: View,
        ) {
            view.secondaryItem?.let {
                NavigationBarTracker.trackSecondaryItemClick(view.navigationBarIdTrace, it.id, view.currentState)
                listener?.invoke(it)
            }
        }
    }

    // Created before subclass property initializers run, so subclass init code can already use it.
    protected val binding: VB =
        factory.invoke(LayoutInflater.from(context), this)

    open fun setClickListener(listener: ((SecondaryItem) -> Unit)?) {
        binding.root.setOnClickListener { view -> handleClick(this, listener, view) }
    }

    // Subclasses must supply this; it is read on every click for tracking and may be null.
    abstract var currentState: String?
}
