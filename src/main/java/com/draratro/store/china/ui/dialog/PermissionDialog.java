/*
 * Builds a ConfirmDialog for a denied permission. The title, the message with the permission's
 * name filled in, and the confirm label all come from string resources, and confirming opens the
 * system's details page for this app.
 */
package com.draratro.store.china.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.draratro.store.china.R;

/**
 * Tells that a permission was denied and offers the app's settings page to grant it.
 */
public class PermissionDialog extends ConfirmDialog {

    public PermissionDialog(final Activity activity, String permissionName) {
        super(activity);
        setTitleText(activity.getString(R.string.tips_core));
        setMessage(activity.getString(R.string.permission_denied_core, permissionName));
        setConfirmText(activity.getString(R.string.permission_go_setting_core));
        setOnConfirmListener(new DialogActions.DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v) {
                // The package: URI names this app's own package, so the settings screen opens on
                // this app's page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        });
    }
}
