/*
 * Covers Fresco and React Native image helpers. ImageRequestWithCacheControl is built from a
 * request builder plus headers, and AnimatedFactoryLoader creates its animated factory once and
 * keeps it. That factory supplies a drawable factory, and ImageLoadTimingListener reports the time
 * between image start and load.
 */
package app.images

import android.net.Uri
import app.image.timing.DurationSink
import app.image.timing.ImageLoadTimingListener
import app.imagerequest.ImageRequestWithCacheControl
import com.facebook.common.executors.DefaultSerialExecutorService
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.modules.fresco.ImageCacheControl
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ImageHelpersTest {
    @Test
    fun requestCarriesSourceHeadersAndCacheControl() {
        val uri = Uri.parse("https://img.example/a.png")
        val headers = JavaOnlyMap.of("Authorization", "t")
        // The request must keep the very headers map passed in and fall back to
        // ImageCacheControl.DEFAULT when none is given.
        val request = ImageRequestWithCacheControl.create(ImageRequestBuilder.newBuilderWithSource(uri), headers)
        assertEquals(uri, request.sourceUri)
        assertSame(headers, request.map)
        assertSame(ImageCacheControl.DEFAULT, request.cacheControl)
    }

    @Test
    fun loaderCreatesTheAnimatedFactoryOnceAndKeepsIt() {
        val serial = DefaultSerialExecutorService(Executors.newSingleThreadExecutor())
        val factory = AnimatedFactoryLoader.create(null, null, null, false, true, 30, 4, serial)
        assertTrue(factory is AnimatedFactoryV2Impl)
        // A second call with different flags, counts and a null executor returns the same
        // instance, so only the first call's arguments take effect.
        assertSame(factory, AnimatedFactoryLoader.create(null, null, null, true, false, 0, 0, null))
    }

    @Test
    fun theLoadedAnimatedFactoryGivesADrawableFactory() {
        val serial = DefaultSerialExecutorService(Executors.newSingleThreadExecutor())
        // The factory stays cached from the first creation, so this test may receive that same
        // instance.
        val factory = AnimatedFactoryLoader.create(null, null, null, false, true, 30, 4, serial)!!
        assertNotNull(factory.getAnimatedDrawableFactory(ApplicationProvider.getApplicationContext()))
    }

    @Test
    fun timingListenerRecordsTheLoadDuration() {
        val durations = mutableListOf<Long>()
        val listener = ImageLoadTimingListener(DurationSink { durations += it })
        // Start and load use the same id "1", which pairs them into one measured duration.
        listener.onImageStarted("1", null)
        Thread.sleep(30)
        listener.onImageLoaded("1", null, null)
        assertEquals(1, durations.size)
        // After a 30 ms sleep the duration must be at least 25 ms; the 5,000 ms upper bound leaves
        // room for slow machines.
        assertTrue(durations[0] in 25..5_000)
    }
}
