/*
 * Each value is a string resource id, an Int, which callers resolve against a Context, so the text
 * follows the current locale.
 */
package resources

import com.ixnerex.whitelabel.webkit.R

/** The string resources the web screen's download dialog and feedback show. */
object AppStrings {
    val downloadConfirmDialogTitle = R.string.wl_download_confirm_title
    val downloadConfirmDialogMessage = R.string.wl_download_confirm_message
    val downloadConfirmButton = R.string.wl_download_confirm
    val downloadCancelButton = R.string.wl_download_cancel
    val downloadError = R.string.wl_download_error
    val downloadSuccess = R.string.wl_download_success
}
