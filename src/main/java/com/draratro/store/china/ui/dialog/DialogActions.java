/*
 * Groups the dialogs' callback types. The private constructor keeps the holder class from being
 * instantiated.
 */
package com.draratro.store.china.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The actions of the app's dialogs.
 */
public final class DialogActions {

    private DialogActions() {
    }

    /**
     * A click on a dialog's button: the dialog and the clicked view.
     */
    public interface DialogClickListener {
        void onClick(DialogInterface dialog, View v);
    }
}
