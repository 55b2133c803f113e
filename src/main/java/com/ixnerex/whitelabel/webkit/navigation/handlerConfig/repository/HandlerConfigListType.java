package com.ixnerex.whitelabel.webkit.navigation.handlerConfig.repository;

import com.ixnerex.whitelabel.webkit.navigation.handlerConfig.model.UrlHandler;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Captures the generic list type so Gson can deserialize the handler configs.
public final class HandlerConfigListType extends TypeToken<List<? extends UrlHandler>> {
    /**
     * The constructor is package-private, so only code in this package can create the token.
     */
    HandlerConfigListType() {}
}
