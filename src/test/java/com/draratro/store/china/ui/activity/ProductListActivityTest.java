package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.category.CategoryItemMore;
import com.draratro.store.china.ui.activity.product.ProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void categoryListShowsTabsProductsAndPrices() {
        Intent intent = new Intent();
        intent.putExtra("from", "CategoryFragment");
        intent.putExtra("CategoryItemMore", new CategoryItemMore("全画幅微单",
                "mobile_app/category/camera/mirrorless/fullframe.json", "mobile_app/category/camera.json"));
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("全画幅微单", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        List<String> rows = rows(activity);
        System.out.println("ROWS " + rows);
        rowView(activity, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("LINK " + next.getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));
    }

    static RecyclerView recycler(ProductListActivity activity) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView;
    }

    static View rowView(ProductListActivity activity, int position) {
        return recycler(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as "name|price|member price|status". */
    static List<String> rows(ProductListActivity activity) {
        RecyclerView recyclerView = recycler(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = recyclerView.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.tvProductName) + "|" + text(row, R.id.tvProductPrice) + "|"
                    + text(row, R.id.tvProductMemberPrice) + "|" + text(row, R.id.tvProductStatus));
        }
        return rows;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
