/*
 * Every part of the product page arrives through its own setter, which stores it and calls the
 * matching show method. Each show method returns while getView() is null, and onViewCreated calls
 * all of them, so the setters may run before or after the view exists. The selection line combines
 * mode, modes and colorMode, and showColorMode redraws it together with the gallery and the gift
 * and bundle rows. The promotion, recommendation and review sections share addTitle and addLine
 * and are cleared and hidden when empty. The host activity supplies the drawer toggle and scroll
 * listeners through onAttach.
 */
package com.draratro.store.china.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.product.Price;
import com.draratro.store.china.bean.product.ProductBundle;
import com.draratro.store.china.bean.product.ProductColorMode;
import com.draratro.store.china.bean.product.ProductEvaluate;
import com.draratro.store.china.bean.product.ProductGift;
import com.draratro.store.china.bean.product.ProductInfo;
import com.draratro.store.china.bean.product.ProductMode;
import com.draratro.store.china.bean.product.ProductPrice;
import com.draratro.store.china.bean.product.ProductPromotion;
import com.draratro.store.china.bean.product.ProductPromotionItem;
import com.draratro.store.china.bean.product.ProductRecommend;
import com.draratro.store.china.bean.product.ProductRecommendItem;
import com.draratro.store.china.biz.url.ImageUrls;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.activity.product.DrawerToggleListener;
import com.draratro.store.china.ui.activity.product.ProductActivity;
import com.draratro.store.china.ui.utils.ImageLoader;
import com.draratro.store.china.ui.widget.ProductGalleryItem;
import com.draratro.store.china.ui.widget.VerticalScrollView;
import com.flyco.roundview.RoundTextView;

import java.util.List;

/**
 * First page of the product page: gallery of the chosen colour, name, price, the current choice
 * (tapping it opens the model/colour drawer), gifts and bundles, promotions, recommendations and
 * reviews. Values given before the views exist are shown once they do.
 */
public class ProductInfoFragment extends Fragment {

    private DrawerToggleListener drawerToggleListener;
    /**
     * Passed to the scroll view in onCreateView, which runs after onAttach, so the listener is in
     * place before the first scroll.
     */
    private VerticalScrollView.ScrollListener scrollListener;

    private VerticalScrollView scrollView;
    private ProductGalleryItem galleryView;
    private RoundTextView markText;
    private TextView seriesNameText;
    private TextView sloganText;
    private TextView priceText;
    private TextView memberPriceText;
    private TextView selectedText;
    private LinearLayout giftLayout;
    private LinearLayout promotionLayout;
    private LinearLayout recommendLayout;
    private LinearLayout evaluateLayout;

