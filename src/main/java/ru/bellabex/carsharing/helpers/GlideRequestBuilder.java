package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.e_2;

/**
 * Request builder whose builder methods return this type and work with {@link GlideRequestOptions}.
 */
public class GlideRequestBuilder<TranscodeType> extends com.a.a.k<TranscodeType> implements Cloneable {

    /**
     * These overrides forward to the typed methods below, so chains started from the base type
     * keep returning GlideRequestBuilder.
     */
    @Override
    public com.a.a.k a(Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    public com.a.a.k a(com.a.a.g.e options) {
        return applyOptions(options);
    }

    @Override
    public com.a.a.k a(Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    public com.a.a.k a(Object model) {
        return load(model);
    }

    @Override
    public com.a.a.k a(String string) {
        return loadString(string);
    }

    @Override
    public com.a.a.k b() {
        return copy();
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Package-private, so builders are only created in this package, for example by
     * GlideRequestManager.asType.
     */
    GlideRequestBuilder(
            e_2 imageLoader,
            com.a.a.l requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    /**
     * When a() is not yet a GlideRequestOptions, b is merged into a new GlideRequestOptions first.
     * Afterwards b holds that type, so later calls take the first branch. The three methods below
     * follow the same pattern.
     */
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if (this.a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) a()).placeholderId(resourceId);
        } else {
            this.b = new GlideRequestOptions().apply(b).placeholderId(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fallback(int resourceId) {
        if (this.a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) a()).fallbackId(resourceId);
        } else {
            this.b = new GlideRequestOptions().apply(b).fallbackId(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> skipCache(boolean isActive) {
        if (this.a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) a()).dontAnimate(isActive);
        } else {
            this.b = new GlideRequestOptions().apply(b).dontAnimate(isActive);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> downsample(com.a.a.c.h value) {
        if (this.a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) a()).downsample(value);
        } else {
            this.b = new GlideRequestOptions().apply(b).downsample(value);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(com.a.a.g.e options) {
        // The cast needs the base call to return a GlideRequestBuilder; any other result throws
        // ClassCastException.
        return (GlideRequestBuilder) super.a(options);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadBitmap(Bitmap bitmap) {
        return (GlideRequestBuilder) super.a(bitmap);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String string) {
        return (GlideRequestBuilder) super.a(string);
    }

    public GlideRequestBuilder<TranscodeType> loadResource(Integer resourceId) {
        return (GlideRequestBuilder) super.a(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder) super.b();
    }
}
