/*
 * Loads the category list once the view is created and shows it in two RecyclerViews: a vertical
 * list of tabs and a three-column grid holding the selected category's rows. The LoadingHelper
 * around the content switches between the loading, error, empty and content states, and its retry
 * loads again. select stores the index, redraws the tabs so that only the chosen one is bold on
 * white, and hands that category to ItemAdapter. ItemAdapter flattens the category into banner,
 * group-header and product rows. Both adapters read the fragment's categories list and selected
 * index directly.
 */
package com.draratro.store.china.ui.fragment.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.category.Category;
import com.draratro.store.china.bean.category.CategoryItem;
import com.draratro.store.china.bean.category.CategoryItemMore;
import com.draratro.store.china.bean.category.CategoryItemProduct;
import com.draratro.store.china.biz.category.CategoryBiz;
import com.draratro.store.china.data.remote.BaseSubscriber;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.ui.activity.ProductListActivity;
import com.draratro.store.china.ui.utils.ImageLoader;
import com.draratro.store.china.ui.utils.LoadingHelper;
import com.draratro.store.china.ui.utils.LoadingHelperFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 分类: the categories from the server as tabs on the left; the chosen one shows its banner and
 * its item groups. A product opens its product list (ProductListActivity, from
 * "CategoryFragment"), a group's "more" the list of the whole group.
 */
public class CategoryFragment extends Fragment {
    private static final int SPAN_COUNT = 3;
    /**
     * The row kinds of ItemAdapter. Only product rows take a single column of the SPAN_COUNT grid;
     * the other kinds span the full width.
     */
    private static final int ROW_BANNER = 0;
    private static final int ROW_GROUP = 1;
    private static final int ROW_PRODUCT = 2;

    private final List<Category> categories = new ArrayList<>();
    /**
     * Kept across reloads, so a retry returns to the same tab if it still exists.
     */
    private int selected = 0;
    private CategoryBiz categoryBiz;
    private LoadingHelper loadingHelper;
    private TabAdapter tabAdapter;
    private ItemAdapter itemAdapter;
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        categoryBiz = new CategoryBiz(getContext());
        RecyclerView tabList = (RecyclerView) rootView.findViewById(R.id.rvCategoryTabs);
        tabList.setLayoutManager(new LinearLayoutManager(getContext()));
        tabAdapter = new TabAdapter();
        tabList.setAdapter(tabAdapter);

