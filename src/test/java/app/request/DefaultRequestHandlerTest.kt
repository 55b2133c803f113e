/*
 * Checks that the default handler answers any request name with exactly one error call carrying
 * the fixed unsupported message, and with nothing else.
 */
package app.request

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultRequestHandlerTest {
    @Test
    fun everyRequestIsAnsweredAsUnsupported() {
        val errors = mutableListOf<String>()
        DefaultRequestHandler().handleRequest("anything", object : Responder {
            override fun error(message: String) { errors.add(message) }
        })
        assertEquals(listOf("Request is not supported"), errors)
    }
}
