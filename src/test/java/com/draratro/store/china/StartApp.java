/*
 * Runs as a Robolectric test that starts one activity against a local ShopServer and reports what
 * it shows. It takes the activity from the screen property or from the package's launcher entry,
 * drives it to resumed, and drains the main looper so Rx answers arrive. It then prints the
 * window's visible texts, a showing dialog, the latest toast and any next started activity, and
 * writes a PNG to target. The server is stopped in finally, even when startup fails.
 */
package com.draratro.store.china;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.store.china.data.remote.ApiConfig;
import com.draratro.store.china.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is Android here. Starts the shop server stand-in, points the app's server
 * setting at it, starts the launcher activity (or -Dscreen=<class>, as `am start -n` would), takes it
 * to resumed and prints what the screen shows. Run: mvn -q test -Dtest=StartApp [-Dscreen=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = new ShopServer();
        server.start();
        ApiConfig.getInstance().setBaseUrl(server.url());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            String screen = System.getProperty("screen");
            // With no screen property, a MAIN intent with the LAUNCHER category, limited to this
            // package, finds the activity; the first match is used, and an empty result throws
            // here.
            if (screen == null || screen.isEmpty()) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
                screen = found.get(0).activityInfo.name;
            }
            intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), screen));
            System.out.println("start: " + screen + " (server stand-in at " + server.url() + ")");
            ActivityController<? extends Activity> controller;
            try {
                // setup runs create, start, resume and visible. A crash in any of these arrives
                // wrapped, so only the innermost cause's message is printed, and the method
                // returns without failing.
                controller = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup();
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                System.out.println("the app stopped at start: " + cause.getMessage());
                return;
            }
            Activity activity = controller.get();
            settle();
            System.out.println("screen: " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started next: " + next.getComponent());
            }
            View root = activity.getWindow().getDecorView();
            // A window not yet laid out can have width or height 0, which createBitmap rejects;
            // taking the max with 1 keeps the picture step going.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is named by the activity's simple class name, so running the same screen
            // again overwrites it.
            String png = "target/" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png);
        } finally {
            server.stop();
        }
    }

    /** Lets the server's answers (on Rx's io threads) reach the main thread. */
    private static void settle() throws InterruptedException {
        // 40 rounds of idling and 50 ms sleeps wait about two seconds in all; answers slower than
        // that are missed.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view, String indent) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
