/*
 * Shows a list of strings as rows of a BaseAdapter, one TextView per name, and reuses recycled row
 * views.
 */
package com.draratro.store.china.ui.adapter.acafe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratro.store.china.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion list under a camera or lens input: one row per model name.
 */
public class SuggestionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> data;

    /**
     * The passed list is stored by reference, so setData clears and refills the caller's own list
     * as well.
     */
    public SuggestionAdapter(Context context, ArrayList<String> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Replaces the rows in place, then tells the list to redraw. The argument must not be this
     * same list, or clear would empty it before addAll.
     */
    public void setData(List<String> names) {
        data.clear();
        data.addAll(names);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row slot and not a particular name.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is offered. In both cases the text is set
        // again for this position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_suggestion_acafe, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_suggestion)).setText(data.get(position));
        return convertView;
    }
}
