/*
 * Drives the login screen under Robolectric against the server that ShopServerRule provides,
 * typing credentials, clicking login and then checking the result handed back, toasts, dialogs and
 * the login state held by UserManager, AppConfig and MemberManager. Each test opens its own
 * activity through open, which can grant READ_PHONE_STATE first, and fills the form through type,
 * which drains the main looper so the request's callbacks have run before any assert. Login state
 * is process-wide, so logOut clears it after every test.
 */
package com.draratro.store.china.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.biz.member.MemberManager;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.event.LoginEvent;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.event.UserEvent;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.dialog.PermissionDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Supplies the server the login request reaches; destroyDropsAPendingLoginAndItsDialog also
     * takes its io scheduler from it.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Runs after every test, passed or failed, because UserManager is a singleton whose logged-in
     * state would otherwise carry into the next test.
     */
    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState();
    }

    /**
     * With grant false the permission is left as the application shadow already holds it, which is
     * how the denied case keeps the denial set just before. The from=cart extra is what
     * logsInAndFinishesWithOk expects back in the result intent.
     */
    private LoginActivity open(boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("from", "cart")).setup().get();
    }

    /**
     * Returns only after idle() has run every task posted to the main looper, so a finished
     * request has already shown its toast, dialog or finish.
     */
    private static void type(LoginActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.etUserName)).setText(name);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.llLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsInAndFinishesWithOk() {
        final List<Object> heard = new ArrayList<>();
        // Subscribed before the activity opens so no event of the login is missed, and
        // unsubscribed right after so events of later tests never land in this list.
        Subscription subscription = RxBus.toObservable(UserEvent.class).subscribe(new Action1<UserEvent>() {
            @Override
            public void call(UserEvent event) {
                heard.add(event.getType());
            }
        });
        LoginActivity activity = open(true);
        type(activity, "test", "test123");
        subscription.unsubscribe();
        assertTrue(activity.isFinishing());
        // A successful login finishes with RESULT_OK and hands back the from extra the activity
        // was started with.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("cart", shadowOf(activity).getResultIntent().getStringExtra("from"));
        assertTrue(UserManager.getInstance().isLoggedIn());
        // The display name, BP type and total points all come from the server's answer for the
        // test account.
        assertEquals("测试会员", UserManager.getInstance().getUserName());
        assertEquals("test", AppConfig.getUserName());
        assertEquals("silvercustomergroup", AppConfig.getBpType());
        assertEquals("1280", MemberManager.getInstance().getMember().getTotalPoints());
        assertTrue(heard.toString(), heard.contains(UserEvent.TYPE_LOGIN));
        assertTrue(heard.toString(), heard.contains(UserEvent.TYPE_USER_INFO_UPDATE));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity activity = open(true);
        type(activity, "test", "nope");
        assertFalse(activity.isFinishing());
        // The toast carries the server's own error text rather than a local string.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyFieldsAndDeniedPermissionSendNothing() {
        LoginActivity activity = open(true);
        // An empty field is caught before any request, so only the need_username or need_password
        // toast appears.
        type(activity, "", "test123");
        assertEquals(activity.getString(R.string.need_username), ShadowToast.getTextOfLatestToast());
        type(activity, "test", "");
        assertEquals(activity.getString(R.string.need_password), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());

        // Denied before the activity opens, so the login click asks for the permission instead of
        // sending anything.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity denied = open(false);
        type(denied, "test", "test123");
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        // Robolectric shows no system prompt, so the recorded request is answered by hand with
        // PERMISSION_DENIED; the activity then shows a PermissionDialog and stays open.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(denied.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void destroyDropsAPendingLoginAndItsDialog() throws Exception {
        // the login request waits on this io scheduler
        final TestScheduler io = shop.holdIo();
        // Progress threads already alive are recorded so threads left by earlier tests are not
        // counted.
        Set<Thread> before = animationThreads();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Kept as a controller, without the from extra, so the activity can be destroyed while its
        // request is held.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        type(controller.get(), "test", "test123");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Gives the loading bar time to start its thread before counting the new Progress threads.
        Thread.sleep(200);
        // the dialog's loading bar animates on one thread
        Set<Thread> started = animationThreads();
        started.removeAll(before);
        assertEquals(1, started.size());

        // Destroying while the request is held must dismiss the loading dialog.
        controller.destroy();
        assertFalse(loading.isShowing());
        // Releasing the held io work only now lets the response arrive after the destroy; the
        // login must be dropped and the user stay logged out.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().isLoggedIn());
        Thread.sleep(200);
        // After another pause every Progress thread still alive is one that existed before, so the
        // dialog's thread has ended.
        assertTrue(before.containsAll(animationThreads()));
    }

    /**
     * Filters a snapshot of all live threads by the name Progress; isAlive is checked again
     * because a thread can end after the snapshot is taken.
     */
    private static Set<Thread> animationThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("Progress".equals(thread.getName()) && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void helpRegisterForgotAndBack() {
        LoginActivity activity = open(true);
        activity.findViewById(R.id.tvLoginHelp).performClick();
        assertEquals(activity.getString(R.string.login_help_tips), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvRegister).performClick();
        // getNextStartedActivity pops started intents oldest first, so the register page is read
        // before the forgot-password page.
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example/b2c_shop/b2c/mobile/mobileRegister.do",
                ((WebPageBuilder) register.getSerializableExtra(WebPageBuilder.EXTRA_WEB_INFO)).getUrl());

        activity.findViewById(R.id.tvForgetPwd).performClick();
        Intent forgot = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://shop.example/pwdreset/index_mobile.htm",
                ((WebPageBuilder) forgot.getSerializableExtra(WebPageBuilder.EXTRA_WEB_INFO)).getUrl());

        final List<LoginEvent> heard = new ArrayList<>();
        Subscription subscription = RxBus.toObservable(LoginEvent.class).subscribe(new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent event) {
                heard.add(event);
            }
        });
        // The bar's back button posts exactly one LoginEvent of TYPE_CANCEL before the click
        // returns, since the subscription is gone before the asserts.
        activity.findViewById(R.id.llBarLeft).performClick();
        subscription.unsubscribe();
        assertEquals(1, heard.size());
        assertEquals(LoginEvent.TYPE_CANCEL, heard.get(0).getType());
        // Runs main looper work falling due within the next 500 ms before checking the finish; a
        // cancel leaves no result intent, unlike a login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
