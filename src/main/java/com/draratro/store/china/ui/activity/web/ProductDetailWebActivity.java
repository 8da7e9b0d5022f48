/*
 * Wires the three tab views to the page's script. A tap sends that tab's name from BAR_NAMES to
 * the function set by setJSScriptLink and marks the tab at once, and the script can also mark a
 * tab itself through setSelectBar. barViews and BAR_NAMES share indexes, so their order must stay
 * the same.
 */
package com.draratro.store.china.ui.activity.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.lib.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product page with a select bar of three tabs: the product, its features ("feature") and its
 * reviews ("comment"). The page's script says which tab its view is on (setSelectBar) and names
 * the script function that moves it to a tab (setJSScriptLink), which a tap on a tab calls.
 */
public class ProductDetailWebActivity extends BaseWebActivity {

    static final String[] BAR_NAMES = {"product", "feature", "comment"};
    TextView[] barViews;
    String jsScriptLink;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail_web;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (webCompat == null) {
            // finished at once: no page
            return;
        }
        // The order must match BAR_NAMES; a different order would send one tab's name when another
        // tab is tapped.
        barViews = new TextView[]{(TextView) findViewById(R.id.tvBarProduct), (TextView) findViewById(R.id.tvBarFeature), (TextView) findViewById(R.id.tvBarComment)};
        for (int i = 0; i < barViews.length; i++) {
            // A final copy of i is needed because the anonymous listener cannot capture the loop
            // variable.
            final int index = i;
            barViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until the script names its function, a tap only changes the highlighted tab.
                    // For tab 1 the call is javascript:name('feature').
                    if (!StringUtils.isEmpty(jsScriptLink)) {
                        webCompat.loadUrl("javascript:" + jsScriptLink + "('" + BAR_NAMES[index] + "')");
                    }
                    setSelectBar(index);
                }
            });
        }
        // Tab 0 is selected at start, until the script or a tap chooses another.
        setSelectBar(0);
    }

    /** The script's function for the tabs, given as {"link": name} or as the name itself. */
    public void setJSScriptLink(String link) {
        try {
            // Input {"link":"goTab"} gives goTab. Plain goTab is not JSON, so it throws and is
            // kept as it is.
            jsScriptLink = new JSONObject(link).getString("link");
        } catch (JSONException e) {
            jsScriptLink = link;
        }
    }

    /** Marks tab 0 (product), 1 (feature) or 2 (comment) as the selected one. */
    public void setSelectBar(int index) {
        for (int i = 0; i < barViews.length; i++) {
            // Every tab is updated, so exactly one tab is selected for an index from 0 to 2 and
            // none for any other index.
            barViews[i].setSelected(i == index);
        }
    }
}
