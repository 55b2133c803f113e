package app.core

import kotlin.reflect.KClass

/**
 * Returns whatever a() yields for this class, possibly null.
 */
fun KClass<*>.simpleName(): String? = this.a()
