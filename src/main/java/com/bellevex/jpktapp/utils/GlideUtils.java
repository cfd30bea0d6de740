/*
 * Loads an image URL into an ImageView with Glide, which ties the request to that view.
 */
package com.bellevex.jpktapp.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void displayImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
