/*
 * Keeps the drawable id given at construction and sets it on the image view when the dialog is
 * created. Either a tap on the image or a touch outside the window dismisses the dialog.
 */
package com.draratro.store.china.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draratro.store.china.R;

/**
 * Shows one drawable (an explanation picture); a tap closes it.
 */
public class ImageDialog extends Dialog {
    private final int imageRes;

    public ImageDialog(Context context, int imageRes) {
        super(context, R.style.DialogCore);
        this.imageRes = imageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_core);
        ImageView imageView = (ImageView) findViewById(R.id.ivDialogImageCore);
        // The id must name a drawable resource. It is applied once, when the dialog is created.
        imageView.setImageResource(imageRes);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }
}
