/*
 * Shows a subtitle built from text-and-icon items, joined by " · ", in one text view. Items
 * without an icon are appended during the loop; for items with an icon, the image loader's
 * callback appends the text after a tinted 14dp icon, or plain text on fallback. The text view is
 * set when the last icon item reports, or right away when there are no icons.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.common

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.binding.TitleTextBinding
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarTextIconModel
import image.ImageLoader
import palette.PaletteColors

class WlSearchBoxSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = TitleTextBinding.inflate(LayoutInflater.from(context),this, true)

    // Counts setData calls, so icon loads of an earlier call no longer write the text.
    private var dataVersion = 0

    fun setData(model: List<NavigationBarTextIconModel>, gravity: Int) {
        val version = ++dataVersion
        // An empty list clears the text and returns before the gravity is set.
        if(model.isEmpty()) {
            binding.titleView.text = ""
            return
        }

        val spannableString = SpannableStringBuilder()
        var isFirstItem = true
        // The number of icon callbacks to wait for; for the items [A with icon, B, C with icon] it
        // is 2, and the text is shown after the second callback.
        val targetCount = model.count { it.icon != null }
        var loadedImages = 0

        // Puts " · " before each piece except the first one appended, so pieces are joined in the
        // order they are appended rather than in list order.
        fun appendSeparator() {
            if(!isFirstItem)
                spannableString.append(" · ")
        }

        model.forEach { item ->
            if(item.icon != null) {
                ImageLoader.get(context).load(
                    context = context,
                    url = item.icon,
                    onImageReady = { drawable ->
                        if(drawable != null && version == dataVersion) {
                            // Converts 14dp to pixels for the screen density, e.g. 14 × 2.0 gives
                            // 28 px.
                            val sizePx = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 14f, resources.displayMetrics
                            ).toInt()
                            drawable.setBounds(0, 0, sizePx, sizePx)

                            // mutate gives this drawable its own state, so the tint does not
                            // change other uses of the same image.
                            val wrapped = DrawableCompat.wrap(drawable).mutate()
                            DrawableCompat.setTint(
                                wrapped,
                                ContextCompat.getColor(context, PaletteColors.iconTint)
                            )

                            val imageSpan = ImageSpan(wrapped, ImageSpan.ALIGN_BOTTOM)
                            // The zero-width space is the single character that the ImageSpan
                            // draws as the icon.
                            val span = SpannableString("\u200B").apply {
                                setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }

                            appendSeparator()
                            spannableString.append(span)
                            spannableString.append(" ${item.text}")
                            // Only the callback that brings the count up to targetCount sets the
                            // text, so a partial subtitle is never shown.
                            loadedImages++
                            if(loadedImages == targetCount) binding.titleView.text = spannableString
                            isFirstItem = false
                        }
                    },
                    onFallback = fallback@{
                        if(version != dataVersion) return@fallback
                        appendSeparator()
                        spannableString.append(item.text)
                        loadedImages++
                        if(loadedImages == targetCount) binding.titleView.text = spannableString
                        isFirstItem = false
                    }
                )
            } else {
                appendSeparator()
                spannableString.append(item.text)
                isFirstItem = false
            }
        }

        // Si no hay iconos, mostramos el texto directamente
        if(targetCount == 0) {
            binding.titleView.text = spannableString
        }

        // The caller sets the horizontal placement; the or always adds vertical centering.
        binding.titleView.gravity = gravity or Gravity.CENTER_VERTICAL
    }
}
