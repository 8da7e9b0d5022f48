/*
 * Signs a user in and returns RESULT_OK to the caller once the follow-up Acafe sign-in has
 * finished or failed. Tapping the login control first requests READ_PHONE_STATE; only when it is
 * granted does attemptLogin check the fields and start the login. Starting the login shows a
 * loading dialog and subscribes a LoginSubscriber to UserManager's login. On success the
 * subscriber refreshes member info, saves the user name and customer group to AppConfig, then
 * calls AcafeLogin with the returned login string. Dismissing the dialog cancels the pending
 * login, and onDestroy cancels the login and dismisses the dialog.
 */
package com.draratro.store.china.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.bean.acafeshare.AcafeResult;
import com.draratro.store.china.bean.user.login.LoginResult;
import com.draratro.store.china.biz.acafe.AcafeUserBiz;
import com.draratro.store.china.biz.member.MemberManager;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.rx.subscriber.ApiSubscriber;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.activity.web.UserRegisterActivity;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.permission.PermissionUtils;
import com.draratro.store.china.ui.utils.DialogUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    AcafeUserBiz acafeUserBiz;

    /**
     * Replaced on every login attempt; the dismiss listener and onDestroy read this field, so they
     * cancel whichever attempt is current.
     */
    LoginSubscriber loginSubscriber;
    private EditText userNameInput, passwordInput;
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        Tracker.trackLoginPage();
    }

    private void initViews() {
        acafeUserBiz = new AcafeUserBiz(this);
        leftBarView.setOnClickListener(new LoginClickListener(this));
        RelativeLayout llLogin = (RelativeLayout) findViewById(R.id.llLogin);
        TextView tvLoginHelp = (TextView) findViewById(R.id.tvLoginHelp);
        TextView tvRegister = (TextView) findViewById(R.id.tvRegister);
        TextView tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
        userNameInput = (EditText) findViewById(R.id.etUserName);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        // Prefills the name that handleLoginResult saved after the last successful login.
        if (AppConfig.getUserName() != null)
            userNameInput.setText(AppConfig.getUserName());
        CheckBox cbAutoLogin = (CheckBox) findViewById(R.id.cbAutoLogin);
        tvLoginHelp.setOnClickListener(this);
        llLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        cbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without the text class the field is no password field, so the text shows
                if (isChecked)
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                else
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLogin:
                // The permission request is asynchronous; the login itself only starts from its
                // callback, after a granted result.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new PermissionSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                // The emitted value is cast to Boolean, with true meaning the
                                // permission was granted.
                                handlePermissionResult((Boolean) o);
                            }

                            public void handlePermissionResult(Boolean result) {
                                if (result)
                                    attemptLogin();
                                else
                                    PermissionUtils.showPermissionDenied(LoginActivity.this, Manifest.permission.READ_PHONE_STATE);
                            }
                        });
                break;
            case R.id.tvLoginHelp:
                ToastUtils.show(getString(R.string.login_help_tips));
                break;
            case R.id.tvRegister:

                openRegister();

                break;
            case R.id.tvForgetPwd:
                new WebPageBuilder("http://shop.example/pwdreset/index_mobile.htm").setShowTitle(true).setShowShare(false).setShowBack(false).open(this);
                break;
        }
    }

    void openRegister() {
        // Clears any existing login state before the register page opens, and forwards this
        // screen's LOGIN_FORM extra, which is null when it was not passed in.
        UserManager.getInstance().clearLoginState();
        String registerUrl = "https://shop.example/b2c_shop/b2c/mobile/mobileRegister.do";
        startActivity(new Intent(this, UserRegisterActivity.class).putExtra(WebPageBuilder.EXTRA_WEB_INFO, new WebPageBuilder(registerUrl)).putExtra("LOGIN_FORM", getIntent().getStringExtra("LOGIN_FORM")));
    }

    private void attemptLogin() {
        String username = userNameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The username is checked first, so with both fields empty only the username toast shows.
        if (StringUtils.isEmpty(username))
            ToastUtils.show(R.string.need_username);
        else if (StringUtils.isEmpty(password))
            ToastUtils.show(R.string.need_password);
        else
            login(username, password);
    }

    private void login(String userName, String password) {
        loadingDialog = DialogUtils.showLoadingDialog(this, true);
        // Any dismissal, including the ones handleLoginResult and onError perform, unsubscribes
        // loginSubscriber; the Acafe subscription is a separate subscriber and is not cancelled
        // this way.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != loginSubscriber) {
                    loginSubscriber.unsubscribe();
                }
            }
        });

        // The subscriber is stored in the field before subscribing, so the dismiss listener above
        // can reach it.
        loginSubscriber = new LoginSubscriber();
        UserManager.getInstance().login(userName, password).subscribe(loginSubscriber);
    }

    @Override
    protected void onDestroy() {
        // A login still pending is dropped with its dialog
        if (loginSubscriber != null) {
            loginSubscriber.unsubscribe();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    class LoginSubscriber extends ApiSubscriber {

        @Override
        public void onNext(Object o) {
            handleLoginResult((LoginResult) o);
        }

        @Override
        public void onError(Throwable e) {
            // The base error handling runs first, then the dismissal, whose listener also
            // unsubscribes this subscriber.
            super.onError(e);
            loadingDialog.dismiss();
        }

        /**
         * The dialog is dismissed before the Acafe call starts, so no loading indicator shows
         * during that second step.
         */
        public void handleLoginResult(LoginResult loginResult) {
            MemberManager.getInstance().refreshMemberInfo();
            loadingDialog.dismiss();
            LogUtil.debug("login succeeded");
            AppConfig.setUserName(userNameInput.getText().toString());
            AppConfig.setBpType(loginResult.getResultData().getCustomerGroup());

            // Whether the Acafe sign-in completes or errors, the caller gets RESULT_OK with its
            // own intent, so the screen reports success once the main login has succeeded; the
            // Acafe result is only logged.
            acafeUserBiz.AcafeLogin(loginResult.getResultData().getLoginString())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleAcafeResult((AcafeResult) o);
                        }

                        @Override
                        public void onCompleted() {
                            Intent intent = getIntent();
                            setResult(Activity.RESULT_OK, intent);
                            LoginActivity.this.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Intent intent = getIntent();
                            setResult(Activity.RESULT_OK, intent);
                            LoginActivity.this.finish();
                        }

                        public void handleAcafeResult(AcafeResult acafeResult) {
                            Log.d("LoginSubscriber", "acafeResult.isSuccess():" + acafeResult.isSuccess());
                        }
                    });
        }
    }
}
