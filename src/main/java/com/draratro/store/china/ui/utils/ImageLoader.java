/*
 * Wraps one Glide request so every remote image uses the same placeholder while loading and on
 * failure.
 */
package com.draratro.store.china.ui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draratro.store.china.R;

/**
 * Loads images from URLs into ImageViews through Glide, with a plain placeholder.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.image_placeholder_core)
                .error(R.drawable.image_placeholder_core)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
