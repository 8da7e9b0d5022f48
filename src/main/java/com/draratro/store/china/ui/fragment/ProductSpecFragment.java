/*
 * Shows a product's feature section either as a web page or as rows built from its property list,
 * and keeps a heading in step with the chosen model and colour. Data arrives through the setters,
 * which may be called before or after the view exists. Each setter stores its value and redraws
 * through showInfo or showTitle, which do nothing until getView() is non-null; onViewCreated then
 * draws both from what was stored. The host reports visibility through onPageShown and
 * onPageHidden. The web page is fetched only while the page is shown, and loadedUrl keeps the same
 * address from being loaded twice.
 */
package com.draratro.store.china.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.product.ProductColorMode;
import com.draratro.store.china.bean.product.ProductInfo;
import com.draratro.store.china.bean.product.ProductMode;
import com.draratro.store.china.bean.product.ProductProperty;
import com.draratro.store.china.biz.url.ImageUrls;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.activity.product.ProductActivity;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.List;

/**
 * Second page of the product page: the product's features, as the web page of property_url when
 * the product has one (loaded when the page is first shown), else as the list of its properties.
 */
public class ProductSpecFragment extends Fragment {

    private TextView titleText;
    private WebView webView;
    private View propertyScroll;
    private LinearLayout propertyLayout;

    private ProductInfo productInfo;
    private List<ProductMode> modes;
    private ProductMode mode;
    private List<ProductColorMode> colorModes;
    private ProductColorMode colorMode;
    /**
     * Set by onPageShown and cleared by onPageHidden. showInfo loads the web page only while this
     * is true, and handleBack only acts while it is true.
     */
    private boolean pageShown;
    /**
     * The address last passed to loadUrl. showInfo compares against it so that repeated calls do
     * not reload the same page.
     */
    private String loadedUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_spec, container, false);
        titleText = (TextView) view.findViewById(R.id.tvSpecTitle);
        webView = (WebView) view.findViewById(R.id.wvSpec);
        propertyScroll = view.findViewById(R.id.svSpec);
        propertyLayout = (LinearLayout) view.findViewById(R.id.llSpecProperties);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app, which is what gives handleBack a history to walk.
        webView.setWebViewClient(new WebViewClient());
        view.findViewById(R.id.tvSpecBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back label acts only when the host is a ProductActivity, asking it to
                // resetDetail; in any other host the tap does nothing.
                if (getActivity() instanceof ProductActivity)
                    ((ProductActivity) getActivity()).resetDetail();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws whatever the setters stored before the view existed, since those earlier calls
        // returned early while getView() was null.
        showInfo();
        showTitle();
    }

    @Override
    public void onDestroyView() {
        // Releases the WebView's resources together with the fragment's view.
        webView.destroy();
        super.onDestroyView();
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
        // Cleared so that a new product with the same property_url still gets its page loaded once
        // the page is shown.
        loadedUrl = null;
        showInfo();
    }

    public void setModes(List<ProductMode> modes) {
        this.modes = modes;
        showTitle();
    }

    public void setMode(ProductMode mode) {
        this.mode = mode;
        showTitle();
    }

    public void setColorModes(List<ProductColorMode> colorModes) {
        this.colorModes = colorModes;
        showTitle();
    }

    public void setColorMode(ProductColorMode colorMode) {
        this.colorMode = colorMode;
        showTitle();
    }

    public void onPageShown() {
        pageShown = true;
        // Loads the web page now if loading was put off because the page was hidden when the
        // product arrived.
        showInfo();
        // The null checks cover calls made before onCreateView. onResume and onPause let the
        // WebView run or pause its page work in step with the page's visibility.
        if (webView != null)
            webView.onResume();
    }

    public void onPageHidden() {
        pageShown = false;
        if (webView != null)
            webView.onPause();
    }

    /**
     * Back goes back in the feature web page while it can.
     */
    public boolean handleBack() {
        // All four conditions must hold, so back is consumed only when this page is shown,
        // displays the web page and has history; otherwise false lets the host handle back.
        if (pageShown && webView != null && webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private boolean isWebPage() {
        // Needs both the isWebProperty flag and a non-empty property_url. A flagged product with
        // an empty address falls back to the property list.
        return productInfo.isWebProperty() && !StringUtils.isEmpty(productInfo.getProperty_url());
    }

    private void showInfo() {
        if (getView() == null || productInfo == null)
            return;
        if (isWebPage()) {
            propertyScroll.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Comparing with loadedUrl means repeated calls from every setter and every
            // onPageShown reload nothing; showing the page twice for the same product loads it
            // only the first time.
            if (pageShown && !productInfo.getProperty_url().equals(loadedUrl)) {
                loadedUrl = productInfo.getProperty_url();
                webView.loadUrl(loadedUrl);
            }
        } else {
            webView.setVisibility(View.GONE);
            propertyScroll.setVisibility(View.VISIBLE);
            // The list branch rebuilds all rows on every call, because showProperties clears the
            // layout first.
            showProperties();
        }
    }

    private void showProperties() {
        // Cleared first so that a new product or a repeated call never keeps the previous rows. A
        // null property list leaves the layout empty.
        propertyLayout.removeAllViews();
        if (productInfo.getProperty() == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ProductProperty property : productInfo.getProperty()) {
            View row = inflater.inflate(R.layout.item_product_property, propertyLayout, false);
            ((TextView) row.findViewById(R.id.tvPropertyTitle)).setText(property.getTitle());
            ((TextView) row.findViewById(R.id.tvPropertyDes)).setText(property.getDes());
            ImageView image = (ImageView) row.findViewById(R.id.ivPropertyImg);
            // The large photo is preferred. If getFullUrl gives null for it, the small one is
            // tried; if both are null, the image view is hidden and the row shows only text.
            String url = ImageUrls.getFullUrl(property.getL_p_photo());
            if (url == null)
                url = ImageUrls.getFullUrl(property.getS_p_photo());
            if (url == null)
                image.setVisibility(View.GONE);
            else
                ImageLoader.loadImage(getContext(), url, image);
            propertyLayout.addView(row);
        }
    }

    /**
     * The heading with the chosen model and colour, and how many models and colours there are.
     */
    private void showTitle() {
        if (getView() == null)
            return;
        // Example: with model M, colour C, three models and one colour, the heading becomes the
        // title string, two spaces, M, two spaces, C, then the model-count text for 3. The colour
        // count is left out because a count is added only when it is above one.
        StringBuilder title = new StringBuilder(getString(R.string.product_spec_title));
        if (mode != null)
            title.append("  ").append(mode.getModelName());
        if (colorMode != null)
            title.append("  ").append(colorMode.getColor());
        if (modes != null && modes.size() > 1)
            title.append(getString(R.string.product_mode_count, modes.size()));
        if (colorModes != null && colorModes.size() > 1)
            title.append(getString(R.string.product_color_count, colorModes.size()));
        titleText.setText(title);
    }
}
