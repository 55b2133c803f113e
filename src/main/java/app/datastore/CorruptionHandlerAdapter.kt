@file:Suppress("INVISIBLE_REFERENCE")

package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler
import functions.Mapper

/**
* This adapter delegates the serialization corruption handling
* to a mapper function defined in the consumer side
*
* @property produceNewData The mapper function
*/
class CorruptionHandlerAdapter<T>(private val produceNewData: Mapper<Any?, T>) : CorruptionHandler<T> {

    /**
     * The mapper's result becomes the replacement data; the exception is passed untyped, so the
     * mapper decides what to build from it.
     */
    override suspend fun handleCorruption(exception: CorruptionException): T {
        return produceNewData(exception)
    }
}
