/*
 * Creates request managers for Glide: each build call passes its four arguments unchanged to
 * GlideRequestManager, so every manager Glide hands out is that subclass.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import ru.bellabex.carsharing.helpers.GlideRequestManager;

/**
 * Builds GlideRequestManager instances for Glide.with(...), as the generated factory would.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
            Context context) {
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
