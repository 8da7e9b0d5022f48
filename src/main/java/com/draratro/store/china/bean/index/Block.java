package com.draratro.store.china.bean.index;

import java.io.Serializable;

/**
 * One block of a BlockContainer; search results are blocks too. Its subclasses carry the content.
 */
public abstract class Block implements Serializable {
}
