/*
 * Custom LinearLayout that inflates an error layout into itself and exposes setters for its title,
 * message and single button, whose click runs a caller-supplied lambda.
 */
package com.ixnerex.whitelabel.utils.ui.feedback

import databinding.ContentWebviewCrashErrorViewBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

class DespegarWebViewCrashErrorView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : LinearLayout(context, attrs, defStyleAttr) {
        // Inflated with this view as the parent and attached at once, so the layout's views become
        // children of this LinearLayout.
        private val binding: ContentWebviewCrashErrorViewBinding =
            ContentWebviewCrashErrorViewBinding.inflate(
                LayoutInflater.from(context),
                this,
                true,
            )

        // A null title keeps whatever text is already shown, and setMessage follows the same rule.
        fun setTitle(title: String?) {
            title?.let {
                binding.title.text = it
            }
        }

        fun setMessage(message: String?) {
            message?.let {
                binding.message.text = it
            }
        }

        fun setButton(
            buttonTxt: String?,
            onClick: () -> Unit,
        ) {
            // Unlike the setters above, this one applies the text even when it is null.
            binding.button.text = buttonTxt
            binding.button.setOnClickListener { onClick() }
        }
    }
