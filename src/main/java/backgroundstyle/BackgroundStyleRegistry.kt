/*
 * A factory is found by exact type string. Only SolidSecondaryBackgroundFactory is registered, so
 * any type other than its own yields null.
 */
package backgroundstyle

import app.navigationbar.background.SolidSecondaryBackgroundFactory
import app.navigationbar.background.style.BackgroundStyleFactory

/** The secondary-items background factories by type; NONE has none, so nothing is painted. */
object BackgroundStyleRegistry {
    private val factories: List<BackgroundStyleFactory> = listOf(SolidSecondaryBackgroundFactory())

    fun get(type: String): BackgroundStyleFactory? = factories.firstOrNull { it.type == type }
}
