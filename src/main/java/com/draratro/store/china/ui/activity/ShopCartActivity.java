/*
 * Shows ShopCartFragment in R.id.fragmentContainer as a standalone screen.
 */
package com.draratro.store.china.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.draratro.store.china.R;
import com.draratro.store.china.ui.fragment.main.ShopCartFragment;

public class ShopCartActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopcart);
        // A new fragment is built on every call, but it is committed only on first creation.
        ShopCartFragment cartFragment = new ShopCartFragment();
        // On recreation the fragment manager has restored the cart fragment, so it is kept.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, cartFragment, ShopCartFragment.class.getName())
                    .commit();
    }
}
