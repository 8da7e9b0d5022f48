/*
 * Shows a full-screen dialog that cannot be cancelled, holding the launch cover image and a skip
 * label that counts down from SHOW_SECONDS. The dialog closes itself when the count runs out or
 * the label is tapped. refresh records the showing with SplashManager, loads the cover and
 * restarts the countdown. The countdown Runnable runs once a second on a main-thread handler until
 * it dismisses the dialog, and any listener set through setOnDismissListener is told of every
 * dismissal.
 */
package com.draratro.store.china.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.biz.splash.SplashManager;
import com.draratro.store.china.ui.utils.ImageLoader;

/**
 * The splash over the main screen: the cover image of the launch configuration for a few
 * seconds, counting down on its skip button.
 */
public class SplashFragment extends DialogFragment {
    private static final int SHOW_SECONDS = 3;

    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Bound to the main looper so the countdown runs on the UI thread and may update the skip
     * label.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView coverImage;
    private TextView skipView;
    private int secondsLeft;
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Example: refresh sets 3 and posts this after one second. The first two runs bring it
            // to 2 and then 1, updating the label each time; the third run reaches 0 and
            // dismisses, about three seconds after refresh.
            secondsLeft--;
            if (secondsLeft <= 0) {
                // dismissAllowingStateLoss lets the dismissal go through even if the host's state
                // has already been saved, since a timer can fire while the host is stopping.
                dismissAllowingStateLoss();
            } else {
                updateSkipText();
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SplashDialogMain);
        // Not cancelable, so the back key and taps outside do not close it; only the skip label or
        // the countdown does.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        coverImage = (ImageView) rootView.findViewById(R.id.ivSplash);
        skipView = (TextView) rootView.findViewById(R.id.tvSkip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        refresh();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Stretches the dialog's window to fill the screen. This is done in onStart, when the
            // dialog and its window exist.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Shows the current cover again and starts the countdown anew.
     */
    public void refresh() {
        // Before onCreateView there are no views, so a call then does nothing; onCreateView calls
        // refresh itself once the views exist.
        if (coverImage == null) {
            return;
        }
        SplashManager.getInstance().setShown();
        ImageLoader.loadImage(getContext(), SplashManager.getInstance().getCoverUrl(), coverImage);
        // Removing any pending run first keeps two countdowns from running at once when refresh is
        // called again.
        handler.removeCallbacks(countdown);
        secondsLeft = SHOW_SECONDS;
        updateSkipText();
        handler.postDelayed(countdown, 1000);
    }

    private void updateSkipText() {
        skipView.setText(getString(R.string.splash_skip_main, secondsLeft));
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown along with the views, so it never updates a label that is gone.
        handler.removeCallbacks(countdown);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
