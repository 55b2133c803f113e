/*
 * Pushes each opened URI as a new web fragment over the current ones. Each one is built from a
 * copy of the activity's own launch intent, so its extras carry over. A reset intent is delivered
 * to the running instance. If screens were pushed, it clears them and resets the top web view; if
 * nothing was pushed, it rewinds the single fragment's page.
 */
package com.ixnerex.whitelabel.webkit.ui.wlactivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.webkit.R
import com.ixnerex.whitelabel.webkit.navigation.transition.Navigator
import com.ixnerex.whitelabel.webkit.navigation.urlHandler.FragmentInfo
import com.ixnerex.whitelabel.webkit.ui.wlfragment.BaseWebViewFragment
import com.ixnerex.whitelabel.webkit.ui.wlfragment.DespegarWebviewFragment

/**
 * The web screen whose fragments stack the web screens they open (ARGUMENT_STACK_WEB_VIEWS): its
 * fragments add the navigation interceptors, and a URI they open is pushed here over them.
 */
class StackWebViewActivity : WebViewActivity() {
    /**
     * Read by fragmentArguments, so every fragment this activity builds gets true.
     */
    override val stackWebViews = true

    /** Pushes a web screen for [uri], with the custom settings named [webViewId] (if any). */
    fun open(uri: Uri, webViewId: String?) {
        // Copying the launch intent keeps its extras; the old id is removed first so a null
        // webViewId leaves none rather than the parent's.
        val screen = Intent(intent).setData(uri).apply {
            removeExtra(ARGUMENT_WEB_VIEW_ID)
            webViewId?.let { putExtra(ARGUMENT_WEB_VIEW_ID, it) }
        }
        // A pushed screen is never the home root, whatever the launch intent said.
        val info = FragmentInfo(DespegarWebviewFragment::class.java, fragmentArguments(screen).apply { putBoolean(IS_HOME_ROOT_FRAGMENT, false) })
        // Created through the manager's fragment factory, so a custom factory set on it applies.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, info.fragmentClassName!!)
        fragment.arguments = info.arguments
        Navigator.addFragmentWithTransition(this, R.id.wlFragmentContainer, fragment, animate = true, url = uri.toString())
    }

    /** The reset intent: the stacked web screens go and the first one is back at its first page. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // With back-stack entries the navigator clears them and resets the top web view. With
        // none, the fragment in the container rewinds through applyTransition, and a fragment of
        // another type is left alone.
        if (supportFragmentManager.backStackEntryCount > 0) {
            Navigator.clearBackStackAndResetTopWebView(supportFragmentManager, R.id.wlFragmentContainer)
        } else {
            (supportFragmentManager.findFragmentById(R.id.wlFragmentContainer) as? BaseWebViewFragment)?.applyTransition()
        }
    }

    companion object {
        /** A stacked web screen for [uri], with the custom settings named [webViewId] (if any). */
        fun createIntent(context: Context, uri: Uri, webViewId: String?): Intent =
            Intent(context, StackWebViewActivity::class.java)
                .setAction(Intent.ACTION_VIEW)
                .setData(uri)
                .apply { webViewId?.let { putExtra(ARGUMENT_WEB_VIEW_ID, it) } }

        /** Starts the activity's screen over, back at its first page, clearing what is above it. */
        fun createResetIntent(activity: Activity): Intent =
            Intent(activity.intent)
                .setClass(activity, StackWebViewActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
}
