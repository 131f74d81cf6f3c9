/*
 * Extends Glide's RequestBuilder so that load, apply and clone return this subclass, which lets
 * callers chain placeholder, fallback, skipMemoryCache and signature. Those four methods change
 * the stored requestOptions through the typed methods of GlideRequestOptions. Each overridden base
 * method forwards to a named helper that calls the base implementation and casts the result to
 * this class. A base result of any other class would make that cast throw.
 */
package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Request builder whose builder methods return this type and work with {@link GlideRequestOptions}.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * The overloads for Bitmap, Integer and String route to loadBitmap, loadResource and
     * loadString, which all call the base load for that type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return loadString(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Returns the result of copy(), which casts super.clone().
        return copy();
    }

    /**
     * Package-private, so builders are made by code in this package, such as
     * GlideRequestManager.asType.
     */
    GlideRequestBuilder(
            Glide imageLoader,
            com.bumptech.glide.RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    /**
     * When getMutableOptions() is not yet a GlideRequestOptions, requestOptions is merged into a new
     * GlideRequestOptions first. Afterwards requestOptions holds that type, so later calls take the
     * first branch. The three methods below follow the same pattern.
     */
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholderId(resourceId);
        } else {
            // The current options are merged into an empty GlideRequestOptions before the
            // placeholder is set, so settings already made are kept.
            this.requestOptions = new GlideRequestOptions().apply(requestOptions).placeholderId(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fallback(int resourceId) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) getMutableOptions()).fallbackId(resourceId);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(requestOptions).fallbackId(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) getMutableOptions()).withSkipMemoryCache(skip);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(requestOptions).withSkipMemoryCache(skip);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key signature) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) getMutableOptions()).withSignature(signature);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(requestOptions).withSignature(signature);
        }
        return this;
    }

    /**
     * apply(RequestOptions) above delegates here; the merge itself is done by the base class.
     */
    public GlideRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.RequestOptions options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    /**
     * For any other model type, the base load is called directly and its result is cast.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadBitmap(Bitmap bitmap) {
        return (GlideRequestBuilder) super.load(bitmap);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    public GlideRequestBuilder<TranscodeType> loadResource(Integer resourceId) {
        return (GlideRequestBuilder) super.load(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder) super.clone();
    }
}
