/*
 * Flattens a page's modules into a list of containers and renders each as one RecyclerView row,
 * after an optional header view and before an optional next-page bar. getItemCount,
 * getItemViewType and getContainer share one position rule: the header comes first, then the
 * containers in order, then the bar as the very last position. setModules and addModules fill the
 * list, while the bar's state is driven from outside through setNextPageStatus and by taps on the
 * bar, which call back through OnNextPageRetryListener. Sizes given in design units are converted
 * by scale against the screen width read once in the constructor, and every tap goes to
 * LinkRouter.
 */
package com.draratro.store.china.ui.fragment.main;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.index.Banner;
import com.draratro.store.china.bean.index.BannerItem;
import com.draratro.store.china.bean.index.Container;
import com.draratro.store.china.bean.index.GridContainer;
import com.draratro.store.china.bean.index.ImageItem;
import com.draratro.store.china.bean.index.ModuleJson;
import com.draratro.store.china.bean.index.NextPageBar;
import com.draratro.store.china.bean.index.ProductItem;
import com.draratro.store.china.bean.index.SizeClickableItem;
import com.draratro.store.china.bean.index.SizeItemComparator;
import com.draratro.store.china.bean.index.TitleBar;
import com.draratro.store.china.bean.index.VerticalBanner;
import com.draratro.store.china.bean.index.VerticalBannerItem;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.thirdlib.flyco.banner.widget.Banner.base.BaseBanner;
import com.draratro.store.china.ui.utils.ImageLoader;
import com.draratro.store.china.ui.widget.BannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the modules of a page (home, member centre): banners, title bars, image and product
 * grids, vertical banners, and at the end the next-page bar; a tap opens the item's link.
 * Heights and sizes of the page are in design units, 750 to the screen width.
 */
