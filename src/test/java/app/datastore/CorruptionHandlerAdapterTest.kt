/*
 * Checks that CorruptionHandlerAdapter passes DataStore's CorruptionException to its mapper lambda
 * and returns what the lambda builds as replacement data. runBlocking drives the suspending
 * handleCorruption.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CorruptionHandlerAdapterTest {
    @Test
    fun corruptDataIsReplacedByWhatTheMapperBuildsFromTheException() {
        val handler = CorruptionHandlerAdapter<String> { "rebuilt after ${(it as Exception).message}" }
        assertEquals("rebuilt after bad bytes", runBlocking { handler.handleCorruption(CorruptionException("bad bytes")) })
    }
}
