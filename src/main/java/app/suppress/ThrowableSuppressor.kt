/*
 * Looks up Throwable's addSuppressed and getSuppressed methods by reflection and uses
 * addSuppressed to attach one throwable to another as suppressed. If the lookup finds nothing,
 * suppress does nothing.
 */
package app.suppress

import java.lang.reflect.Method
import kotlin.random.Random

abstract class ThrowableSuppressor {
    /**
     * The object's initialiser runs the reflective lookup once, on first access.
     */
    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods

            // Requiring a single Throwable parameter excludes any other overload with this name.
            addSuppressedMethod = throwableMethods.find { method ->
                method.name == "addSuppressed" &&
                        method.parameterTypes.singleOrNull() == Throwable::class.java
            }

            getSuppressedMethod = throwableMethods.find { method ->
                method.name == "getSuppressed"
            }
        }
    }

    open fun suppress(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getRandom(): Random = Random.Default
}
