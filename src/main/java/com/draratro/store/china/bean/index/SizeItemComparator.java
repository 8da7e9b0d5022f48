/*
 * Comparator that puts SizeClickableItem grids into row-major order.
 */
package com.draratro.store.china.bean.index;

import java.util.Comparator;

/**
 * 先按照item的起始行、再按照起始列比较的Comparator
 */
public class SizeItemComparator implements Comparator<SizeClickableItem> {
    int rowDiff;
    @Override
    public int compare(SizeClickableItem lhs, SizeClickableItem rhs) {
        rowDiff = lhs.getRowStart() - rhs.getRowStart();
        // Row 2 col 5 against row 2 col 1 gives 4, so the first sorts after. When the rows differ,
        // the row difference alone is returned.
        return rowDiff==0?lhs.getColStart() - rhs.getColStart():rowDiff;
    }
}
