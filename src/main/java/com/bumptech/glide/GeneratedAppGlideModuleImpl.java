/*
 * Connects Glide's setup to ImageLoaderModule. Glide calls these overrides while it builds its
 * singleton, and each one forwards to a single shared module instance, so options and component
 * registrations come only from that module. The factory override swaps in
 * GeneratedRequestManagerFactory as the source of request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import ru.bellabex.carsharing.helpers.ImageLoaderModule;

/**
 * The glue Glide's annotation processor would generate for the app's module. Glide loads this class
 * by name; it applies ImageLoaderModule and has every request manager built as a GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance, so applyOptions and registerComponents both reach the same module object.
     */
    private final ImageLoaderModule appGlideModule = new ImageLoaderModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * An empty set excludes no library module.
     */
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
