/*
 * The body of a price query: channel and store strings, pval, and a list of product codes. It has
 * plain accessors and a toString for logging.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;
import java.util.List;

/**
 * 价格查询请求json字符串Body
 */

public class PriceReqBody implements Serializable {

    private String channel;

    private String basestore;

    private String pval;

    /**
     * Holds the product codes to query. The list reference given to the setter is kept, not
     * copied.
     */
    private List<String> eightcodes;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBasestore() {
        return basestore;
    }

    public void setBasestore(String basestore) {
        this.basestore = basestore;
    }

    public String getPval() {
        return pval;
    }

    public void setPval(String pval) {
        this.pval = pval;
    }

    public List<String> getEightcodes() {
        return eightcodes;
    }

    public void setEightcodes(List<String> eightcodes) {
        this.eightcodes = eightcodes;
    }

    /**
     * Prints every field, and the list through its own toString. A null list prints as "null".
     */
    @Override
    public String toString() {
        return "PriceReqBody{" +
                "channel='" + channel + '\'' +
                ", basestore='" + basestore + '\'' +
                ", pval='" + pval + '\'' +
                ", eightcodes=" + eightcodes +
                '}';
    }

}
