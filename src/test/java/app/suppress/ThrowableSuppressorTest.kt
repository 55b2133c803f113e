/*
 * Checks that suppress adds the second throwable to the first one's suppressed list, as its only
 * entry.
 */
package app.suppress

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class ThrowableSuppressorTest {
    @Test
    fun suppressedExceptionIsAttachedToItsCause() {
        val cause = IllegalStateException("cause")
        val other = RuntimeException("other")
        object : ThrowableSuppressor() {}.suppress(cause, other)
        assertArrayEquals(arrayOf<Throwable>(other), cause.suppressed)
    }
}
