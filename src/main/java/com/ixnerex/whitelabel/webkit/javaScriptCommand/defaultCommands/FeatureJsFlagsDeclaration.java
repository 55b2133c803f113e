/*
 * Holds one fixed list of custom event flag names, reached through the single INSTANCE and its
 * getter; @Keep retains the class when code is shrunk.
 */
package com.ixnerex.whitelabel.webkit.javaScriptCommand.defaultCommands;

import androidx.annotation.Keep;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

@Keep
public final class FeatureJsFlagsDeclaration {
    public static final FeatureJsFlagsDeclaration INSTANCE = new FeatureJsFlagsDeclaration();
    /**
     * Built once at class load with ten entries; the getter returns this same mutable list, so a
     * caller's edits are seen by every reader.
     */
    private static final ArrayList<String> customEventsFlags = CollectionsKt.arrayListOf(new String[]{"showModal", "closeModal", "webview.thanks", "searchApiBox", "mobile.track", "app.navbar.searchbox", "app.navbar", "app.change.statusbar", "SearchBoxState", "app.navbar.finishSearchBoxMount"});

    private FeatureJsFlagsDeclaration() {
    }

    public final ArrayList<String> getCustomEventsFlags() {
        return customEventsFlags;
    }
}
