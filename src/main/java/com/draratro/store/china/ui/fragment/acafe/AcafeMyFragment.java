/*
 * Shows who is logged in and one action button whose effect depends on state read at the moment of
 * the tap. onResume refreshes both texts from UserManager, so they change after returning from
 * login. onClick starts every screen through the host AcafeActivity, so results arrive at the
 * activity and not at this fragment. It also reads campaignId and userId from the activity.
 */
package com.draratro.store.china.ui.fragment.acafe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.activity.acafe.AcafeActivity;
import com.draratro.store.china.ui.activity.acafe.UploadOptionsActivity;

import me.iwf.photopicker.PhotoPicker;

/**
 * The user's own tab (argument "userId"): who is logged in, and the way to upload photos. Without a
 * login it asks for one (the activity's request 1); with a campaign chosen in the activity it picks
 * the photos at once (the activity's request 233), else it opens the upload options.
 */
public class AcafeMyFragment extends Fragment implements View.OnClickListener {

    private TextView userText;
    private TextView actionButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_acafe_my, container, false);
        userText = (TextView) root.findViewById(R.id.tv_user_acafe);
        actionButton = (TextView) root.findViewById(R.id.btn_upload_acafe);
        actionButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so once LoginActivity returns, the labels switch to the user
        // name and the upload text with no other call.
        if (UserManager.getInstance().isLoggedIn()) {
            userText.setText(getString(R.string.my_user_acafe, UserManager.getInstance().getUserName()));
            actionButton.setText(R.string.my_upload_acafe);
        } else {
            userText.setText(R.string.my_not_logged_in_acafe);
            actionButton.setText(R.string.my_login_acafe);
        }
    }

    /**
     * The activity's userId is used when it is not empty. Otherwise the "userId" argument is used,
     * or null when there are no arguments.
     */
    private String getUserId() {
        AcafeActivity activity = (AcafeActivity) getActivity();
        if (!StringUtils.isEmpty(activity.userId)) {
            return activity.userId;
        }
        return getArguments() == null ? null : getArguments().getString("userId");
    }

    @Override
    public void onClick(View v) {
        AcafeActivity activity = (AcafeActivity) getActivity();
        if (!UserManager.getInstance().isLoggedIn()) {
            // Started from the activity with request code 1, so the activity's onActivityResult
            // receives the login result.
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
        } else if (!StringUtils.isEmpty(activity.campaignId)) {
            // With a campaign already chosen on the list tab, the picker opens straight away for
            // up to six photos, with no camera and no GIFs but with preview. Its result goes to
            // the activity under PhotoPicker.REQUEST_CODE.
            PhotoPicker.builder()
                    .setPhotoCount(6)
                    .setShowCamera(false)
                    .setPreviewEnabled(true)
                    .setShowGif(false)
                    .start(activity, PhotoPicker.REQUEST_CODE);
        } else {
            // Without a chosen campaign, the options screen is opened with the user id, and no
            // result is awaited.
            Intent intent = new Intent(activity, UploadOptionsActivity.class);
            intent.putExtra("userId", getUserId());
            startActivity(intent);
        }
    }
}
