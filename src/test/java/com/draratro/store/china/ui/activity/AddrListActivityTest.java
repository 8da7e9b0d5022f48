/*
 * Tests the address list screen against the test shop server, with the user logged in before each
 * test. open() and row() measure and lay out the RecyclerView, because it creates row views only
 * after layout. With "Type" 1, tapping a row returns that address to the caller with code 5. With
 * "Type" 0, the rows offer set-default, delete after a confirm dialog, and edit. A result of 6
 * from the form makes the list load again.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.user.address.Addr;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddrListActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();
    private AddressBiz biz;

    @Before
    public void logIn() {
        UserManager.getInstance().login("test", "test123").subscribe();
        biz = new AddressBiz(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState();
    }

    private List<Addr> serverList() {
        return biz.getAddressList().toBlocking().first().getResultData().getAddressList();
    }

    private static AddrListActivity open(Intent intent) {
        AddrListActivity activity = Robolectric.buildActivity(AddrListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.viewAddrlist);
        // Without measure and layout the RecyclerView has no children, and getChildAt would return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return activity;
    }

    private static View row(AddrListActivity activity, int i) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.viewAddrlist);
        // Laying out again on every call binds any rows that changed since the last call.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i);
    }

    private static void addSecond(AddressBiz biz) {
        // Adds a second address that is not the default, so there is one row that can be deleted
        // and made the default.
        biz.addAddress("李四", "F", "li@shop.example", "440", "4403", "南山区科技园2号", "518000", "", "", "", "13900000000")
                .subscribe();
    }

    @Test
    public void showsAddressesAndSelectsOneForTheOrder() {
        Addr current = serverList().get(0);
        // "Type" 1 with the current address opens the list for choosing an address for an order.
        AddrListActivity activity = open(new Intent().putExtra("address", current).putExtra("Type", 1));
        View first = row(activity, 0);
        // The row joins the name and phone with two spaces.
        assertEquals("张三  13800000000", ((TextView) first.findViewById(R.id.tvAddrNamePhone)).getText().toString());
        // The detail joins province, city and street, so Beijing appears twice: "北京市" + "北京市" +
        // "朝阳区建国路1号".
        assertEquals("北京市北京市朝阳区建国路1号", ((TextView) first.findViewById(R.id.tvAddrDetail)).getText().toString());
        // The check mark shows on the row that matches the passed address.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvAddrChosen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noData).getVisibility());

        first.performClick();
        assertTrue(activity.isFinishing());
        // Choosing a row finishes the list with code 5 and the chosen address as the "address"
        // extra.
        assertEquals(5, shadowOf(activity).getResultCode());
        assertEquals(current.getAddrNumber(),
                ((Addr) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getAddrNumber());
    }

    @Test
    public void setsDefaultAndDeletesAfterConfirming() {
        addSecond(biz);
        AddrListActivity activity = open(new Intent().putExtra("Type", 0));
        // the default address can be neither set again nor deleted
        assertFalse(row(activity, 0).findViewById(R.id.cbAddrDefault).isEnabled());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.tvAddrDelete).getVisibility());

        // Making the second row the default moves the flag on the server.
        row(activity, 1).findViewById(R.id.cbAddrDefault).performClick();
        assertEquals(activity.getString(R.string.addrlist_setdefaultsuccess), ShadowToast.getTextOfLatestToast());
        assertFalse(serverList().get(0).isDefault());
        assertTrue(serverList().get(1).isDefault());
        // The former default row now shows its delete link.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.tvAddrDelete).getVisibility());

        row(activity, 0).findViewById(R.id.tvAddrDelete).performClick();
        // The delete waits for the dialog, so the server still holds both addresses.
        assertEquals(2, serverList().size());
        // Confirming in the dialog performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirmCore).performClick();
        assertEquals(activity.getString(R.string.addrlist_deletesuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverList().size());
        assertEquals("李四", serverList().get(0).getRealName());
        // The adapter is updated along with the server, down to one item.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.viewAddrlist)).getAdapter().getItemCount());
    }

    @Test
    public void addAndEditOpenTheFormAndItsResultReloads() {
        AddrListActivity activity = open(new Intent().putExtra("Type", 0));
        // The add button starts the form with no "address" extra.
        activity.findViewById(R.id.llBarRight).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddrDetailActivity.class.getName(), add.intent.getComponent().getClassName());
        assertNull(add.intent.getSerializableExtra("address"));

        // Edit starts the form with the row's address.
        row(activity, 0).findViewById(R.id.tvAddrEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddrDetailActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("张三", ((Addr) edit.intent.getSerializableExtra("address")).getRealName());

        // the form added an address on the server and answers 6: the list is loaded again
        addSecond(biz);
        Addr added = serverList().get(1);
        // Result 6 makes the list load again, so the address added on the server appears as a
        // second row.
        shadowOf(activity).receiveResult(add.intent, 6, new Intent().putExtra("address", added));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.viewAddrlist)).getAdapter().getItemCount());
        assertEquals("李四  13900000000", ((TextView) row(activity, 1).findViewById(R.id.tvAddrNamePhone)).getText().toString());
    }

    @Test
    public void closesWhenLoggedOut() {
        UserManager.getInstance().clearLoginState();
        AddrListActivity activity = Robolectric.buildActivity(AddrListActivity.class, new Intent()).setup().get();
        // Without a logged-in user, the list finishes as soon as it is set up.
        assertTrue(activity.isFinishing());
    }
}
