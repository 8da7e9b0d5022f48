/*
 * A three-call callback that the product page implements. Fragments drive the drawer and the shown
 * model or colour through it without knowing the activity.
 */
package com.draratro.store.china.ui.activity.product;

import com.draratro.store.china.bean.product.ProductColorMode;
import com.draratro.store.china.bean.product.ProductMode;

/**
 * What the product page's fragments ask of it: open or close the model/colour drawer, and show a
 * chosen model or colour.
 */
public interface DrawerToggleListener {

    void toggleDrawer();

    void showMode(ProductMode productMode);

    void showColorMode(ProductColorMode productColorMode);
}
