package com.ixnerex.whitelabel.webkit.ui.wlactivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The web screen whose fragments stack the web screens they open (ARGUMENT_STACK_WEB_VIEWS): its
 * fragments add the navigation interceptors.
 */
class StackWebViewActivity : WebViewActivity() {
    override val stackWebViews = true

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
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
