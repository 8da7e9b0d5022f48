/*
 * Connects a page shown in a WebView to the native app. Page script calls the @JavascriptInterface
 * methods on a WebView background thread, so most of them move their work onto the UI thread with
 * runOnUiThread or WebView.post before they touch activities or the page. Replies go back by
 * loading "javascript:" URLs that call named page functions such as pushUserInfo, pushBPID or
 * setLocation. Session state is shared through AppSession (login info, access token, last
 * location) and UserManager's login result, and isShopPage decides which pages may receive account
 * fields. linktype is the central dispatcher: it maps a type string either to one of the other
 * bridge methods or to LinkRouter.
 */
package com.draratro.store.china.ui.activity.web.script;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.ntalker.api.Ntalker;
import cn.ntalker.api.inf.outer.OnCustomButtonListener;
import cn.ntalker.manager.bean.ChatParamsBody;
import cn.ntalker.manager.inf.outer.NtalkerCoreCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.draratro.store.china.R;
import com.draratro.store.china.app.AppSession;
import com.draratro.store.china.data.remote.BaseSubscriber;
import com.draratro.store.china.bean.user.login.LoginResult;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.biz.cart.CartManager;
import com.draratro.store.china.biz.image.ImageDownloadBiz;
import com.draratro.store.china.biz.location.LocationManager;
import com.draratro.store.china.biz.storage.InvoiceStorage;
import com.draratro.store.china.biz.user.AutoLoginBiz;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.data.remote.ApiConfig;
import com.draratro.store.china.device.DeviceInfo;
import com.draratro.store.china.event.FormRegisterEvent;
import com.draratro.store.china.event.LoginState;
import com.draratro.store.china.event.PaymentEvent;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.lib.network.ClientConfig;
import com.draratro.store.china.lib.network.RequestHelper;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.link.LinkParams;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.pay.alipay.AliPayPayment;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.activity.MainActivity;
import com.draratro.store.china.ui.activity.web.BaseWebActivity;
import com.draratro.store.china.ui.activity.web.CommentWebActivity;
import com.draratro.store.china.ui.activity.web.OrderCheckActivity;
import com.draratro.store.china.ui.activity.web.ProductDetailWebActivity;
import com.draratro.store.china.ui.activity.web.ProductRegisterActivity;
import com.draratro.store.china.ui.activity.web.ShopCartPayActivity;
import com.draratro.store.china.ui.activity.web.ShopCartWebActivity;
import com.draratro.store.china.ui.activity.web.UserRegisterActivity;
import com.draratro.store.china.ui.activity.web.controller.WebController;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.dialog.ConfirmDialog;
import com.draratro.store.china.ui.dialog.ShareDialog;
import com.draratro.store.china.ui.dialog.DialogActions.DialogClickListener;
import com.draratro.store.china.ui.update.ApkDownloader;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * Every public method here can be called from page script, and each one reaches the activity, web
 * view and page info only through the webController passed to ScriptInterface.
 */
@NBSInstrumented
public class SonyScriptInterface extends ScriptInterface {


    public SonyScriptInterface(WebController webController) {
        // The controller is handed up unchanged; nothing here caches its activity, so each call
        // acts on whatever activity the controller reports at that moment.
        super(webController);
    }

    @JavascriptInterface
    public void loadDefaultPage() {//回到主界面
        LogUtil.debug(this, "loadDefaultPage");
        // Starts MainActivity with no fragment extra and finishes the current web activity, so
        // pressing back later does not return to this page.
        Intent intent = new Intent(webController.getActivity(), MainActivity.class);
        webController.getActivity().startActivity(intent);
        webController.getActivity().finish();
    }

    @JavascriptInterface
    public void loadDefaultProductPage() {//调到商品列表界面
        LogUtil.debug(this, "loadDefaultProductPage");
        // Same as loadDefaultPage, but it also puts the btnCategory view id under
        // INTENT_FRAGMENT_INDICATOR for MainActivity to read.
        Intent intent = new Intent(webController.getActivity(), MainActivity.class);//要调整到商品列表界面
        intent.putExtra(MainActivity.INTENT_FRAGMENT_INDICATOR, R.id.btnCategory);
        webController.getActivity().startActivity(intent);
        webController.getActivity().finish();
    }


    @JavascriptInterface
    public void back() {
        LogUtil.debug(this, "SonyScropt-----backno");
        // Finishes without calling setResult, so a caller that started this activity for a result
        // gets RESULT_CANCELED unless a result was set earlier.
        webController.getActivity().finish();
    }

    @JavascriptInterface
    public void back(String aa) {
        // A page call with one argument reaches this overload, which only logs and leaves the
        // activity open.
        LogUtil.debug(this, "SonyScropt-----backaa");
    }


    @JavascriptInterface
    public void loadLoginPage() {
        Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
        // The login outcome comes back to the hosting activity's onActivityResult under
        // REQUEST_LOGIN; nothing in this method reloads the page.
        webController.getActivity().startActivityForResult(intent, WebPageBuilder.REQUEST_LOGIN);
    }

    @JavascriptInterface
    public void loadLoginPageAndRefresh() {
        LogUtil.debug(this, "loadLoginPageAndRefresh");
        Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
        // Launches login exactly as loadLoginPage does; any refresh depends on how the host
        // activity handles REQUEST_LOGIN.
        webController.getActivity().startActivityForResult(intent, WebPageBuilder.REQUEST_LOGIN);//登录
    }

