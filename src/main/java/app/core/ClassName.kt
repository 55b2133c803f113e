package app.core

import kotlin.reflect.KClass

/**
 * Returns the simple name of this class, possibly null.
 */
fun KClass<*>.simpleName(): String? = this.simpleName
