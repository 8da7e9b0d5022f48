/*
 * Builds the app's loading dialog and optionally shows it; each call makes a new dialog and
 * returns it, so the caller keeps that reference to dismiss it later.
 */
package com.draratro.store.china.ui.utils;

import android.app.Dialog;
import android.content.Context;

import com.draratro.store.china.ui.dialog.LoadingDialog;

/**
 * The app's loading dialogs.
 */
public class DialogUtils {

    /**
     * A loading dialog, not yet shown; cancelable lets the back key close it.
     */
    public static Dialog createLoadingDialog(Context context, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(cancelable);
        // Taps outside never close it, whatever cancelable says; only the back key can, and only
        // when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog showLoadingDialog(Context context, boolean cancelable) {
        Dialog dialog = createLoadingDialog(context, cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * A shown loading dialog that the back key cannot close.
     */
    public static Dialog showLoadingDialog(Context context) {
        return showLoadingDialog(context, false);
    }
}
