/*
 * Serializable filter entry that exposes a title, a detail text and two flags, check and right.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;

/**
 * 产品筛选项接口
 */
public interface ProductFilterItem extends Serializable {

    String getTitle();
    String getDetail();
    boolean isCheck();
    boolean isRight();
}
