/*
 * Collects dialog settings in fields and copies all of them into a fresh ConfirmDialog on each
 * show. Settings changed between calls therefore apply only to the next dialog. The dialog field
 * keeps only the most recently created one.
 */
package com.draratro.store.china.ui.dialog;

import android.content.Context;

/**
 * Builds and shows a ConfirmDialog: title, message, the two buttons' texts and listeners. The
 * builder can be kept and shown again; isShowing tells whether its last dialog still shows.
 */
public class AlertDialogBuilder {
    private final Context context;
    private String title;
    private String message;
    /**
     * Zero keeps the layout's own text size, because ConfirmDialog applies only positive sizes.
     */
    private int messageSize = 0;
    /**
     * Null button texts keep the layout's default labels, because ConfirmDialog sets a text only
     * when it is not null.
     */
    private String positiveText;
    private String negativeText;
    private boolean cancelable = true;
    private DialogActions.DialogClickListener positiveListener;
    private DialogActions.DialogClickListener negativeListener;
    private ConfirmDialog dialog;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The message text size in sp.
     */
    public AlertDialogBuilder setMessageSize(int messageSize) {
        this.messageSize = messageSize;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text) {
        this.positiveText = text;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text) {
        this.negativeText = text;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setPositiveListener(DialogActions.DialogClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeListener(DialogActions.DialogClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public ConfirmDialog show() {
        // A new dialog every time. An earlier one that is still showing is not dismissed, and
        // isShowing no longer tracks it.
        dialog = new ConfirmDialog(context);
        dialog.setTitleText(title);
        dialog.setMessage(message);
        dialog.setMessageSize(messageSize);
        dialog.setConfirmText(positiveText);
        dialog.setCancelText(negativeText);
        dialog.setCancelable(cancelable);
        dialog.setOnConfirmListener(positiveListener);
        // Null listeners are allowed. The dialog then simply closes when that button is tapped.
        dialog.setOnCancelClickListener(negativeListener);
        dialog.show();
        return dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
