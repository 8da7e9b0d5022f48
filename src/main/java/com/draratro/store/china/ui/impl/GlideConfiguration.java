/*
 * Glide module that sets the preferred bitmap decode format to ARGB_8888 and registers no extra
 * components.
 */
package com.draratro.store.china.ui.impl;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 keeps full alpha and colour depth at four bytes per pixel, instead of a
        // smaller format such as RGB_565.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
