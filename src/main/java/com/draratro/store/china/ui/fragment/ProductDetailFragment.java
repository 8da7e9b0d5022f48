/*
 * Holds the product, its models and colours, the chosen model and colour, and a price, each given
 * through a setter that stores it and redraws the parts it affects. Drawing waits for the view:
 * every show method returns while getView() is null, and onViewCreated draws everything stored so
 * far. A tap on a model or colour label marks that item selected in its list and reports it to the
 * host's DrawerToggleListener; the mode and colorMode fields change only through setMode and
 * setColorMode. The plus and minus buttons change the count kept on the chosen colour object
 * itself.
 */
package com.draratro.store.china.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.product.Price;
import com.draratro.store.china.bean.product.ProductColorMode;
import com.draratro.store.china.bean.product.ProductInfo;
import com.draratro.store.china.bean.product.ProductMode;
import com.draratro.store.china.bean.product.ProductPrice;
import com.draratro.store.china.biz.selection.SelectableItem;
import com.draratro.store.china.biz.url.ImageUrls;
import com.draratro.store.china.ui.activity.product.DrawerToggleListener;
import com.draratro.store.china.ui.utils.ImageLoader;
import com.draratro.store.china.ui.widget.LinearLineWrapLayout;

import java.util.List;

/**
 * The model/colour drawer of the product page: pick a model, a colour and the quantity; the
 * chosen colour's picture and price are shown on top.
 */
public class ProductDetailFragment extends Fragment {

    /**
     * Taken from the host activity in onAttach. When the activity does not implement the interface
     * it stays null, and label taps only mark items while close and confirm do nothing.
     */
    private DrawerToggleListener drawerToggleListener;

    private ImageView colorImage;
    private TextView nameText;
    private TextView priceText;
    private TextView numText;
    private LinearLineWrapLayout modeLayout;
    private LinearLineWrapLayout colorLayout;

