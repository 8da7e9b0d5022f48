/*
 * Hosts a three-tab ViewPager (a web page at index 0, a list fragment at 1 and a "my" fragment at
 * 2) and moves to tab 2 for intents that carry a campaign id, sending users who are not logged in
 * to LoginActivity first. Photos returned by the photo picker become File objects, AcafeLogin runs
 * with the stored login string, and on success UploadImageActivity starts with the files, user id,
 * campaign id and theme. The cafe and campaign ids are kept across recreation through the
 * saved-instance bundle. Back presses open an exit confirmation dialog unless a web tab can go
 * back in its own history.
 */
package com.draratro.store.china.ui.activity.acafe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.acafeshare.AcafeResult;
import com.draratro.store.china.biz.acafe.AcafeUserBiz;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.lib.util.NetworkUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.biz.acafe.ViewpagerInfo;
import com.draratro.store.china.ui.adapter.acafe.TabPagerAdapter;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.activity.web.info.AcafeWebParams;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.dialog.AlertDialogBuilder;
import com.draratro.store.china.ui.dialog.DialogActions;
import com.draratro.store.china.ui.dialog.LoadingDialog;
import com.draratro.store.china.ui.dialog.ShareDialog;
import com.draratro.store.china.ui.fragment.WebViewFragment;
import com.draratro.store.china.ui.fragment.acafe.AcafeListFragment;
import com.draratro.store.china.ui.fragment.acafe.AcafeMyFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import rx.Subscriber;

public class AcafeActivity extends BaseActivity {

