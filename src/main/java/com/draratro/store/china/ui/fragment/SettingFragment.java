/*
 * Builds the settings screen. It inflates the layout, ties a push-notification checkbox to the
 * stored preference, and sends taps on four rows through one click handler. That handler clears
 * caches, checks for an app update, opens the feature guide or opens an about web page.
 * onCreateView inflates and binds the views before onViewCreated records the page visit, so every
 * listener is set before the screen is shown. The only view the fragment keeps in a field is the
 * checkbox; each row is looked up once in bindViews and told apart by its id in onClick.
 */
package com.draratro.store.china.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.draratro.store.china.R;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.biz.launch.CacheClearService;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.activity.GuideActivity;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.dialog.AlertDialogBuilder;
import com.draratro.store.china.ui.dialog.DialogActions;
import com.draratro.store.china.ui.update.ApkDownloader;

public class SettingFragment extends Fragment implements View.OnClickListener {


    private CheckBox allowPushCheckBox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Tracker.trackSettingPage();
    }

    public void bindViews(View rootView) {

        // Every id looked up here must exist in fragment_setting, because each lookup result is
        // used at once to set a listener or state.
        allowPushCheckBox = (CheckBox) rootView.findViewById(R.id.cbAllowPushNotification);
        rootView.findViewById(R.id.rlClearCache).setOnClickListener(this);
        rootView.findViewById(R.id.rlCheckVersion).setOnClickListener(this);
        rootView.findViewById(R.id.rlNewFounctionIntroduce).setOnClickListener(this);
        rootView.findViewById(R.id.rlAbout).setOnClickListener(this);

        // The box is set from the stored value before its listener is attached, so this first
        // setChecked does not write back to AppConfig.
        allowPushCheckBox.setChecked(AppConfig.isPushEnabled());
        allowPushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Each toggle is written straight to AppConfig, with no confirm step.
                AppConfig.setPushEnabled(checked);
            }
        });

        // Long press on the version row shows an internal value as a toast
        rootView.findViewById(R.id.rlCheckVersion).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the row's normal click, the update
                // check, does not also run.
                ToastUtils.show(String.valueOf(450));
                return true;
            }
        });
    }

    /*******************************************************************************************/
    /*******************************************Listener*******************************************/
    /*******************************************************************************************/

    @Override
    public void onClick(View view) {
        // Picks the action by the id of the row that was tapped; these are the four rows
        // registered in bindViews.
        switch (view.getId()) {
            case R.id.rlClearCache:
                new AlertDialogBuilder(getActivity()).setTitle(getString(R.string.tips)).setMessage(getString(R.string.setting_clear_msg)).setPositiveListener(new DialogActions.DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        // Runs only after the user confirms the dialog. The user cache and the
                        // stored cache data are cleared synchronously, before the asynchronous
                        // clearing starts.
                        UserManager.getInstance().clearCache();
                        AppConfig.setCacheData(null);

                        CacheClearService.getInstance().clearCache().subscribe(new PermissionSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean isSuccess) {
                                // The success toast is shown for each emission, whatever Boolean
                                // value it carries.
                                ToastUtils.show(R.string.setting_clearcache_success);
                            }
                        });

                        // The event is tracked right after subscribing, without waiting for the
                        // clearing to finish.
                        Tracker.trackClearCache();
                    }
                }).show();
                break;
            case R.id.rlCheckVersion:
                new ApkDownloader(getActivity()).checkUpdate(false);

                // The event is tracked on every tap, whatever the update check finds.
                Tracker.trackCheckVersion();
                break;
            case R.id.rlNewFounctionIntroduce:
                Tracker.trackNewFeatureIntro();

                Intent intent = new Intent(getActivity(), GuideActivity.class);
                // This extra pair marks the launch as the feature-introduction case handled by
                // GuideActivity.
                intent.putExtra("com.draratro.store.china.INTENT_TYPE", "com.draratro.store.china.INTENT_TYPE_FEATURE");
                startActivity(intent);
                break;
            case R.id.rlAbout:
                // The page opens with the title and back button shown and sharing hidden. The
                // share title is still set to the app name.
                new WebPageBuilder("mobile_app/about/").setShareTitle(getContext().getResources().getString(R.string.app_name)).setShowTitle(true).setShowShare(false).setShowBack(true).setTitle(getContext().getString(R.string.setting_aboutsony)).open(getActivity());
                break;
        }
    }
}
