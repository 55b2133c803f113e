/*
 * Collects every URI an Intent carries, from its data field and each clip item, into one list.
 */
package app.contracts

import android.content.Intent
import android.net.Uri

abstract class MultipleUriContract : ActivityContract() {

    companion object {

        fun parseUris(intent: Intent): List<Uri> {
            // The linked set drops repeated URIs while keeping first-seen order, so the data URI
            // comes first.
            val result = linkedSetOf<Uri>()
            intent.data?.let(result::add)

            val clipData = intent.clipData
            if (clipData == null && result.isEmpty()) {
                return emptyList()
            } else if (clipData != null) {
                for (itemIndex in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(itemIndex).uri
                    uri?.let(result::add)
                }
            }

            return ArrayList(result)
        }
    }
}
