/*
 * Checks the small pieces that join the app to React Native under Robolectric: a package that
 * lists and builds one native module, an event handed to an emitter, the inline and main-thread
 * executors, a frame-callback scheduler and a pointer-events provider for a dimming view. Each
 * test builds its objects fresh. Posted work runs only when the test idles the shadow main looper.
 */
package app.reactnative

import allerel.ReactEvent
import android.os.Looper
import android.view.Choreographer
import androidx.test.core.app.ApplicationProvider
import app.bottomsheet.DimmingPointerEventsProvider
import app.reactnative.swan.SwanBrowserPackage
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.PointerEvents
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.swmansion.rnscreens.bottomsheet.DimmingView
import executors.Executors
import frame.ChoreographerFrameProvider
import frame.SystraceSection
import io.swan.rnbrowser.RNSwanBrowserModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReactNativeGlueTest {
    private val reactContext = BridgeReactContext(ApplicationProvider.getApplicationContext())

    @Test
    fun packageCreatesTheBrowserModuleItLists() {
        val pkg = SwanBrowserPackage()
        val infos = pkg.reactModuleInfoProvider.getReactModuleInfos()
        // The provider must list exactly one module, under the name the built module reports, so
        // the lookup below resolves it.
        assertEquals(setOf("RNSwanBrowser"), infos.keys)
        val module = pkg.getModule(infos.values.single().name(), reactContext)
        assertTrue(module is RNSwanBrowserModule)
        assertEquals("RNSwanBrowser", module!!.name)
        // A name the package does not list yields null rather than an exception.
        assertNull(pkg.getModule("Other", reactContext))
    }

    @Test
    fun eventReachesTheEmitterWithItsNameAndData() {
        val data = JavaOnlyMap.of("value", "on")
        val received = mutableListOf<Any?>()
        // The emitter receives the last int, 7, as its target tag, together with the event name
        // and the same data map.
        ReactEvent("topChange", data, 1, 7).dispatch(object : RCTEventEmitter {
            override fun receiveEvent(targetTag: Int, eventName: String, event: WritableMap?) {
                received.addAll(listOf(targetTag, eventName, event))
            }

            override fun receiveTouches(eventName: String, touches: WritableArray, changedIndices: WritableArray) {}
        })
        assertEquals(listOf(7, "topChange", data), received)
    }

    @Test
    fun executorsRunOnTheMainThreadOrInline() {
        val ran = mutableListOf<String>()
        Executors.directExecutor.execute { ran += "direct" }
        assertEquals(listOf("direct"), ran)

        // The main looper is paused under Robolectric, so a task posted from this worker does not
        // run yet and the list still holds only the direct entry.
        val worker = Thread { Executors.mainExecutor.execute { ran += Thread.currentThread().name } }
        worker.start()
        worker.join()
        assertEquals(1, ran.size)
        shadowOf(Looper.getMainLooper()).idle()
        // Once the looper is idled, the second entry is the name of the thread that ran the task,
        // which must be the main looper's thread.
        assertEquals(Looper.getMainLooper().thread.name, ran[1])
    }

    @Test
    fun schedulerPostsAndCancelsFrameCallbacks() {
        val frames = mutableListOf<String>()
        // Made on the test thread, which is Robolectric's main thread, so creation succeeds here.
        val scheduler = ChoreographerFrameProvider.getInstance().createScheduler()!!
        val kept = Choreographer.FrameCallback { frames += "kept" }
        val cancelled = Choreographer.FrameCallback { frames += "cancelled" }
        SystraceSection("schedule").use {
            scheduler.scheduleFrameCallback(kept)
            scheduler.scheduleFrameCallback(cancelled)
            scheduler.cancelFrameCallback(cancelled)
        }
        // Idling 100 ms of looper time lets the choreographer deliver a frame, and only the
        // callback that was not cancelled runs.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        assertEquals(listOf("kept"), frames)

        var error: Throwable? = null
        // Creating a scheduler on a plain thread must throw, and the test fails if no error was
        // captured.
        Thread { error = runCatching { ChoreographerFrameProvider.createScheduler() }.exceptionOrNull() }
            .apply { start() }.join()
        if (error == null) fail("a scheduler made off the UI thread")
    }

    @Test
    fun dimmingViewTakesTouchesOnlyWhileItBlocksGestures() {
        val view = DimmingView(ApplicationProvider.getApplicationContext())
        val provider = DimmingPointerEventsProvider(view)
        // A new DimmingView blocks gestures, so the provider reports AUTO. Clearing the flag
        // switches it to NONE.
        assertSame(PointerEvents.AUTO, provider.pointerEvents)
        view.blockGestures = false
        assertSame(PointerEvents.NONE, provider.pointerEvents)
    }
}
