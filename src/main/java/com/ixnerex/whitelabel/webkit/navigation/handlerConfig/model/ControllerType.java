/*
 * Gson maps the JSON strings native, webview and external onto these three constants through their
 * @SerializedName values.
 */
package com.ixnerex.whitelabel.webkit.navigation.handlerConfig.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum ControllerType {
    @SerializedName("native")
    NATIVE,
    @SerializedName("webview")
    WEBVIEW,
    @SerializedName("external")
    EXTERNAL
}
