/*
 * Runs a guided tour that shows a list of targets one at a time through an Explanator built by the
 * injected factory. Listeners receive started, shown, error, exited and finished events.
 * attachTarget queues targets, start shows the first one, and each next() dismisses the current
 * target before advancing. When the index passes the end, onFinished is reported. The explanator
 * reports back through an ExplanatorContentView object that maps popup-ready and error messages
 * onto the current target. A shared destroyed flag stops all work once the view lifecycle is
 * destroyed or the parent view detaches.
 */
package com.ixnerex.whitelabel.utils.ui.tooltip

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.utils.ExtraKeys
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.Explanator
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.ExplanatorContentView
import com.ixnerex.whitelabel.utils.ui.tooltip.explanator.ExplanatorFactory
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.TutorialTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTarget
import com.ixnerex.whitelabel.utils.ui.tooltip.target.tutorial.ViewTargetException
import com.fullstory.FS
import listeners.TooltipListener
import config.ExplanatorConfig

class TooltipImpl(
    config: ExplanatorConfig,
    callback: TooltipListener?,
    private val explanatorFactory: ExplanatorFactory,
) : TooltipTutorial, DefaultLifecycleObserver {
    companion object {
        private val STATE_KEY = ExtraKeys.buildExtraKey("CURRENT_TARGET_INDEX", TooltipImpl::class.java)
    }

    var config: ExplanatorConfig = config
    /**
     * Both callbacks resolve the target from currentIndex at call time. The range check drops
     * reports that arrive before start (index -1) or after the last target (index equal to the
     * list size).
     */
    private val listener =
        object : ExplanatorContentView {
            override fun setCustomView(popupView: View) {
                val index = currentIndex
                if (index in targets.indices) notifyTargetShown(targets[index])
            }

            override fun setMessage(errMsg: String) {
                val index = currentIndex
                if (index in targets.indices) notifyTargetError(targets[index], ViewTargetException(errMsg))
            }
        }
    private var explanator: Explanator = explanatorFactory.createExplanator(config, listener)
    private val targets = mutableListOf<TutorialTarget>()
    /**
     * Ranges from -1 (nothing started) up to targets.size (tour finished). finishPreviousTarget
     * treats both ends as having nothing to dismiss.
     */
    private var currentIndex = -1
    var callback: TooltipListener? = callback
    /**
     * Bound to the main looper, so auto-dismiss runnables run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var autoDismissRunnable: Runnable? = null

    /**
     * Only destroy sets this, and it never resets, so a destroyed tooltip cannot be started again.
     */
    @Volatile private var destroyed = false

    /**
     * Inicializa el tooltip:
     * - Registra el listener para limpiar tooltip al destruir el parentView.
     * - Registra el tooltip al ciclo de vida del view
     */
    init {
        // The lambda reads the flag on every call, so config always sees the current state rather
        // than a snapshot taken at construction.
        config.setDestroyedProvider { destroyed }
        registerLifecycle()
        observeParentDetach()
    }

    private fun startNextTarget() {
        if (destroyed) {
            FS.log_w("TooltipImpl", "Cannot start next target - tooltip is destroyed")
            return
        }

        val parentView = config.parentView
        // A missing or detached parent ends the tour with onFinished instead of leaving it
        // stalled.
        if (parentView == null || !parentView.isAttachedToWindow) {
            FS.log_w("TooltipImpl", "Cannot start next target - parent view is not attached to window")
            notifyFinished()
            return
        }

        // The index is incremented before the bounds check. With two targets, the first start
        // moves it from -1 to 0, and after the second target it reaches 2, which is not below size
        // 2, so onFinished fires.
        currentIndex++

        if (currentIndex >= targets.size) {
            notifyFinished()
            return
        }
        val current = targets[currentIndex]
        notifyTargetStarted(current)
        explainTarget(current)
        // Started is reported before the explanator attaches the target, and the timer begins only
        // after the attach request.
        scheduleAutoDismiss(current)
    }

    private fun cancelAutoDismiss() {
        autoDismissRunnable?.let { handler.removeCallbacks(it) }
        autoDismissRunnable = null
    }

    /**
     * Runs at most once, because both the lifecycle observer and either detach listener can call
     * it. No callback event is sent from here.
     */
    private fun destroy() {
        if (destroyed) return
        destroyed = true

        cancelAutoDismiss()
        // Clears every pending post on this handler, not just the auto-dismiss runnable.
        handler.removeCallbacksAndMessages(null)

        try {
            explanator.cancel()
        } catch (e: Exception) {
            FS.log_w("TooltipImpl", "Error during cancel: ${e.message}")
        }

        explanator.dismiss()
        FS.log_d("TooltipImpl", "Tooltip cleanup completed")
    }

    private fun notifyFinished() {
        callback?.onFinished()
    }

    private fun notifyTargetShown(target: TutorialTarget) {
        callback?.onTargetShown(target, target.popupBinding)
    }

    private fun notifyTargetStarted(target: TutorialTarget) {
        callback?.onTargetStarted(target)
    }

    private fun notifyTargetError(target: TutorialTarget, error: ViewTargetException) {
        callback?.onTargetError(target, error)
    }

    private fun notifyTargetExited(target: TutorialTarget) {
        callback?.onTargetExited(target)
    }

    private fun explainTarget(target: TutorialTarget) {
        if (destroyed) {
            FS.log_w("TooltipImpl", "Cannot explain target - tooltip is destroyed")
            return
        }

        val parentView = config.parentView
        if (parentView == null || !parentView.isAttachedToWindow) {
            FS.log_w("TooltipImpl", "Cannot explain target - parent view is not attached to window")
            return
        }

        explanator.attachTarget(target)
    }

    private fun finishPreviousTarget(onFinished: () -> Unit) {
        // With nothing showing, the continuation runs immediately. Otherwise the timer is
        // cancelled first, so it cannot fire during the asynchronous dismiss.
        if (currentIndex == -1 || currentIndex >= targets.size) return onFinished()

        // The index is captured now so the exit event names the target that was showing, even if
        // currentIndex changes before the dismiss callback runs.
        val finishedIndex = currentIndex

        cancelAutoDismiss()

        explanator.dismissWithCallback {
            notifyTargetExited(targets[finishedIndex])
            onFinished()
        }
    }

    private fun registerLifecycle() {
        val anchorView = config.parentView ?: return
        val lifecycleOwner = anchorView.findViewTreeLifecycleOwner()

        // If the view already has a lifecycle owner, this registers at once. Otherwise it waits
        // for the first attach and then looks the owner up again.
        if (lifecycleOwner != null && lifecycleOwner.lifecycle != null) {
            lifecycleOwner.lifecycle.addObserver(this)
            FS.log_d("TooltipImpl", "✅ LifecycleObserver registered to ${lifecycleOwner.lifecycle.javaClass.simpleName}")
        } else {
            // Esperar a que la vista se agregue y tenga lifecycle owner real
            FS.log_d("TooltipImpl", "⏳ Lifecycle not available yet, waiting for view attachment...")
            anchorView.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        val finalOwner = v.findViewTreeLifecycleOwner()
                        if (finalOwner?.lifecycle != null) {
                            finalOwner.lifecycle.addObserver(this@TooltipImpl)
                            FS.log_d("TooltipImpl", "✅ LifecycleObserver registered after view attached to ${finalOwner.lifecycle.javaClass.simpleName}")
                        } else {
                            FS.log_w("TooltipImpl", "⚠️ View attached but no LifecycleOwner found")
                        }
                        // The listener removes itself after its first attach or detach, so
                        // registration is attempted only once.
                        v.removeOnAttachStateChangeListener(this)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        FS.log_w("TooltipImpl", "⚠️ View detached before lifecycle registration - cleaning up")
                        // A detach that comes before any lifecycle registration ends the tooltip
                        // right away.
                        destroy()
                        v.removeOnAttachStateChangeListener(this)
                    }
                },
            )
        }
    }

    private fun observeParentDetach() {
        val parentView = config.parentView
        // This listener is separate from the one in registerLifecycle and stays in place until the
        // first detach, so the tooltip is torn down however it was registered.
        parentView?.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    FS.log_w("TooltipImpl", "🔴 Parent view detached - force cleanup to prevent WindowLeaked")
                    destroy()
                    v.removeOnAttachStateChangeListener(this)
                }
            },
        )
    }

    private fun scheduleAutoDismiss(target: TutorialTarget) {
        // Only a ViewTarget with a positive autoDismissSeconds auto-dismisses; all other targets
        // stay until next() is called.
        val autoDismissSeconds = (target as? ViewTarget)?.autoDismissSeconds
        if (autoDismissSeconds != null && autoDismissSeconds > 0) {
            // Clearing any earlier runnable first ensures at most one auto-dismiss is pending at a
            // time.
            cancelAutoDismiss()
            autoDismissRunnable = Runnable { onAutoDismiss(target) }
            // autoDismissSeconds counts seconds, so a value of 3 waits 3000 ms.
            handler.postDelayed(autoDismissRunnable!!, (autoDismissSeconds * 1000).toLong())
        }
    }

    private fun onAutoDismiss(target: TutorialTarget) {
        if (destroyed) {
            FS.log_w("TooltipImpl", "Auto-dismiss cancelled - tooltip is destroyed")
            return
        }

        val parentView = config.parentView
        // The parent may have detached during the delay, so the check is repeated here before
        // advancing.
        if (parentView == null || !parentView.isAttachedToWindow) {
            FS.log_w("TooltipImpl", "Auto-dismiss cancelled - parent view is not attached to window")
            notifyFinished()
            return
        }

        // next() dismisses the target, reports its exit once and moves on, or reports the end.
        next()
    }

    override fun attachTarget(target: TutorialTarget) {
        // Targets are appended in call order. Because startNextTarget reads the size on every
        // step, targets added during a running tour extend it.
        targets.add(target)
    }

    override fun start() {
        currentIndex = -1
        // With an empty list nothing is shown and no onFinished is reported. Calling start again
        // restarts from the first target.
        if (targets.isNotEmpty()) startNextTarget()
    }

    override fun next() {
        finishPreviousTarget { startNextTarget() }
    }

    /**
     * Delivered by the lifecycle that registerLifecycle observes. It shuts the tooltip down
     * without sending a finished event.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        FS.log_d("TooltipImpl", "Lifecycle onDestroy called - cleaning up tooltip")
        destroy()
    }
}
