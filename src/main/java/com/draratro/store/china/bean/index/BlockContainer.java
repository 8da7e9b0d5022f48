/*
 * Abstract container whose subclasses supply a list of one chosen Block subtype.
 */
package com.draratro.store.china.bean.index;

import java.util.List;

public abstract class BlockContainer<T extends Block> extends Container {
    public abstract List<T> getBlocks();
}
