package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.e_2;

/**
 * Request manager that creates {@link GlideRequestBuilder} instances and keeps its default
 * options as {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends com.a.a.l {

    /**
     * Overrides route base calls to the typed methods, so callers receive GlideRequestBuilder
     * instances.
     */
    @Override
    public com.a.a.k a(Class type) {
        return asType(type);
    }

    @Override
    public com.a.a.k a(Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    public com.a.a.k a(String string) {
        return loadString(string);
    }

    @Override
    public com.a.a.k f() {
        return asBitmap();
    }

    @Override
    public com.a.a.k g() {
        return asDrawable();
    }

    public GlideRequestManager(e_2 imageLoader,
                               com.a.a.d.h requestTracker,
                               com.a.a.d.m lifecycle,
                               Context context){
        super(imageLoader,requestTracker,lifecycle,context);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> type) {
        // Builds the builder directly from fields a and b rather than through the base class.
        return new GlideRequestBuilder<>(a,this,type,b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only if super.f() returns a GlideRequestBuilder; otherwise it throws
        // ClassCastException.
        return (GlideRequestBuilder<Bitmap>)super.f();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>)super.g();
    }

    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder<Drawable>)super.a(string);
    }

    public GlideRequestBuilder<Drawable> loadResource(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>)super.a(resourceId);
    }

    /**
     * Options of any other type are merged into a new GlideRequestOptions, so the stored value is
     * always of that type.
     */
    @Override
    protected void a(com.a.a.g.e options) {
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            // Wrap other options so the stored options are always GlideRequestOptions.
            super.a(new GlideRequestOptions().apply(options));
        }
    }

}
