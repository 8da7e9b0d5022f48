package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.search.SearchCodeResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    static SearchActivity open() {
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<String> shown(SearchActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof SearchCodeResult ? ((SearchCodeResult) item).getName() : String.valueOf(item));
        }
        return names;
    }

    @Test
    public void probe() {
        SearchActivity activity = open();
        System.out.println("START " + shown(activity));
        ((EditText) activity.findViewById(R.id.etSearch)).setText("a7");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        System.out.println("SUGGEST " + shown(activity));
        ListView list = (ListView) activity.findViewById(R.id.list);
        shadowOf(list).performItemClick(0);
        System.out.println("NEXT " + shadowOf(activity).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.etSearch)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        System.out.println("HIST " + shown(activity));
        activity.findViewById(R.id.tvBtnRight).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras());
        activity = open();
        System.out.println("HIST2 " + shown(activity));
        activity.findViewById(R.id.deleteHis).performClick();
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirmCore).performClick();
        System.out.println("HIST3 " + shown(activity));
    }
}
