/*
 * Keeps the checkout's rule layout and a list of the check boxes it has created. setRules rebuilds
 * the layout and the list together, and validate reads only that list. So validate always reflects
 * the last setRules call. Before any call there are no boxes, and validate returns true.
 */
package com.draratro.store.china.biz.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.order.OrderRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rules of sale as check boxes in the checkout's rule block. An order may be submitted
 * only when every rule is ticked; without rules the block is hidden and nothing needs ticking.
 */
public class OrderRuleManager {

    private final LinearLayout ruleLayout;
    private final Context context;
    /**
     * Holds exactly the boxes currently in ruleLayout. It must be cleared whenever the views are,
     * or validate would check boxes that are no longer shown.
     */
    private final List<CheckBox> ruleBoxes = new ArrayList<>();

    public OrderRuleManager(View ruleView, Context context) {
        // The view passed in must be a LinearLayout, or this cast throws.
        this.ruleLayout = (LinearLayout) ruleView;
        this.context = context;
    }

    /**
     * Replaces the shown rules; null or an empty list hides the block.
     */
    public void setRules(List<OrderRule> rules) {
        // Clearing first means a new list never adds to the old boxes, and a tick from an earlier
        // rule list is never carried over.
        ruleLayout.removeAllViews();
        ruleBoxes.clear();
        if (rules == null || rules.size() == 0) {
            ruleLayout.setVisibility(View.GONE);
            return;
        }
        for (OrderRule rule : rules) {
            CheckBox box = new CheckBox(context);
            box.setText(rule.getContent());
            box.setTextColor(context.getResources().getColor(R.color.cartorder_text_dark));
            // Plain setTextSize takes the value in sp.
            box.setTextSize(13);
            ruleLayout.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ruleBoxes.add(box);
        }
        // Shown again here because an earlier call with no rules may have hidden it.
        ruleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True when every shown rule is ticked (and so when no rule is shown).
     */
    public boolean validate() {
        for (CheckBox box : ruleBoxes) {
            if (!box.isChecked())
                return false;
        }
        return true;
    }
}
