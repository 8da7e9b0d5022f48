/*
 * Takes a login through its lifecycle against the server from ShopServerRule. A login is made, the
 * session cookie is lost and AutoLoginBiz renews it from the kept loginString, and after
 * clearLoginState automatic login is refused. The rule makes Rx immediate, so each TestSubscriber
 * holds its results once subscribe returns.
 */
package com.draratro.store.china.biz.user;

import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.user.address.AddrListJson;
import com.draratro.store.china.bean.user.login.LoginResult;
import com.draratro.store.china.biz.address.AddressBiz;
import com.draratro.store.china.biz.member.MemberManager;
import com.draratro.store.china.exception.LoginExpiredException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState();
    }

    private static TestSubscriber<AddrListJson> addresses() {
        TestSubscriber<AddrListJson> subscriber = new TestSubscriber<>();
        // Address listing serves as a probe: it answers while the server knows the session and
        // fails with LoginExpiredException once it does not.
        new AddressBiz(RuntimeEnvironment.getApplication()).getAddressList().subscribe(subscriber);
        return subscriber;
    }

    @Test
    public void keepsRenewsAndForgetsTheLogin() {
        UserManager users = UserManager.getInstance();
        TestSubscriber<LoginResult> login = new TestSubscriber<>();
        users.login("test", "test123").subscribe(login);
        login.assertNoErrors();
        assertTrue(users.isLoggedIn());
        String first = users.getLoginResult().getResultData().getLoginString();
        assertEquals("0010001234", users.getLoginResult().getResultData().getCustomerID());
        addresses().assertNoErrors();

        // without the session cookie the server no longer knows the user; the kept loginString logs in again
        users.clearCookies();
        // The probe fails after clearCookies even though UserManager still holds the login result,
        // so the server tracks the session by cookie.
        addresses().assertError(LoginExpiredException.class);
        TestSubscriber<LoginResult> auto = new TestSubscriber<>();
        AutoLoginBiz.getInstance().autoLogin().subscribe(auto);
        auto.assertNoErrors();
        // The automatic login brings a new loginString, and the next probe returns the user's one
        // address.
        assertNotEquals(first, users.getLoginResult().getResultData().getLoginString());
        assertEquals(1, addresses().getOnNextEvents().get(0).getResultData().getAddressList().size());

        MemberManager.getInstance().refreshMemberInfo();
        assertEquals("Silver", MemberManager.getInstance().getMember().getBPTYPE());

        users.clearLoginState();
        // clearLoginState also clears MemberManager's member, the login result's data and the user
        // name.
        assertNull(MemberManager.getInstance().getMember());
        assertFalse(users.isLoggedIn());
        assertNull(users.getLoginResult().getResultData());
        assertNull(users.getUserName());
        // nothing kept: the automatic login is refused
        TestSubscriber<LoginResult> refused = new TestSubscriber<>();
        AutoLoginBiz.getInstance().autoLogin().subscribe(refused);
        refused.assertError(LoginExpiredException.class);
        assertFalse(users.isLoggedIn());
    }
}
