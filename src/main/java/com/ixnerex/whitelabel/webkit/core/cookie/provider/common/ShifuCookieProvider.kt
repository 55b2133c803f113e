/*
 * Sets "X-ShowProductsInWebview" to "true" on the root path and to "false" on five listed offer
 * paths, for every domain. The output is grouped by path, then by domain. For example, two domains
 * give two "true" cookies followed by ten "false" ones, twelve in all.
 */
package com.ixnerex.whitelabel.webkit.core.cookie.provider.common

import androidx.annotation.Keep

import com.ixnerex.whitelabel.webkit.core.cookie.model.Cookie

@Keep
class ShifuCookieProvider(private val domainList: List<String>) : AbstractCookiesProvider(domainList) {

    override fun provideCookies(): List<Cookie> {
        return mutableListOf<Cookie>().apply {

            shifuPaths.forEach { addAll(createCookies(NAME, TRUE, it)) }

            notShifuPaths.forEach { addAll(createCookies(NAME, FALSE, it)) }
        }
    }

    private companion object {
        const val NAME = "X-ShowProductsInWebview"
        const val TRUE = "true"
        const val FALSE = "false"

        val shifuPaths = listOf(
            "/"
        )

        val notShifuPaths = listOf(
            "/ofertas-de-viajes",
            "/ofertas-viajes",
            "/ofertas-de-viagens",
            "/paquetes",
            "/hoteles"
        )
    }
}
