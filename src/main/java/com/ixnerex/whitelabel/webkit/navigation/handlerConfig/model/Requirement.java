/*
 * Three URL handler requirement flags that Gson decodes from notInWLDomain, mustMatchPathAndQuery
 * and mustSkipAllNavigation; @Keep retains them for reflection.
 */
package com.ixnerex.whitelabel.webkit.navigation.handlerConfig.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum Requirement {
    @SerializedName("notInWLDomain")
    NOT_IN_WL_DOMAIN,
    @SerializedName("mustMatchPathAndQuery")
    MUST_MATCH_PATH_AND_QUERY,
    @SerializedName("mustSkipAllNavigation")
    MUST_SKIP_ALL_NAVIGATION
}
