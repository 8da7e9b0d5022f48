/*
 * A dialog in the DialogCore style whose content is only the dialog_loading_core layout; it has no
 * state or listeners of its own, so callers just show and dismiss it.
 */
package com.draratro.store.china.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.draratro.store.china.R;

/**
 * A small dialog with the loading animation and "加载中".
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.DialogCore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_core);
    }
}
