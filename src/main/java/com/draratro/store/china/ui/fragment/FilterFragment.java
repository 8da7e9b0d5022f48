/*
 * Keeps a list of SearchCategory groups, filled by loadData from a search on the keyword and by
 * setSubCategories, and draws one title plus a wrap layout of choice labels per group. A choice
 * lives in the group's detail and check fields. Tapping a label toggles them and repaints that
 * group's labels, reset clears all of them, and apply passes a copy of the list to the listener.
 * setKeyword must come before loadData, and setFilterListener before close or apply do anything.
 * Because showGroups does nothing without a view, data may arrive before or after the view exists.
 */
package com.draratro.store.china.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.search.SearchCategory;
import com.draratro.store.china.bean.search.SearchResult;
import com.draratro.store.china.bean.search.SearchSubCategory;
import com.draratro.store.china.biz.search.SearchBiz;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.rx.subscriber.ApiSubscriber;
import com.draratro.store.china.ui.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter drawer of a keyword search: one group per facet of the search (catType), one choice
 * per group (its detail). "Apply" hands all groups back; the product category group
 * ("产品类别") also gives getCategory().
 */
public class FilterFragment extends Fragment {

    public static final String CATEGORY_TYPE = "产品类别";

    public interface OnFilterListener {
        void onFilterClose();

        void onFilterApply(ArrayList<SearchCategory> selectList);
    }

    private OnFilterListener filterListener;
    private LinearLayout groupLayout;
    private TextView emptyText;

    private String keyword;
    /**
     * The one list behind both the drawn groups and the apply result; each search replaces it, and
     * taps, reset and setSubCategories change it in place.
     */
    private final ArrayList<SearchCategory> categories = new ArrayList<>();

