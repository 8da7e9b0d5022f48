// Stand-in for FlycoDialog's NormalListDialog (com.flyco.dialog.widget): a centred dialog with a
// coloured title bar over the list of items; a tap calls OnOperItemClickL with the position and
// closes the dialog.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class NormalListDialog extends Dialog {

    private final TextView titleView;
    private final ListView listView;
    private OnOperItemClickL onOperItemClickL;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setText("提示");
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.DKGRAY);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(dp(18), dp(10), 0, dp(10));
        root.addView(titleView);

        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
                // This stub closes the dialog itself after a tap; the FlycoDialog version leaves
                // closing to the listener, which calls dismiss.
                dismiss();
            }
        });
        root.addView(listView);
        setContentView(root);
    }

    public NormalListDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public NormalListDialog titleBgColor(int titleBgColor) {
        titleView.setBackgroundColor(titleBgColor);
        return this;
    }

    public NormalListDialog titleTextSize_SP(float titleTextSizeSp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
        return this;
    }

    /** Padding of the item list, in dp. */
    public NormalListDialog padding(int left, int top, int right, int bottom) {
        listView.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    private int dp(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
