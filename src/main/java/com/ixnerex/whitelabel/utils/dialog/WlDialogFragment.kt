/*
 * Shows a modal dialog with a title, a message, up to two buttons and an optional icon, configured
 * through the nested Builder and displayed with show() on the builder's activity. The builder
 * copies its settings into the private constructor. onCreateView inflates the layout and applies
 * the cancel settings, then onViewCreated fills each view from the stored fields. Click handlers
 * run the caller's lambdas. The dialog closes itself when the primary button has no action, or
 * after the secondary action when dismissOnAction is set.
 */
package com.ixnerex.whitelabel.utils.dialog

import databinding.WlDialogBinding
import com.ixnerex.whitelabel.utils.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.fullstory.FS

/**
 * Dialog fragment built only through Builder; the activity, texts and click lambdas are held in
 * constructor fields rather than in arguments, so a dialog the fragment manager recreates (after a
 * rotation or a process restore) has none of them and closes itself.
 */
class WlDialogFragment private constructor(
    private val activity: FragmentActivity?,
    private val tag: String,
    private val title: String?,
    private val message: String?,
    private val primaryButtonText: String?,
    private val primaryAction: (() -> Unit)?,
    private val secondaryButtonText: String?,
    private val secondaryAction: (() -> Unit)?,
    private val cancelable: Boolean,
    @param:DrawableRes private val iconRes: Int?,
    private val dismissOnAction: Boolean,
) : DialogFragment() {
    /** The fragment manager recreates the dialog through this constructor. */
    constructor() : this(null, "DespegarDialog", null, null, null, null, null, null, false, null, false)

    /**
     * Assigned in onCreateView, so the bind functions can only run from onViewCreated onward.
     */
    private lateinit var binding: WlDialogBinding

    private fun bindIcon() {
        iconRes?.let { binding.icon.setImageResource(it) }
    }

    private fun bindMessage() {
        binding.message.text = message
    }

    private fun bindPrimaryButton() {
        // The primary button appears only on a cancelable dialog. Builder defaults cancelable to
        // false, so unless setCancelable(true) is called the button stays hidden even when its
        // text is set.
        if (cancelable) {
            val buttonText = primaryButtonText ?: return
            val buttonAction = primaryAction

            binding.primaryButton.text = buttonText

            // With an action, the dialog stays open after the click unless the action itself
            // closes it. Without one, the click just dismisses the dialog.
            if (buttonAction != null) {
                binding.primaryButton.setOnClickListener { onPrimaryClick(buttonAction) }
            } else {
                binding.primaryButton.setOnClickListener { dismissOnClick() }
            }
        } else {
            binding.primaryButton.visibility = View.GONE
        }
    }

    private fun bindSecondaryButton() {
        val buttonText = secondaryButtonText ?: return
        val buttonAction = secondaryAction

        // The secondary button needs both text and an action. Text with no action leaves the
        // button hidden.
        if (buttonAction != null) {
            binding.secondaryButton.text = buttonText
            binding.secondaryButton.setOnClickListener { onSecondaryClick(buttonAction) }
        } else {
            binding.secondaryButton.visibility = View.GONE
        }
    }

    private fun bindTitle() {
        binding.title.text = title
    }

    fun show() {
        try {
            // A recreated instance has a null activity, so this call does nothing for it. If show
            // throws, for example because the fragment manager rejects a transaction after the
            // activity saved its state, the exception is logged through FullStory and does not
            // reach the caller.
            activity?.let { show(it.supportFragmentManager, this.tag) }
        } catch (e: Exception) {
            FS.log_d("Exception", "Exception has occurred with message: " + e.message)
        }
    }
    private fun onPrimaryClick(action: () -> Unit) {
        action()
    }

    private fun onSecondaryClick(action: () -> Unit) {
        action()
        // Primary clicks never dismiss on their own, but this flag lets the secondary button close
        // the dialog after its action has run.
        if (dismissOnAction) dismiss()
    }

    private fun dismissOnClick() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null only on first creation, so any restored instance closes right away.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // When cancelable is false, neither back-press nor an outside touch closes the dialog.
        // Since the primary button is also hidden in that case, a secondary button or a
        // programmatic dismiss is the only way to close it.
        dialog?.setCanceledOnTouchOutside(cancelable)
        dialog?.setCancelable(cancelable)

        binding = WlDialogBinding.inflate(inflater, container, false)
        // Replaces the window background after inflation, so the dialog frame uses the module's
        // drawable instead of the theme default.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_dialog)

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindTitle()
        bindMessage()
        bindSecondaryButton()
        bindPrimaryButton()
        bindIcon()
    }

    class Builder(
        private val activity: FragmentActivity,
    ) {
        private var tag: String = "DespegarDialog"
        private var title: String? = null
        private var message: String? = null
        private var primaryButtonText: String? = null
        private var primaryAction: (() -> Unit)? = null
        private var secondaryButtonText: String? = null
        private var secondaryAction: (() -> Unit)? = null
        /**
         * Defaults to false: a dialog built without setCancelable(true) ignores back-press and
         * outside touches.
         */
        private var cancelable = false
        @DrawableRes private var iconRes: Int? = null
        private var dismissOnAction: Boolean = false

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setPrimaryButtonText(buttonText: String?): Builder {
            this.primaryButtonText = buttonText
            return this
        }

        fun setSecondaryAction(action: () -> Unit): Builder {
            this.secondaryAction = action
            return this
        }

        fun setSecondaryButtonText(buttonText: String?): Builder {
            this.secondaryButtonText = buttonText
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setDismissOnAction(dismiss: Boolean): Builder {
            this.dismissOnAction = dismiss
            return this
        }

        /**
         * Every call creates a new fragment from the builder's current values, so one builder can
         * produce several independent dialogs.
         */
        fun build(): WlDialogFragment =
            WlDialogFragment(
                activity = this.activity,
                tag = this.tag,
                title = this.title,
                message = this.message,
                primaryButtonText = this.primaryButtonText,
                primaryAction = this.primaryAction,
                secondaryButtonText = this.secondaryButtonText,
                secondaryAction = this.secondaryAction,
                cancelable = this.cancelable,
                iconRes = this.iconRes,
                dismissOnAction = this.dismissOnAction
            )
    }
}
