package hostutils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostUtilsTest {
    @Test
    fun hostLosesLeadingWwwAndMissingHostIsEmpty() {
        assertEquals("example.com", HostUtils.parseHost("https://www.example.com/a?b=c"))
        assertEquals("sub.example.com", HostUtils.parseHost("https://sub.example.com"))
        // A mailto URI has no host part, so the expected result is an empty string, not null.
        assertEquals("", HostUtils.parseHost("mailto:a@b.c"))
    }
}
