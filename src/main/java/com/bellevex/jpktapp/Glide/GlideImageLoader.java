/*
 * Small helpers that load a URL or a drawable resource into an ImageView with Glide: as is,
 * cropped to a circle, or with rounded corners. Each call starts its own request, and the class
 * holds no state.
 */
package com.bellevex.jpktapp.Glide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bellevex.jpktapp.utils.ToolUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoader {

    /** imageView must be an ImageView; it is typed View so that untyped findViewById results can be passed. radius is in dp. */
    public void displayRoundedCornersTransformation(Context context, View imageView, String url, Float radius,
                                                    RoundedCornersTransformation.CornerType cornerType) {
        // A null radius counts as 0, and the dp value goes through ToolUtils.dip2px before the
        // transformation is built; the transformation's margin argument is 0. The cast throws
        // ClassCastException if the view is not an ImageView.
        int radiusPx = ToolUtils.dip2px(context, radius == null ? 0f : radius);
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radiusPx, 0, cornerType)))
                .into((ImageView) imageView);
    }

    public void displayImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void displayImageView(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public void displayCircleCrop(Context context, String url, ImageView imageView) {
        // These two overloads start the request from the view rather than from context, so Glide
        // ties the load to the view's host.
        Glide.with(imageView).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    public void displayCircleCrop(Context context, int resId, ImageView imageView) {
        Glide.with(imageView).load(resId).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }
}
