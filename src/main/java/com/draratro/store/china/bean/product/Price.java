/*
 * Shares the two priceType codes used by EightDProduct.getPrice, the two code8D state values and
 * the display labels for each status.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;

/**
 * 提供价格和状态的类
 */

public interface Price extends Serializable {

    /**
     * Pass one of these as priceType. Any other number makes getPrice return null.
     */
    public final static int PRICE_PREIFX_DEFAULT = 1;
    public final static int PRICE_PREIFX_DEFAULT_FORMAT = 2;

    /**
     * These are compared with code8D, not with status.
     */
    public final static String STATE_SOLDOUT = "soldout";
    public final static String STATE_COMMING = "coming";

    public final static String STRING_COMMING = "即将上市";
    public final static String STRING_SOLDOUT = "在线售罄";
    public final static String STRING_PRESALE = "预售";
    public final static String STRING_OUTOFSTOCK = "缺货";

}
