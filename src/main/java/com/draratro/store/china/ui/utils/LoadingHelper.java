/*
 * Switches one overlay view among a spinner, an empty message and an error message with a retry
 * button, or hides it so the content shows. The constructor is package-private, so the overlay
 * comes from LoadingHelperFactory, which adds it to the container and starts it hidden; each show
 * method makes it visible and moves it above its siblings.
 */
package com.draratro.store.china.ui.utils;

import android.view.View;
import android.widget.TextView;

import com.draratro.store.china.R;

/**
 * A loading / empty / error overlay over a screen's content; the error state offers a retry.
 */
public class LoadingHelper {

    public interface RetryListener {
        void onRetry();
    }

    private final View overlay;
    private final View loadingView;
    private final TextView messageView;
    private final View retryButton;

    LoadingHelper(View overlay, final RetryListener retryListener) {
        this.overlay = overlay;
        this.loadingView = overlay.findViewById(R.id.loadingBarCore);
        this.messageView = (TextView) overlay.findViewById(R.id.tvLoadingMessageCore);
        this.retryButton = overlay.findViewById(R.id.btnLoadingRetryCore);
        // The listener may be null; a retry click then does nothing.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        // A click on the overlay must not reach the content below it.
        overlay.setClickable(true);
    }

    public void showLoading() {
        overlay.setVisibility(View.VISIBLE);
        // bringToFront moves the overlay to the end of its parent's children, so it draws over
        // views added to the container after the helper was created.
        overlay.bringToFront();
        loadingView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    public void showEmpty() {
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
        loadingView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.loading_empty_core);
        retryButton.setVisibility(View.GONE);
    }

    public void showError() {
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
        loadingView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.loading_error_core);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay: the content shows.
     */
    public void showContent() {
        // Only the overlay is hidden; its inner views keep the state of the last show call until
        // the next one.
        overlay.setVisibility(View.GONE);
    }
}
