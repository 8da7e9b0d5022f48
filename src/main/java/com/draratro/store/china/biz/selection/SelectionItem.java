package com.draratro.store.china.biz.selection;

import java.io.Serializable;

/**
 * A SelectableItem that travels in an Intent (SelectListUtilActivity's "selectList" and
 * "selection" extras).
 */
public interface SelectionItem extends SelectableItem, Serializable {
}
