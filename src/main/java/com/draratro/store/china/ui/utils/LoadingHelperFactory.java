/*
 * Inflates the overlay layout, appends it as the container's last child so it draws on top, hides
 * it, and wraps it in a LoadingHelper.
 */
package com.draratro.store.china.ui.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.store.china.R;

/**
 * Puts a LoadingHelper overlay, filling the container, on top of the container's content.
 */
public class LoadingHelperFactory {

    public static LoadingHelper create(ViewGroup container, LoadingHelper.RetryListener retryListener) {
        // attachToRoot is false because addView below attaches it with match-parent parameters.
        View overlay = LayoutInflater.from(container.getContext()).inflate(R.layout.loading_helper_core, container, false);
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setVisibility(View.GONE);
        return new LoadingHelper(overlay, retryListener);
    }
}
