/*
 * Feeds an AdapterView from a list of search results, one text row each, reusing the rows the
 * widget hands back.
 */
package com.draratro.store.china.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.search.SearchCodeResult;

import java.util.List;

/**
 * Rows of the search screen: history entries or suggestions, each showing its name.
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchCodeResult> results;

    public SearchResultAdapter(Context context, List<SearchCodeResult> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public SearchCodeResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list does and are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a new one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.tvSearchResult);
        SearchCodeResult result = getItem(position);
        // The name is shown when present; a null name falls back to the result's value.
        nameText.setText(result.getName() != null ? result.getName() : result.getValue());
        return convertView;
    }
}
