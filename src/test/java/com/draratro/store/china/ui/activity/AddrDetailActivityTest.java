/*
 * Drives the address form against the test shop server and checks each result through a fresh
 * address list read from the server. The user is logged in before each test and the login state
 * and cache are cleared after it. fill() enters a complete address; pick() stands in for
 * SelectListUtilActivity by sending back the chosen region or city. The form reports success with
 * result code 6 and validates fields one at a time, showing a toast for the first rule that fails.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.user.address.Addr;
import com.draratro.store.china.bean.user.city.City;
import com.draratro.store.china.bean.user.city.Region;
import com.draratro.store.china.biz.address.AddressBiz;
import com.draratro.store.china.biz.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddrDetailActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();
    /**
     * A separate AddressBiz reads the server's address list, without going through the activity
     * under test.
     */
    private AddressBiz biz;

    @Before
    public void logIn() {
        // The login is subscribed before each test, so the address calls run as the "test" user.
        UserManager.getInstance().login("test", "test123").subscribe();
        biz = new AddressBiz(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState();
        // The cache is cleared as well as the login state, so the next test starts with no saved
        // user data.
        UserManager.getInstance().clearCache();
    }

    private List<Addr> serverList() {
        // toBlocking().first() waits for the first emission, so the list read reflects every
        // change made before this call.
        return biz.getAddressList().toBlocking().first().getResultData().getAddressList();
    }

    private static void set(AddrDetailActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the item with the given text from the list that the form hands to SelectListUtilActivity. */
    private static void pick(AddrDetailActivity activity, int view, String text) {
        // Clicking the field must start SelectListUtilActivity for a result; the list it would
        // show is in the "selectList" extra.
        activity.findViewById(view).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectListUtilActivity.class.getName(), started.intent.getComponent().getClassName());
        for (Object item : (ArrayList<?>) started.intent.getSerializableExtra("selectList")) {
            // The list holds Region or City items; anything else fails the cast.
            String name = item instanceof Region ? ((Region) item).getRegionText() : ((City) item).getCityText();
            if (name.equals(text)) {
                // Sends the matching item back as the "selection" extra with result code 1, as the
                // picker does.
                shadowOf(activity).receiveResult(started.intent, 1, new Intent().putExtra("selection", (java.io.Serializable) item));
                return;
            }
        }
        // Fails the test if no item carries the text, for example a city picked before its region.
        throw new AssertionError("no " + text);
    }

    private static void fill(AddrDetailActivity activity) {
        set(activity, R.id.name, "王五");
        set(activity, R.id.email, "wang@shop.example");
        // The region has to come first, because the city list depends on the chosen region.
        pick(activity, R.id.region, "广东省");
        pick(activity, R.id.city, "深圳市");
        set(activity, R.id.street, "福田区深南大道3号");
        set(activity, R.id.mobile, "13700000000");
        set(activity, R.id.postal, "518000");
    }

    private static String saveToast(AddrDetailActivity activity) {
        // Tapping save returns the latest toast, which shows the first rule that failed.
        activity.findViewById(R.id.tvSure).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addsANewDefaultAddress() {
        AddrDetailActivity activity = Robolectric.buildActivity(AddrDetailActivity.class, new Intent()).setup().get();
        fill(activity);
        // Picking rvFmale saves the gender as "F".
        activity.findViewById(R.id.rvFmale).performClick();
        ((CheckBox) activity.findViewById(R.id.cbDefault)).setChecked(true);
        activity.findViewById(R.id.tvSure).performClick();

        // Result code 6 is what the form sends back after a successful save.
        assertEquals(6, shadowOf(activity).getResultCode());
        Addr sent = (Addr) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        // The address sent back carries the city's code "4403", not its name.
        assertEquals("4403", sent.getCity());
        List<Addr> list = serverList();
        // The server starts with one seeded address, so after the add it holds two, and the new
        // one is second.
        assertEquals(2, list.size());
        Addr added = list.get(1);
        assertEquals("王五", added.getRealName());
        assertEquals("F", added.getGender());
        // The detail text joins province, city and street: "广东省" + "深圳市" + "福田区深南大道3号".
        assertEquals("广东省深圳市福田区深南大道3号", added.getAddressDetail());
        assertTrue(added.isDefault());
        // Saving a new default clears the flag on the address that held it before.
        assertFalse(list.get(0).isDefault());
    }

    @Test
    public void saveShowsTheFirstFailingRule() {
        AddrDetailActivity activity = Robolectric.buildActivity(AddrDetailActivity.class, new Intent()).setup().get();
        // a new address has nothing to delete
        assertFalse(activity.findViewById(R.id.tvBtnRight).isClickable());
        // With an empty form, the name rule fails first.
        assertEquals(activity.getString(R.string.addrdetail_notename), saveToast(activity));
        activity.findViewById(R.id.city).performClick();
        // Opening the city picker before a region is chosen shows a toast instead.
        assertEquals(activity.getString(R.string.addrdetail_citynote), ShadowToast.getTextOfLatestToast());
        fill(activity);
        set(activity, R.id.email, "wang@");
        // "wang@" has no domain part after the @, so it fails the email rule.
        assertEquals(activity.getString(R.string.addrdetail_noterealmail), saveToast(activity));
        set(activity, R.id.email, "wang@shop.example");
        set(activity, R.id.mobile, "1370000");
        // The seven-digit "1370000" fails the mobile rule, while the eleven-digit number passes.
        assertEquals(activity.getString(R.string.addrdetail_noterealmobile), saveToast(activity));
        set(activity, R.id.mobile, "13700000000");
        set(activity, R.id.postal, "51800");
        // The five-digit "51800" fails the postal rule; six digits pass.
        assertEquals(activity.getString(R.string.addrdetail_noterealpostal), saveToast(activity));
        set(activity, R.id.postal, "518000");
        // another region drops the city picked for the old one
        pick(activity, R.id.region, "上海市");
        // The city was cleared when the region changed, so the city rule fails even though every
        // other field is valid.
        assertEquals(activity.getString(R.string.addrdetail_notecity), saveToast(activity));
        // No failed save reached the server, and the form stays open.
        assertEquals(1, serverList().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editsAndDeletesAnAddress() {
        Addr seeded = serverList().get(0);
        AddrDetailActivity form = Robolectric.buildActivity(AddrDetailActivity.class,
                new Intent().putExtra("address", seeded)).setup().get();
        // The form opens with the seeded address filled in, its region shown as "北京市".
        assertEquals("北京市", ((TextView) form.findViewById(R.id.region)).getText().toString());
        // the default address cannot be deleted
        assertFalse(form.findViewById(R.id.tvBtnRight).isClickable());
        set(form, R.id.street, "朝阳区建国路9号");
        form.findViewById(R.id.tvSure).performClick();
        // An edit shows its own success toast and, like an add, returns code 6.
        assertEquals(form.getString(R.string.addrlist_editaddr_success), ShadowToast.getTextOfLatestToast());
        assertEquals(6, shadowOf(form).getResultCode());
        assertEquals("朝阳区建国路9号", serverList().get(0).getStreet());
        // Editing the street leaves the default flag as it was.
        assertTrue(serverList().get(0).isDefault());

        // A second, non-default address is added straight through the server API.
        biz.addAddress("李四", "F", "li@shop.example", "440", "4403", "南山区科技园2号", "518000", "", "", "", "13900000000")
                .subscribe();
        Addr other = serverList().get(1);
        AddrDetailActivity second = Robolectric.buildActivity(AddrDetailActivity.class,
                new Intent().putExtra("address", other)).setup().get();
        // The delete button can be clicked only for an address that is not the default.
        assertTrue(second.findViewById(R.id.tvBtnRight).isClickable());
        second.findViewById(R.id.tvBtnRight).performClick();
        assertEquals(second.getString(R.string.addrlist_deletesuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(6, shadowOf(second).getResultCode());
        // Deleting returns code 6 and leaves only the seeded address.
        assertEquals(1, serverList().size());
    }
}
