/*
 * Registers SVG support with Glide, so an image request can decode an InputStream into an SVG and
 * then transcode it to a BitmapDrawable.
 */
package com.ixnerex.whitelabel.navigationbar.utils.svg

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream
import svg.SvgDecoder
import svg.SvgDrawableTranscoder

/**
 * Modulo de glide para decodificar svgs como BitmapDrawable
 */
@GlideModule
class SvgModule : AppGlideModule() {

    /**
     * The decoder turns an InputStream into an SVG, and the transcoder lets BitmapDrawable
     * requests use that SVG.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry
            .register(SVG::class.java, BitmapDrawable::class.java, SvgDrawableTranscoder(context))
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }
}
