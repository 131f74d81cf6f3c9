/*
 * Subclass of Glide's RequestOptions in which each overridden option setter forwards to a final
 * helper method. That helper calls the base setter and casts the result back to
 * GlideRequestOptions. The overrides still declare the base return type, so callers that need this
 * type use the helpers directly. GlideRequestBuilder does this with placeholderId, fallbackId,
 * withSkipMemoryCache and withSignature. GlideRequestManager wraps foreign options into this class
 * through apply, so its stored defaults keep this type.
 */
package ru.bellabex.carsharing.helpers;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;

/**
 * Request options whose builder methods return this type instead of the base options type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * The declared type stays RequestOptions for the override to match the base signature; the
     * object returned comes from withMultiplier.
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
        // The raw Option and Object arguments reach the generic withOption unchecked, so nothing
        // here checks that the value's type matches the option.
        return withOption(option, value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions transform(com.bumptech.glide.load.Transformation transformation) {
        // A raw Transformation is passed to withTransform, which expects Transformation<Bitmap>;
        // the element type is not checked at this point.
        return withTransform(transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions priority(Priority level) {
        return withLevel(level);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions useUnlimitedSourceGeneratorsPool(boolean enabled) {
        return withUnlimitedSourceGeneratorsPool(enabled);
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
    public com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key signature) {
        return withSignature(signature);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class type) {
        // The raw Class becomes Class<?> for withDecode.
        return withDecode(type);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    public GlideRequestOptions clone() {
        // Narrows clone's return type to this class by way of copy().
        return copy();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerCrop() {
        return withCenterCrop();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fitCenter() {
        return withFitCenter();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerInside() {
        return withCenterInside();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions circleCrop() {
        return withCircleCrop();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontTransform() {
        return withoutTransform();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontAnimate() {
        return withoutAnimation();
    }

    /**
     * The helpers from here down each cast the base result. The cast throws ClassCastException if
     * the base setter returns an object of another class.
     */
    public final GlideRequestOptions withMultiplier(float multiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    public final GlideRequestOptions withUnlimitedSourceGeneratorsPool(boolean enabled) {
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

    public final GlideRequestOptions withSkipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    public final GlideRequestOptions withSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public final GlideRequestOptions withSignature(com.bumptech.glide.load.Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    public final GlideRequestOptions copy() {
        // Casts super.clone(). clone() above delegates here.
        return (GlideRequestOptions) super.clone();
    }

    public final <T> GlideRequestOptions withOption(com.bumptech.glide.load.Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public final GlideRequestOptions withDecode(Class<?> type) {
        return (GlideRequestOptions) super.decode(type);
    }

    public final GlideRequestOptions withStrategy(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    public final GlideRequestOptions withCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public final GlideRequestOptions withFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public final GlideRequestOptions withCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    public final GlideRequestOptions withCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    public final GlideRequestOptions withTransform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    public final GlideRequestOptions apply(com.bumptech.glide.request.RequestOptions options) {
        // Merges the given options into this object and returns it cast. Callers start from a new
        // empty instance to convert plain RequestOptions into this class.
        return (GlideRequestOptions) super.apply(options);
    }

    public final GlideRequestOptions withoutTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    public final GlideRequestOptions withoutAnimation() {
        return (GlideRequestOptions) super.dontAnimate();
    }
}
