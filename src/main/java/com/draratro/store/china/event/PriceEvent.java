/*
 * Carries a price map next to the type. The map stays null until setPrices is called, and
 * subscribers compare the type with their own tag to pick out their events.
 */
package com.draratro.store.china.event;

import com.draratro.store.china.bean.product.ProductPrice;

import java.util.Map;

/**
 * New prices of a product page, keyed by pid; the type is the posting page's tag.
 */
public class PriceEvent extends BaseEvent {
    private Map<String, ProductPrice> prices;

    public PriceEvent(int tag) {
        super(tag);
    }

    public Map<String, ProductPrice> getPrices() {
        return prices;
    }

    public void setPrices(Map<String, ProductPrice> prices) {
        this.prices = prices;
    }
}
