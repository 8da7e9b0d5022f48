package com.draratro.store.china.bean.index;

/**
 * 带有高度信息的Item
 */
public interface SizeItem{

    /**
     * 获取Item所占高度
     */
    public int getItemHeight();


}
