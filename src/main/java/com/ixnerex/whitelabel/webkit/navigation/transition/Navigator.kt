/*
 * Runs fragment transactions for a stack of web view fragments. runWhenResumed defers an action
 * until one fragment next resumes, using a lifecycle callback that removes itself.
 * clearBackStackAndResetTopWebView pops every back stack entry. It then calls applyTransition on
 * the BaseWebViewFragment left in the container, through runWhenResumed if that fragment is not
 * resumed yet. addFragmentWithTransition adds a new fragment over the last one, with optional
 * animations, and names the back stack entry after the url.
 */
package com.ixnerex.whitelabel.webkit.navigation.transition

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.ixnerex.whitelabel.webkit.R
import com.ixnerex.whitelabel.webkit.ui.wlactivity.StackWebViewActivity
import com.ixnerex.whitelabel.webkit.ui.wlfragment.BaseWebViewFragment

object Navigator {

    fun runWhenResumed(fragment: Fragment, action: () -> Unit) {
        fragment.runOnFragmentResumed(action)
    }

    /**
     * Registered non-recursively, so only fragments held directly by the parent manager are seen.
     * The callback unregisters before invoking, so the action runs at most once.
     */
    private fun Fragment.runOnFragmentResumed(action: () -> Unit) {
        val manager = parentFragmentManager
        val target = this
        val callback = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(
                fm: FragmentManager,
                f: Fragment,
            ) {
                if (f === target) {
                    fm.unregisterFragmentLifecycleCallbacks(this)
                    action.invoke()
                }
            }
        }

        manager.registerFragmentLifecycleCallbacks(callback, false)
    }

    fun clearBackStackAndResetTopWebView(fragmentManager: FragmentManager, containerViewId: Int) {
        val listener = object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // Removed first so that later back stack changes do not rerun the reset.
                fragmentManager.removeOnBackStackChangedListener(this)
                (fragmentManager.findFragmentById(
                    containerViewId
                ) as? BaseWebViewFragment)?.let { fragment ->
                    if (fragment.isResumed) {
                        fragment.applyTransition()
                    } else {
                        Navigator.runWhenResumed(fragment) {
                            fragment.applyTransition()
                        }
                    }
                }
            }
        }

        fragmentManager.addOnBackStackChangedListener(listener)
        // With state saved, the pop is only requested and not run now, so the listener stays in
        // place for when it happens.
        if (fragmentManager.isStateSaved) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else if (!fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            // Nothing was popped, so no change will come to remove the listener.
            fragmentManager.removeOnBackStackChangedListener(listener)
        }
    }

    fun addFragmentWithTransition(
        activity: StackWebViewActivity,
        containerViewId: Int,
        fragment: Fragment,
        animate: Boolean,
        url: String?,
    ) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        if (animate) {
            // Animation order is enter, exit, popEnter, popExit.
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
        }

        // Requires at least one added fragment, since last() throws on an empty list. The shown
        // fragment stays under the new one, its WebView and history kept, held at STARTED.
        val initialFragment = activity.supportFragmentManager.fragments.last()
        // A null url gives an unnamed back stack entry.
        transaction
            .add(containerViewId, fragment)
            .addToBackStack(url)
            .setReorderingAllowed(true)
            .setMaxLifecycle(initialFragment, Lifecycle.State.STARTED)
            .commit()
    }

}