    public void setFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        groupLayout = (LinearLayout) view.findViewById(R.id.llFilterGroups);
        emptyText = (TextView) view.findViewById(R.id.tvFilterEmpty);
        view.findViewById(R.id.tvFilterClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null)
                    filterListener.onFilterClose();
            }
        });
        view.findViewById(R.id.tvFilterReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the selections in place and redraws, without reloading the groups
                // or telling the listener.
                for (SearchCategory category : categories) {
                    category.setDetail("");
                    category.setCheck(false);
                }
                showGroups();
            }
        });
        view.findViewById(R.id.tvFilterSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply hands over a new list, so later changes to categories do not alter the
                // listener's list, but the group objects inside it are shared.
                if (filterListener != null)
                    filterListener.onFilterApply(new ArrayList<>(categories));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showGroups();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Loads the facets of the keyword (a first-level search) into the groups.
     */
    public void loadData() {
        // Without a keyword nothing is requested and the groups stay as they were.
        if (StringUtils.isEmpty(keyword))
            return;
        Map<String, String> params = new HashMap<>();
        params.put("key", keyword);
        // Every parameter except the key is a fixed value, the same on each call.
        params.put("isNew", "0");
        params.put("isPro", "0");
        params.put("minPrice", "");
        params.put("maxPrice", "");
        params.put("category", "");
        params.put("subCategories", "");
        params.put("isPriceSortAsc", "1");
        params.put("facetLevel", "1");
        params.put("pageId", "1");
        params.put("pSize", "-1");
        params.put("priceSortToggled", "0");
        params.put("methodName", "doSearch");
        new SearchBiz(getContext()).search(params).subscribe(new ApiSubscriber<SearchResult>() {
            @Override
            public void onNext(SearchResult searchResult) {
                // The new facets replace the old ones entirely, so choices made before the reply
                // are lost; a result without categories leaves the list empty and the empty text
                // shown.
                categories.clear();
                if (searchResult.getCategories() != null)
                    categories.addAll(searchResult.getCategories());
                showGroups();
            }
        });
    }

    /**
     * The product categories found by the last search replace the choices of that group.
     */
    public void setSubCategories(List<SearchSubCategory> subCategories) {
        SearchCategory group = findCategoryGroup();
        if (group == null) {
            group = new SearchCategory();
            group.setCatType(CATEGORY_TYPE);
            group.setCatname(CATEGORY_TYPE);
            // A missing product category group is created and put at index 0, so it is drawn
            // first; CATEGORY_TYPE serves as both its type and its title.
            categories.add(0, group);
        }
        group.setSubCategories(subCategories);
        showGroups();
    }

    /**
     * The chosen product category, or "" when none is chosen.
     */
    public String getCategory() {
        SearchCategory group = findCategoryGroup();
        return group == null || group.getDetail() == null ? "" : group.getDetail();
    }

    private SearchCategory findCategoryGroup() {
        for (SearchCategory category : categories) {
            if (CATEGORY_TYPE.equals(category.getCatType()))
                return category;
        }
        return null;
    }

    private void showGroups() {
        // Setters may call this before onCreateView or after the view is gone; onViewCreated then
        // draws whatever is stored.
        if (getView() == null)
            return;
        groupLayout.removeAllViews();
        // The empty text depends on the whole list, so it is hidden even when isRight skips every
        // group.
        emptyText.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final SearchCategory category : categories) {
            // Groups whose isRight() is false stay in the list and are passed on by apply, but
            // they are not drawn.
            if (!category.isRight())
                continue;
            // The title is catname, or catType when the name is empty.
            View groupView = inflater.inflate(R.layout.item_filter_group, groupLayout, false);
            ((TextView) groupView.findViewById(R.id.tvFilterGroupTitle)).setText(
                    StringUtils.isEmpty(category.getCatname()) ? category.getCatType() : category.getCatname());
            final LinearLineWrapLayout choiceLayout = (LinearLineWrapLayout) groupView.findViewById(R.id.llwFilterChoices);
            choiceLayout.setKeywordViewFactory(new LinearLineWrapLayout.KeywordViewFactory() {
                @Override
                public LinearLineWrapLayout.KeywordViewHolder makeKeywordView() {
                    return new LinearLineWrapLayout.KeywordViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_keyword, null)) {
                        @Override
                        public int getTextViewId() {
                            return R.id.tvKeyword;
                        }
                    };
                }
            });
            // names keeps the order of the labels, so index i of names matches child i of
            // choiceLayout in markChoice.
            final ArrayList<String> names = new ArrayList<>();
            for (SearchSubCategory subCategory : category.getSubCategories()) {
                names.add(subCategory.getTitle());
            }
            choiceLayout.setKeywordsArray(names);
            markChoice(choiceLayout, names, category.getDetail());
            choiceLayout.setOnClickKeywordArrayListener(new LinearLineWrapLayout.OnClickKeywordArrayListener() {
                @Override
                public void onKeywordClick(String keyword) {
                    // a second tap on the chosen one takes the choice back
                    boolean chosen = keyword != null && keyword.equals(category.getDetail());
                    // Example: with detail "A", tapping "A" sets detail "" and check false, while
                    // tapping "B" sets detail "B" and check true. Each group keeps its own detail,
                    // and only this group's labels are repainted.
                    category.setDetail(chosen ? "" : keyword);
                    category.setCheck(!chosen);
                    markChoice(choiceLayout, names, category.getDetail());
                }
            });
            groupLayout.addView(groupView);
        }
    }

    private static void markChoice(LinearLineWrapLayout choiceLayout, List<String> names, String detail) {
        // Walks children and names together and stops at the shorter of the two; a label is
        // selected only when its name equals detail, so an empty or null detail clears every mark.
        for (int i = 0; i < choiceLayout.getChildCount() && i < names.size(); i++) {
            View label = choiceLayout.getChildAt(i).findViewById(R.id.tvKeyword);
            label.setSelected(names.get(i) != null && names.get(i).equals(detail));
        }
    }
}
