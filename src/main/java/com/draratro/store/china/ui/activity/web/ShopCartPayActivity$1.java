package com.draratro.store.china.ui.activity.web;

import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.ui.widget.X5WebView;

// 自定义滚动接口
class ShopCartPayActivity$1 implements X5WebView.ScrollListener {
   /**
    * Both callbacks store the latest top offset in the activity's scrollTop, so whichever fires
    * last wins; nothing is kept here.
    */
   final ShopCartPayActivity activity;

    ShopCartPayActivity$1(ShopCartPayActivity activity) {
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