    private ProductInfo productInfo;
    private List<ProductMode> modes;
    private ProductMode mode;
    private List<ProductColorMode> colorModes;
    private ProductColorMode colorMode;
    private ProductPrice price;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DrawerToggleListener)
            drawerToggleListener = (DrawerToggleListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        colorImage = (ImageView) view.findViewById(R.id.ivDetailImg);
        nameText = (TextView) view.findViewById(R.id.tvDetailName);
        priceText = (TextView) view.findViewById(R.id.tvDetailPrice);
        numText = (TextView) view.findViewById(R.id.tvDetailNum);
        modeLayout = (LinearLineWrapLayout) view.findViewById(R.id.llwModes);
        colorLayout = (LinearLineWrapLayout) view.findViewById(R.id.llwColors);
        // One factory serves both layouts; every call inflates a fresh item_keyword view, so the
        // two layouts never share label views.
        LinearLineWrapLayout.KeywordViewFactory factory = new LinearLineWrapLayout.KeywordViewFactory() {
            @Override
            public LinearLineWrapLayout.KeywordViewHolder makeKeywordView() {
                return new LinearLineWrapLayout.KeywordViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_keyword, null)) {
                    @Override
                    public int getTextViewId() {
                        return R.id.tvKeyword;
                    }
                };
            }
        };
        modeLayout.setKeywordViewFactory(factory);
        colorLayout.setKeywordViewFactory(factory);
        modeLayout.setOnClickKeywordListener(new LinearLineWrapLayout.OnClickKeywordListener() {
            @Override
            public void onKeywordClick(SelectableItem keyWord) {
                ProductMode clicked = (ProductMode) keyWord;
                // Selection is by identity: only the clicked object is marked, and every other
                // model in modes is cleared before the listener hears of it.
                for (ProductMode productMode : modes) {
                    productMode.setSelected(productMode == clicked);
                }
                if (drawerToggleListener != null)
                    drawerToggleListener.showMode(clicked);
            }
        });
        colorLayout.setOnClickKeywordListener(new LinearLineWrapLayout.OnClickKeywordListener() {
            @Override
            public void onKeywordClick(SelectableItem keyWord) {
                ProductColorMode clicked = (ProductColorMode) keyWord;
                // Same identity rule as for models: only the clicked colour in colorModes stays
                // selected.
                for (ProductColorMode productColorMode : colorModes) {
                    productColorMode.setSelected(productColorMode == clicked);
                }
                if (drawerToggleListener != null)
                    drawerToggleListener.showColorMode(clicked);
            }
        });
        view.findViewById(R.id.tvDetailMinus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(-1);
            }
        });
        view.findViewById(R.id.tvDetailPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(1);
            }
        });
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerToggleListener != null)
                    drawerToggleListener.toggleDrawer();
            }
        };
        // Close and confirm do the same thing; confirm has no extra step, because the choices
        // already live in the selected flags and counts set on the items.
        view.findViewById(R.id.tvDetailClose).setOnClickListener(closeListener);
        view.findViewById(R.id.tvDetailSure).setOnClickListener(closeListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws everything the setters stored before the view existed, in the order models,
        // colours, name and picture, then price.
        showModes();
        showColorModes();
        showColorMode();
        showPrice();
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
        // Only the name line uses productInfo, so the lists and the price are not redrawn.
        showColorMode();
    }

    public void setModes(List<ProductMode> modes) {
        this.modes = modes;
        showModes();
    }

    public void setMode(ProductMode mode) {
        this.mode = mode;
        showModes();
        showColorMode();
    }

    public void setColorModes(List<ProductColorMode> colorModes) {
        this.colorModes = colorModes;
        showColorModes();
    }

    public void setColorMode(ProductColorMode colorMode) {
        this.colorMode = colorMode;
        showColorModes();
        showColorMode();
    }

    /**
     * Of the given prices the chosen colour's is shown (setPrice follows with it).
     */
    public void setPrices(List<ProductPrice> prices) {
        if (colorMode == null || prices == null)
            return;
        for (ProductPrice productPrice : prices) {
            // Takes the price whose pid equals the chosen colour's code8D. With no colour chosen
            // the list is ignored; if several prices match, each is set in turn and the last one
            // stays.
            if (productPrice.getPid() != null && productPrice.getPid().equals(colorMode.getCode8D()))
                setPrice(productPrice);
        }
    }

    public void setPrice(ProductPrice price) {
        this.price = price;
        showPrice();
    }

    private void changeNum(int delta) {
        // The count is kept on the chosen colour, so switching colours shows that colour's own
        // count; without a colour the buttons do nothing.
        if (colorMode == null)
            return;
        colorMode.setSelectedNum(colorMode.getSelectedNum() + delta);
        numText.setText(String.valueOf(colorMode.getSelectedNum()));
    }

    /**
     * Rebuilds the model labels, the selected one marked.
     */
    private void showModes() {
        if (getView() == null || modes == null)
            return;
        // The models are passed as SelectableItem, the type that the click listener casts back to
        // ProductMode.
        modeLayout.setKeywords(modes.toArray(new SelectableItem[modes.size()]));
    }

    private void showColorModes() {
        if (getView() == null || colorModes == null)
            return;
        colorLayout.setKeywords(colorModes.toArray(new SelectableItem[colorModes.size()]));
    }

    private void showColorMode() {
        if (getView() == null)
            return;
        // Example: series "S", model "M" and colour "Red" give "S\nM  Red". Null parts are left
        // out, and without a colour the count and the picture keep their last values.
        StringBuilder name = new StringBuilder();
        if (productInfo != null && productInfo.getSeriesName() != null)
            name.append(productInfo.getSeriesName()).append('\n');
        if (mode != null)
            name.append(mode.getModelName());
        if (colorMode != null) {
            name.append("  ").append(colorMode.getColor());
            numText.setText(String.valueOf(colorMode.getSelectedNum()));
            String url = ImageUrls.getFullUrl(colorMode.getImage());
            // When getFullUrl gives null, the placeholder picture is shown instead.
            if (url != null)
                ImageLoader.loadImage(getContext(), url, colorImage);
            else
                colorImage.setImageResource(R.drawable.image_loading_placeholder);
        }
        nameText.setText(name);
    }

    private void showPrice() {
        if (getView() == null)
            return;
        String text = null;
        // Shows the member price when price.showPrice() is true, otherwise the srp; no price, or a
        // null result, leaves the text empty.
        if (price != null)
            text = price.showPrice() ? price.getPrice(Price.PRICE_PREIFX_DEFAULT_FORMAT) : price.getSrp(Price.PRICE_PREIFX_DEFAULT_FORMAT);
        priceText.setText(text == null ? "" : text);
    }
}
