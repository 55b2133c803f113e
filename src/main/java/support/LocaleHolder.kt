/*
 * setDefaultLocale stores a Locale that wrapContext applies to a copy of a context's
 * configuration; until it is set, wrapContext returns the context unchanged.
 */
package support

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Holds the language the in-app screen is shown in, set before the screen starts. */
object LocaleHolder {
    private var defaultLocale: Locale? = null

    @JvmStatic
    fun setDefaultLocale(language: String) {
        // Language tags use hyphens, so "pt_BR" becomes "pt-BR" before parsing.
        defaultLocale = Locale.forLanguageTag(language.replace('_', '-'))
    }

    @JvmStatic
    fun wrapContext(context: Context): Context {
        val locale = defaultLocale ?: return context
        // Copied, leaving the original configuration untouched.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
