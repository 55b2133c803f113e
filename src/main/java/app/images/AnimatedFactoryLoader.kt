/*
 * Builds the image pipeline's animated-image factory by reflection and caches it in a process-wide
 * singleton. The first successful call fixes the factory, and later calls return it and ignore
 * their arguments. A failed attempt caches nothing, so the next call tries again.
 */
package app.images

import com.facebook.common.executors.SerialExecutorService
import com.facebook.imagepipeline.animated.factory.AnimatedFactory
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.cache.CountingMemoryCache
import com.facebook.imagepipeline.core.ExecutorSupplier

object AnimatedFactoryLoader {

    private var loaded = false
    private var factory: AnimatedFactory? = null

    @Suppress("SwallowedException")
    @JvmStatic
    fun create(platformBitmapFactory: PlatformBitmapFactory?,
               executorSupplier: ExecutorSupplier?,
               backingCache: CountingMemoryCache<*, *>?,
               useGpuMem: Boolean,
               preDecodeFrames: Boolean,
               maxDimensionPx: Int,
               maxFramesPerAnimation: Int,
               executorService: SerialExecutorService?
    ): AnimatedFactory? {
        if (!loaded) {
            try {
                val animatedFactoryClass = Class.forName("com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl")
                // The primitive types must match the constructor's declared primitive parameters.
                // A boxed class would make getConstructor fail, which the catch turns into a null
                // result.
                factory = animatedFactoryClass.getConstructor(PlatformBitmapFactory::class.java,
                        ExecutorSupplier::class.java, CountingMemoryCache::class.java, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, SerialExecutorService::class.java)
                        .newInstance(platformBitmapFactory, executorSupplier, backingCache, useGpuMem,
                                preDecodeFrames, maxDimensionPx, maxFramesPerAnimation, executorService) as AnimatedFactory
                // Set only after the cast succeeds, so any exception, including a missing class,
                // leaves loaded false.
                loaded = true
            } catch (ignored: Throwable) {
                // If the animated factory was not created, then we should simply return null.
            }
        }
        return factory
    }
}
