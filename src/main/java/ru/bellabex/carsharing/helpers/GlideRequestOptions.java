package ru.bellabex.carsharing.helpers;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;

/**
 * Request options whose builder methods return this type instead of the base options type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * Each override below only forwards to the named method of this class, so a caller that holds
     * the base type still gets a GlideRequestOptions back and can keep chaining.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions sizeMultiplier(float multiplier) {
        return withMultiplier(multiplier);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions placeholder(int resourceId) {
        return placeholderId(resourceId);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions override(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return withStrategy(strategy);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions transform(com.bumptech.glide.load.Transformation handler) {
        return withBitmapHandler(handler);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions priority(Priority level) {
        return withLevel(level);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions useUnlimitedSourceGeneratorsPool(boolean enabled) {
        return withFlag(enabled);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fallback(int resourceId) {
        return fallbackId(resourceId);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy policy) {
        return withPolicy(policy);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key value) {
        return downsample(value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class type) {
        return withClass(type);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean enabled) {
        return dontAnimate(enabled);
    }

    /**
     * Cloning also goes through copy(), so a clone is a GlideRequestOptions rather than the base
     * type.
     */
    @Override
    public GlideRequestOptions clone() {
        return copy();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerCrop() {
        return shaped();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fitCenter() {
        return fitted();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerInside() {
        return framed();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions circleCrop() {
        return trimmed();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontTransform() {
        return unshaped();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontAnimate() {
        return settled();
    }

    /**
     * Every named method casts what the base method returns. The cast holds only while that result
     * is an instance of this class; a plain base instance would throw ClassCastException.
     */
    public final GlideRequestOptions withMultiplier(float multiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    public final GlideRequestOptions withFlag(boolean enabled) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(enabled);
    }

    public final GlideRequestOptions withPolicy(com.bumptech.glide.load.engine.DiskCacheStrategy policy) {
        return (GlideRequestOptions) super.diskCacheStrategy(policy);
    }

    public final GlideRequestOptions withLevel(Priority level) {
        return (GlideRequestOptions) super.priority(level);
    }

    public final GlideRequestOptions placeholderId(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    public final GlideRequestOptions fallbackId(int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    public final GlideRequestOptions dontAnimate(boolean enabled) {
        return (GlideRequestOptions) super.skipMemoryCache(enabled);
    }

    public final GlideRequestOptions withSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public final GlideRequestOptions downsample(com.bumptech.glide.load.Key value) {
        return (GlideRequestOptions) super.signature(value);
    }

    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * The type parameter ties the option and its value together; the raw override above drops that
     * check.
     */
    public final <T> GlideRequestOptions withOption(com.bumptech.glide.load.Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public final GlideRequestOptions withClass(Class<?> type) {
        return (GlideRequestOptions) super.decode(type);
    }

    public final GlideRequestOptions withStrategy(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    public final GlideRequestOptions shaped() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public final GlideRequestOptions fitted() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public final GlideRequestOptions framed() {
        return (GlideRequestOptions) super.centerInside();
    }

    public final GlideRequestOptions trimmed() {
        return (GlideRequestOptions) super.circleCrop();
    }

    /**
     * Only Bitmap handlers are accepted here, though the override above takes a raw handler.
     */
    public final GlideRequestOptions withBitmapHandler(com.bumptech.glide.load.Transformation<Bitmap> handler) {
        return (GlideRequestOptions) super.transform(handler);
    }

    /**
     * Accepts options of any base type and returns this type, which is how the builder and manager
     * convert foreign options.
     */
    public final GlideRequestOptions apply(com.bumptech.glide.request.RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    public final GlideRequestOptions unshaped() {
        return (GlideRequestOptions) super.dontTransform();
    }

    public final GlideRequestOptions settled() {
        return (GlideRequestOptions) super.dontAnimate();
    }
}
