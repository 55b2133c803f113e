/*
 * Inflates a view binding into the base icon view and handles its clicks, logging the trace id and
 * icon id before passing the icon on.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon

import binding.PopupBinding

import logging.LogTag

@SuppressLint("ViewConstructor")
abstract class AbstractWlToolbarNavigationIconViewImpl<StyleNavigationIcon: NavigationIcon,  VB : PopupBinding>(
    context: Context,
    icon: NavigationIcon?,
    var navigationBarIdTrace: String?,
    bindingInflater: (LayoutInflater, ViewGroup?) -> VB
) : AbstractWlToolbarNavigationIconView<StyleNavigationIcon>(context, icon) {

    /**
     * Built during construction, before subclass bodies run, with this view as the parent.
     */
    protected val binding = bindingInflater(LayoutInflater.from(context), this)

    open fun setIconClickListener(clickListener: ((NavigationIcon) -> Unit)?) {
        binding.root.setOnClickListener {
            LogTag.logIconClick(navigationBarIdTrace, styleNavigationIcon?.id)
            // A click with no icon is still logged but calls no listener.
            styleNavigationIcon?.run { clickListener?.invoke(this) }
        }
    }

}