        RecyclerView itemList = (RecyclerView) rootView.findViewById(R.id.rvCategoryItems);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        itemAdapter = new ItemAdapter();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a banner, a header and then four products lay out as a full-width
                // banner, a full-width header, a row of three products and a row with the fourth
                // product alone.
                return itemAdapter.getItemViewType(position) == ROW_PRODUCT ? 1 : SPAN_COUNT;
            }
        });
        itemList.setLayoutManager(layoutManager);
        itemList.setAdapter(itemAdapter);

        // The retry calls loadCategories again, which shows the loading state and replaces the
        // subscription.
        loadingHelper = LoadingHelperFactory.create((FrameLayout) rootView.findViewById(R.id.flCategoryContent), new LoadingHelper.RetryListener() {
            @Override
            public void onRetry() {
                loadCategories();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCategories();
    }

    private void loadCategories() {
        loadingHelper.showLoading();
        subscription = categoryBiz.getCategories().subscribe(new BaseSubscriber<ArrayList<Category>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only the error state is shown; the categories list is left unchanged.
                loadingHelper.showError();
            }

            @Override
            public void onNext(ArrayList<Category> loaded) {
                showCategories(loaded);
            }
        });
    }

    private void showCategories(List<Category> loaded) {
        // The list is replaced rather than appended to, so a retry never doubles the tabs; a null
        // result counts as empty.
        categories.clear();
        if (loaded != null) {
            categories.addAll(loaded);
        }
        if (categories.isEmpty()) {
            loadingHelper.showEmpty();
            return;
        }
        loadingHelper.showContent();
        // The previous index is clamped to the new size: with selected at 5 and three categories,
        // tab 2 is chosen. The list is not empty at this point, so the index is never below zero.
        select(Math.min(selected, categories.size() - 1));
    }

    private void select(int position) {
        selected = position;
        // All tabs are rebound, because both the old tab and the new one change their look.
        tabAdapter.notifyDataSetChanged();
        itemAdapter.setCategory(categories.get(position));
    }

    /**
     * Opens the product list of a path, with the path one level up for its tabs.
     */
    private void openProductList(String path, String title, String superPath) {
        // The path to list, its title and the path one level up travel together in a
        // CategoryItemMore under the "CategoryItemMore" extra, while "from" names this screen.
        CategoryItemMore itemMore = new CategoryItemMore(title, path, superPath);
        Intent intent = new Intent(getActivity(), ProductListActivity.class);
        intent.putExtra("from", "CategoryFragment");
        intent.putExtra("CategoryItemMore", itemMore);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Stops a pending load from updating the adapters of a view that has been destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_tab, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView tab = (TextView) holder.itemView;
            // The tab at selected is drawn bold on main_white; every other tab is normal weight on
            // main_bg.
            boolean current = position == selected;
            tab.setText(categories.get(position).getTitle());
            tab.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            tab.setBackgroundColor(ContextCompat.getColor(tab.getContext(), current ? R.color.main_white : R.color.main_bg));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any tab, even the current one, selects it and rebuilds the grid
                    // rows.
                    select(position);
                }
            });
        }
    }

    /**
     * The rows of one category: its banner, then per item group a header and its products.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The category whose rows are currently held; the banner row and the click handlers read
         * it when binding.
         */
        private Category category;
        /**
         * Holds three kinds of object: the Category itself for the banner, a CategoryItem for each
         * group header, and an Object[] of group and product for each product. getItemViewType
         * tells them apart by type.
         */
        private final List<Object> rows = new ArrayList<>();

        void setCategory(Category category) {
            this.category = category;
            rows.clear();
            // The banner row is added only when the banner address is not empty. A group whose
            // items are null still gets its header row.
            if (!TextUtils.isEmpty(category.getBanner())) {
                rows.add(category);
            }
            if (category.getCategoryItem() != null) {
                for (CategoryItem group : category.getCategoryItem()) {
                    rows.add(group);
                    if (group.getItems() != null) {
                        for (CategoryItemProduct product : group.getItems()) {
                            rows.add(new Object[]{group, product});
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            // Anything that is neither a Category nor a CategoryItem counts as a product row,
            // which onBindViewHolder then casts to Object[].
            return row instanceof Category ? ROW_BANNER : row instanceof CategoryItem ? ROW_GROUP : ROW_PRODUCT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == ROW_BANNER ? R.layout.item_category_banner
                    : viewType == ROW_GROUP ? R.layout.item_category_group : R.layout.item_category_product;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            View itemView = holder.itemView;
            if (row instanceof Category) {
                // Tapping the banner opens it through LinkRouter, using the category's banner link
                // type and link.
                ImageLoader.loadImage(getContext(), category.getBanner(), (ImageView) itemView.findViewById(R.id.ivCategoryBanner));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkRouter.create(getActivity(), category.getBanner_link_type(), category.getBanner_link()).open();
                    }
                });
            } else if (row instanceof CategoryItem) {
                final CategoryItem group = (CategoryItem) row;
                ((TextView) itemView.findViewById(R.id.tvGroupTitle)).setText(group.getItemTitle());
                itemView.findViewById(R.id.tvGroupMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lists the group's own path, with the category's tab_link as the level
                        // above it.
                        openProductList(group.getItemPath(), group.getItemTitle(), category.getTab_link());
                    }
                });
            } else {
                // Index 1 of the pair is the product; index 0, the group, is not read here.
                final CategoryItemProduct product = (CategoryItemProduct) ((Object[]) row)[1];
                ((TextView) itemView.findViewById(R.id.tvCategoryProduct)).setText(product.getItem_title());
                ImageLoader.loadImage(getContext(), product.getItem_img(), (ImageView) itemView.findViewById(R.id.ivCategoryProduct));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the group's path is a product list itself ("more"), so the tabs come from the category's
                        openProductList(product.getItem_url(), product.getItem_title(), category.getTab_link());
                    }
                });
            }
        }
    }
}
