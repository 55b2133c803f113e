/*
 * Four navigation modes that Gson reads by their @SerializedName strings; getAlias returns that
 * same string, so PUSH_FROM_ROOT gives pushFromRoot.
 */
package com.ixnerex.whitelabel.webkit.navigation.handlerConfig.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum NavigationType {
    @SerializedName("displayAsRoot")
    DISPLAY_AS_ROOT("displayAsRoot"),
    @SerializedName("pushFromRoot")
    PUSH_FROM_ROOT("pushFromRoot"),
    @SerializedName("push")
    PUSH("push"),
    @SerializedName("modal")
    MODAL("modal");

    private final String alias;

    NavigationType(String alias) {
        this.alias = alias;
    }

    public final String getAlias() {
        return this.alias;
    }
}
