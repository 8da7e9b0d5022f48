/*
 * A bottom sheet that shares one page. Callers fill the fields through the setters before show().
 * onCreate wires the three buttons once, and onStart copies the title and picture into the views
 * each time the dialog appears, so values set between two showings are picked up. Every button
 * click ends in dismiss(), whether it copied, opened the chooser or cancelled.
 */
package com.draratro.store.china.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.utils.ImageLoader;

/**
 * A bottom panel that shares a page: its picture and title, "copy link", and "share" through
 * the apps of the system chooser. The type "photo" shares the picture's address with the text.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    public static final String TYPE_PHOTO = "photo";

    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImageUrl;
    /**
     * 0 means no resource picture was given; it is used only when shareImageUrl is empty.
     */
    private int shareImageRes = 0;
    /**
     * Compared with TYPE_PHOTO in shareText; any other value, null included, leaves the picture
     * address out of the shared text.
     */
    private String shareType;

    public ShareDialog(Context context) {
        super(context, R.style.DialogCore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_core);
        // The window is pinned to the bottom edge and stretched to full width, with its height
        // following the content, so it appears as a panel at the bottom.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btnShareCopyCore).setOnClickListener(this);
        findViewById(R.id.btnShareMoreCore).setOnClickListener(this);
        findViewById(R.id.btnShareCancelCore).setOnClickListener(this);
        // Tapping outside dismisses without copying or sharing.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((TextView) findViewById(R.id.tvShareTitleCore)).setText(shareTitle);
        ImageView imageView = (ImageView) findViewById(R.id.ivShareImageCore);
        // Priority is a non-empty URL, then a non-zero resource; otherwise the image is cleared so
        // a picture from an earlier showing does not stay.
        if (!StringUtils.isEmpty(shareImageUrl)) {
            ImageLoader.loadImage(getContext(), shareImageUrl, imageView);
        } else if (shareImageRes != 0) {
            imageView.setImageResource(shareImageRes);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnShareCopyCore) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The title becomes the clip's label and the page address its text; the toast
                // shows only when the clipboard service exists.
                clipboard.setPrimaryClip(ClipData.newPlainText(shareTitle, shareUrl));
                ToastUtils.show(R.string.share_copied_core);
            }
        } else if (id == R.id.btnShareMoreCore) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            intent.putExtra(Intent.EXTRA_TEXT, shareText());
            Intent chooser = Intent.createChooser(intent, getContext().getString(R.string.share_to_core));
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
            if (!(getContext() instanceof android.app.Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(chooser);
        }
        // Reached for all three buttons, cancel included, since cancel has no branch of its own.
        dismiss();
    }

    /**
     * Title, description (when it differs from the title), address; for a photo also the
     * picture's address.
     */
    String shareText() {
        // Every part after the first gets a leading newline, and empty parts are skipped, so no
        // blank lines appear. Example: title "T", desc "T", url "u", type photo with image "i"
        // gives "T\nu\ni"; the description is dropped because it equals the title.
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(shareTitle)) {
            sb.append(shareTitle);
        }
        if (!StringUtils.isEmpty(shareDesc) && !shareDesc.equals(shareTitle)) {
            sb.append(sb.length() > 0 ? "\n" : "").append(shareDesc);
        }
        if (!StringUtils.isEmpty(shareUrl)) {
            sb.append(sb.length() > 0 ? "\n" : "").append(shareUrl);
        }
        if (TYPE_PHOTO.equals(shareType) && !StringUtils.isEmpty(shareImageUrl)) {
            sb.append(sb.length() > 0 ? "\n" : "").append(shareImageUrl);
        }
        return sb.toString();
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The picture from an address; it wins over a picture resource.
     */
    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareImageRes(int shareImageRes) {
        this.shareImageRes = shareImageRes;
        // Clears the URL so that onStart shows the resource; calling setShareImageUrl afterwards
        // makes the URL win again.
        this.shareImageUrl = null;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
