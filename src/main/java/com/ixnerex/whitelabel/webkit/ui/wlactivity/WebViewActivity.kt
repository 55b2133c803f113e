/*
 * Carries the caller's in-memory parts beside the intent. createIntent files them in a static map
 * under a fresh key, onCreate reads the key back, and the attach listener hands the parts to each
 * web fragment. fragmentArguments turns intent extras into the fragment's arguments. Once the
 * activity is finishing, onDestroy runs the dismiss handler and drops the entry. The map lives in
 * process memory, so after the process is recreated the key finds nothing and the fragments get no
 * caller handlers or tracker.
 */
package com.ixnerex.whitelabel.webkit.ui.wlactivity

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import com.ixnerex.whitelabel.webkit.R
import com.ixnerex.whitelabel.webkit.javaScriptCommand.JavascriptCommand
import com.ixnerex.whitelabel.webkit.javaScriptCommand.defaultCommands.FeatureJsFlagsDeclaration
import com.ixnerex.whitelabel.webkit.presentation.enviroment.DespegarWebKitFeatures
import com.ixnerex.whitelabel.webkit.presentation.enviroment.WLEnvironment
import com.ixnerex.whitelabel.webkit.ui.wlfragment.DespegarWebviewFragment
import functions.Action
import tracking.EventTracker
import java.util.UUID

/**
 * The web screen: hosts one [DespegarWebviewFragment] for the intent's URI. The caller's message
 * handlers and event tracker can't travel in an intent, so [createIntent] keeps them here under a
 * key the intent carries; they reach every web fragment the activity attaches, before its view is
 * created. The dismiss handler runs when the screen closes for good.
 */
open class WebViewActivity : AppCompatActivity() {
    private var callerKey: String? = null
    /**
     * Looked up on every read, so it turns null once onDestroy removes the entry.
     */
    private val caller: CallerParts? get() = callerKey?.let { callerParts[it] }

    /** Whether the screen's web fragments stack the web screens they open. */
    protected open val stackWebViews = false

    override fun onCreate(savedInstanceState: Bundle?) {
        callerKey = intent.getStringExtra(EXTRA_CALLER_KEY)
        // Added before super.onCreate, so fragments restored with the activity get them too.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            val parts = caller
            // Other fragment types, and screens whose key has no entry, are left as they are.
            if (fragment is DespegarWebviewFragment && parts != null) {
                // putAll lets a caller handler replace a command already in the fragment's map
                // under the same name.
                parts.messageHandlers?.let { fragment.getJsCommandMap().putAll(it) }
                fragment.setEventTracker(parts.eventTracker)
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.wlFragmentContainer })
        // Only on a fresh start; after recreation the restored fragment is kept as it is.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.wlFragmentContainer, DespegarWebviewFragment().apply { arguments = fragmentArguments(intent) })
                .commit()
        }
    }

    /** The fragment's arguments, under the keys the web fragments read. */
    protected fun fragmentArguments(intent: Intent) = Bundle().apply {
        // Null when the intent carries no URI.
        putString(INITIAL_URL, intent.dataString)
        // Loading defaults to on and the root flag to off when the extra is missing.
        putBoolean(LOADING_ENABLE, intent.getBooleanExtra(EXTRA_LOADING_ENABLE, true))
        putBoolean(IS_HOME_ROOT_FRAGMENT, intent.getBooleanExtra(EXTRA_IS_ROOT, false))
        // Set from the subclass, so StackWebViewActivity's fragments get true.
        putBoolean(ARGUMENT_STACK_WEB_VIEWS, stackWebViews)
        intent.getStringExtra(ARGUMENT_WEB_VIEW_ID)?.let { putString(ARGUMENT_WEB_VIEW_ID, it) }
        intent.getStringExtra(MAIN_COLOR_KEY)?.let { putString(MAIN_COLOR_KEY, it) }
        intent.getStringExtra(LOADER_PATH)?.let { putString(LOADER_PATH, it) }
        // The page events bridged to the app: the built-in commands' and the caller's.
        val events = LinkedHashSet(FeatureJsFlagsDeclaration.INSTANCE.customEventsFlags)
        caller?.messageHandlers?.keys?.let(events::addAll)
        putStringArrayList(CUSTOM_EVENTS, ArrayList(events))
    }

    override fun onDestroy() {
        // isFinishing is false on a configuration change, so a rotated screen keeps its handlers
        // and doesn't run dismiss.
        if (isFinishing) {
            caller?.dismissHandler?.invoke()
            callerKey?.let(callerParts::remove)
        }
        super.onDestroy()
    }

    private class CallerParts(
        val messageHandlers: Map<String, JavascriptCommand>?,
        val eventTracker: EventTracker?,
        val dismissHandler: Action?,
    )

    companion object {
        const val INITIAL_URL = "com.ixnerex.whitelabel.webkit.ui.wlfragment.INITIAL_URL"
        const val LOADER_PATH = "com.ixnerex.whitelabel.webkit.ui.wlfragment.LOADER_PATH"
        const val MAIN_COLOR_KEY = "com.ixnerex.whitelabel.webkit.ui.wlfragment.MAIN_COLOR_KEY"
        const val CUSTOM_EVENTS = "com.ixnerex.whitelabel.webkit.ui.wlfragment.CUSTOM_EVENTS"
        const val LOADING_ENABLE = "com.ixnerex.whitelabel.webkit.ui.wlfragment.LOADING_ENABLE"
        const val IS_HOME_ROOT_FRAGMENT = "com.ixnerex.whitelabel.webkit.ui.wlfragment.IS_HOME_ROOT_FRAGMENT"
        const val ARGUMENT_STACK_WEB_VIEWS = "com.ixnerex.whitelabel.intent.extra.ARGUMENT_STACK_WEB_VIEWS"
        const val ARGUMENT_WEB_VIEW_ID = "com.ixnerex.whitelabel.intent.extra.ARGUMENT_WEB_VIEW_ID"
        private const val EXTRA_LOADING_ENABLE = "com.ixnerex.whitelabel.intent.extra.LOADING_ENABLE"
        private const val EXTRA_IS_ROOT = "com.ixnerex.whitelabel.intent.extra.IS_ROOT"
        private const val EXTRA_CALLER_KEY = "com.ixnerex.whitelabel.intent.extra.CALLER_KEY"

        /**
         * Static, so entries outlive each activity instance. An entry is removed only in
         * onDestroy, so one whose activity never starts stays for the life of the process.
         */
        private val callerParts = java.util.concurrent.ConcurrentHashMap<String, CallerParts>()

        /** The intent for the host application's package (set by WebKitInitializer.initialize). */
        fun createIntent(
            uri: Uri,
            features: List<DespegarWebKitFeatures>?,
            messageHandlers: HashMap<String, JavascriptCommand>?,
            loadingEnable: Boolean,
            despegarEventTracker: EventTracker?,
            dismissHandler: Action?,
            isRoot: Boolean,
        ): Intent {
            // A random key per intent keeps two screens' parts apart.
            val key = UUID.randomUUID().toString()
            callerParts[key] = CallerParts(messageHandlers, despegarEventTracker, dismissHandler)
            // An unset WLEnvironment.application gives an empty package name in the component.
            return Intent(Intent.ACTION_VIEW, uri)
                .setComponent(ComponentName(WLEnvironment.application?.packageName.orEmpty(), WebViewActivity::class.java.name))
                .putExtra(EXTRA_LOADING_ENABLE, loadingEnable)
                .putExtra(EXTRA_IS_ROOT, isRoot)
                .putExtra(EXTRA_CALLER_KEY, key)
        }
    }
}
