package com.draratro.store.china.biz.acafe;

import android.os.Bundle;

/**
 * ViewPager中子界面的
 * 封装界面信息
 *
 */
public final class ViewpagerInfo {
    /**
     * 界面标签
     */
    public final String tag;
    /**
     * 封装结构体对应的子界面类型
     */
    public final Class<?> _class;
    /**
     * 封装一些传递给子界面的信息
     */
    public final Bundle bundle;

    /**
     * 构造方法
     * @param tag 界面标签
     * @param _class 结构体类型
     * @param bundle 子界面信息
     */
    public ViewpagerInfo(String tag, Class<?> _class, Bundle bundle) {
        // All three references are final, so a page's tag, class and argument bundle stay fixed
        // once constructed.
        this.tag = tag;
        this._class = _class;
        this.bundle = bundle;
    }
}
