/*
 * Turns a menu-item tutorial target into a popup explanation by asking MenuItemViewFinder for the
 * item's view, then passing that view and the target's popup binding to the caller's callback.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial

import android.view.View
import explanation.MenuItemViewFinder
import binding.PopupBinding

/**
 * Handler for [MenuItemTarget] targets.
 */
class MenuTargetHandler : TutorialTargetHandler<MenuItemTarget> {
    override fun canHandle(target: TutorialTarget) = target is MenuItemTarget

    override fun handle(target: MenuItemTarget, explainCallback: (View, PopupBinding) -> Unit) {
        explain(target, explainCallback)
    }

    private fun explain(target: MenuItemTarget, explainCallback: (View, PopupBinding) -> Unit) {
        // If the finder reports no view, the callback is never invoked.
        MenuItemViewFinder.findView(target) { view ->
            if (view != null) {
                explainCallback.invoke(view, target.popupBinding)
            }
        }
    }
}