public class PageModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A page's design is 750 units wide, so scale(200) on a 1080 px screen gives 200 * 1080 / 750
     * = 288 px.
     */
    private static final int DESIGN_WIDTH = 750;
    /**
     * View types; any container not matched by the other types is rendered as a grid.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_TITLE_BAR = 2;
    private static final int TYPE_GRID = 3;
    private static final int TYPE_VERTICAL_BANNER = 4;
    private static final int TYPE_NEXT_PAGE = 5;

    /**
     * Called when the next-page bar is tapped while in error state, after the bar has been set
     * back to loading.
     */
    public interface OnNextPageRetryListener {
        void onRetryNextPage();
    }

    private final Activity activity;
    /**
     * Module containers in page order; null modules and modules without a container are never
     * added.
     */
    private final List<Container> containers = new ArrayList<>();
    private final int screenWidth;
    private View headerView;
    /**
     * Null when the list has no next-page bar; otherwise it is always the last item.
     */
    private NextPageBar nextPageBar;
    private OnNextPageRetryListener onNextPageRetryListener;

    public PageModuleAdapter(Activity activity) {
        this.activity = activity;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Redraws everything because the header shifts every position by one.
        notifyDataSetChanged();
    }

    public void setOnNextPageRetryListener(OnNextPageRetryListener listener) {
        this.onNextPageRetryListener = listener;
    }

    /**
     * Replaces the modules; withNextPage adds the next-page bar (loading) after them.
     */
    public void setModules(List<ModuleJson> modules, boolean withNextPage) {
        // The bar is rebuilt after the modules, so it always starts in loading state, ready to
        // trigger the first next-page load.
        containers.clear();
        addContainers(modules);
        nextPageBar = withNextPage ? new NextPageBar(NextPageBar.STATUS_LOADING) : null;
        notifyDataSetChanged();
    }

    public void addModules(List<ModuleJson> modules) {
        // Appends after the existing containers; the bar, if any, stays last and keeps its state.
        addContainers(modules);
        notifyDataSetChanged();
    }

    private void addContainers(List<ModuleJson> modules) {
        if (modules == null) {
            return;
        }
        for (ModuleJson module : modules) {
            if (module != null && module.getContainer() != null) {
                containers.add(module.getContainer());
            }
        }
    }

    public int getNextPageStatus() {
        // With no bar this reports no-more, so callers never start a next-page load for a list
        // that has none.
        return nextPageBar == null ? NextPageBar.STATUS_NOMORE : nextPageBar.getStatus();
    }

    public void setNextPageStatus(int status) {
        if (nextPageBar != null) {
            nextPageBar.setStatus(status);
            // The bar is the last item, so only that row is redrawn.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private Container getContainer(int position) {
        int index = position - headerCount();
        // Any index past the containers maps to the bar: with a header and 3 containers, position
        // 4 gives index 3 and returns nextPageBar.
        return index < containers.size() ? containers.get(index) : nextPageBar;
    }

    @Override
    public int getItemCount() {
        // Header, containers and bar, for example 1 + 3 + 1 = 5.
        return headerCount() + containers.size() + (nextPageBar == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        Container container = getContainer(position);
        if (container instanceof Banner) {
            return TYPE_BANNER;
        } else if (container instanceof TitleBar) {
            return TYPE_TITLE_BAR;
        } else if (container instanceof VerticalBanner) {
            return TYPE_VERTICAL_BANNER;
        } else if (container instanceof NextPageBar) {
            return TYPE_NEXT_PAGE;
        }
        return TYPE_GRID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                // The header is one view instance, reused as it is instead of being inflated.
                view = headerView;
                break;
            case TYPE_BANNER:
                view = new BannerView(parent.getContext());
                break;
            case TYPE_TITLE_BAR:
                view = inflater.inflate(R.layout.item_home_title_bar, parent, false);
                break;
            case TYPE_VERTICAL_BANNER:
                view = inflater.inflate(R.layout.item_home_vertical_banner, parent, false);
                break;
            case TYPE_NEXT_PAGE:
                view = inflater.inflate(R.layout.item_home_next_page, parent, false);
                break;
            default:
                view = new FrameLayout(parent.getContext());
                break;
        }
        // Views built in code have no layout params; they get full width and wrap height here,
        // which bindBanner and bindGrid then change through getLayoutParams.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is filled by its owner, so binding skips it.
        if (position < headerCount()) {
            return;
        }
        Container container = getContainer(position);
        View itemView = holder.itemView;
        // Holders are reused across containers, so the background is set on every bind,
        // transparent when absent or unreadable.
        itemView.setBackgroundColor(parseColor(container.getBackColor(), Color.TRANSPARENT));
        if (container instanceof Banner) {
            bindBanner((BannerView) itemView, (Banner) container);
        } else if (container instanceof TitleBar) {
            bindTitleBar(itemView, (TitleBar) container);
        } else if (container instanceof VerticalBanner) {
            bindVerticalBanner(itemView, (VerticalBanner) container);
        } else if (container instanceof NextPageBar) {
            bindNextPage(itemView, (NextPageBar) container);
        } else if (container instanceof GridContainer) {
            bindGrid((FrameLayout) itemView, (GridContainer) container);
        }
    }

    private int scale(float designSize) {
        // Multiplies before dividing so the float keeps its precision; the result is truncated to
        // whole pixels.
        return (int) (designSize * screenWidth / DESIGN_WIDTH);
    }

    private static int parseColor(String color, int defaultColor) {
        // Empty and unreadable colours both give the caller's default, often the view's current
        // colour so it stays unchanged.
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    private void openLink(String linkType, String link) {
        // Every tap in the list goes through LinkRouter with the item's link type and link.
        LinkRouter.create(activity, linkType, link).open();
    }

    private void bindBanner(BannerView bannerView, Banner banner) {
        final List<BannerItem> items = banner.getBannerItems();
        // Without a height the banner is two fifths of the screen width, for example 432 px on a
        // 1080 px screen.
        int height = banner.getHeight() > 0 ? scale(banner.getHeight()) : screenWidth * 2 / 5;
        bannerView.getLayoutParams().height = height;
        bannerView.setSource(items).setPeriod(banner.getRealTimer()).startScroll();
        bannerView.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes the same item list given to setSource.
                BannerItem item = items.get(position);
                openLink(item.getLinkType(), item.getLink());
            }
        });
    }

    private void bindTitleBar(View itemView, final TitleBar titleBar) {
        ImageView icon = (ImageView) itemView.findViewById(R.id.ivTitleIcon);
        TextView text = (TextView) itemView.findViewById(R.id.tvTitleText);
        TextView clock = (TextView) itemView.findViewById(R.id.tvTitleClock);
        TextView link = (TextView) itemView.findViewById(R.id.tvTitleLink);
        // A positive height is scaled; otherwise the row keeps the height already in its layout
        // params.
        if (titleBar.getHeight() > 0) {
            itemView.getLayoutParams().height = scale(titleBar.getHeight());
        }
        // Each optional part is set to visible in one branch and gone in the other, because the
        // row may have shown another title bar before.
        if (TextUtils.isEmpty(titleBar.getIconSrc())) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, titleBar.getIconSrc(), icon);
        }
        text.setText(titleBar.getText());
        text.setTextColor(parseColor(titleBar.getTextColor(), text.getCurrentTextColor()));
        if (titleBar.getTextSize() > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleBar.getTextSize());
        }
        // The clock shows only when clockExist is 1 and a clock is present.
        if (titleBar.getClockExist() == 1 && titleBar.getBarClock() != null) {
            clock.setVisibility(View.VISIBLE);
            clock.setTextColor(parseColor(titleBar.getBarClock().getTextColor(), clock.getCurrentTextColor()));
            // Seconds left until the end time, taken once at bind. For example, 90061 s gives 1
            // day, 1 h, 1 min and 1 s through the divisions below.
            long left = (titleBar.getBarClock().getEndTime() - System.currentTimeMillis()) / 1000;
            if (left > 0) {
                clock.setText(activity.getString(R.string.index_clock_left_main, left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60));
            } else {
                clock.setText(R.string.index_clock_ended_main);
            }
        } else {
            clock.setVisibility(View.GONE);
        }
        if (titleBar.getLinkExist() == 1 && titleBar.getBarLink() != null) {
            link.setVisibility(View.VISIBLE);
            // Without its own text the link reads the default 'more' string.
            link.setText(TextUtils.isEmpty(titleBar.getBarLink().getText()) ? activity.getString(R.string.index_more_main) : titleBar.getBarLink().getText());
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(titleBar.getBarLink().getLinkType(), titleBar.getBarLink().getLink());
                }
            });
        } else {
            link.setVisibility(View.GONE);
        }
    }

    private void bindVerticalBanner(View itemView, final VerticalBanner verticalBanner) {
        ImageView icon = (ImageView) itemView.findViewById(R.id.ivVbIcon);
        final ViewFlipper flipper = (ViewFlipper) itemView.findViewById(R.id.vfVbItems);
        TextView link = (TextView) itemView.findViewById(R.id.tvVbLink);
        if (TextUtils.isEmpty(verticalBanner.getIconSrc())) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, verticalBanner.getIconSrc(), icon);
        }
        // The flipper is stopped and emptied first because a reused row may still hold and flip
        // the previous banner's lines.
        flipper.stopFlipping();
        flipper.removeAllViews();
        final List<VerticalBannerItem> items = verticalBanner.getItems() == null
                ? new ArrayList<VerticalBannerItem>() : verticalBanner.getItems();
        for (VerticalBannerItem item : items) {
            TextView line = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_home_vertical_banner_line, flipper, false);
            line.setText(item.getText());
            line.setTextColor(parseColor(item.getTextColor(), line.getCurrentTextColor()));
            flipper.addView(line);
        }
        flipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link of the line shown at the moment of the tap; the bound check
                // covers an empty flipper.
                int shown = flipper.getDisplayedChild();
                if (shown < items.size()) {
                    openLink(items.get(shown).getLinkType(), items.get(shown).getLink());
                }
            }
        });
        // A single line, or none, stays still; flipping starts only with two or more lines.
        if (items.size() > 1) {
            flipper.setFlipInterval(verticalBanner.getRealTimer());
            flipper.setInAnimation(activity, R.anim.vertical_banner_in);
            flipper.setOutAnimation(activity, R.anim.vertical_banner_out);
            flipper.startFlipping();
        }
        // Unlike the title bar, the link here shows whenever a bar link exists, with no separate
        // exist flag.
        if (verticalBanner.getBarLink() != null) {
            link.setVisibility(View.VISIBLE);
            link.setText(TextUtils.isEmpty(verticalBanner.getBarLink().getText()) ? activity.getString(R.string.index_more_main) : verticalBanner.getBarLink().getText());
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(verticalBanner.getBarLink().getLinkType(), verticalBanner.getBarLink().getLink());
                }
            });
        } else {
            link.setVisibility(View.GONE);
        }
    }

    private void bindNextPage(View itemView, final NextPageBar nextPage) {
        TextView text = (TextView) itemView.findViewById(R.id.tvNextPage);
        text.setText(nextPage.getText());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only in error state. The bar goes back to loading and is redrawn before
                // the listener reloads, so a second tap does nothing while the retry runs.
                if (nextPage.getStatus() == NextPageBar.STATUS_ERROR && onNextPageRetryListener != null) {
                    nextPage.setStatus(NextPageBar.STATUS_LOADING);
                    notifyItemChanged(getItemCount() - 1);
                    onNextPageRetryListener.onRetryNextPage();
                }
            }
        });
    }

    /**
     * Places each item at its cell: the columns share the width, a row is the container's height
     * divided by the rows (square cells without a height); an item with its own height keeps it.
     */
    private void bindGrid(FrameLayout gridView, GridContainer grid) {
        // Cells are rebuilt on every bind because the frame may still hold another grid's cells.
        gridView.removeAllViews();
        // The items are copied before sorting, so the container's own list keeps its order.
        List<SizeClickableItem> items = new ArrayList<>(grid.getItems() == null
                ? new ArrayList<SizeClickableItem>() : grid.getItems());
        Collections.sort(items, new SizeItemComparator());
        // The grid size is the farthest end of any item, at least 1 by 1; for example, items at
        // columns 0 and 1 with span 1 give 2 columns.
        int cols = 1;
        int rows = 1;
        for (SizeClickableItem item : items) {
            cols = Math.max(cols, item.getColStart() + item.getColSpan());
            rows = Math.max(rows, item.getRowStart() + item.getRowSpan());
        }
        int colWidth = screenWidth / cols;
        // Rows split the scaled container height; without a height, cells are square. For example,
        // width 1080, 2 columns and height 400 units give colWidth 540, a scaled height of 576 and
        // rowHeight 288 with 2 rows.
        int rowHeight = grid.getHeight() > 0 ? scale(grid.getHeight()) / rows : colWidth;
        int totalHeight = 0;
        for (final SizeClickableItem item : items) {
            // An item's own height overrides its row span, but the item is still placed at its
            // row's top, so it may stretch the frame.
            int cellHeight = item.getItemHeight() > 0 ? scale(item.getItemHeight()) : rowHeight * item.getRowSpan();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(colWidth * item.getColSpan(), cellHeight);
            params.leftMargin = colWidth * item.getColStart();
            params.topMargin = rowHeight * item.getRowStart();
            // The frame's height is the lowest cell bottom, or 0 for an empty grid.
            totalHeight = Math.max(totalHeight, params.topMargin + cellHeight);
            // Product items get the product layout; every other item is treated as an image.
            View cell = item instanceof ProductItem ? createProductCell(gridView, (ProductItem) item) : createImageCell((ImageItem) item);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(item.getLinkType(), item.getLink());
                }
            });
            gridView.addView(cell, params);
        }
        gridView.getLayoutParams().height = totalHeight;
    }

    private View createImageCell(ImageItem item) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The item name serves as the image's accessibility description.
        image.setContentDescription(item.getItemName());
        ImageLoader.loadImage(activity, item.getImageSrc(), image);
        return image;
    }

    private View createProductCell(ViewGroup parent, ProductItem item) {
        View cell = LayoutInflater.from(activity).inflate(R.layout.item_home_product, parent, false);
        ImageView image = (ImageView) cell.findViewById(R.id.ivProductImage);
        TextView desc = (TextView) cell.findViewById(R.id.tvProductDesc);
        TextView price = (TextView) cell.findViewById(R.id.tvProductPrice);
        ImageLoader.loadImage(activity, item.getImageSrc(), image);
        // The background image is loaded only when given; otherwise the layout's own background
        // stays.
        if (!TextUtils.isEmpty(item.getBackImage())) {
            ImageView back = (ImageView) cell.findViewById(R.id.ivProductBack);
            ImageLoader.loadImage(activity, item.getBackImage(), back);
        }
        desc.setText(item.getDesc());
        desc.setTextColor(parseColor(item.getDescColor(), desc.getCurrentTextColor()));
        // Text sizes are in sp and are applied only when positive; otherwise the layout's sizes
        // stay.
        if (item.getDescSize() > 0) {
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getDescSize());
        }
        price.setText(item.getPrice());
        price.setTextColor(parseColor(item.getPriceColor(), price.getCurrentTextColor()));
        if (item.getPriceSize() > 0) {
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getPriceSize());
        }
        return cell;
    }
}
