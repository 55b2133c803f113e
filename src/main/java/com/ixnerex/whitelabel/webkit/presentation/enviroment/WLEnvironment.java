package com.ixnerex.whitelabel.webkit.presentation.enviroment;

import android.app.Application;
import android.os.Build;

import androidx.annotation.Keep;

import java.util.List;

/**
 * All state lives in static fields and the instance only fronts them, so every setter affects all
 * readers.
 */
@Keep
public final class WLEnvironment {
    public static final WLEnvironment INSTANCE = new WLEnvironment();
    /**
     * Starts as the device SDK level, not an app version, until setAppVersionCode is called.
     */
    private static int appVersionCode = Build.VERSION.SDK_INT;
    /**
     * The remaining fields start as null or false and keep those values until their setters run;
     * the getters do no checks.
     */
    private static Application application;
    private static DespegarWebKitLanguages language;
    private static DespegarWebKitCountry countryCode;
    private static String domain;
    private static List<String> domainList;
    private static boolean openExternalUrlInOtherBrowser;
    private static String userAgentBrandName;

    private WLEnvironment() {
    }

    public final int getAppVersionCode() {
        return appVersionCode;
    }

    public final Application getApplication() {
        return application;
    }

    public final DespegarWebKitCountry getCountryCode() {
        return countryCode;
    }

    public final String getDomain() {
        return domain;
    }

    public final List<String> getDomainList() {
        return domainList;
    }

    public final DespegarWebKitLanguages getLanguage() {
        return language;
    }

    public final boolean getOpenExternalUrlInOtherBrowser() {
        return openExternalUrlInOtherBrowser;
    }

    public final String getUserAgentBrandName() {
        return userAgentBrandName;
    }

    public final void setAppVersionCode(int appVersionCode) {
        WLEnvironment.appVersionCode = appVersionCode;
    }

    public final void setApplication(Application application) {
        WLEnvironment.application = application;
    }

    public final void setCountryCode(DespegarWebKitCountry countryCode) {
        WLEnvironment.countryCode = countryCode;
    }

    public final void setDomain(String domain) {
        WLEnvironment.domain = domain;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getDomainList.
     */
    public final void setDomainList(List<String> domainList) {
        WLEnvironment.domainList = domainList;
    }

    public final void setLanguage(DespegarWebKitLanguages language) {
        WLEnvironment.language = language;
    }

    public final void setOpenExternalUrlInOtherBrowser(boolean openExternalUrlInOtherBrowser) {
        WLEnvironment.openExternalUrlInOtherBrowser = openExternalUrlInOtherBrowser;
    }

    public final void setUserAgentBrandName(String userAgentBrandName) {
        WLEnvironment.userAgentBrandName = userAgentBrandName;
    }
}
