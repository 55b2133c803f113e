/*
 * Explains a view target directly: the view it already holds is passed with its popup binding to
 * the callback, with no lookup step.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial

import android.view.View
import binding.PopupBinding

/**
 * Handler for [ViewTarget] targets.
 */
class ViewTargetHandler : TutorialTargetHandler<ViewTarget> {
    override fun canHandle(target: TutorialTarget) = target is ViewTarget

    override fun handle(target: ViewTarget, explainCallback: (View, PopupBinding) -> Unit) {
        explain(target, explainCallback)
    }

    private fun explain(target: ViewTarget, explainCallback: (View, PopupBinding) -> Unit) {
        // Unlike the menu handler, this always runs the callback.
        target.view.let {
            explainCallback.invoke(it, target.popupBinding)
        }
    }
}
