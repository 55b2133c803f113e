/*
 * Chooses the back/forward-list index a back press should land on. It passes over entries that
 * equal their neighbour once the fragment is removed, and entries that match the skip regex.
 * indexOfGoBackItem first steps past entries equal to the current page. It then collapses each run
 * of equal URLs to its oldest entry and tests that entry against the regex, moving one step
 * further back after each match. A negative result means no acceptable earlier entry exists.
 */
package webview.history

import android.net.Uri
import android.webkit.WebBackForwardList
import logging.Logger

internal object SkipGoBackManager {

    fun indexOfGoBackItem(
        webBackForwardList: WebBackForwardList,
        skipGoBackRegex: Regex?,
    ): Int {
        val currentIndex: Int = webBackForwardList.currentIndex
        var nextBackwardIndex = currentIndex

        // For an empty list the current index is -1, so the result stays -1.
        if (currentIndex >= 0) {
            var goBackIndex: Int = findPreviousDistinctIndex(
                webBackForwardList = webBackForwardList
            )

            // Duplicates are skipped again after every entry skipped by the regex
            while (goBackIndex >= 0) {
                // Example: entries [A, B, B#x, C] with current index 3. The distinct search gives
                // 2, the collapse moves from B#x to B at 1, and if B does not match the regex the
                // result is 1.
                goBackIndex = skipDuplicateEntries(
                    goBackIndex = goBackIndex,
                    webBackForwardList = webBackForwardList
                )
                if (!matchesSkipRegex(
                        regex = skipGoBackRegex,
                        url = webBackForwardList.getItemAtIndex(goBackIndex).url
                    )
                ) {
                    break
                }
                Logger.debug(
                    "SkipGoBackManager",
                    "Skip url in backForwardList at " +
                            "index=$goBackIndex matches skipGoBackRegex " +
                            "url=${webBackForwardList.getItemAtIndex(goBackIndex).url}"
                )
                // After a match, step to the entry before the matched one, and going below 0 ends
                // the loop with -1.
                goBackIndex -= 1
            }
            nextBackwardIndex = goBackIndex
        }

        Logger.debug(
            "SkipGoBackManager",
            "indexOfGoBackItem() returns $nextBackwardIndex"
        )
        return nextBackwardIndex
    }

    private fun findPreviousDistinctIndex(webBackForwardList: WebBackForwardList): Int {
        val currentIndex = webBackForwardList.currentIndex
        // When the current entry is at index 0, this returns -1 without reading any entry.
        var previousIndex = currentIndex - 1

        if (previousIndex >= 0) {
            val currentUrlStripFragment: String = stripFragment(
                url = webBackForwardList.getItemAtIndex(currentIndex).url
            )

            while (previousIndex >= 0 &&
                currentUrlStripFragment == stripFragment(
                    webBackForwardList.getItemAtIndex(previousIndex).url
                )
            ) {
                previousIndex--
            }
        }

        return previousIndex
    }

    private fun skipDuplicateEntries(
        goBackIndex: Int,
        webBackForwardList: WebBackForwardList,
    ): Int {

        var updatedGoBackIndex = goBackIndex
        // Stopping at index 0 keeps the index - 1 lookup in range, so the loop ends on the oldest
        // entry of a duplicate run.
        while (updatedGoBackIndex > 0 &&
            isSameUrl(
                url1 = webBackForwardList.getItemAtIndex(updatedGoBackIndex).url,
                url2 = webBackForwardList.getItemAtIndex(updatedGoBackIndex - 1).url
            )
        ) {
            Logger.debug(
                "SkipGoBackManager",
                "Skip duplicate url in backForwardList " +
                        "at index=$updatedGoBackIndex url=${webBackForwardList.getItemAtIndex(updatedGoBackIndex).url}"
            )
            updatedGoBackIndex--
        }

        return updatedGoBackIndex
    }

    private fun isSameUrl(url1: String, url2: String): Boolean =
        stripFragment(url1) == stripFragment(url2)

    private fun matchesSkipRegex(regex: Regex?, url: String): Boolean {
        if (regex != null) {
            val uri = Uri.parse(url)

            // The query and fragment need only contain a match, but the path must match in full,
            // and a null regex never matches, so only duplicates are skipped.
            if (uri.query?.let(regex::containsMatchIn) == true) {
                return true
            }

            if (uri.fragment?.let(regex::containsMatchIn) == true) {
                return true
            }

            if (uri.path?.let(regex::matches) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Everything from the first '#' is dropped, and a URL without '#' is returned as is.
     */
    private fun stripFragment(url: String): String {
        return url.substringBefore("#")
    }
}
