/*
 * Sends page views and user actions to Adobe Mobile analytics, each with a map of context data
 * built from key and value pairs. Page views get the "shop:app:" prefix before their name, while
 * actions are sent under their bare name. The last category path given to trackCategory is held in
 * a static field. It is added to the detail and product views sent after it, until clearCategory
 * or the next trackCategory replaces it.
 */
package com.draratro.store.china.analytics;

import com.adobe.mobile.Analytics;
import com.draratro.store.china.bean.shopcart.ShopCartItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Adobe Mobile analytics: page states and user actions with their context data.
 * The category chosen last in a product list travels with the product views that follow.
 */
public class Tracker {
    private static final String PREFIX = "shop:app:";
    /**
     * Shared by all calls and kept until replaced; "" means there is no current category.
     */
    private static String category = "";

    /**
     * Reads the arguments as key, value, key, value. A trailing key without a value is dropped and
     * a null value becomes "", so data("a", "x", "b") gives {a=x} and data("a", null) gives {a=}.
     */
    private static Map<String, Object> data(String... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    private static void state(String name, Map<String, Object> data) {
        Analytics.trackState(PREFIX + name, data);
    }

    private static void action(String name, Map<String, Object> data) {
        Analytics.trackAction(name, data);
    }

    public static void trackLoginPage() {
        state("login", null);
    }

    public static void trackSettingPage() {
        state("setting", null);
    }

    public static void trackClearCache() {
        action("setting:clearcache", null);
    }

    public static void trackCheckVersion() {
        action("setting:checkversion", null);
    }

    public static void trackNewFeatureIntro() {
        action("setting:newfeature", null);
    }

    public static void trackCategoryTab() {
        state("category", null);
    }

    public static void trackSearchPage() {
        state("search", null);
    }

    public static void trackSearch(String keyword) {
        action("search", data("search.keyword", keyword, "&&events", "event1"));
    }

    public static void trackQrScanPage() {
        state("qrscan", null);
    }

    public static void trackQrScan(String content) {
        action("qrscan", data("qrscan.content", content));
    }

    /**
     * A product list tab opened: its title and path become the current category.
     */
    public static void trackCategory(String tabTitle, String path) {
        // A null path stores "", so later views send an empty category rather than null.
        category = path == null ? "" : path;
        state("productlist:" + tabTitle, data("product.category", category));
    }

    public static void clearCategory() {
        category = "";
    }

    public static void trackDetailView(String modelName, String seriesName) {
        state("product:" + seriesName, data("product.model", modelName, "product.series", seriesName,
                "product.category", category));
    }

    public static void trackProductView(String productLink, String code8D, String modelName, String seriesName) {
        // The leading ";" leaves the first field of the products string empty and puts the 8D code
        // in the second, so code "X1" is sent as ";X1".
        action("productview", data("product.link", productLink, "product.model", modelName,
                "product.series", seriesName, "product.category", category,
                "&&products", ";" + code8D, "&&events", "prodView"));
    }

    public static void trackAddToCart(String cartId, String code8D, String modelName, String seriesName) {
        action("addtocart", data("cart.id", cartId, "product.model", modelName, "product.series", seriesName,
                "&&products", ";" + code8D, "&&events", "scAdd"));
    }

    /**
     * The Adobe products string of the items: ";8D;quantity;price" joined by ",", the price
     * part only when withPrice.
     */
    public static String getTrackItems(List<ShopCartItem> items, boolean withPrice) {
        StringBuilder sb = new StringBuilder();
        for (ShopCartItem item : items) {
            // A comma goes before every item but the first, so the string has no trailing
            // separator.
            if (sb.length() > 0) {
                sb.append(',');
            }
            // Items X1 with quantity 2 and net price 100, then Y2 with quantity 1 and net price
            // 50, give ";X1;2;100,;Y2;1;50" with withPrice and ";X1;2,;Y2;1" without it; an empty
            // list gives "".
            sb.append(';').append(item.getProduct8D()).append(';').append(item.getQuantityInteger());
            if (withPrice) {
                // A null net price leaves the field empty but keeps its separator, as in ";X1;2;".
                sb.append(';').append(item.getNetPrice() == null ? "" : item.getNetPrice());
            }
        }
        return sb.toString();
    }

    public static void trackPurchase(String products, String orderId) {
        // The products string is sent as given; getTrackItems builds one in this form.
        action("purchase", data("&&products", products, "&&events", "purchase", "purchaseID", orderId));
    }

    public static void trackListTop() {
        state("store:list", null);
    }

    public static void trackArea(String area) {
        action("store:area", data("store.area", area));
    }

    public static void trackUserAddress(String address) {
        action("store:useraddress", data("store.useraddress", address));
    }

    public static void trackStore(String storeName) {
        state("store:" + storeName, data("store.name", storeName));
    }

    public static void trackCall() {
        action("store:call", null);
    }

    public static void trackRoutePlan(String storeName) {
        action("store:routeplan", data("store.name", storeName));
    }

    public static void trackNavigation(String storeName) {
        action("store:navigation", data("store.name", storeName));
    }
}