    private ProductInfo productInfo;
    private List<ProductMode> modes;
    private ProductMode mode;
    /**
     * The chosen colour drives the gallery, the gift and bundle rows, the selection line, and
     * which price setPrices picks.
     */
    private ProductColorMode colorMode;
    private ProductPrice price;
    private ProductRecommend recommend;
    private ProductPromotion promotion;
    private List<ProductEvaluate> evaluates;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DrawerToggleListener)
            drawerToggleListener = (DrawerToggleListener) context;
        if (context instanceof VerticalScrollView.ScrollListener)
            scrollListener = (VerticalScrollView.ScrollListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_info, container, false);
        scrollView = (VerticalScrollView) view.findViewById(R.id.svProductInfo);
        galleryView = (ProductGalleryItem) view.findViewById(R.id.galleryProduct);
        markText = (RoundTextView) view.findViewById(R.id.tvProductMark);
        seriesNameText = (TextView) view.findViewById(R.id.tvSeriesName);
        sloganText = (TextView) view.findViewById(R.id.tvSlogan);
        priceText = (TextView) view.findViewById(R.id.tvInfoPrice);
        memberPriceText = (TextView) view.findViewById(R.id.tvInfoMemberPrice);
        selectedText = (TextView) view.findViewById(R.id.tvSelectedMode);
        giftLayout = (LinearLayout) view.findViewById(R.id.llGifts);
        promotionLayout = (LinearLayout) view.findViewById(R.id.llPromotion);
        recommendLayout = (LinearLayout) view.findViewById(R.id.llRecommend);
        evaluateLayout = (LinearLayout) view.findViewById(R.id.llEvaluate);
        // A host that does not implement ScrollListener passes null here.
        scrollView.setScrollListener(scrollListener);
        view.findViewById(R.id.rlSelectMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerToggleListener != null)
                    drawerToggleListener.toggleDrawer();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws everything stored before the view existed; showColorMode also redraws the
        // selection line, so showSelection needs no call of its own here.
        showInfo();
        showColorMode();
        showPrice();
        showPromotion();
        showRecommend();
        showEvaluates();
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
        showInfo();
    }

    /**
     * The page shows only the chosen model; the list gives the count beside it.
     */
    public void setModes(List<ProductMode> modes) {
        this.modes = modes;
        // Only the size of modes is used, in showSelection.
        showSelection();
    }

    public void setMode(ProductMode mode) {
        this.mode = mode;
        showSelection();
    }

    /**
     * The colours are chosen in the drawer; a new list resets the shown choice until setColorMode.
     */
    public void setColorModes(List<ProductColorMode> colorModes) {
        // contains uses equals. A chosen colour missing from the new list is dropped, and the
        // selection line then shows no colour until setColorMode is called; the gallery and gift
        // rows are not cleared here, and the list itself is not kept.
        if (colorMode != null && !colorModes.contains(colorMode))
            colorMode = null;
        showSelection();
    }

    public void setColorMode(ProductColorMode colorMode) {
        this.colorMode = colorMode;
        // Refreshes the gallery, the gift rows and the selection line, but not the price; a
        // matching price needs setPrices or setPrice afterwards.
        showColorMode();
    }

    /**
     * The price of the chosen colour among the given ones is shown (setPrice follows with it).
     */
    public void setPrices(List<ProductPrice> prices) {
        if (colorMode == null || prices == null)
            return;
        for (ProductPrice productPrice : prices) {
            // The price's pid must equal the chosen colour's code8D. Every match is set in turn,
            // so the last one stays, and with no colour chosen nothing changes.
            if (productPrice.getPid() != null && productPrice.getPid().equals(colorMode.getCode8D()))
                setPrice(productPrice);
        }
    }

    public void setPrice(ProductPrice price) {
        this.price = price;
        showPrice();
    }

    public void setRecommend(ProductRecommend recommend) {
        this.recommend = recommend;
        showRecommend();
    }

    public void setPromotion(ProductPromotion promotion) {
        this.promotion = promotion;
        showPromotion();
    }

    public void setEvaluates(List<ProductEvaluate> evaluates) {
        this.evaluates = evaluates;
        showEvaluates();
    }

    /**
     * The gallery turns only while this page is the one shown.
     */
    public void setPageVisible(boolean visible) {
        // Before onCreateView the gallery does not exist, and the call is ignored.
        if (galleryView == null)
            return;
        if (visible)
            galleryView.startScroll();
        else
            galleryView.pauseScroll();
    }

    public void resetScroll() {
        if (scrollView != null)
            scrollView.scrollTo(0, 0);
    }

    private void showInfo() {
        if (getView() == null || productInfo == null)
            return;
        seriesNameText.setText(productInfo.getSeriesName());
        sloganText.setText(productInfo.getSlogan());
        // An empty slogan hides its line instead of leaving a blank gap.
        sloganText.setVisibility(StringUtils.isEmpty(productInfo.getSlogan()) ? View.GONE : View.VISIBLE);
        String mark = productInfo.getMarkText();
        // A null mark hides the badge; otherwise the text is set and productInfo styles the
        // badge's background.
        if (mark == null) {
            markText.setVisibility(View.GONE);
        } else {
            markText.setVisibility(View.VISIBLE);
            markText.setText(mark);
            productInfo.setMarkTextBg(getContext(), markText);
        }
    }

    private void showSelection() {
        if (getView() == null)
            return;
        // Example: model "M1", colour "Red" with count 2 and three models give "M1  Red  x2"
        // followed by product_mode_count formatted with 3. The count suffix appears only when
        // there is more than one model.
        StringBuilder text = new StringBuilder();
        if (mode != null)
            text.append(mode.getModelName());
        if (colorMode != null)
            text.append("  ").append(colorMode.getColor()).append("  x").append(colorMode.getSelectedNum());
        if (modes != null && modes.size() > 1)
            text.append(getString(R.string.product_mode_count, modes.size()));
        selectedText.setText(text);
    }

    private void showColorMode() {
        if (getView() == null)
            return;
        showSelection();
        // Gift and bundle rows are removed first, so with no colour chosen the section stays empty
        // while the gallery keeps what it showed last.
        giftLayout.removeAllViews();
        if (colorMode == null)
            return;
        if (colorMode.getGallery() != null && colorMode.getGallery().size() > 0) {
            galleryView.setVisibility(View.VISIBLE);
            // setSource returns the gallery, so scrolling restarts on the new pictures at once.
            galleryView.setSource(colorMode.getGallery()).startScroll();
        } else {
            galleryView.setVisibility(View.GONE);
        }
        if (colorMode.getGifts() != null) {
            for (ProductGift gift : colorMode.getGifts()) {
                addLine(giftLayout, getString(R.string.product_gift, gift.getName()), gift.getImage());
            }
        }
        if (colorMode.getBundles() != null) {
            for (ProductBundle bundle : colorMode.getBundles()) {
                // A null bundle price leaves only the name; otherwise the price follows after two
                // spaces.
                String bundlePrice = ProductPrice.getPrice(bundle.getPrice(), Price.PRICE_PREIFX_DEFAULT);
                addLine(giftLayout, getString(R.string.product_bundle, bundle.getName())
                        + (bundlePrice == null ? "" : "  " + bundlePrice), bundle.getImage());
            }
        }
    }

    private void showPrice() {
        if (getView() == null)
            return;
        if (price == null) {
            priceText.setText("");
            memberPriceText.setVisibility(View.GONE);
            return;
        }
        // The srp is always shown when a price exists. The member price line appears only when
        // showPrice() is true, prefixed by the VIP rank and a space when there is one, and with
        // the price's icon on its left.
        String srp = price.getSrp(Price.PRICE_PREIFX_DEFAULT_FORMAT);
        priceText.setText(srp == null ? "" : srp);
        if (price.showPrice()) {
            String rank = price.getVipRank();
            memberPriceText.setVisibility(View.VISIBLE);
            memberPriceText.setText((rank == null ? "" : rank + " ") + price.getPrice(Price.PRICE_PREIFX_DEFAULT_FORMAT));
            memberPriceText.setCompoundDrawablesWithIntrinsicBounds(price.getIcon(), 0, 0, 0);
        } else {
            memberPriceText.setVisibility(View.GONE);
        }
    }

    private void showPromotion() {
        if (getView() == null)
            return;
        // Sections are rebuilt from scratch on each call, so repeating a setter never duplicates
        // rows.
        promotionLayout.removeAllViews();
        if (promotion == null || promotion.getItems() == null || promotion.getItems().isEmpty()) {
            promotionLayout.setVisibility(View.GONE);
            return;
        }
        promotionLayout.setVisibility(View.VISIBLE);
        // A non-empty title from the promotion wins; otherwise the product_promotion string is
        // used.
        addTitle(promotionLayout, StringUtils.isEmpty(promotion.getTitle()) ? getString(R.string.product_promotion) : promotion.getTitle());
        for (ProductPromotionItem item : promotion.getItems()) {
            // Promotion rows carry only the keyword and no picture.
            addLine(promotionLayout, item.getKeyWord(), null);
        }
    }

    private void showRecommend() {
        if (getView() == null)
            return;
        recommendLayout.removeAllViews();
        if (recommend == null || recommend.getItems() == null || recommend.getItems().isEmpty()) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }
        recommendLayout.setVisibility(View.VISIBLE);
        addTitle(recommendLayout, StringUtils.isEmpty(recommend.getTitle()) ? getString(R.string.product_recommend) : recommend.getTitle());
        for (final ProductRecommendItem item : recommend.getItems()) {
            View line = addLine(recommendLayout, item.getName(), item.getImage());
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A recommendation without a link stays on this page; otherwise a new
                    // ProductActivity opens with the link as its extra.
                    if (StringUtils.isEmpty(item.getLink()))
                        return;
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    intent.putExtra("com.draratro.store.china.INTENT_PRODUCT_LINK", item.getLink());
                    startActivity(intent);
                }
            });
        }
    }

    private void showEvaluates() {
        if (getView() == null)
            return;
        evaluateLayout.removeAllViews();
        if (evaluates == null || evaluates.isEmpty()) {
            evaluateLayout.setVisibility(View.GONE);
            return;
        }
        evaluateLayout.setVisibility(View.VISIBLE);
        // The title string is formatted with the number of reviews.
        addTitle(evaluateLayout, getString(R.string.product_evaluate, evaluates.size()));
        for (ProductEvaluate evaluate : evaluates) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_product_evaluate, evaluateLayout, false);
            ((TextView) row.findViewById(R.id.tvEvaluateName)).setText(evaluate.getNickName());
            ((TextView) row.findViewById(R.id.tvEvaluateRating)).setText(evaluate.getRating());
            ((TextView) row.findViewById(R.id.tvEvaluateDate)).setText(evaluate.getDate());
            ((TextView) row.findViewById(R.id.tvEvaluateContent)).setText(evaluate.getContent());
            evaluateLayout.addView(row);
        }
    }

    private void addTitle(LinearLayout layout, String title) {
        // Inflated with the layout as parent but not attached, so it gets LinearLayout params
        // before addView.
        TextView titleView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_product_section_title, layout, false);
        titleView.setText(title);
        layout.addView(titleView);
    }

    /**
     * A row of text with an optional picture in front.
     */
    private View addLine(LinearLayout layout, String text, String image) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_product_line, layout, false);
        ((TextView) row.findViewById(R.id.tvLineText)).setText(text);
        ImageView imageView = (ImageView) row.findViewById(R.id.ivLineImg);
        // When getFullUrl gives null, the picture view is hidden rather than left empty.
        String url = ImageUrls.getFullUrl(image);
        if (url == null) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(getContext(), url, imageView);
        }
        layout.addView(row);
        // Returned so that showRecommend can attach a click listener to the whole row.
        return row;
    }
}
