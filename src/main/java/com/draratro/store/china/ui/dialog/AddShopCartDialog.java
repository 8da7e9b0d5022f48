/*
 * Builds an AddShopCartMode from the product, colour and price given at construction, and uses it
 * both to fill the views and to build the request. The quantity is the colour mode's selected
 * number: the minus and plus buttons change it, and showCount reads it back through the cart mode.
 * The confirm button stays disabled while the request runs and is enabled again only on error.
 */
package com.draratro.store.china.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.product.AddShopCartMode;
import com.draratro.store.china.bean.product.ProductColorMode;
import com.draratro.store.china.bean.product.ProductMode;
import com.draratro.store.china.bean.product.ProductPrice;
import com.draratro.store.china.bean.shopcart.AddCartReq;
import com.draratro.store.china.bean.shopcart.AddCartReqJson;
import com.draratro.store.china.bean.shopcart.AddShopCartJson;
import com.draratro.store.china.biz.cart.CartManager;
import com.draratro.store.china.biz.url.ImageUrls;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.rx.subscriber.ApiSubscriber;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the chosen model and colour to the cart: shows name, picture and prices, lets the quantity
 * change, and on "add" sends it to the cart; on success the cart screens are told to reload.
 */
public class AddShopCartDialog extends Dialog implements View.OnClickListener {

    private final AddShopCartMode cartMode;
    private TextView countText;
    private TextView sureButton;

    public AddShopCartDialog(Context context, ProductMode productMode, ProductColorMode productColorMode, ProductPrice productPrice) {
        super(context, R.style.DialogCore);
        cartMode = new AddShopCartMode(productMode, productColorMode, productPrice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_shopcart);
        ImageView image = (ImageView) findViewById(R.id.ivCartImg);
        String url = ImageUrls.getFullUrl(cartMode.getImage());
        // When no full URL is produced, the placeholder drawable is set instead of starting a
        // load.
        if (url != null)
            ImageLoader.loadImage(getContext(), url, image);
        else
            image.setImageResource(R.drawable.image_loading_placeholder);
        ((TextView) findViewById(R.id.tvCartTitle)).setText(cartMode.getTitle());
        ((TextView) findViewById(R.id.tvCartGrossPrice)).setText(cartMode.getGrossPrice());
        ((TextView) findViewById(R.id.tvCartOriginalPrice)).setText(cartMode.getOriginalPrice());
        countText = (TextView) findViewById(R.id.tvCartCount);
        sureButton = (TextView) findViewById(R.id.tvCartSure);
        findViewById(R.id.tvCartMinus).setOnClickListener(this);
        findViewById(R.id.tvCartPlus).setOnClickListener(this);
        findViewById(R.id.tvCartCancel).setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // Shows the starting quantity. This must come after countText is found, because showCount
        // writes to it.
        showCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCartMinus) {
            changeCount(-1);
        } else if (id == R.id.tvCartPlus) {
            changeCount(1);
        } else if (id == R.id.tvCartCancel) {
            dismiss();
        } else if (id == R.id.tvCartSure) {
            addToCart();
        }
    }

    private void changeCount(int delta) {
        ProductColorMode colorMode = cartMode.getProductColorMode();
        // The count is changed on the colour mode and read back through cartMode.getCount, so the
        // shown number is whatever the mode reports after the change.
        colorMode.setSelectedNum(colorMode.getSelectedNum() + delta);
        showCount();
    }

    private void showCount() {
        countText.setText(String.valueOf(cartMode.getCount()));
    }

    private void addToCart() {
        AddCartReq mainProduct = new AddCartReq();
        // The request holds one entry: the product's 8D code and the shown quantity as text,
        // marked "Y" as the main product.
        mainProduct.setProduct8D(cartMode.getCode8d());
        mainProduct.setQuantity(String.valueOf(cartMode.getCount()));
        mainProduct.setMainProduct("Y");
        List<AddCartReq> products = new ArrayList<>();
        products.add(mainProduct);
        AddCartReqJson request = new AddCartReqJson();
        request.setProducts(products);

        // Disabled before subscribing, so a second tap cannot send a duplicate request while this
        // one is pending.
        sureButton.setEnabled(false);
        CartManager.getInstance().addCart(request).subscribe(new ApiSubscriber<AddShopCartJson>() {
            @Override
            public void onNext(AddShopCartJson addShopCartJson) {
                ToastUtils.show(R.string.addshopcart_success);
                // Asks CartManager to reload so other screens see the new cart line, then closes
                // the dialog.
                CartManager.getInstance().refresh();
                dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // Keeps the base subscriber's error handling, then enables the button again so the
                // user can retry.
                super.onError(e);
                sureButton.setEnabled(true);
            }
        });
    }
}
