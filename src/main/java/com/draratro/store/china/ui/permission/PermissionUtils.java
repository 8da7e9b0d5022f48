/*
 * Maps Android runtime permissions to names the user knows, taken from the app's strings, and
 * shows a PermissionDialog naming the denied one; showPermissionDenied builds its text with
 * getPermissionName.
 */
package com.draratro.store.china.ui.permission;

import android.Manifest;
import android.app.Activity;

import com.draratro.store.china.R;
import com.draratro.store.china.ui.dialog.PermissionDialog;

/**
 * Telling the user about denied permissions.
 */
public class PermissionUtils {

    /**
     * The permission's name as the user knows it.
     */
    public static String getPermissionName(Activity activity, String permission) {
        // Related permissions share one name: fine and coarse location read the same, as do
        // reading and writing external storage.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return activity.getString(R.string.permission_location_core);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return activity.getString(R.string.permission_phone_state_core);
        } else if (Manifest.permission.CALL_PHONE.equals(permission)) {
            return activity.getString(R.string.permission_call_phone_core);
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            return activity.getString(R.string.permission_camera_core);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return activity.getString(R.string.permission_storage_core);
        }
        // Any permission not listed is shown as its raw permission string.
        return permission;
    }

    /**
     * Shows that the permission was denied, with a way to the app's settings.
     */
    public static void showPermissionDenied(Activity activity, String permission) {
        // No dialog on a finishing activity, whose window is going away.
        if (activity.isFinishing()) {
            return;
        }
        new PermissionDialog(activity, getPermissionName(activity, permission)).show();
    }
}
