/*
 * Stand-in endpoints of the shop server for the catalogue: the product lists of the category paths
 * and their tab titles, prices of 8D codes for a BP type, product pages by their link, the mapping
 * files of search results, keyword search with facets and paging, suggestions, and arrival notices.
 * Everything is computed from the seed "categories" (the category tree: category tab_link, group
 * itemPath, item item_url), "products" (one per 8D code: a product's page is its link, its list is
 * its category path, its model and colour a choice on the page) and "priceGroups" (member prices of
 * a BP type). Arrival notices are kept per user in memory.
 */
package com.draratro.store.china.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

class CatalogueEndpoints {
    static final String CATEGORY_FACET = "产品类别";
    static final String COLOR_FACET = "颜色";

    private final ShopServer server;
    /** Per user id: the 8D codes of the arrival notices registered. */
    private final Map<String, Set<String>> notices = new HashMap<>();

    CatalogueEndpoints(ShopServer server) {
        this.server = server;
    }

    void register() {
        for (JsonElement element : server.seed.getAsJsonArray("categories")) {
            final JsonObject category = element.getAsJsonObject();
            server.on("/" + string(category, "tab_link"), new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Request request) {
                    return titles(category);
                }
            });
            for (JsonElement group : category.getAsJsonArray("categoryItem")) {
                registerList(string(group.getAsJsonObject(), "itemPath"));
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                    registerList(string(item.getAsJsonObject(), "item_url"));
                }
            }
        }
        for (JsonObject product : products()) {
            final String link = string(product, "link");
            if (link.isEmpty()) {
                continue;
            }
            server.on(HttpUrl.parse(link).encodedPath(), new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Request request) {
                    return productInfo(link, request.param("bpType"));
                }
            });
            final String listLink = link + "#" + string(product, "eightD");
            server.on(HttpUrl.parse(mappingUrl(listLink)).encodedPath(), new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Request request) {
                    JsonObject mapping = new JsonObject();
                    mapping.addProperty("link_type", "4");
                    mapping.addProperty("link", listLink);
                    return mapping;
                }
            });
        }
        server.on("/b2c_shop/b2c/mobile/price.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                if (!"getPrices".equals(request.param("methodName"))) {
                    return ShopServer.fail("01", "unknown methodName");
                }
                JsonObject body = request.json();
                String bpType = body.has("pval") ? body.get("pval").getAsString() : null;
                JsonArray prices = new JsonArray();
                for (JsonElement code : body.getAsJsonArray("eightcodes")) {
                    JsonObject product = find(code.getAsString());
                    if (product != null && !string(product, "price").isEmpty()) {
                        prices.add(price(product, bpType));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("products", prices);
                return ShopServer.ok(answer);
            }
        });
        server.on("/b2c_shop/b2c/mobile/search.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                String methodName = request.param("methodName");
                if ("doSearch".equals(methodName)) {
                    return search(request);
                } else if ("suggest".equals(methodName)) {
                    return suggest(nonNull(request.param("key")));
                }
                return ShopServer.fail("01", "unknown methodName");
            }
        });
        server.on("/b2c_shop/b2c/mobile/product.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                if (!"arrivalNotice".equals(request.param("methodName"))) {
                    return ShopServer.fail("01", "unknown methodName");
                }
                return arrivalNotice(request.param("userId"), request.param("product8D"));
            }
        });
    }

    private void registerList(final String path) {
        server.on("/" + path, new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return productList(path);
            }
        });
    }

    /** The tabs of a category: each group, followed by its items. */
    private JsonObject titles(JsonObject category) {
        JsonArray tabs = new JsonArray();
        for (JsonElement element : category.getAsJsonArray("categoryItem")) {
            JsonObject group = element.getAsJsonObject();
            tabs.add(tab(string(group, "itemTitle"), string(group, "itemPath")));
            for (JsonElement item : group.getAsJsonArray("items")) {
                tabs.add(tab(string(item.getAsJsonObject(), "item_title"), string(item.getAsJsonObject(), "item_url")));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("tablist", tabs);
        return answer;
    }

    private static JsonObject tab(String title, String link) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabtitle", title);
        tab.addProperty("tab_link", link);
        return tab;
    }

    /** The products whose category path is the path or lies under it. */
    private JsonArray productList(String path) {
        String stem = path.replaceAll("\\.json$", "");
        JsonArray list = new JsonArray();
        for (JsonObject product : products()) {
            String own = string(product, "category").replaceAll("\\.json$", "");
            if (!own.equals(stem) && !own.startsWith(stem + "/")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("code8D", code8D(product));
            item.addProperty("seriesName", string(product, "name"));
            item.addProperty("productDes", string(product, "model") + " " + string(product, "color"));
            item.addProperty("description", string(product, "desc"));
            item.addProperty("imageSmall", string(product, "image"));
            item.addProperty("verticallyImg", string(product, "image"));
            String link = string(product, "link");
            item.addProperty("productLinkV4", link.isEmpty() ? "" : link + "#" + string(product, "eightD"));
            item.addProperty("newProduct", flag(product, "isNew"));
            item.addProperty("hotPromotion", flag(product, "hot"));
            list.add(item);
        }
        return list;
    }

    /** A product page: the products of the link, one model per "model", one colour per 8D code. */
    private JsonObject productInfo(String link, String bpType) {
        Map<String, JsonArray> models = new LinkedHashMap<>();
        Map<String, JsonObject> modelProducts = new HashMap<>();
        JsonObject first = null;
        String share = "";
        for (JsonObject product : products()) {
            if (!link.equals(string(product, "link"))) {
                continue;
            }
            if (first == null) {
                first = product;
            }
            if (share.isEmpty()) {
                share = string(product, "sns_weburl");
            }
            JsonArray colors = models.get(string(product, "model"));
            if (colors == null) {
                colors = new JsonArray();
                models.put(string(product, "model"), colors);
                modelProducts.put(string(product, "model"), product);
            }
            JsonObject color = new JsonObject();
            color.addProperty("code8D", code8D(product));
            color.addProperty("color", string(product, "color"));
            color.addProperty("image", string(product, "image"));
            color.addProperty("photo", string(product, "image"));
            color.addProperty("status", string(product, "status"));
            color.addProperty("price", price(product, bpType).get("price").getAsString());
            color.addProperty("visible", "11");
            color.addProperty("enable", true);
            JsonObject photo = new JsonObject();
            photo.addProperty("b_photo", string(product, "image"));
            photo.addProperty("s_photo", string(product, "image"));
            photo.addProperty("photo_des", string(product, "color"));
            JsonArray gallery = new JsonArray();
            gallery.add(photo);
            color.add("gallery", gallery);
            colors.add(color);
        }
        JsonArray modelList = new JsonArray();
        JsonArray properties = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : models.entrySet()) {
            JsonObject model = new JsonObject();
            model.addProperty("modelName", entry.getKey());
            model.addProperty("modelID", entry.getKey());
            model.addProperty("specSize", String.valueOf(entry.getValue().size()));
            model.addProperty("enable", true);
            model.add("modelColorList", entry.getValue());
            modelList.add(model);
            JsonObject property = new JsonObject();
            property.addProperty("title", entry.getKey());
            property.addProperty("des", string(modelProducts.get(entry.getKey()), "desc"));
            properties.add(property);
        }
        JsonObject info = new JsonObject();
        info.addProperty("catupdateID", string(first, "category"));
        info.addProperty("seriesName", string(first, "name"));
        info.addProperty("slogan", string(first, "desc"));
        info.addProperty("mark", "Y".equals(flag(first, "isNew")) ? "0" : "Y".equals(flag(first, "hot")) ? "1" : "");
        info.addProperty("sns_weburl", share);
        info.addProperty("web_property", "0");
        info.add("property", properties);
        info.add("modelList", modelList);
        return info;
    }

    /**
     * A price record: srp the list price; with a BP type of the seed's price groups, price is the
     * member price of that group (membPriceFlag "1"), else the list price.
     */
    private JsonObject price(JsonObject product, String bpType) {
        String srp = string(product, "price");
        JsonObject price = new JsonObject();
        price.addProperty("pid", string(product, "eightD"));
        price.addProperty("name", string(product, "name"));
        price.addProperty("srp", srp);
        price.addProperty("status", string(product, "status"));
        JsonObject groups = server.seed.getAsJsonObject("priceGroups");
        JsonObject group = bpType == null || !groups.has(bpType) ? null : groups.getAsJsonObject(bpType);
        if (group == null || srp.isEmpty()) {
            price.addProperty("price", srp);
            price.addProperty("membPriceFlag", "0");
        } else {
            BigDecimal member = new BigDecimal(srp).multiply(new BigDecimal(string(group, "rate"))).setScale(0, RoundingMode.HALF_UP);
            price.addProperty("price", member.toPlainString());
            price.addProperty("membPriceFlag", "1");
            price.addProperty("mType", string(group, "mType"));
            price.addProperty("appPts", member.toPlainString());
        }
        return price;
    }

    /**
     * A keyword search: products whose name, model, description or category titles hold the key,
     * narrowed by the chosen category, the facet choices ("title:detail" joined by "||"), new or
     * promoted only, the price bounds; sorted by price when asked; one page of pSize (-1: all).
     * The facets are counted over the keyword's products, so the filter keeps its choices.
     */
    private JsonObject search(ShopServer.Request request) {
        String key = nonNull(request.param("key")).trim().toLowerCase();
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject product : products()) {
            if (key.isEmpty() || text(product).toLowerCase().contains(key)) {
                matched.add(product);
            }
        }
        Map<String, String> choices = new LinkedHashMap<>();
        String category = nonNull(request.param("category"));
        if (!category.isEmpty()) {
            choices.put(CATEGORY_FACET, category);
        }
        for (String choice : nonNull(request.param("subCategories")).split("\\|\\|")) {
            String[] parts = choice.split(":", 2);
            if (parts.length == 2) {
                choices.put(parts[0], parts[1]);
            }
        }
        String minPrice = nonNull(request.param("minPrice"));
        String maxPrice = nonNull(request.param("maxPrice"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : matched) {
            String price = string(product, "price");
            boolean keep = (!"1".equals(request.param("isNew")) || "Y".equals(flag(product, "isNew")))
                    && (!"1".equals(request.param("isPro")) || "Y".equals(flag(product, "hot")))
                    && (minPrice.isEmpty() || !price.isEmpty() && new BigDecimal(price).compareTo(new BigDecimal(minPrice)) >= 0)
                    && (maxPrice.isEmpty() || !price.isEmpty() && new BigDecimal(price).compareTo(new BigDecimal(maxPrice)) <= 0);
            for (Map.Entry<String, String> choice : choices.entrySet()) {
                keep = keep && choice.getValue().equals(facetValue(product, choice.getKey()));
            }
            if (keep) {
                found.add(product);
            }
        }
        if ("1".equals(request.param("priceSortToggled"))) {
            final int direction = "1".equals(request.param("isPriceSortAsc")) ? 1 : -1;
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return direction * amount(a).compareTo(amount(b));
                }
            });
        }
        int size = request.param("pSize") == null ? -1 : Integer.parseInt(request.param("pSize"));
        int page = request.param("pageId") == null ? 1 : Integer.parseInt(request.param("pageId"));
        int from = size < 0 ? 0 : Math.min(found.size(), (page - 1) * size);
        int to = size < 0 ? found.size() : Math.min(found.size(), from + size);
        JsonArray products = new JsonArray();
        for (JsonObject product : found.subList(from, to)) {
            products.add(searchProduct(product));
        }
        JsonArray categories = new JsonArray();
        categories.add(facet(CATEGORY_FACET, matched));
        categories.add(facet(COLOR_FACET, matched));
        JsonObject answer = new JsonObject();
        answer.add("categories", categories);
        answer.add("products", products);
        return answer;
    }

    private JsonObject facet(String title, List<JsonObject> products) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject product : products) {
            String value = facetValue(product, title);
            counts.put(value, counts.containsKey(value) ? counts.get(value) + 1 : 1);
        }
        JsonArray subcategories = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject sub = new JsonObject();
            sub.addProperty("categoryName", count.getKey());
            sub.addProperty("count", count.getValue());
            sub.addProperty("catType", title);
            sub.addProperty("parentCatName", title);
            sub.addProperty("facetLevel", CATEGORY_FACET.equals(title) ? "1" : "2");
            subcategories.add(sub);
        }
        JsonObject facet = new JsonObject();
        facet.addProperty("catType", title);
        facet.addProperty("catname", title);
        facet.add("subcategories", subcategories);
        return facet;
    }

    /** A product's choice in a facet: its colour, or the title of its own category path. */
    private String facetValue(JsonObject product, String facet) {
        if (COLOR_FACET.equals(facet)) {
            return string(product, "color");
        }
        return CATEGORY_FACET.equals(facet) ? categoryTitles(string(product, "category")).get(0) : null;
    }

    private JsonObject searchProduct(JsonObject product) {
        String link = string(product, "link");
        String status = string(product, "status");
        JsonObject item = new JsonObject();
        item.addProperty("categoryID", string(product, "category"));
        item.addProperty("productID", string(product, "eightD"));
        item.addProperty("product8DID", "coming".equals(status) || "soldout".equals(status) ? "" : string(product, "eightD"));
        item.addProperty("title", string(product, "name"));
        item.addProperty("description", string(product, "model") + " " + string(product, "color"));
        item.addProperty("categoryName", facetValue(product, CATEGORY_FACET));
        item.addProperty("productStatus", "Y".equals(flag(product, "isNew")) ? "新品" : "Y".equals(flag(product, "hot")) ? "促销" : "");
        item.addProperty("productStockStatus", "1".equals(status) ? "正常销售" : "4".equals(status) ? "缺货"
                : "coming".equals(status) ? "即将上市" : "在线售罄");
        item.addProperty("imageURL", string(product, "image"));
        item.addProperty("productLinkURL", link.isEmpty() ? "" : link + "#" + string(product, "eightD"));
        item.addProperty("price", string(product, "price"));
        item.addProperty("priceRMB", string(product, "price").isEmpty() ? "" : "¥" + string(product, "price"));
        return item;
    }

    /** Suggestions for typed text: matching products open their page, matching categories search. */
    private JsonArray suggest(String key) {
        String text = key.trim().toLowerCase();
        JsonArray suggestions = new JsonArray();
        if (text.isEmpty()) {
            return suggestions;
        }
        Set<String> names = new HashSet<>();
        for (JsonObject product : products()) {
            String link = string(product, "link");
            if (!link.isEmpty() && string(product, "name").toLowerCase().contains(text) && names.add(string(product, "name"))) {
                JsonObject value = new JsonObject();
                value.addProperty("link_type", "4");
                value.addProperty("link", link);
                suggestions.add(suggestion(string(product, "name"), value.toString()));
            }
        }
        for (JsonElement element : server.seed.getAsJsonArray("categories")) {
            for (String title : titlesOf(element.getAsJsonObject())) {
                if (title.toLowerCase().contains(text) && names.add(title)) {
                    suggestions.add(suggestion(title, title));
                }
            }
        }
        return suggestions;
    }

    private static JsonObject suggestion(String name, String value) {
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("name", name);
        suggestion.addProperty("value", value);
        return suggestion;
    }

    /** Registers an arrival notice of a seed user for a product out of stock. */
    private JsonObject arrivalNotice(String userId, String eightD) {
        boolean known = false;
        for (JsonElement user : server.seed.getAsJsonArray("users")) {
            known = known || string(user.getAsJsonObject(), "customerID").equals(userId);
        }
        if (!known) {
            return ShopServer.fail("98", "登录信息失效，请重新登录验证");
        }
        JsonObject product = eightD == null ? null : find(eightD);
        if (product == null) {
            return ShopServer.fail("01", "商品不存在");
        }
        if (!"4".equals(string(product, "status"))) {
            return ShopServer.fail("02", "该商品现在有货，无需到货通知");
        }
        boolean added;
        synchronized (this) {
            Set<String> codes = notices.get(userId);
            if (codes == null) {
                codes = new HashSet<>();
                notices.put(userId, codes);
            }
            added = codes.add(eightD);
        }
        JsonObject answer = ShopServer.ok(new JsonObject());
        answer.getAsJsonArray("resultMsg").get(0).getAsJsonObject().addProperty("message",
                added ? string(product, "name") + " " + string(product, "color") + " 到货后将第一时间通知您" : "您已登记过该商品的到货通知");
        return answer;
    }

    /** The titles of a category path's node: its own first, then its group's and its category's. */
    private List<String> categoryTitles(String path) {
        for (JsonElement element : server.seed.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            for (JsonElement groupElement : category.getAsJsonArray("categoryItem")) {
                JsonObject group = groupElement.getAsJsonObject();
                List<String> titles = new ArrayList<>();
                for (JsonElement item : group.getAsJsonArray("items")) {
                    if (path.equals(string(item.getAsJsonObject(), "item_url"))) {
                        titles.add(string(item.getAsJsonObject(), "item_title"));
                    }
                }
                if (!titles.isEmpty() || path.equals(string(group, "itemPath"))) {
                    titles.add(string(group, "itemTitle"));
                    titles.add(string(category, "title"));
                    return titles;
                }
            }
        }
        List<String> none = new ArrayList<>();
        none.add("");
        return none;
    }

    private static List<String> titlesOf(JsonObject category) {
        List<String> titles = new ArrayList<>();
        titles.add(string(category, "title"));
        for (JsonElement groupElement : category.getAsJsonArray("categoryItem")) {
            titles.add(string(groupElement.getAsJsonObject(), "itemTitle"));
            for (JsonElement item : groupElement.getAsJsonObject().getAsJsonArray("items")) {
                titles.add(string(item.getAsJsonObject(), "item_title"));
            }
        }
        return titles;
    }

    /** The text a keyword is looked for in. */
    private String text(JsonObject product) {
        StringBuilder text = new StringBuilder();
        text.append(string(product, "name")).append(' ').append(string(product, "model")).append(' ')
                .append(string(product, "desc"));
        for (String title : categoryTitles(string(product, "category"))) {
            text.append(' ').append(title);
        }
        return text.toString();
    }

    private static BigDecimal amount(JsonObject product) {
        String price = string(product, "price");
        return price.isEmpty() ? BigDecimal.ZERO : new BigDecimal(price);
    }

    /** The 8D code a list shows: the code, or the state of a product that can't be priced. */
    private static String code8D(JsonObject product) {
        String status = string(product, "status");
        return "coming".equals(status) || "soldout".equals(status) ? status : string(product, "eightD");
    }

    private static String flag(JsonObject product, String key) {
        return "Y".equals(string(product, key)) ? "Y" : "N";
    }

    private JsonObject find(String eightD) {
        for (JsonObject product : products()) {
            if (eightD.equals(string(product, "eightD"))) {
                return product;
            }
        }
        return null;
    }

    private List<JsonObject> products() {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement product : server.seed.getAsJsonArray("products")) {
            products.add(product.getAsJsonObject());
        }
        return products;
    }

    private static String mappingUrl(String link) {
        return "http://www.shop.example/mobile_app/mappingdata/" + link.replace("http://", "").replace("https://", "")
                .replaceAll("/", "-").replaceAll("\\?", "-").replaceAll("#", "-").replaceAll("\\*", "-")
                .replaceAll("&", "-") + ".json";
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
