/*
 * Extends a Fresco image request so that it also carries an optional React Native readable map and
 * a cache-control setting, alongside what the builder configures. The private constructor means
 * instances can only be made through the companion factories.
 */
package app.imagerequest

import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.fresco.ImageCacheControl
import kotlin.jvm.JvmStatic

class ImageRequestWithCacheControl private constructor(
        builder: ImageRequestBuilder,
        val map: ReadableMap?,
        val cacheControl: ImageCacheControl ): ImageRequest(builder) {

    companion object {
        @JvmStatic fun create(builder: ImageRequestBuilder, map: ReadableMap?): ImageRequestWithCacheControl {
            return createWithCacheControl(builder, map)
        }

        fun createWithCacheControl(
                builder: ImageRequestBuilder,
                map: ReadableMap?,
                cacheControl: ImageCacheControl = ImageCacheControl.DEFAULT): ImageRequestWithCacheControl {
            return ImageRequestWithCacheControl(builder, map, cacheControl)
        }
    }

}