    @JavascriptInterface
    public void loginRegisteredUser(final String loginJson) {
        LogUtil.print("注册成功，用户登录");
        // Runs on the UI thread because it starts and finishes activities. The JSON is handed to
        // AppSession without being parsed here.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppSession.setLoginInfo(loginJson);
                // For a registration that started from product registration, RxBus subscribers
                // receive FormRegisterEvent(1) and this page closes instead of going to the main
                // screen.
                if (webController.getActivity() instanceof UserRegisterActivity && ((UserRegisterActivity) webController.getActivity()).isFormPrdRegister()) {
                    RxBus.post(new FormRegisterEvent(1));
                    webController.getActivity().finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(MainActivity.INTENT_FRAGMENT_INDICATOR, R.id.btnMember);
                    intent.setClass(webController.getActivity(), MainActivity.class);
                    // With CLEAR_TOP, if MainActivity is already in the task, the activities above
                    // it are removed and it is brought forward rather than stacked a second time.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    webController.getActivity().startActivity(intent);
                    webController.getActivity().finish();
                }
            }
        });


    }


    @JavascriptInterface
    public void payUsingAliPay(String BPID, String orderNo, String price) { //推送支付
        LogUtil.debug(this, "payUsingAliPay:" + BPID + ":" + orderNo + ":" + price);
        // BPID appears only in the log line above; only the order number and the price reach
        // AliPayPayment.pay.
        AliPayPayment pay = new AliPayPayment(webController.getActivity());
        pay.pay(orderNo, price);

    }


    @JavascriptInterface
    public void getBPType() {//获取bptype
        LogUtil.debug(this, "getBPType");
        // WebView methods must be called on the view's own thread, so the reply is posted to the
        // WebView instead of being loaded from the bridge thread.
        webController.getWebCompat().getWebView().post(new Runnable() {
            @Override
            public void run() {
                // The value stays empty while there is no access token; with a token, UserManager
                // must already hold a login result, or this chain of getters throws.
                String bpType = "";
                if (!StringUtils.isEmpty(AppSession.getAccessToken()))
                    bpType = UserManager.getInstance().getLoginResult().getResultData().getCustomerGroup();
                LogUtil.debug(this, "put bpType:" + bpType);
                // Replies by calling the page's pushBPType with the value placed inside single
                // quotes.
                webController.getWebCompat().loadUrl("javascript:pushBPType('" + bpType + "')");

            }
        });
    }

    @JavascriptInterface
    public void getUserID() {
        webController.getWebCompat().getWebView().post(new Runnable() {
            @Override
            public void run() {
                String userId = "";
                if (!StringUtils.isEmpty(AppSession.getAccessToken())) {
                    // The alias is read only when a token exists; otherwise the page receives an
                    // empty string.
                    userId = UserManager.getInstance().getLoginResult().getResultData().getUserAlias();
                }
                LogUtil.debug(this, "put userName:" + userId);
                // jsString escapes quotes and backslashes, so an alias such as O'Neil arrives as
                // O\'Neil and cannot end the quoted argument early.
                webController.getWebCompat().loadUrl("javascript:pushUserID('" + jsString(userId) + "')");
            }
        });
    }

    @JavascriptInterface
    public void closeWebView() {
        // Only finishes; like back() it sets no result.
        webController.getActivity().finish();
    }

    @JavascriptInterface
    public void getBPID() {
        LogUtil.debug(this, "getBPID");

        webController.getWebCompat().getWebView().post(new Runnable() {
            @Override
            public void run() {
                String bpID = "";
                // Both conditions are needed: a logged-in user on a page whose host is neither a
                // shop host nor the API host still gets an empty string, so the customer ID never
                // reaches other sites.
                if (!StringUtils.isEmpty(AppSession.getAccessToken()) && isShopPage())
                    bpID = UserManager.getInstance().getLoginResult().getResultData().getCustomerID();
                LogUtil.debug(this, "put bpType:" + bpID);
                // Replies through the page's pushBPID function.
                webController.getWebCompat().loadUrl("javascript:pushBPID('" + bpID + "')");
            }
        });
    }

    @JavascriptInterface
    public void loginForCampaign(String URL) {

    }

    @JavascriptInterface  //切回主界面
    public void backToHomepage() {
        LogUtil.debug(this, "backToHomepage");
        // Starts nothing; it only finishes, so whichever activity is below this one in the task is
        // shown next.
        webController.getActivity().finish();
    }


    @JavascriptInterface
    public void getLocation() {
        LogUtil.debug(this, "getLocation");
        // The fallback pair is read once, before permission is requested, so both fallback replies
        // below use the location stored at the time of the call.
        final Pair<String, String> lastLocation = AppSession.getLastLocation();
        // Asks for coarse location at run time; the Boolean that comes back says whether it was
        // granted.
        RxPermissions.getInstance(webController.getActivity()).request
                (Manifest.permission.ACCESS_COARSE_LOCATION).
                compose(RequestHelper.DEFAULT_TRANSFORMER).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                // The emitted item is the grant result, cast back to Boolean.
                handlePermission((Boolean) o);
            }

            public void handlePermission(Boolean result) {
                if (result) {
                    // The listener handles one fix only: it unregisters itself and stops the
                    // service after the first callback, so each getLocation call sends the page a
                    // single setLocation reply.
                    LocationManager.getInstance().getLocationService().registerListener(new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation location) {
                            // A null fix falls back to the last stored pair instead of leaving the
                            // page without an answer.
                            if (location == null) {
                                webController.getWebCompat().loadUrl("javascript:setLocation('" + lastLocation.first + "','" + lastLocation.second + "')");
                            } else {
                                // Storing the new fix makes it the fallback for later calls that
                                // fail or are denied.
                                AppSession.setLastLocation(location.getLatitude(), location.getLongitude());
                                webController.getWebCompat().loadUrl("javascript:setLocation('" + location.getLatitude() + "','" + location.getLongitude() + "')");
                            }
                            LocationManager.getInstance().getLocationService().unregisterListener(this);
                            LocationManager.getInstance().getLocationService().stop();
                        }
                    });
                    // The service is started after the listener is registered, so the first fix
                    // cannot arrive before anyone is listening.
                    LocationManager.getInstance().getLocationService().start();
                } else {
                    // Permission denied: the page still gets a reply, made from the stored last
                    // location.
                    webController.getWebCompat().loadUrl("javascript:setLocation('" + lastLocation.first + "','" + lastLocation.second + "')");
                }
            }
        });
    }

    @JavascriptInterface
    public void showShareMenu() {
        LogUtil.debug(this, "showShareMenu");
        // The flag alone changes nothing on screen; checkShare is what applies it.
        webController.getWebInfo().setShowShare(true);
        webController.checkShare();

    }

    @JavascriptInterface
    public void hideShareMenu() {
        LogUtil.debug(this, "hideShareMenu");
        // Clears the flag, then lets checkShare update the share menu to match.
        webController.getWebInfo().setShowShare(false);
        webController.checkShare();
    }

    @JavascriptInterface
    public void setShareURL(String url) {
        LogUtil.debug(this, "setShareURLL" + url);
        // Only stores the URL in the web info; unlike show and hide, it does not call checkShare.
        webController.getWebInfo().setShareUrl(url);
    }

    @JavascriptInterface
    public void setShareContent(String shareContent) {
        LogUtil.debug(this, "setShareContent" + shareContent);
        // Stored for later use by the share menu; the screen is not refreshed here.
        webController.getWebInfo().setShareContent(shareContent);
    }

    @JavascriptInterface
    public void setShareTitle(String shareTitle) {
        LogUtil.debug(this, "setShareTitle:" + shareTitle);
        // Same pattern as the other share setters: the value is stored and nothing is redrawn.
        webController.getWebInfo().setShareTitle(shareTitle);
    }

    @JavascriptInterface
    public void setShareImage(String imgUrl) {
        LogUtil.debug(this, "setShareImage:" + imgUrl);
        // The image URL is stored as given, with no check that it is a valid URL.
        webController.getWebInfo().setShareImage(imgUrl);
    }

    @JavascriptInterface
    public void parseLink(String type, String link) {
        LogUtil.debug(this, "parseLink:" + type + ":" + link);
        // Type "3" is sent to MainActivity in two forms: as a relative Uri (type "3" with link
        // "abc" gives "?link_type=3&link=abc") and as LinkParams under the HashMap class name. The
        // current page stays open.
        if ("3".equals(type)) {
            Uri uri = Uri.parse("?link_type=" + type + "&link=" + link);
            Intent intent = new Intent();
            intent.setClass(webController.getActivity(), MainActivity.class);
            intent.setData(uri);
            intent.putExtra(HashMap.class.getName(), LinkParams.create(type, link));
            webController.getActivity().startActivity(intent);
        } else {
            // All other types are opened by LinkRouter from the current activity.
            LinkRouter.create(webController.getActivity(), type, link).open();
        }

    }


    @JavascriptInterface
    public void shareToWechat(final String linkContent) {
        // Builds and shows a dialog, so the work is moved onto the UI thread.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.print("分享-----" + linkContent);

                    JSONObject jsonObject = new JSONObject(linkContent);
                    // All four keys are required: if any one is missing, getString throws, the
                    // catch below only prints the trace, and no dialog or toast appears.
                    String shareTitle = jsonObject.getString("shareTitle");
                    String shareImage = jsonObject.getString("shareImage");
                    String shareContent = jsonObject.getString("shareContent");
                    String shareURL = jsonObject.getString("shareURL");
                    ShareDialog shareDialog = new ShareDialog(webController.getActivity());
                    // An empty share URL shows the share_notice toast instead of the dialog.
                    if (StringUtils.isEmpty(shareURL)) {
                        ToastUtils.show(webController.getActivity().getResources().getString(R.string.share_notice));
                    } else {
                        if (shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        shareDialog.setShareUrl(shareURL);
                        shareDialog.setShareTitle(shareTitle);
                        shareDialog.setShareDesc(shareContent);
                        // The share type is always "photo", whatever the page sends.
                        shareDialog.setShareType("photo");
                        // Uses the page's image URL when one is given; otherwise it falls back to
                        // the sony_logo drawable.
                        if (!StringUtils.isEmpty(shareImage)) {
                            shareDialog.setShareImageUrl(shareImage);
                        } else {
                            shareDialog.setShareImageRes(R.drawable.sony_logo);
                        }
                        shareDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    @JavascriptInterface
    public void getAppVersion() {
        // The version string also appears twice in getUserInfo; the page sees different values
        // unless all of them are changed together.
        final String version = "5.1.0";
        webController.getWebCompat().getWebView().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("getVersion:", "version:" + version);
                // Posted to the WebView because loadUrl must run on the view's thread.
                webController.getWebCompat().loadUrl("javascript:pushAppVersion('" + version + "')");
            }
        });
    }

    @JavascriptInterface
    public void setWebViewType(String sharetype) {
        Log.d("SonyScriptInterface", "setWebViewType:" + sharetype);
        // Only stores the string in the web info; this method does nothing else with it.
        webController.getWebInfo().setWebViewType(sharetype);
    }

    @JavascriptInterface
    public void apkDownLoad() {
        // Called directly on the bridge thread; the work is not posted to the UI thread first.
        new ApkDownloader(webController.getActivity()).download(true);
    }


    @JavascriptInterface
    public void goProduct(final String json) {//跳转商品详情界面
        LogUtil.print("goProduct---" + json);
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Both keys must be present: if linktype is missing, getString throws and
                    // nothing opens, even though only link is used afterwards.
                    String linkType = jsonObject.getString("linktype");
                    // The link goes through BaseBiz.getFullUrl before it becomes the page address.
                    String link = BaseBiz.getFullUrl(jsonObject.getString("link"));
                    WebPageBuilder builder = new WebPageBuilder(link).setShowShare(false);
                    // The detail page receives its settings as the WebPageBuilder extra, with
                    // sharing turned off.
                    webController.getActivity().startActivity(new Intent(webController.getActivity(), ProductDetailWebActivity.class).putExtra(WebPageBuilder.EXTRA_WEB_INFO, builder));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @JavascriptInterface
    public void setBar(final String bar) {
        LogUtil.print("setBar---" + bar);
        // Changes the title bar, so the work runs on the UI thread.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(bar);
                    boolean needBack = jsonObject.getBoolean("needback");
                    String titleName = jsonObject.getString("titleName");
                    // These checks are separate ifs, not else-ifs, so an activity that is an
                    // instance of more than one of these types gets setWebBar called once for each
                    // match.
                    if (webController.getActivity() instanceof BaseWebActivity) {
                        ((BaseWebActivity) (webController.getActivity())).setWebBar(needBack, titleName);
                    }
                    if (webController.getActivity() instanceof ShopCartPayActivity) {
                        ((ShopCartPayActivity) (webController.getActivity())).setWebBar(needBack, titleName);
                    }
                    if (webController.getActivity() instanceof CommentWebActivity) {
                        ((CommentWebActivity) (webController.getActivity())).setWebBar(needBack, titleName);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @JavascriptInterface
    public void loadLoginPage(String json) {
        LogUtil.debug(this, "loadLoginPage-json" + json);
        // The session is cleared and LOGGED_OUT is posted before login opens, so observers already
        // see the logged-out state by the time LoginActivity starts. The json argument is only
        // logged.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppSession.setLoginInfo("");
                AppSession.setAccessToken("");
                RxBus.post(LoginState.LOGGED_OUT);
                // On MainActivity the request code is 12, on ProductRegisterActivity the intent
                // gets a LOGIN_FORM extra, and everywhere else REQUEST_LOGIN is used.
                if (webController.getActivity() instanceof MainActivity) {
                    Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
                    webController.getActivity().startActivityForResult(intent, 12);//登录
                } else if (webController.getActivity() instanceof ProductRegisterActivity) {
                    Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
                    intent.putExtra("LOGIN_FORM", "ProductActivt");
                    webController.getActivity().startActivityForResult(intent, WebPageBuilder.REQUEST_LOGIN);

                } else {
                    Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
                    webController.getActivity().startActivityForResult(intent, WebPageBuilder.REQUEST_LOGIN);//登录
                }
            }
        });
    }


    @JavascriptInterface
    public void goback(final String link) {
        LogUtil.print("SonyScript-23-goback");
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing unless the text contains "link"; in that case the activity stays
                // open.
                if (link.contains("link")) {
                    try {
                        // Valid JSON: the caller gets RESULT_OK with the link under backUrl, and
                        // this page closes.
                        JSONObject jsonObject = new JSONObject(link);
                        String url = jsonObject.getString("link");
                        Intent intent = new Intent();
                        intent.putExtra("backUrl", url);
                        webController.getActivity().setResult(Activity.RESULT_OK, intent);
                        webController.getActivity().finish();
                    } catch (JSONException e) {
                        // The text contains "link" but is not JSON, for example "linkfoo":
                        // LOGGED_IN is posted, the activity's own launch intent goes back as the
                        // result, the page closes and the cart is refreshed.
                        e.printStackTrace();
                        RxBus.post(LoginState.LOGGED_IN);
                        Intent intent = webController.getActivity().getIntent();
                        webController.getActivity().setResult(Activity.RESULT_OK, intent);
                        webController.getActivity().finish();
                        CartManager.getInstance().refresh();
                    }
                }
            }
        });

    }


    @JavascriptInterface
    public void goshoppingcart(final String cartstring) {
        LogUtil.print("SonyScriptInterface--cartstring--" + cartstring);
        // The title and link keys are both required. The cart opens on top of the current page,
        // which stays open.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(cartstring);
                    String cartTitle = jsonObject.getString("title");
                    String cartLink = BaseBiz.getFullUrl(jsonObject.getString("link"));
                    LogUtil.print("cartTitle--" + cartTitle);
                    LogUtil.print("cartLink--" + cartLink);
                    WebPageBuilder builder = new WebPageBuilder(cartLink);
                    builder.setShowShare(false);
                    builder.setTitle(cartTitle);
                    // The cart page receives the title and full link through the builder, with
                    // sharing turned off.
                    final Intent intent = new Intent(webController.getActivity(), ShopCartWebActivity.class);
                    intent.putExtra(WebPageBuilder.EXTRA_WEB_INFO, builder);
                    webController.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @JavascriptInterface
    public void goOrderCheck(final String params) {
        LogUtil.print("SonyScriptInterface--goOrderCheck" + params);

        // Same steps as goshoppingcart, but the target is OrderCheckActivity.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String cartTitle = jsonObject.getString("title");
                    String cartLink = BaseBiz.getFullUrl(jsonObject.getString("link"));
                    LogUtil.print("cartTitle--" + cartTitle);
                    LogUtil.print("cartLink--" + cartLink);
                    WebPageBuilder builder = new WebPageBuilder(cartLink);
                    builder.setShowShare(false);
                    builder.setTitle(cartTitle);
                    final Intent intent = new Intent(webController.getActivity(), OrderCheckActivity.class);
                    intent.putExtra(WebPageBuilder.EXTRA_WEB_INFO, builder);
                    webController.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @JavascriptInterface
    public void goPayment(final String params) {
        LogUtil.print("SonyScriptInterface--goPayment" + params);

        // Unlike the cart and order steps, this one finishes the current page after opening
        // payment.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String cartTitle = jsonObject.getString("title");
                    String cartLink = BaseBiz.getFullUrl(jsonObject.getString("link"));
                    WebPageBuilder builder = new WebPageBuilder(cartLink);
                    builder.setShowShare(false);
                    builder.setTitle(cartTitle);
                    final Intent intent = new Intent(webController.getActivity(), ShopCartPayActivity.class);
                    intent.putExtra(WebPageBuilder.EXTRA_WEB_INFO, builder);
                    webController.getActivity().startActivity(intent);
                    // finish only schedules the teardown, so the PaymentEvent(2) post below still
                    // runs during this same call.
                    webController.getActivity().finish();
                    RxBus.post(new PaymentEvent(2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @JavascriptInterface
    public void sendUserInfo(final String json) {
        // The raw JSON is stored and LOGGED_IN is posted before any parsing.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.print("SonyScript:sendUserInfo---");
                AppSession.setLoginInfo(json);
                RxBus.post(LoginState.LOGGED_IN);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The token changes only when access_token is present and not empty. If the
                    // key is missing, the catch is reached with the login info already stored and
                    // the event already posted, but the old token left in place.
                    if (!StringUtils.isEmpty(jsonObject.getString("access_token")))
                        AppSession.setAccessToken(jsonObject.getString("access_token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @JavascriptInterface
    public void getUserInfo(String info) {  //向WEB推送用户信息
        LogUtil.debug(this, "Sonyscript---link_登录");
        // Builds the JSON and calls loadUrl on the UI thread. The info argument is not read.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This anonymous record carries only device, location, version and cookie data,
                // with the account fields blank.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceCode", AppSession.getDeviceCode());
                    jsonObject.put("realName", "");
                    jsonObject.put("userAlias", "");
                    jsonObject.put("loginString", "");
                    jsonObject.put("customerGroup", "");
                    jsonObject.put("access_token", "");
                    jsonObject.put("customerID", "");
                    jsonObject.put("deviceID", DeviceInfo.getDeviceId());
                    jsonObject.put("location", AppSession.getLocation());
                    jsonObject.put("appVersion", "5.1.0");
                    // The appid is put together from a label, the same version string and a number
                    // in parentheses, and must stay in step with appVersion and getAppVersion.
                    jsonObject.put("appid", "索尼中国" + "5.1.0" + "(" + 5100 + ")");
                    jsonObject.put("cookieID", AppSession.getCookieId());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The anonymous record is sent when there is no token or the page is not a shop
                // page; for example, a logged-in user on another host gets blank customerID and
                // access_token.
                if (StringUtils.isEmpty(AppSession.getAccessToken()) || !isShopPage()) {
                    LogUtil.print("SonyScript:pushUserInfo---" + jsonObject.toString());
                    webController.getWebCompat().loadUrl("javascript:pushUserInfo('" + jsString(jsonObject.toString()) + "')");
                } else {
                    // The full record reads every account field from UserManager's login result,
                    // which must exist whenever a token is set.
                    JSONObject loginInfo = new JSONObject();
                    try {
                        loginInfo.put("deviceCode", AppSession.getDeviceCode());
                        loginInfo.put("realName", UserManager.getInstance().getLoginResult().getResultData().getRealName());
                        loginInfo.put("userAlias", UserManager.getInstance().getLoginResult().getResultData().getUserAlias());
                        loginInfo.put("loginString", UserManager.getInstance().getLoginResult().getResultData().getLoginString());
                        loginInfo.put("customerGroup", UserManager.getInstance().getLoginResult().getResultData().getCustomerGroup());
                        loginInfo.put("access_token", UserManager.getInstance().getLoginResult().getResultData().getAccess_token());
                        loginInfo.put("customerID", UserManager.getInstance().getLoginResult().getResultData().getCustomerID());
                        loginInfo.put("deviceID", DeviceInfo.getDeviceId());
                        loginInfo.put("location", AppSession.getLocation());
                        loginInfo.put("appVersion", "5.1.0");
                        loginInfo.put("appid", "索尼中国" + "5.1.0" + "(" + 5100 + ")");
                        loginInfo.put("cookieID", AppSession.getCookieId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.print("SonyScript:pushUserInfo-has--");
                    // Both branches escape the JSON with jsString, because the JSON contains
                    // double quotes and may contain single quotes inside the quoted argument.
                    webController.getWebCompat().loadUrl("javascript:pushUserInfo('" + jsString(loginInfo.toString()) + "')");
                }
            }
        });

    }

    /** Whether the page shown is the shop's own (on its hosts or the server setting's): only it hears the session. */
    private boolean isShopPage() {
        // A null URL, or one HttpUrl cannot parse, makes the result false.
        String url = webController.getWebCompat().getUrl();
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        HttpUrl base = HttpUrl.parse(ApiConfig.getInstance().getBaseUrl());
        // && binds tighter than ||, so the check is "in SHOP_HOSTS, or base parsed and hosts
        // equal". If the base URL does not parse, only SHOP_HOSTS can match.
        return page != null && (ClientConfig.SHOP_HOSTS.contains(page.host()) || base != null && base.host().equals(page.host()));
    }

    /** The text as the inside of a script string in single quotes. */
    private static String jsString(String text) {
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again: it's becomes it\'s and a\b becomes a\\b. With the order reversed, ' would become
        // \\' and end the string.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    @JavascriptInterface
    public void normalWebview(final String json) {
        LogUtil.print("SonyScript:normalWebview---" + json);
        // All of the routing below starts activities, so it runs on the UI thread.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String link = BaseBiz.getFullUrl(jsonObject.getString("link"));
                    String linktype = BaseBiz.getFullUrl(jsonObject.getString("linktype"));
                    LogUtil.print("norm_linktype" + linktype);
                    // The branches are checked in order, activity type first, so on
                    // OrderCheckActivity even a product registration link opens in
                    // BaseWebActivity.
                    if (webController.getActivity() instanceof MainActivity && link.contains("sonystyle-club/index.html#/login")) {
                        LogUtil.print("norm_linktype----登陆");
                        Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
                        // The request code 12 matches the one loadLoginPage(String) uses on
                        // MainActivity.
                        webController.getActivity().startActivityForResult(intent, 12);

                    } else if (webController.getActivity() instanceof OrderCheckActivity) {
                        LogUtil.print("norm_linktype---- orderCheck");
                        WebPageBuilder builder = new WebPageBuilder(BaseBiz.getFullUrl(link));
                        builder.setShowShare(false);
                        final Intent intent = new Intent(webController.getActivity(), BaseWebActivity.class);
                        intent.putExtra(WebPageBuilder.EXTRA_WEB_INFO, builder);
                        // Opened for a result under REQUEST_SUB_PAGE, so the order check page
                        // hears when the sub page returns.
                        webController.getActivity().startActivityForResult(intent, WebPageBuilder.REQUEST_SUB_PAGE);

                    } else if (link.contains("/cpzc/cpzc1/Cpzc1Step") || link.contains("/Cpzc1Step") || link.contains("/cpzc/cpzc1") || link.contains("/cpzc")) {
                        WebPageBuilder builder = new WebPageBuilder(BaseBiz.getFullUrl(link));
                        builder.setShowShare(false);
                        final Intent intent = new Intent(webController.getActivity(), ProductRegisterActivity.class);
                        intent.putExtra(WebPageBuilder.EXTRA_WEB_INFO, builder);
                        webController.getActivity().startActivity(intent);


                    } else {
                        LogUtil.print("norm_linktype----tongyong");
                        // Otherwise the link is opened by LinkRouter with the page's link type.
                        LinkRouter.create(webController.getActivity(), linktype, link).open();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void goChat(final String link) {
        // The whole chat flow, including the login fallbacks, starts on the UI thread.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String prd8d = "";
                try {
                    JSONObject jsonObject = new JSONObject(link);
                    // product8D is read only when the raw text contains it. Invalid JSON leaves
                    // the product id empty, and the chat still goes ahead.
                    if (link.contains("product8D")) {
                        prd8d = jsonObject.getString("product8D");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Without a token no login refresh is tried; the user is sent to login instead of
                // chat.
                if (StringUtils.isEmpty(AppSession.getAccessToken())) {
                    Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
                    webController.getActivity().startActivityForResult(intent, WebPageBuilder.REQUEST_LOGIN);//登录

                } else {
                    final String finalPrd8d = prd8d;
                    // A fresh auto-login must succeed before the chat can open; any error clears
                    // the stored login info and opens login.
                    AutoLoginBiz.getInstance().autoLogin().subscribe(new Subscriber<LoginResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.print("自动登陆----" + " onError" + e.toString());
                            AppSession.setLoginInfo("");
                            final Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
                            webController.getActivity().startActivityForResult(intent, WebPageBuilder.REQUEST_LOGIN);//登录
                        }

                        @Override
                        public void onNext(LoginResult loginResult) {
                            handleLoginResult(loginResult);
                        }

                        public void handleLoginResult(LoginResult loginResult) {
                            // Only the code "00" in the first result message counts as success;
                            // any other code takes the re-login branch below.
                            if ("00".equals(loginResult.getResultMsg().get(0).getCode())) {
                                if (loginResult.getResultData() != null) {
                                    LogUtil.print("自动登陆----" + " 00");
                                    // The token is stored first, then a shorter login info record,
                                    // which leaves out device and location fields.
                                    AppSession.setAccessToken(loginResult.getResultData().getAccess_token());
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("deviceCode", AppSession.getDeviceCode());
                                        jsonObject.put("realName", loginResult.getResultData().getRealName());
                                        jsonObject.put("userAlias", loginResult.getResultData().getUserAlias());
                                        jsonObject.put("loginString", loginResult.getResultData().getLoginString());
                                        jsonObject.put("customerGroup", loginResult.getResultData().getCustomerGroup());
                                        jsonObject.put("customerID", loginResult.getResultData().getCustomerID());
                                        jsonObject.put("access_token", loginResult.getResultData().getAccess_token());
                                        LogUtil.print("acafe--loginInfo--");
                                        AppSession.setLoginInfo(jsonObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The customer ID and alias come from UserManager rather than
                                    // loginResult, so this needs UserManager to reflect the login
                                    // that was just stored.
                                    Ntalker.getInstance().login(UserManager.getInstance().getLoginResult().getResultData().getCustomerID(),
                                            UserManager.getInstance().getLoginResult().getResultData().getUserAlias(), new NtalkerCoreCallback() {
                                                @Override
                                                public void successed() {
                                                    LogUtil.print("小能登录成功");
                                                    // The exit button stays visible, the custom button
                                                    // has image 0, and a click on it only logs.
                                                    Ntalker.getInstance().setCustomButton(new OnCustomButtonListener() {
                                                        @Override
                                                        public boolean isHideExitButton() {
                                                            return false;
                                                        }

                                                        @Override
                                                        public int setButtonSrc() {
                                                            return 0;
                                                        }

                                                        @Override
                                                        public View.OnClickListener setOnButtonClickListener() {
                                                            return new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    LogUtil.print("自定义按钮");
                                                                }
                                                            };
                                                        }
                                                    });
                                                    ChatParamsBody chatparams = new ChatParamsBody();
                                                    // goodsId is set only when the page sent a
                                                    // product8D, so a plain chat carries no product.
                                                    if (!StringUtils.isEmpty(finalPrd8d)) {
                                                        chatparams.goodsId = finalPrd8d;
                                                        LogUtil.print("pdp---" + finalPrd8d);
                                                    }
                                                    // Every chat is started with the fixed templateId
                                                    // set here.
                                                    chatparams.templateId = "YOUR_NTALKER_TEMPLATE_ID";
                                                    Ntalker.getInstance().startChat(webController.getActivity(), chatparams);
                                                }

                                                @Override
                                                public void failed(int errorCode) {
                                                    // A chat login failure is only logged, and the user
                                                    // sees no message.
                                                    LogUtil.print("小能登录failed");
                                                }
                                            });
                                } else {
                                    LogUtil.print("自动登陆--getResultData为null--" + " 00");

                                    // Only the login info is cleared here; the access token stored
                                    // in AppSession stays as it was.
                                    AppSession.setLoginInfo("");
                                    final Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
                                    webController.getActivity().startActivityForResult(intent, WebPageBuilder.REQUEST_LOGIN);//登录

                                }
                            } else {
                                LogUtil.print("自动登陆----" + " 不是00");
                                // Same re-login handling as a missing result data: the login info
                                // is cleared and login opens.
                                AppSession.setLoginInfo("");
                                final Intent intent = new Intent(webController.getActivity(), LoginActivity.class);
                                webController.getActivity().startActivityForResult(intent, WebPageBuilder.REQUEST_LOGIN);//登录
                            }

                        }
                    });

                }

            }
        });
    }

    @JavascriptInterface
    public void logout(String s) {
        LogUtil.print("SonyScript---logout----" + s);
        // The argument is only logged. Login info, token and cookies are cleared before LOGGED_OUT
        // is posted, so subscribers read the logged-out state; the chat session ends and the page
        // closes last.
        webController.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppSession.setLoginInfo("");
                AppSession.setAccessToken("");
                UserManager.getInstance().clearCookies();
                RxBus.post(LoginState.LOGGED_OUT);
                Ntalker.getInstance().logout();
                webController.getActivity().finish();
            }
        });

    }


    @JavascriptInterface
    public void linktype(final String link_type, final String link) {  //web给 原生返回值
        // Runs on the bridge thread. Most branches either call a method that moves its own work
        // onto the UI thread or wrap their work in runOnUiThread.
        LogUtil.debug(this, "Sonyscript---link_type----" + link_type);
        LogUtil.debug(this, "Sonyscript---link---" + link);
        if ("27".equals(link_type)) { //27向WEB推送用户信息
            // Type 27 replies through getUserInfo, which ignores the string passed to it.
            getUserInfo("userInfo");
            return;
        } else if ("23".equals(link_type)) {
            goback(link);
            return;
        } else if ("33".equals(link_type)) {
            sendUserInfo(link);
        } else if ("1".equals(link_type)) {
            // For a review or order link, the JSON's link is opened in CommentWebActivity. If
            // parsing fails, commentLink stays empty and the comment page still opens with an
            // empty address.
            if (link.contains("writereview") || link.contains("/myOrder")) {
                String commentLink = "";
                try {
                    JSONObject jsonObject = new JSONObject(link);
                    commentLink = jsonObject.getString("link");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webController.getActivity().startActivity(new Intent(webController.getActivity(), CommentWebActivity.class).putExtra(WebPageBuilder.EXTRA_WEB_INFO, new WebPageBuilder(commentLink).setShowShare(false)));
            } else {
                // Any other type 1 link goes through normalWebview's routing.
                normalWebview(link);
            }
        } else if ("2".equals(link_type)) {
            // The branches from here pass the raw link string straight to the matching method,
            // which does its own parsing and threading.
            loadLoginPage(link);
        } else if ("4".equals(link_type)) {
            goProduct(link);
        } else if ("13".equals(link_type)) {//在线客服
            goChat(link);
        } else if ("20".equals(link_type)) {
            goshoppingcart(link);
        } else if ("21".equals(link_type)) {
            goOrderCheck(link);
        } else if ("22".equals(link_type)) {
            goPayment(link);
        } else if ("24".equals(link_type)) {
            loginRegisteredUser(link);
        } else if ("26".equals(link_type)) {
            // type 26 does nothing
        } else if ("28".equals(link_type)) {
            setBar(link);
        } else if ("29".equals(link_type)) {
            back();
        } else if ("31".equals(link_type)) {
            logout("logout");

        } else if ("32".equals(link_type)) { //web 给原生分享内容
            // ProductDetailWebActivity is tested before BaseWebActivity, and because this is an
            // else-if, a matching activity gets exactly one setShareContent call.
            webController.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webController.getActivity() instanceof ProductDetailWebActivity) {
                        ((ProductDetailWebActivity) webController.getActivity()).setShareContent(link);
                    } else if (webController.getActivity() instanceof BaseWebActivity) {
                        ((BaseWebActivity) webController.getActivity()).setShareContent(link);
                    }
                }
            });
        } else if ("34".equals(link_type)) {
            // Only a product detail page takes the script link; on any other activity it is
            // dropped.
            webController.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webController.getActivity() instanceof ProductDetailWebActivity) {
                        ((ProductDetailWebActivity) webController.getActivity()).setJSScriptLink(link);
                    }
                }
            });
        } else if ("35".equals(link_type)) {
            //解析商详pagebar的值
            webController.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // "feature" selects 1 and "comment" selects 2; any other value, or any
                        // other activity, leaves the bar as it is.
                        JSONObject jsonObjectLink = new JSONObject(link);
                        String selectBar = jsonObjectLink.getString("selectBar");
                        if (webController.getActivity() instanceof ProductDetailWebActivity) {
                            LogUtil.print("索引值--script--" + selectBar);

                            if ("feature".equals(selectBar)) {
                                ((ProductDetailWebActivity) webController.getActivity()).setSelectBar(1);
                            } else if ("comment".equals(selectBar)) {
                                ((ProductDetailWebActivity) webController.getActivity()).setSelectBar(2);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if ("36".equals(link_type)) {
            // Type 36 only writes a log line.
            LogUtil.print("35666");
        } else if ("50".equals(link_type)) { //打开相册交互
            LogUtil.print("SonyScript打开相册交互");
            try {//解析前端传过来的callBackMethodName
                // Type 50 requires the host to be a CommentWebActivity. The callback name is
                // stored on the bridge thread before the picker is launched.
                JSONObject jsonObject = new JSONObject(link);
                ((CommentWebActivity) webController.getActivity()).setCallBackName(jsonObject.getString("callBackMethodName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            webController.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Allows up to four photos, no camera, preview on and no GIFs. The choice
                    // returns to the activity's onActivityResult under PhotoPicker.REQUEST_CODE.
                    PhotoPicker.builder()
                            .setPhotoCount(4)
                            .setShowCamera(false)
                            .setPreviewEnabled(true)
                            .setShowGif(false)
                            .start(webController.getActivity(), PhotoPicker.REQUEST_CODE);
                }
            });

        } else if ("51".equals(link_type)) { //提交评论
            LogUtil.print("SonyScript要提交评论");
            webController.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Text containing "orderId" is read as a return request with three keys;
                        // anything else is read as a review with six keys. A missing key throws
                        // and nothing is submitted.
                        if (link.contains("orderId")) {//当提交退货的时候传下面这些参数
                            JSONObject orderObject = new JSONObject(link);
                            String orderId = orderObject.getString("orderId");
                            String returnReason = orderObject.getString("returnReason");
                            String returnReasonDescription = orderObject.getString("returnReasonDescription");
                            ((CommentWebActivity) webController.getActivity()).comitOrderTuiHuo(orderId, returnReason, returnReasonDescription);
                        } else { //当提交评论的时候传下面这些参数
                            JSONObject jsonObject = new JSONObject(link);
                            String rating = jsonObject.getString("rating"); //评星
                            String comment = jsonObject.getString("comment"); //评论
                            String headline = jsonObject.getString("headline"); //标题
                            String product8D = jsonObject.getString("product8D"); //商品ID
                            String channel = jsonObject.getString("reviewSource"); // 评论的app名称
                            String serialNo = jsonObject.getString("serialNo"); //SN码
                            ((CommentWebActivity) webController.getActivity()).comitComment(rating, product8D, serialNo, headline, channel, comment);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if ("52".equals(link_type)) { //删除图片交互
            webController.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a comment page handles image deletion; the index is passed on as the
                    // string the page sent.
                    if (webController.getActivity() instanceof CommentWebActivity) {
                        try {
                            JSONObject jsonObject = new JSONObject(link);
                            String index = jsonObject.getString("imgIndex");
                            ((CommentWebActivity) webController.getActivity()).clareFilesByIndex(index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if ("53".equals(link_type)) { //清空图片交互

            webController.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Other activities ignore the clear request.
                    if (webController.getActivity() instanceof CommentWebActivity) {
                        ((CommentWebActivity) webController.getActivity()).clareSelectFiles();
                    }
                }
            });

        } else if ("66".equals(link_type)) {
            // 发票保存到SD卡的相册
            LogUtil.print("link 66" + link);
            // An empty link does nothing: no download and no dialog.
            if (!StringUtils.isEmpty(link)) {
                // 得到bitmap
                //通过Handler来告诉主线程
                final Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // A finishing activity can no longer show a window, so the dialog is
                        // skipped.
                        if (webController.getActivity().isFinishing()) { // 页面已关闭，窗口不能再弹出
                            return;
                        }
                        switch (msg.what) {
                            case 1:
                                //耗时操作已经执行完成，更新UI。
                                final ConfirmDialog confirmDialog = new ConfirmDialog(webController.getActivity());
                                confirmDialog.setTitleText("提示");
                                confirmDialog.setMessage("发票已保存至SD卡:sonychina/image/文件夹,您可以打开手机文件管理查看");
                                confirmDialog.setShowCancel(false);
                                confirmDialog.setMessageGravity(Gravity.LEFT);
                                confirmDialog.setOnConfirmListener(new DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, View v) {
                                        confirmDialog.dismiss();
                                    }
                                });
                                confirmDialog.show();


                                break;
                            case 2:
                                final ConfirmDialog failureDialog = new ConfirmDialog(webController.getActivity());
                                failureDialog.setTitleText("提示");
                                failureDialog.setMessage("下载失败");
                                failureDialog.setShowCancel(false);
                                failureDialog.setOnConfirmListener(new DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, View v) {
                                        failureDialog.dismiss();
                                    }
                                });
                                failureDialog.show();

                                break;

                        }
                        // Called after the switch, so unknown message codes fall through to the
                        // default handling.
                        super.handleMessage(msg);
                    }
                };

                webController.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String invoiceUrl = "";
                        try {
                            JSONObject jsonObject = new JSONObject(link);
                            // If the JSON is invalid, invoiceUrl stays empty and the download is
                            // still attempted, which normally ends in onError.
                            invoiceUrl = jsonObject.getString("link");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.print("invoiceUrl------" + invoiceUrl);
                        ImageDownloadBiz imageDownLoadBiz = new ImageDownloadBiz(webController.getActivity());
                        // The map turns the response into a Bitmap. decodeStream returns null for
                        // data that is not an image, and that null is handled in saveBitmap.
                        imageDownLoadBiz.download(invoiceUrl).map(new Func1<ResponseBody, Bitmap>() {
                            @Override
                            public Bitmap call(ResponseBody responseBody) {
                                return decodeBody(responseBody);
                            }

                            public Bitmap decodeBody(ResponseBody responseBody) {
                                try {
                                    return NBSBitmapFactoryInstrumentation.decodeStream(responseBody.byteStream());
                                } finally {
                                    // The body is closed in finally, so the connection is released
                                    // even when decoding throws.
                                    responseBody.close();
                                }
                            }
                        }).subscribe(new Subscriber<Bitmap>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error in the download or the decode leads to the failure
                                // dialog.
                                handler.sendEmptyMessage(2);
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                saveBitmap(bitmap);
                            }

                            public void saveBitmap(Bitmap bitmap) {
                                if (bitmap == null) { // 不是图片
                                    handler.sendEmptyMessage(2);
                                    return;
                                }
                                try {
                                    // The millisecond prefix gives each save its own name, so an
                                    // earlier invoice is not overwritten unless two saves happen
                                    // in the same millisecond.
                                    String imgName = System.currentTimeMillis() + "sonyinvoice.jpg";
                                    File storageDir = new File(InvoiceStorage.getImageDir().getAbsolutePath());
                                    // The result of mkdirs is not checked. If the folder still
                                    // does not exist, FileOutputStream throws an IOException and
                                    // the catch sends message 2.
                                    if (!storageDir.exists()) {
                                        storageDir.mkdirs();
                                    }
                                    File file = new File(storageDir + "/" + imgName);
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                    try {
                                        // JPEG at quality 100, flushed before the close in
                                        // finally.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                        bos.flush();
                                    } finally {
                                        bos.close();
                                    }
                                    // Success is reported only after the stream has been closed
                                    // without an exception.
                                    handler.sendEmptyMessage(1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        });

                    }
                });
            }

        } else if ("shareToWechat".equals(link_type)) {//分享
            // Share requests are passed to shareToWechat, which parses them and shows the dialog
            // on the UI thread.
            shareToWechat(link);
        } else {
            String linkstr = "";
            // For any other type: text that looks like JSON and has a link key gives that key's
            // value, so {"link":"/a"} becomes "/a". Plain text such as "/a" is used unchanged, and
            // a parse failure leaves an empty link.
            if (link.contains("{") && link.contains("link")) {
                try {
                    JSONObject jsonObject = new JSONObject(link);
                    linkstr = jsonObject.getString("link");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                linkstr = link;
            }

            final String finalLinkstr = linkstr;
            webController.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The original type and the extracted link go to LinkRouter on the UI thread.
                    LinkRouter.create(webController.getActivity(), link_type, finalLinkstr).open();
                }
            });
        }

    }


}
