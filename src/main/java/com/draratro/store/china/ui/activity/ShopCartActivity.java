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
        ShopCartFragment cartFragment = new ShopCartFragment();
        // replace runs on every onCreate, including recreation, so a restored cart fragment is
        // swapped for a new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, cartFragment, ShopCartFragment.class.getName())
                .commit();
    }
}
