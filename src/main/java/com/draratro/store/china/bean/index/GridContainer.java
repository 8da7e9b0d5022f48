/*
 * Abstract container whose subclasses expose their sized, clickable items as one list.
 */
package com.draratro.store.china.bean.index;

import java.util.List;

/**
 * 容器中的Item带有宽高信息
 */
public abstract class GridContainer extends Container {

    public abstract List<? extends SizeClickableItem> getItems();

}
