/*
 * Every Glide hook is forwarded to one SvgModule, created in the constructor. Its options,
 * component registrations and manifest-parsing choice therefore reach Glide unchanged.
 */
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.ixnerex.whitelabel.navigationbar.utils.svg.SvgModule;
import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor generates for the app's @GlideModule (SvgModule), through
 * which Glide finds the module; written by hand, since this build runs no annotation processor.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SvgModule appGlideModule;

    /**
     * The context parameter goes unused, because SvgModule is built with no arguments.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new SvgModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // The set is empty, so no other Glide module class is excluded.
        return Collections.emptySet();
    }
}
