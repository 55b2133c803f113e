/*
 * Renders the decoded SVG once into a BitmapDrawable at the document's own size. Options are
 * ignored, so the bitmap does not follow the target view's size.
 */
package svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import kotlin.math.ceil

/**
 * Draws the SVG document on a bitmap of its own size (24dp square when it declares none).
 */
class SvgDrawableTranscoder(private val context: Context) : ResourceTranscoder<SVG, BitmapDrawable> {

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<BitmapDrawable> {
        val svg = toTranscode.get()
        // 24dp in pixels: at density 2.0 the fallback is 48 px.
        val fallback = 24 * context.resources.displayMetrics.density
        // A size of 0 or less takes the fallback; ceil rounds 23.2 up to 24, so the edge is not
        // clipped.
        val width = ceil(svg.documentWidth.takeIf { it > 0 } ?: fallback).toInt()
        val height = ceil(svg.documentHeight.takeIf { it > 0 } ?: fallback).toInt()
        // ARGB_8888 keeps the SVG's transparent areas.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        svg.renderToCanvas(Canvas(bitmap))
        return SimpleResource(BitmapDrawable(context.resources, bitmap))
    }
}
