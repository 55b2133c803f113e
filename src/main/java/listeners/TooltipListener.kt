/*
 * onTargetShown hands over the popup's binding and onTargetError the ViewTargetException; only
 * onFinished has an empty default, so implementers need not override it.
 */
package listeners

import binding.PopupBinding
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TutorialTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTargetException

/** What a tooltip reports of each target it shows, and of its end. */
interface TooltipListener {
    fun onTargetStarted(target: TutorialTarget)

    fun onTargetShown(target: TutorialTarget, binding: PopupBinding)

    fun onTargetError(target: TutorialTarget, error: ViewTargetException)

    fun onTargetExited(target: TutorialTarget)

    fun onFinished() {}
}