    public String theme;
    public String tagFour;
    private ViewPager viewPager;
    TabPageIndicator tabIndicator;
    private Toolbar toolbar;
    AlertDialogBuilder exitDialog;
    List<ViewpagerInfo> pageList = new ArrayList<>();
    TabPagerAdapter pagerAdapter;
    /**
     * Tab index read from the "currentItem" extra, 1 (the list tab) when absent.
     */
    int currentItem;
    TextView exitView;
    /**
     * Rebuilt from each photo-picker result and passed whole to UploadImageActivity.
     */
    ArrayList<File> imageFiles = new ArrayList<>();
    private List<String> selectedPhotos = new ArrayList<>();
    public String userId;
    public String campaignId = "";
    String cafeId = "";
    AcafeUserBiz userBiz;
    private ShareDialog shareDialog;
    LoadingDialog loadingDialog;
    LinearLayout netStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acafe);
        // Runs before the intent extras are read, so a campaign id in the intent replaces the
        // restored one, even with a null when the extra is missing.
        restoreState(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        campaignId = getIntent().getStringExtra("INTEND_ACAFE_ID");
        initView();
    }

    public void initView() {
        loadingDialog = new LoadingDialog(this);
        currentItem = getIntent().getIntExtra("currentItem", 1);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.pagerIndicator);
        shareDialog = new ShareDialog(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        userBiz = new AcafeUserBiz(this);
        netStatusBar = (LinearLayout) findViewById(R.id.net_status_bar_top);
        exitDialog = new AlertDialogBuilder(this);
        exitDialog.setMessage("");
        exitView = (TextView) findViewById(R.id.tv_exit);
        AcafeWebParams indexWebInfo = new AcafeWebParams("http://www.shop.example/member/acafe/filter_app.htm");
        Bundle indexBundle = new Bundle();
        indexBundle.putSerializable(WebPageBuilder.EXTRA_WEB_INFO, indexWebInfo);
        // The web tab gets its page through the serialized AcafeWebParams stored under
        // WebPageBuilder.EXTRA_WEB_INFO.
        ViewpagerInfo indexPage = new ViewpagerInfo("", WebViewFragment.class, indexBundle);
        Bundle userIdBundle = new Bundle();
        userIdBundle.putString("userId", userId);
        ViewpagerInfo listPage = new ViewpagerInfo("", AcafeListFragment.class, null);
        // The "my" tab gets the userId read in onCreate, which is why initView must run after that
        // read.
        ViewpagerInfo myPage = new ViewpagerInfo("", AcafeMyFragment.class, userIdBundle);

        pageList.add(indexPage);
        pageList.add(listPage);
        pageList.add(myPage);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pageList, this);
        // With only three pages, a limit of 3 on each side keeps every tab's fragment attached
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(currentItem, false);
        // Runs after setCurrentItem, so its choice wins: no campaign id moves to tab 0, a campaign
        // id moves to tab 2 or starts login.
        openCampaign(getIntent().getStringExtra("INTEND_ACAFE_ID"));

        netStatusBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar hides only when the network is back; reload itself does nothing while
                // offline, so the activity stays as it is.
                if (NetworkUtil.isNetworkAvailable(AcafeActivity.this)) {
                    netStatusBar.setVisibility(View.GONE);
                }
                reload();
            }
        });
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exitDialog.setPositiveListener(new DialogActions.DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view) {
                // The pager reference and the page list are dropped before finishing the activity.
                viewPager = null;
                pageList.clear();
                finish();
            }
        });
        if (!NetworkUtil.isNetworkAvailable(AcafeActivity.this)) {
            netStatusBar.setVisibility(View.VISIBLE);
        } else {
            netStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the activity with its current intent, so the same extras rebuild all tabs;
     * NO_HISTORY and NO_ANIMATION are added to that intent first.
     */
    public void reload() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            Intent intent = getIntent();
            finish();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void goBack() {
        showExitDialog();
    }

    /**
     * Shared by onBackPressed and goBack, so both ways of leaving go through the same
     * confirmation.
     */
    protected void showExitDialog() {
        exitDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls, in reload and in the upload step that reads
        // INTEND_TAG_FOUR, see these new extras.
        setIntent(intent);
        campaignId = intent.getStringExtra("INTEND_ACAFE_ID");
        userId = intent.getStringExtra("userId");
        tagFour = intent.getStringExtra("INTEND_TAG_FOUR");
        if (!StringUtils.isEmpty(campaignId)) openCampaign(campaignId);
        // Runs after openCampaign, so this tab index, 1 when the extra is absent, is the one left
        // showing.
        if (intent != null) viewPager.setCurrentItem(intent.getIntExtra("currentItem", 1));
    }

    /**
     * An empty id selects tab 0; otherwise a logged-in user is moved to tab 2 and anyone else is
     * sent to LoginActivity with request code 1, which onActivityResult handles by calling this
     * again after login.
     */
    public void openCampaign(String campaignId) {
        if (!StringUtils.isEmpty(campaignId)) {
            if (UserManager.getInstance().isLoggedIn()) {
                if (viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2, false);
                }
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 1);
            }
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handed to the page only when the current tab is a WebViewFragment whose web
            // holder has history; otherwise the key goes to the base class.
            if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof WebViewFragment
                    && ((WebViewFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getWebHolder().canGoBack()) {
                return ((WebViewFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).handleKeyDown(keyCode, event);
            }
        }
        //其他情况交给父activity处理
        return super.onKeyDown(keyCode, event);
    }

    public void showShareDialog(String title, String desc, String imgpath, String link) {
        // Without a link nothing is shared; a toast explains and the dialog stays closed.
        if (StringUtils.isEmpty(link)) {
            ToastUtils.show(getString(R.string.share_notice));
            return;
        }
        // An open dialog is closed before its url, title and image are replaced.
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog.setShareUrl(link);
        shareDialog.setShareTitle(title);
        if (StringUtils.isEmpty(imgpath)) {
            // A bundled drawable stands in when no image path is given.
            shareDialog.setShareImageRes(R.drawable.sony_logo);
        } else shareDialog.setShareImageUrl(imgpath);

        shareDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker with data: upload if logged in. Picker without data: tab 2. Request 1 (login):
        // reopen the campaign. A result that is not OK sends picker cancels to tab 2 and all other
        // requests, login included, to tab 1.
        if (resultCode == RESULT_OK) {
            Log.d("AcafeActivity", "data==null:" + (data == null));
            if (requestCode == PhotoPicker.REQUEST_CODE) {//photo picker
                if (data != null) {
                    // Cleared so files from an earlier pick are not sent again.
                    imageFiles.clear();
                    selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    for (String s : selectedPhotos) {
                        Log.i("picture", s);
                        File file = new File(s);
                        imageFiles.add(file);
                    }
                    // When not logged in, the files are collected but no upload starts.
                    if (UserManager.getInstance().isLoggedIn()) {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        loginAndUpload(UserManager.getInstance().getLoginResult().getResultData().getLoginString());
                    }
                } else viewPager.setCurrentItem(2, false);
            } else if (requestCode == 1) {//LoginActivity
                if (UserManager.getInstance().getLoginResult().getResultData() != null) {
                    userId = UserManager.getInstance().getLoginResult().getResultData().getUserAlias();
                    // The user is now logged in, so openCampaign moves straight to tab 2 instead
                    // of starting login again.
                    if (!StringUtils.isEmpty(campaignId)) {
                        openCampaign(campaignId);
                    }
                }
            }
        } else {//响应ImagePicker和LoginActivity的取消
            if (requestCode == PhotoPicker.REQUEST_CODE)
                viewPager.setCurrentItem(2, false);//ImagePicker cancel
            else {
                viewPager.setCurrentItem(1, false);
            }
        }
    }


    /**
     * Exchanges the login string for an Acafe session through AcafeUserBiz; both the error and the
     * result path dismiss the loading dialog that onActivityResult showed.
     */
    private void loginAndUpload(String loginString) {
        userBiz.AcafeLogin(loginString).subscribe(new Subscriber<AcafeResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onNext(AcafeResult acafeResult) {
                handleAcafeResult(acafeResult);
            }

            public void handleAcafeResult(AcafeResult acafeResult) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (acafeResult.isSuccess()) {
                    // The user id returned by the server replaces the current one before it is
                    // sent on.
                    AcafeActivity.this.userId = acafeResult.getUserid();
                    Intent intent = new Intent(AcafeActivity.this, UploadImageActivity.class);
                    intent.putExtra("imagefiles", imageFiles);
                    intent.putExtra("userId", userId);
                    intent.putExtra("campaignId", campaignId);
                    intent.putExtra("theme", theme);
                    intent.putExtra("INTEND_TAG_FOUR", getIntent().getStringExtra("INTEND_TAG_FOUR"));
                    Log.d("AcafeActivity", "campaignid：  16");
                    startActivity(intent);
                } else {
                    ToastUtils.show("");
                }
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so both ids sit in the bundle that restoreState later reads.
        outState.putString("cafe_id", cafeId);
        outState.putString("campid", campaignId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void restoreState(Bundle state) {
        // The bundle is null on a first launch, so the field defaults stay.
        if (state == null)
            return;

        cafeId = state.getString("cafe_id");
        campaignId = state.getString("campid");
    }

}
