/*
 * Checks that the pass-through transformer hands back the very same Uri instance it receives,
 * whatever object comes as the second argument.
 */
package app.uri

import android.net.Uri
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PassThroughUriTransformerTest {
    @Test
    fun uriIsUsedUnchanged() {
        val uri = Uri.parse("https://example.com/a.png")
        assertSame(uri, PassThroughUriTransformer.transformUri(uri, Any()))
    }
}
