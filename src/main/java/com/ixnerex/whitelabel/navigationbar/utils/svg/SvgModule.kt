package com.ixnerex.whitelabel.navigationbar.utils.svg

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.caverock.androidsvg.SVG
import f1.a_2
import java.io.InputStream
import svg.SvgDecoder
import svg.SvgDrawableTranscoder

/**
 * Modulo de glide para decodificar svgs como BitmapDrawable
 */
class SvgModule : a_2() {

    /**
     * Pairs an InputStream-to-SVG decoder with an SVG-to-BitmapDrawable transcoder, so the two
     * form one chain from stream to drawable.
     */
    override fun a(context: Context, glide: Glide, registry: Registry) {
        registry
            .q(SVG::class.java, BitmapDrawable::class.java, SvgDrawableTranscoder(context))
            .c(InputStream::class.java, SVG::class.java, SvgDecoder())
    }
}
