package com.draratro.store.china.ui.activity.web;

import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.ui.widget.X5WebView;

// 自定义滚动接口
class ProductRegisterActivity$3 implements X5WebView.ScrollListener {
   /**
    * Both scroll callbacks write the same top offset into the activity's scrollTop, so the most
    * recent call always wins here.
    */
   final ProductRegisterActivity activity;

    ProductRegisterActivity$3(ProductRegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onScroll(int top) {
        LogUtil.debug("top----" + top);
        activity.scrollTop = top;
    }

    @Override
    public void onScrollChanged(int top) {
        LogUtil.debug("top-nged---" + top);
        activity.scrollTop = top;

    }
}
