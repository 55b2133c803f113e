/*
 * Wraps Glide: one overload puts the image straight into an ImageView, and the other two deliver
 * it to lambdas through DrawableTarget. Each call starts its own Glide request. get builds a new
 * ImageLoader on every call, and only the first load uses that stored context; the other two take
 * their own.
 */
package image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/** Loads images from URLs with Glide, into views or as drawables handed to callbacks. */
class ImageLoader private constructor(private val context: Context) {

    /**
     * Shows the image of urlString in view; errorResId, when given, is shown if it cannot be loaded.
     */
    fun load(urlString: String, view: ImageView, @DrawableRes errorResId: Int?) {
        val request = Glide.with(context).load(urlString)
        (errorResId?.let { request.error(it) } ?: request).into(view)
    }

    /**
     * Hands the loaded image to onImageReady, or calls onFallback when it cannot be loaded.
     */
    fun load(context: Context, url: String, onImageReady: (Drawable?) -> Unit, onFallback: () -> Unit) {
        Glide.with(context).load(url).into(DrawableTarget(Target.SIZE_ORIGINAL, onImageReady, onFallback))
    }

    /**
     * Like [load], with the image scaled down to at most maxWidth pixels wide.
     */
    fun loadDrawable(
        context: Context,
        urlString: String,
        maxWidth: Int,
        onSuccess: (Drawable?) -> Unit,
        onError: () -> Unit
    ) {
        // The target's width bounds the size and fitCenter keeps the aspect ratio, so a 2000×1000
        // image with maxWidth 500 arrives at about 500×250.
        Glide.with(context).load(urlString).fitCenter().into(DrawableTarget(maxWidth, onSuccess, onError))
    }

    private class DrawableTarget(
        width: Int,
        private val onReady: (Drawable?) -> Unit,
        private val onFailed: () -> Unit
    ) : CustomTarget<Drawable>(width, Target.SIZE_ORIGINAL) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = onReady(resource)

        override fun onLoadFailed(errorDrawable: Drawable?) = onFailed()

        /**
         * Nothing needs releasing here, because the target keeps no reference to the drawable it
         * passed on.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    companion object {
        fun get(context: Context): ImageLoader = ImageLoader(context)
    }
}
