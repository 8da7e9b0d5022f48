/*
 * Tests that Aliyun push broadcasts reach the app's receiver and start the right screen, or none.
 * The push helper sends a broadcast to this package, runs the main looper and returns the next
 * started activity. A test then builds MainActivity from that intent and reads the activity
 * MainActivity itself starts, which shows where the link was routed. The launched flag read
 * through SonyApp.get() is process-wide, so tests set it as needed and tearDown clears it.
 */
package com.draratro.store.china.receiver;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.app.SonyApp;
import com.draratro.store.china.ui.activity.MainActivity;
import com.draratro.store.china.ui.activity.ProductListActivity;
import com.draratro.store.china.ui.activity.product.ProductActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AliyunMsgReceiverTest {
    /**
     * Serves as the product link inside the extra map and as the value MainActivity must pass on
     * to ProductActivity.
     */
    private static final String PRODUCT = "https://www.shop.example/product/80000001";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void setUp() {
        // location was allowed before, so the main screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Without this reset, a test that set the flag to true would make the first assertion of
        // pushesThatOpenNothing see an app that is already launched.
        SonyApp.get().setLaunched(false);
    }

    /** Sends a push broadcast as the push channel does, and returns the activity it started, if any. */
    private Intent push(Intent broadcast) {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package makes the broadcast explicit to this app, so a receiver declared in
        // the manifest matches it.
        app.sendBroadcast(broadcast.setPackage(app.getPackageName()));
        // Delivery is queued on the main looper, so no activity has been started until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, and consumes the intent so later calls see only
        // newer starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent message(String content) {
        // A payload message of TYPE_MESSAGE whose content carries the link map; content may be
        // null, which one test uses.
        return new Intent(MessageReceiver.ACTION_RECEIVE).putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_APP_ID, "app").putExtra(MessageReceiver.EXTRA_MESSAGE_ID, "m1")
                .putExtra(MessageReceiver.EXTRA_CONTENT, content);
    }

    @Test
    public void notificationTapOpensLinkedProduct() {
        // A notification tap whose extra map has link_type 4 and a product URL.
        Intent toMain = push(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(MessageReceiver.EXTRA_TITLE, "新品").putExtra(MessageReceiver.EXTRA_SUMMARY, "X7 III")
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{\"link_type\":\"4\",\"link\":\"" + PRODUCT + "\"}"));
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // setup() runs create, start and resume, and during these MainActivity reads the link from
        // its intent and starts the target.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(PRODUCT, product.getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));
    }

    @Test
    public void messageOpensLinkOnceAppIsReady() {
        // as FirstActivity's goToMain leaves it after the launch
        SonyApp.get().setLaunched(true);
        // A message with link_type 5 and link "A7" should end in the product list, with "A7" in
        // its "key" extra.
        Intent toMain = push(message("{\"link_type\":\"5\",\"link\":\"A7\"}"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("A7", list.getStringExtra("key"));
    }

    @Test
    public void pushesThatOpenNothing() {
        // a message before the app has been launched
        assertNull(push(message("{\"link_type\":\"5\",\"link\":\"A7\"}")));
        // Set only after the first assertion, so every later null comes from the payload and not
        // from an unlaunched app.
        SonyApp.get().setLaunched(true);
        // a message or tap without a link map, a removed or arrived notification
        assertNull(push(message("plain text")));
        assertNull(push(message(null)));
        // An empty map string and an empty JSON object both carry no link, so a tap opens nothing.
        assertNull(push(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "")));
        assertNull(push(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{}")));
        assertNull(push(new Intent(MessageReceiver.ACTION_NOTIFICATION_REMOVED).putExtra(MessageReceiver.EXTRA_MESSAGE_ID, "m1")));
        // Even with a valid link map, a received notification of TYPE_NOTIFICATION starts nothing;
        // only taps and messages are routed.
        assertNull(push(new Intent(MessageReceiver.ACTION_RECEIVE).putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_NOTIFICATION)
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{\"link_type\":\"5\",\"link\":\"A7\"}")));
    }
}
