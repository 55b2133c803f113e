/*
 * Holds one URL handling rule, with every field nullable. The requirement checks test whether a
 * given Requirement is in the list. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.ixnerex.whitelabel.webkit.navigation.handlerConfig.model

import androidx.annotation.Keep

@Keep
data class UrlHandler(
    val regex: String?,
    val controllerType: ControllerType?,
    val navigationType: NavigationType?,
    val tabId: String?,
    val nativeId: String?,
    val customWebviewId: String?,
    val navigationTitle: String?,
    val onlyActiveCountries: String?,
    val onlyActiveSinceBuildNumber: Int?,
    val requirements: List<Requirement>?
) {
    /**
     * The pattern is compiled again on each access. A null regex gives null, and an invalid
     * pattern throws.
     */
    val regexPattern: Regex?
        get() = regex?.toRegex()
    /**
     * A null requirements list counts as empty, so every check returns false.
     */
    private fun hasRequirement(requirement: Requirement): Boolean =
        requirements?.contains(requirement) ?: false

    fun mustMatchPathAndQuery(): Boolean = hasRequirement(Requirement.MUST_MATCH_PATH_AND_QUERY)

    fun mustSkipAllNavigation(): Boolean = hasRequirement(Requirement.MUST_SKIP_ALL_NAVIGATION)

    fun notInWLDomain(): Boolean = hasRequirement(Requirement.NOT_IN_WL_DOMAIN)
}
