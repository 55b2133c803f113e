/*
 * Builds a download confirmation dialog. A null title or message falls back to a string resource,
 * and the caller's action runs only from the confirm button.
 */
package com.ixnerex.whitelabel.webkit.core.files.download.dialog

import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.utils.dialog.WlDialogFragment
import resources.AppStrings

object DownloadDialogCreator {

    fun createDialog(
        activity: FragmentActivity,
        title: String?,
        message: String?,
        action: () -> Unit
    ): WlDialogFragment {
        val dialogTitle = title ?: activity.getString(AppStrings.downloadConfirmDialogTitle)
        val dialogMessage = message ?: activity.getString(AppStrings.downloadConfirmDialogMessage)
        val confirmButton = activity.getString(AppStrings.downloadConfirmButton)
        val cancelButton = activity.getString(AppStrings.downloadCancelButton)

        // The confirm label goes on the secondary button, which carries the action. The cancel
        // label goes on the primary button, which gets no action here.
        return WlDialogFragment.Builder(activity)
            .setTitle(dialogTitle)
            .setMessage(dialogMessage)
            .setCancelable(true)
            .setSecondaryButtonText(confirmButton)
            .setSecondaryAction { action() }
            .setDismissOnAction(true)
            .setPrimaryButtonText(cancelButton)
            .build()
    }
}
