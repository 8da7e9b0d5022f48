/*
 * A DialogCore-style dialog that shows the message fixed at construction in dialog_tips_core, with
 * one button that only dismisses it. The text is set in onCreate, so it stays the same every time
 * the dialog is shown.
 */
package com.draratro.store.china.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draratro.store.china.R;

/**
 * Shows a tip message with one button that closes it.
 */
public class TipsDialog extends Dialog {
    private final String message;

    public TipsDialog(Context context, String message) {
        super(context, R.style.DialogCore);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_core);
        ((TextView) findViewById(R.id.tvTipsMessageCore)).setText(message);
        findViewById(R.id.btnTipsOkCore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
