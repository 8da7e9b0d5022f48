/*
 * Stores texts, size, gravity and listeners in fields set by the setters, and applies them to the
 * views in onStart. Setters called before show take effect when the dialog opens. Setters called
 * while it is showing take effect only at its next show. onCreate inflates the layout and wires
 * both buttons to the single onClick.
 */
package com.draratro.store.china.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.draratro.store.china.R;

/**
 * A dialog with a title, a message and a confirm button (and a cancel button unless hidden).
 * A button click calls its listener, then closes the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private String titleText;
    private String message;
    /**
     * Zero or less keeps the layout's text size.
     */
    private int messageSize = 0;
    /**
     * -1 keeps the layout's own gravity. Any other value is passed to setGravity.
     */
    private int messageGravity = -1;
    private String confirmText;
    private String cancelText;
    private boolean showCancel = true;
    private DialogActions.DialogClickListener confirmListener;
    private DialogActions.DialogClickListener cancelListener;

    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogCore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_core);
        titleView = (TextView) findViewById(R.id.tvDialogTitleCore);
        messageView = (TextView) findViewById(R.id.tvDialogMessageCore);
        confirmButton = (TextView) findViewById(R.id.btnDialogConfirmCore);
        cancelButton = (TextView) findViewById(R.id.btnDialogCancelCore);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        titleView.setText(titleText);
        // A null or empty title hides the title view instead of leaving a blank line.
        titleView.setVisibility(titleText == null || titleText.length() == 0 ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        if (messageSize > 0) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);
        }
        if (messageGravity != -1) {
            messageView.setGravity(messageGravity);
        }
        // Null texts keep the labels from the layout.
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        // Only visibility depends on showCancel. A cancel text or listener set anyway stays on the
        // hidden button.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are wired to this handler, so any view other than the confirm
        // button is the cancel button.
        DialogActions.DialogClickListener listener = v == confirmButton ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this, v);
        }
        // Dismisses after the listener returns, and also when no listener is set, so a listener
        // cannot keep the dialog open.
        dismiss();
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The message text size in sp.
     */
    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    /**
     * A android.view.Gravity value for the message.
     */
    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setOnConfirmListener(DialogActions.DialogClickListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancelClickListener(DialogActions.DialogClickListener listener) {
        this.cancelListener = listener;
    }
}
