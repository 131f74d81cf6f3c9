package ru.bellabex.carsharing.helpers;

import android.graphics.Bitmap;

import com.a.a.i_2;

/**
 * Request options whose builder methods return this type instead of the base options type.
 */
public final class GlideRequestOptions extends com.a.a.g.e implements Cloneable {

    /**
     * Each override below only forwards to the named method of this class, so a caller that holds
     * the base type still gets a GlideRequestOptions back and can keep chaining.
     */
    @Override
    public com.a.a.g.e a(float multiplier) {
        return withMultiplier(multiplier);
    }

    @Override
    public com.a.a.g.e a(int resourceId) {
        return placeholderId(resourceId);
    }

    @Override
    public com.a.a.g.e a(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public com.a.a.g.e a(com.a.a.c.d.a.j strategy) {
        return withStrategy(strategy);
    }

    @Override
    public com.a.a.g.e a(com.a.a.c.i option, Object value) {
        return withOption(option, value);
    }

    @Override
    public com.a.a.g.e a(com.a.a.c.m handler) {
        return withBitmapHandler(handler);
    }

    @Override
    public com.a.a.g.e a(com.a.a.g.e options) {
        return apply(options);
    }

    @Override
    public com.a.a.g.e a(i_2 level) {
        return withLevel(level);
    }

    @Override
    public com.a.a.g.e a(boolean enabled) {
        return withFlag(enabled);
    }

    /**
     * No-argument b() goes through copy(), so the result keeps this type.
     */
    @Override
    public com.a.a.g.e b() {
        return copy();
    }

    @Override
    public com.a.a.g.e b(int resourceId) {
        return fallbackId(resourceId);
    }

    @Override
    public com.a.a.g.e b(com.a.a.c.b.i policy) {
        return withPolicy(policy);
    }

    @Override
    public com.a.a.g.e b(com.a.a.c.h value) {
        return downsample(value);
    }

    @Override
    public com.a.a.g.e b(Class type) {
        return withClass(type);
    }

    @Override
    public com.a.a.g.e b(boolean enabled) {
        return dontAnimate(enabled);
    }

    /**
     * Cloning also goes through copy(), so a clone is a GlideRequestOptions rather than the base
     * type.
     */
    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public com.a.a.g.e e() {
        return shaped();
    }

    @Override
    public com.a.a.g.e f() {
        return fitted();
    }

    @Override
    public com.a.a.g.e g() {
        return framed();
    }

    @Override
    public com.a.a.g.e h() {
        return trimmed();
    }

    @Override
    public com.a.a.g.e i() {
        return unshaped();
    }

    @Override
    public com.a.a.g.e j() {
        return settled();
    }

    /**
     * Every named method casts what the base method returns. The cast holds only while that result
     * is an instance of this class; a plain base instance would throw ClassCastException.
     */
    public final GlideRequestOptions withMultiplier(float multiplier) {
        return (GlideRequestOptions) super.a(multiplier);
    }

    public final GlideRequestOptions withFlag(boolean enabled) {
        return (GlideRequestOptions) super.a(enabled);
    }

    public final GlideRequestOptions withPolicy(com.a.a.c.b.i policy) {
        return (GlideRequestOptions) super.b(policy);
    }

    public final GlideRequestOptions withLevel(i_2 level) {
        return (GlideRequestOptions) super.a(level);
    }

    public final GlideRequestOptions placeholderId(int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    public final GlideRequestOptions fallbackId(int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    public final GlideRequestOptions dontAnimate(boolean enabled) {
        return (GlideRequestOptions) super.b(enabled);
    }

    public final GlideRequestOptions withSize(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    public final GlideRequestOptions downsample(com.a.a.c.h value) {
        return (GlideRequestOptions) super.b(value);
    }

    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * The type parameter ties the option and its value together; the raw override above drops that
     * check.
     */
    public final <T> GlideRequestOptions withOption(com.a.a.c.i<T> option, T value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    public final GlideRequestOptions withClass(Class<?> type) {
        return (GlideRequestOptions) super.b(type);
    }

    public final GlideRequestOptions withStrategy(com.a.a.c.d.a.j strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public final GlideRequestOptions shaped() {
        return (GlideRequestOptions) super.e();
    }

    public final GlideRequestOptions fitted() {
        return (GlideRequestOptions) super.f();
    }

    public final GlideRequestOptions framed() {
        return (GlideRequestOptions) super.g();
    }

    public final GlideRequestOptions trimmed() {
        return (GlideRequestOptions) super.h();
    }

    /**
     * Only Bitmap handlers are accepted here, though the override above takes a raw handler.
     */
    public final GlideRequestOptions withBitmapHandler(com.a.a.c.m<Bitmap> handler) {
        return (GlideRequestOptions) super.a(handler);
    }

    /**
     * Accepts options of any base type and returns this type, which is how the builder and manager
     * convert foreign options.
     */
    public final GlideRequestOptions apply(com.a.a.g.e options) {
        return (GlideRequestOptions) super.a(options);
    }

    public final GlideRequestOptions unshaped() {
        return (GlideRequestOptions) super.i();
    }

    public final GlideRequestOptions settled() {
        return (GlideRequestOptions) super.j();
    }
}
