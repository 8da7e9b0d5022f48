/*
 * Holds a product's code8D, price and status strings. It turns them into display text: a formatted
 * price with a currency prefix, a status label and a status colour. Both status methods check
 * code8D first against Price's "coming" and "soldout" values, and only then look at the numeric
 * status codes. getPrice is static, so other classes call it to format any price string.
 */
package com.draratro.store.china.bean.product;

import android.content.Context;

import com.draratro.store.china.R;
import com.draratro.store.china.lib.util.StringUtils;

import java.text.NumberFormat;

/**
 * 产品基础信息8D
 */
public class EightDProduct implements Price {
    
    protected String code8D;
    protected String price;
    protected String status;

    /**
     * Returns null when the price is empty or priceType is neither constant. PRICE_PREIFX_DEFAULT
     * only adds the "RMB " prefix.
     */
    public static String getPrice(String price, int priceType) {
        String priceShow = null;
        if (!StringUtils.isEmpty(price)) {
            switch (priceType) {
                case PRICE_PREIFX_DEFAULT:
                    priceShow = "RMB " + price;
                    break;
                case PRICE_PREIFX_DEFAULT_FORMAT:
                    // A price that already holds a comma is treated as formatted and passes
                    // through unchanged.
                    String priceShowTemp = price;
                    if (!price.contains(",")) {
                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                        // Formats with the default-locale number format, which groups thousands
                        // and keeps up to three fraction digits. A non-numeric price throws a
                        // NumberFormatException from Double.valueOf.
                        priceShowTemp = numberFormat.format(Double.valueOf(price));
                        // The formatter drops zero fractions, so "1299.00" becomes "1,299". This
                        // step then appends the original ".00" to give "1,299.00". A value such as
                        // "1299.5" keeps its "." and is left alone.
                        if (!priceShowTemp.contains(".")) {
                            int indexPrice = price.indexOf('.');
                            if (indexPrice > 0)
                                priceShowTemp += price.substring(indexPrice);
                        }
                    }
                    priceShow = "RMB " + priceShowTemp;
                    break;
            }
        }
        return priceShow;
    }

    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }

    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    
    /**
     * True only when code8D is non-empty and equals neither "coming" nor "soldout". The status
     * field is not read here.
     */
    public boolean hasPrice() {
        return !StringUtils.isEmpty(getCode8D()) && !STATE_COMMING.equals(getCode8D()) && !STATE_SOLDOUT.equals(getCode8D());
    }

    
    public boolean showVisibleStatus() {
        return hasPrice();
    }

    
    /**
     * Returns a label only for the two code8D states. Any other code8D gives null.
     */
    public String get8DStatus() {
        String resultDisplay = null;
        if (STATE_COMMING.equals(code8D)) {
            resultDisplay = STRING_COMMING;
        } else if (STATE_SOLDOUT.equals(code8D)) {
            resultDisplay = STRING_SOLDOUT;
        }
        return resultDisplay;
    }

    
    /**
     * code8D takes priority over status. For example, code8D "soldout" with status "2" gives
     * STRING_SOLDOUT, not STRING_PRESALE. Status "3" also maps to STRING_SOLDOUT, and any
     * unmatched case returns null.
     */
    public String getStatusString() {
        String resultDisplay = null;
        if (STATE_COMMING.equals(code8D)) {
            resultDisplay = STRING_COMMING;
        } else if (STATE_SOLDOUT.equals(code8D)) {
            resultDisplay = STRING_SOLDOUT;
        } else if ("2".equals(status)) {
            resultDisplay = STRING_PRESALE;
        } else if ("3".equals(status)) {
            resultDisplay = STRING_SOLDOUT;
        } else if ("4".equals(status)) {
            resultDisplay = STRING_OUTOFSTOCK;
        }
        return resultDisplay;
    }

    
    /**
     * Checks conditions in the same order as getStatusString. Presale, status "2", uses
     * p_detail_mark_color1, the other matched states use p_detail_mark_color3, and anything else
     * gets white.
     */
    public int getStatusColor(Context context) {
       
        return STATE_COMMING.equals(code8D) ? context.getResources().getColor(R.color.p_detail_mark_color3):
                STATE_SOLDOUT.equals(code8D) ? context.getResources().getColor(R.color.p_detail_mark_color3):
                "2".equals(status) ? context.getResources().getColor(R.color.p_detail_mark_color1):
                "3".equals(status) ? context.getResources().getColor(R.color.p_detail_mark_color3):
                "4".equals(status) ? context.getResources().getColor(R.color.p_detail_mark_color3):
                context.getResources().getColor(R.color.white);
    }

    public String getCode8D() {
        return code8D;
    }

    public void setCode8D(String code8D) {
        this.code8D = code8D;
    }

}
