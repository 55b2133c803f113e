/*
 * Holds one shared Regex, built from the default patterns when the class loads. getRegex hands out
 * that same object on every call, and the private constructor leaves INSTANCE as the only
 * instance.
 */
package com.ixnerex.whitelabel.webkit.core.history;

import androidx.annotation.Keep;

import com.ixnerex.whitelabel.webkit.extensions.RegexKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

@Keep
public final class DefaultSkipGoBackRegex {
    /**
     * The only instance, for callers that need an object to call getRegex on.
     */
    public static final DefaultSkipGoBackRegex INSTANCE = new DefaultSkipGoBackRegex();
    /**
     * Every pattern starts with ^, so each one must match from the start of the input.
     */
    private static final List<String> DEFAULT = CollectionsKt.listOf(new String[]{"^/((trip/start)/)(.*)$", "^rbox", "^showModal", "^popup", "^viewMode="});
    /**
     * Joined into one case-insensitive alternation, so "RBOX" matches just as "rbox" does.
     */
    private static final Regex regex = RegexKt.toAlternationRegex(DEFAULT, RegexOption.IGNORE_CASE);

    private DefaultSkipGoBackRegex() {
    }

    public final Regex getRegex() {
        return regex;
    }
}
