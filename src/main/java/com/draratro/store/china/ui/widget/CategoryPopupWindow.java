/*
 * Shows a ListView of titles in a focusable popup. A row is marked selected by comparing its tab
 * title with selectedTitle, so the mark follows the text rather than the position. A tap stores
 * the tapped title, tells the listener its position and closes the popup.
 */
package com.draratro.store.china.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.product.ProductListTitle;

import java.util.List;

/**
 * Drop-down list of a category's tab titles; the selected title is marked, a tap selects and
 * closes.
 */
public class CategoryPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    private final Context context;
    private final List<ProductListTitle> titles;
    private final TitleAdapter adapter;
    private OnItemSelectListener onItemSelectListener;
    private String selectedTitle;

    public CategoryPopupWindow(Context context, List<ProductListTitle> titles) {
        super(context);
        this.context = context;
        // The list is kept by reference, not copied; after the caller changes it,
        // notifyDataChanged refreshes the rows.
        this.titles = titles;
        // Inflated with no parent because a PopupWindow is not a view group, so the root's XML
        // layout parameters are not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_category, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lvCategory);
        adapter = new TitleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss the popup on
        // older platforms; transparent keeps the content's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
        adapter.notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The title is stored before the listener runs, so getSelectedTitle already returns it
        // there.
        setSelectedTitle(titles.get(position).getTabtitle());
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(position);
        }
        dismiss();
    }

    private class TitleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public ProductListTitle getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only when no old one is offered, and its text
            // and selected state are reset every time.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_category, parent, false);
            }
            TextView titleText = (TextView) convertView.findViewById(R.id.tvCategoryTitle);
            String title = getItem(position).getTabtitle();
            titleText.setText(title);
            // A null title is never marked; if two entries share the selected title, both show as
            // selected.
            titleText.setSelected(title != null && title.equals(selectedTitle));
            return convertView;
        }
    }
}
