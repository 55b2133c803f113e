/*
 * Replaces a BaseWebViewFragment with a fresh instance of its own class in the same container,
 * keeping its tag and arguments. recreateSelfSafely reads the fragment manager, tag, arguments and
 * parent container id up front, and throws if no manager or container id is found. It then posts
 * the swap to the main looper, where recreateFragmentInTransaction removes the old fragment,
 * builds the new one and adds it.
 */
package app.webview.crash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixnerex.whitelabel.webkit.ui.wlfragment.BaseWebViewFragment

fun BaseWebViewFragment.recreateSelfSafely() {
    @Suppress("DEPRECATION")
    val fm = fragmentManager ?: activity?.supportFragmentManager
    ?: throw IllegalStateException("No FragmentManager available to recreate fragment")
    // Tag and arguments are read before posting and passed on to the replacement.
    val tag = tag
    val args = arguments
    // View.NO_ID covers a missing view, a missing parent, or a parent without an id.
    val containerId = (view?.parent as? View)?.id ?: View.NO_ID

    if (containerId == View.NO_ID) {
        throw IllegalStateException("Cannot detect valid container ID for fragment recreation")
    }

    Handler(Looper.getMainLooper()).post {
        recreateFragmentInTransaction(fm, this, args, containerId, tag)
    }
}

private fun recreateFragmentInTransaction(
    fm: FragmentManager,
    currentFragment: BaseWebViewFragment,
    args: Bundle?,
    containerId: Int,
    tag: String?
) {
    fm.beginTransaction()
        .remove(currentFragment)
        .commit()

    // Runs the removal at once, so the old fragment is gone before the replacement is added to the
    // same container.
    fm.executePendingTransactions()

    val fragmentClass = currentFragment::class.java
    // Tries the no-argument constructor first, then the manager's fragment factory. Failure of
    // both ends in IllegalStateException.
    val fragment: Fragment = try {
        fragmentClass.newInstance()
    } catch (t1: Throwable) {
        val cl = fragmentClass.classLoader
            ?: throw IllegalStateException("ClassLoader not available for fragment factory", t1)

        try {
            fm.fragmentFactory.instantiate(cl, fragmentClass.name)
        } catch (t2: Throwable) {
            throw IllegalStateException(
                "Failed to instantiate fragment ${fragmentClass.name}",
                t2
            )
        } ?: throw IllegalStateException(
            "Factory did not return a Fragment for ${fragmentClass.name}"
        )
    }

    fragment.arguments = args

    fm.beginTransaction()
        .add(containerId, fragment, tag)
        .commit()
}
