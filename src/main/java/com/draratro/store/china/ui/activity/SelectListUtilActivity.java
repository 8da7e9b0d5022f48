/*
 * Shows a list handed in as the "selectList" extra and returns the item the user picks. The list
 * is copied into selections, which the adapter shares, and the view scrolls to the first item
 * marked selected. Tapping an enabled item puts it as the "selection" extra on the launching
 * intent, sets result code 1 and finishes. A missing or empty list finishes at once with no result
 * set.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.biz.selection.SelectionItem;
import com.draratro.store.china.ui.utils.LinearDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面工具类：使用一个RecycleView显示给定的列表
 */
public class SelectListUtilActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SelectionAdapter adapter;
    private final List<SelectionItem> selections = new ArrayList<>();
    /**
     * The launching intent, reused as the result intent.
     */
    private Intent requestIntent = null;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlist_util);
        // The adapter must exist before loadSelections notifies it.
        initRecyclerView();
        loadSelections();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLongClickable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearDividerDecoration dividerLine = new LinearDividerDecoration(1);
        dividerLine.setDividerHeight(1);
        dividerLine.setDividerColor(getResources().getColor(R.color.divider));
        recyclerView.addItemDecoration(dividerLine);

        adapter = new SelectionAdapter(selections);

        adapter.setOnItemClickListener(new OnSelectionClickListener() {
            @Override
            public void onSelected(final SelectionItem selection) {
                // The result code is 1, not RESULT_OK (-1), so callers must test for 1.
                requestIntent.putExtra("selection", selection);
                setResult(1, requestIntent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadSelections() {
        requestIntent = getIntent();
        if (requestIntent != null) {
            // The extra must be an ArrayList of SelectionItem for this cast to succeed.
            List<SelectionItem> list = (ArrayList<SelectionItem>)requestIntent.getSerializableExtra("selectList");
            if (list == null || list.size() == 0) {
                finish();
            } else {
                selections.addAll(list);
                adapter.notifyDataSetChanged();
                // Only the first selected item is scrolled to, e.g. items 2 and 5 selected scrolls
                // to 2.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {
                        recyclerView.scrollToPosition(i);
                        break;
                    }
                }
            }
        } else {
            finish();
        }
    }

    private class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<SelectionItem> selectionList;
        OnSelectionClickListener itemClickListener;

        public SelectionAdapter(final List<SelectionItem> items) {
            selectionList = items;
        }

        public void setOnItemClickListener(final OnSelectionClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new SelectionViewHolder(LayoutInflater.from(SelectListUtilActivity.this).inflate(R.layout.item_select, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((SelectionViewHolder)holder).bind(selectionList.get(position));
        }

        @Override
        public int getItemCount() {
            return selectionList.size();
        }

        class SelectionViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public SelectionViewHolder(final View itemView) {
                super(itemView);
                textView = (TextView)itemView.findViewById(R.id.text);
            }

            public void bind(final SelectionItem selection) {
                textView.setText(selection.getKeyWord());
                // Drives the text view's selected-state drawables and colors.
                textView.setSelected(selection.isSelected());
                // Disabled items get no click listener, so they can't be chosen.
                if (selection.isEnable()) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onSelected(selection);
                            }
                        }
                    });
                } else {
                    // a recycled holder must not keep the listener of a previously bound item
                    itemView.setOnClickListener(null);
                }
            }
        }

    }

    public interface OnSelectionClickListener {
        void onSelected(SelectionItem selection);
    }
}
