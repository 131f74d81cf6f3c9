package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

/**
 * Request manager that creates {@link GlideRequestBuilder} instances and keeps its default
 * options as {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends com.bumptech.glide.RequestManager {

    /**
     * Overrides route base calls to the typed methods, so callers receive GlideRequestBuilder
     * instances.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> type) {
        return asType(type);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return loadString(string);
    }

    public GlideRequestManager(Glide imageLoader,
                               com.bumptech.glide.manager.Lifecycle lifecycle,
                               com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
                               Context context){
        super(imageLoader,lifecycle,treeNode,context);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> type) {
        // Builds the builder directly from fields glide and context rather than through the base class.
        return new GlideRequestBuilder<>(glide,this,type,context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only if super.asBitmap() returns a GlideRequestBuilder; otherwise it throws
        // ClassCastException.
        return (GlideRequestBuilder<Bitmap>)super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>)super.asDrawable();
    }

    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder<Drawable>)super.load(string);
    }

    public GlideRequestBuilder<Drawable> loadResource(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>)super.load(resourceId);
    }

    /**
     * Options of any other type are merged into a new GlideRequestOptions, so the stored value is
     * always of that type.
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // Wrap other options so the stored options are always GlideRequestOptions.
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

}
