package app.images

import androidx.appcompat.app.q_2
import animation.AnimatedFactoryDependencies
import com.facebook.imagepipeline.cache.n_2
import executors.ExecutorProvider
import pipeline.ImagePipelineSettings
import java.util.concurrent.ExecutorService

object AnimatedFactoryLoader {

    private var loaded = false

    @Suppress("SwallowedException")
    @JvmStatic
    fun create(dependencies: AnimatedFactoryDependencies?,
               imagePipelineSettings: ImagePipelineSettings?,
               animatedBitmapFactory: n_2?,
               useGpuMem: Boolean,
               preDecodeFrames: Boolean,
               maxDimensionPx: Int,
               maxFramesPerAnimation: Int,
               executorService: ExecutorService?
    ): AnimatedFactory? {
        if (!loaded) {
            try {
                // The class is looked up by name, so the animation module can be absent; a missing
                // class or constructor is swallowed below.
                val animatedFactoryClass = Class.forName("com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl")
                // The constructor lookup needs exact parameter types, with primitive classes for
                // the Boolean and Int arguments; a mismatch throws and is swallowed.
                val animatedFactory = animatedFactoryClass.getConstructor(AnimatedFactoryDependencies::class.java,
                        ImagePipelineSettings::class.java, n_2::class.java, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, ExecutorProvider::class.java)
                        .newInstance(dependencies, imagePipelineSettings, animatedBitmapFactory, useGpuMem,
                                preDecodeFrames, maxDimensionPx, maxFramesPerAnimation, executorService) as AnimatedFactory
                q_2.a(animatedFactory)
            } catch (ignored: Throwable) {
                // If the animated factory was not created, then we should simply return null.
            }
        }
        return null
    }
}
