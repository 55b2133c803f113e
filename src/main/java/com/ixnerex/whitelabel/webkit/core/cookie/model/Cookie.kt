/*
 * Cookie model that can be created only inside its module and renders itself as a set-cookie
 * header value. The public toString always takes the plain form. The private overload can also put
 * a leading dot before the domain. Example: name "lang", value "es", domain "a.com", hostOnly
 * false, no path gives "lang=es; domain=a.com; secure".
 */
package com.ixnerex.whitelabel.webkit.core.cookie.model

import androidx.annotation.Keep

import java.util.Date

import formatting.CookieDateFormatter

@Keep
data class Cookie
internal constructor(
    @get:JvmName("name") val name: String,
    @get:JvmName("value") val value: String,
    @get:JvmName("expiresAt") val expiresAt: Long? = null,
    @get:JvmName("domain") val domain: String,
    @get:JvmName("path") val path: String? = null,
    @get:JvmName("secure") val secure: Boolean = true,
    @get:JvmName("httpOnly") val httpOnly: Boolean? = false,
    @get:JvmName("persistent") val persistent: Boolean = false,
    @get:JvmName("hostOnly") val hostOnly: Boolean
) {
    /** Returns the cookie encoded as a set-cookie HTTP response header value. */
    override fun toString(): String = toString(false)
    private fun toString(forObsoleteRfc2965: Boolean): String {
        return buildString {
            append(name)
            append('=')
            append(value)

            // Expiry is written only for a persistent cookie with a non-null expiresAt.
            // Long.MIN_VALUE becomes max-age=0, and any other value is read as epoch milliseconds
            // and formatted as a date.
            if (persistent) {
                if (expiresAt != null) {
                    if (expiresAt == Long.MIN_VALUE) {
                        append("; max-age=0")
                    } else {
                        append("; expires=")
                        append(CookieDateFormatter.format(Date(expiresAt)))
                    }
                }
            }

            // Host-only cookies get no domain attribute.
            if (!hostOnly) {
                append("; domain=")
                if (forObsoleteRfc2965) {
                    append(".")
                }
                append(domain)
            }

            if (path != null) {
                append("; path=")
                append(path)
            }

            // Always appended, whatever the secure field holds.
            append("; secure")

            if (httpOnly == true) {
                append("; httponly")
            }
        }
    }
}
