/*
 * Stand-in endpoints of the shop server for the cart and orders (cart.do, order.do). Each logged-in
 * user has a cart held in memory; its lines are priced from the seed products, a coupon of the seed
 * takes its amount off the line of its product, totals and freight add up over the selected lines.
 * An order is made of cart lines sent by the app (by lineItemNo), totalled with the freight of its
 * address's city, and those lines leave the cart. Addresses are the address book's (address.do),
 * read through that endpoint with the user's session.
 */
package com.draratro.store.china.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

class CartEndpoints {
    private static final List<String> FREE_TYPES = Arrays.asList("U", "F", "X", "Y");
    private static final String SELECTED = "X";

    private final ShopServer server;
    private final JsonObject checkout;
    /** Per user: the cart's lines, the coupon applied to it, the orders made. */
    private final Map<String, List<JsonObject>> carts = new HashMap<>();
    private final Map<String, String> cartCoupons = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int lineCount;
    private int orderCount;

    CartEndpoints(ShopServer server) {
        this.server = server;
        this.checkout = server.seed.getAsJsonObject("checkout");
    }

    void register() {
        server.on("/b2c_shop/b2c/mobile/cart.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) throws IOException {
                String user = server.user(request);
                if (user == null) {
                    return ShopServer.fail("98", "登录信息失效，请重新登录");
                }
                synchronized (CartEndpoints.this) {
                    return cart(request, user, String.valueOf(request.param("methodName")));
                }
            }
        });
        server.on("/b2c_shop/b2c/mobile/order.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) throws IOException {
                String user = server.user(request);
                if (user == null) {
                    return ShopServer.fail("98", "登录信息失效，请重新登录");
                }
                return order(request, user, String.valueOf(request.param("methodName")));
            }
        });
    }

    private JsonObject cart(ShopServer.Request request, String user, String method) throws IOException {
        List<JsonObject> lines = lines(user);
        switch (method) {
            case "readCart":
                return cartAnswer(user, request);
            case "addCart":
                return addCart(user, request.json().getAsJsonArray("products"));
            case "updateCart":
                for (JsonElement element : request.json().getAsJsonArray("items")) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject line = findLine(lines, string(item, "lineItemNo"));
                    if (line == null) {
                        return ShopServer.fail("01", "购物车中没有该商品");
                    }
                    if ("D".equals(string(item, "actionType"))) {
                        lines.remove(line);
                    } else if ("U".equals(string(item, "actionType"))) {
                        int quantity = Integer.parseInt(string(item, "quantity"));
                        if (quantity < 1) {
                            return ShopServer.fail("02", "商品数量至少为1");
                        }
                        line.addProperty("quantity", quantity);
                        line.addProperty("selected", SELECTED.equals(string(item, "selected")) ? SELECTED : "");
                    }
                }
                return cartAnswer(user, request);
            case "applyCoupon":
                JsonObject coupon = coupon(request.param("couponCode"));
                if (coupon == null) {
                    return ShopServer.fail("03", "优惠券码无效");
                }
                if (!couponUsable(lines, coupon)) {
                    return ShopServer.fail("04", "购物车中没有可使用该优惠券的商品");
                }
                cartCoupons.put(user, string(coupon, "code"));
                return cartAnswer(user, request);
            case "getCoupons":
                JsonArray usable = new JsonArray();
                for (JsonElement element : server.seed.getAsJsonArray("coupons")) {
                    if (couponUsable(lines, element.getAsJsonObject())) {
                        JsonObject shown = new JsonObject();
                        for (String key : Arrays.asList("code", "description", "date")) {
                            shown.add(key, element.getAsJsonObject().get(key));
                        }
                        usable.add(shown);
                    }
                }
                JsonObject coupons = new JsonObject();
                coupons.add("itemCoupons", usable);
                JsonObject data = new JsonObject();
                data.add("resultData", coupons);
                return ShopServer.ok(data);
            default:
                return ShopServer.fail("99", "unknown methodName " + method);
        }
    }

    /** Adds the request's products: a line already in the cart (same product and parent) grows. */
    private JsonObject addCart(String user, JsonArray products) {
        List<JsonObject> lines = lines(user);
        JsonObject main = null;
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            String eightD = string(product, "product8D");
            server.product(eightD);
            int quantity = Integer.parseInt(string(product, "quantity"));
            if (quantity < 1) {
                return ShopServer.fail("02", "商品数量至少为1");
            }
            String parent = "Y".equals(string(product, "mainProduct")) ? "" : string(product, "parent8D");
            JsonObject line = null;
            for (JsonObject existing : lines) {
                if (eightD.equals(string(existing, "product8D")) && parent.equals(string(existing, "parent8D"))) {
                    line = existing;
                }
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("lineItemNo", String.valueOf(10 * ++lineCount));
                line.addProperty("product8D", eightD);
                line.addProperty("quantity", 0);
                line.addProperty("mainProduct", parent.isEmpty() ? "Y" : "N");
                line.addProperty("parent8D", parent);
                line.addProperty("relationType", string(product, "relationType"));
                lines.add(line);
            }
            line.addProperty("quantity", line.get("quantity").getAsInt() + quantity);
            line.addProperty("selected", SELECTED);
            if (main == null || parent.isEmpty()) {
                main = line;
            }
        }
        if (main == null) {
            return ShopServer.fail("02", "没有要加入购物车的商品");
        }
        JsonObject product = server.product(string(main, "product8D"));
        JsonObject title = new JsonObject();
        title.addProperty("product8D", string(main, "product8D"));
        title.addProperty("productDesc", string(product, "name"));
        title.addProperty("quantity", main.get("quantity").getAsString());
        title.addProperty("grossPrice", money(price(main)));
        title.addProperty("orginalPrice", money(price(main)));
        title.addProperty("imgURL", string(product, "image"));
        JsonObject added = new JsonObject();
        added.add("productDet", title);
        for (String offers : Arrays.asList("ACCESSORIES", "FOC", "SERVICE", "BUNDLE")) {
            added.add(offers, new JsonArray());
        }
        JsonObject data = new JsonObject();
        data.add("resultData", added);
        return ShopServer.ok(data);
    }

    /**
     * The cart as the app reads it: every line priced, the header totalled over the selected ones,
     * with the freight and the payment and shipping types for the user's default address.
     */
    private JsonObject cartAnswer(String user, ShopServer.Request request) throws IOException {
        JsonObject address = null;
        for (JsonElement element : addressBook(request)) {
            if (address == null || "Y".equals(string(element.getAsJsonObject(), "defaultFlag"))) {
                address = element.getAsJsonObject();
            }
        }
        List<JsonObject> lines = lines(user);
        JsonObject coupon = coupon(cartCoupons.get(user));
        if (coupon != null && !couponUsable(lines, coupon)) {
            cartCoupons.remove(user);
            coupon = null;
        }
        JsonArray itemList = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int quantity = 0;
        for (JsonObject line : lines) {
            JsonObject item = pricedLine(line, coupon);
            itemList.add(item);
            if (SELECTED.equals(string(line, "selected"))) {
                total = total.add(new BigDecimal(string(item, "netPrice")));
                quantity += line.get("quantity").getAsInt();
            }
        }
        JsonObject header = new JsonObject();
        header.addProperty("cartId", "C" + Math.abs(user.hashCode()));
        header.addProperty("dAddressNo", address == null ? "" : string(address, "addrNumber"));
        header.addProperty("totalQuantity", String.valueOf(quantity));
        String city = address == null ? "" : string(address, "city");
        BigDecimal freight = freight(city, total, quantity);
        header.addProperty("freight", money(freight));
        header.addProperty("finalPrice", money(total.add(freight)));
        header.add("dPaymentType", types("paymentTypes", city));
        header.add("dShippingType", types("shippingTypes", city));
        JsonObject cart = new JsonObject();
        cart.add("header", header);
        cart.add("itemList", itemList);
        JsonObject data = new JsonObject();
        data.add("resultData", cart);
        return ShopServer.ok(data);
    }

    private JsonObject pricedLine(JsonObject line, JsonObject coupon) {
        JsonObject product = server.product(string(line, "product8D"));
        BigDecimal unit = price(line);
        BigDecimal discount = BigDecimal.ZERO;
        String couponApplied = "";
        if (coupon != null && SELECTED.equals(string(line, "selected")) && "Y".equals(string(line, "mainProduct"))
                && string(coupon, "product8D").equals(string(line, "product8D"))) {
            discount = new BigDecimal(string(coupon, "amount"));
            couponApplied = string(coupon, "code");
        }
        JsonObject item = line.deepCopy();
        item.addProperty("quantity", line.get("quantity").getAsString());
        item.addProperty("productDesc", string(product, "name"));
        item.addProperty("imgURL", string(product, "image"));
        item.addProperty("originalPrice", money(unit));
        item.addProperty("grossPrice", money(unit));
        item.addProperty("discount", money(discount));
        item.addProperty("couponApplied", couponApplied);
        item.addProperty("netPrice", money(unit.multiply(new BigDecimal(line.get("quantity").getAsInt())).subtract(discount)));
        return item;
    }

    private Object order(ShopServer.Request request, String user, String method) throws IOException {
        switch (method) {
            case "getOrderRules":
                JsonObject rules = new JsonObject();
                rules.add("resultData", checkout.getAsJsonArray("orderRules"));
                return ShopServer.ok(rules);
            case "getCitySpecificInfo":
                return citySpecificInfo(request, user);
            case "createOrder":
                JsonObject address = address(request, request.param("addrNumber"));
                if (address == null) {
                    return ShopServer.fail("05", "请选择收货地址");
                }
                return createOrder(request, user, address);
            case "getOrder":
            case "sendInvoiceMail":
                JsonObject order;
                synchronized (this) {
                    order = orders.get(request.param("orderId"));
                }
                if (order == null || !user.equals(string(order, "user"))) {
                    return ShopServer.fail("06", "订单不存在");
                }
                JsonObject info = order.getAsJsonObject("orderInfo");
                if ("getOrder".equals(method)) {
                    JsonObject result = new JsonObject();
                    result.add("orderInfo", info);
                    JsonObject data = new JsonObject();
                    data.add("resultData", result);
                    return ShopServer.ok(data);
                }
                String email = string(info.getAsJsonObject("address"), "emailAddr");
                if (email.isEmpty()) {
                    return ShopServer.fail("07", "收货地址未填写邮箱，无法发送发票");
                }
                synchronized (this) {
                    order.add("invoiceMailedTo", order.has("invoiceMailedTo") ? order.get("invoiceMailedTo") : new JsonArray());
                    order.getAsJsonArray("invoiceMailedTo").add(email);
                }
                JsonObject mailed = ShopServer.ok(new JsonObject());
                mailed.getAsJsonArray("resultMsg").get(0).getAsJsonObject().addProperty("message", "发票已发送至" + email);
                return mailed;
            case "returnOrder":
                synchronized (this) {
                    return WebEndpoints.returnOrder(request, user, orders);
                }
            default:
                return ShopServer.fail("99", "unknown methodName " + method);
        }
    }

    private synchronized JsonObject citySpecificInfo(ShopServer.Request request, String user) {
        List<JsonObject> ordered = orderedLines(user, request.json().getAsJsonArray("items"));
        if (ordered == null) {
            return ShopServer.fail("01", "购物车中没有该商品");
        }
        String city = String.valueOf(request.param("cityCode"));
        JsonObject coupon = coupon(cartCoupons.get(user));
        BigDecimal total = BigDecimal.ZERO;
        int quantity = 0;
        for (JsonObject line : ordered) {
            total = total.add(new BigDecimal(string(pricedLine(line, coupon), "netPrice")));
            quantity += line.get("quantity").getAsInt();
        }
        JsonObject info = new JsonObject();
        info.addProperty("freight", money(freight(city, total, quantity)));
        info.add("paymentType", types("paymentTypes", city));
        info.add("shippingType", types("shippingTypes", city));
        JsonObject data = new JsonObject();
        data.add("resultData", info);
        return ShopServer.ok(data);
    }

    private synchronized JsonObject createOrder(ShopServer.Request request, String user, JsonObject address) {
        List<JsonObject> ordered = orderedLines(user, request.json().getAsJsonArray("items"));
        if (ordered == null || ordered.isEmpty()) {
            return ShopServer.fail("01", "购物车中没有该商品");
        }
        String city = string(address, "city");
        JsonObject payment = type("paymentTypes", city, request.param("paymentType"));
        if (payment == null) {
            return ShopServer.fail("08", "该地区不支持所选的支付方式");
        }
        JsonObject coupon = coupon(cartCoupons.get(user));
        JsonArray items = new JsonArray();
        BigDecimal gross = BigDecimal.ZERO;
        int quantity = 0;
        for (JsonObject line : ordered) {
            JsonObject item = pricedLine(line, coupon);
            items.add(item);
            gross = gross.add(new BigDecimal(string(item, "netPrice")));
            quantity += line.get("quantity").getAsInt();
        }
        BigDecimal freight = freight(city, gross, quantity);
        String orderId = String.format("8%09d", ++orderCount);

        JsonObject shownAddress = address.deepCopy();
        shownAddress.addProperty("region", string(address, "regionString"));
        shownAddress.addProperty("city", string(address, "cityString"));
        JsonObject info = new JsonObject();
        info.addProperty("orderId", orderId);
        info.addProperty("shippingType", string(types("shippingTypes", city).get(0).getAsJsonObject(), "description"));
        info.addProperty("paymentType", string(payment, "description"));
        info.addProperty("deliveryReq", String.valueOf(request.param("deliveryReq")));
        info.addProperty("invoiceTitle", String.valueOf(request.param("invoiceTitle")));
        info.addProperty("grossPrice", money(gross));
        info.addProperty("freight", money(freight));
        info.addProperty("finalPrice", money(gross.add(freight)));
        info.addProperty("totalQuantity", String.valueOf(quantity));
        info.add("address", shownAddress);
        info.add("items", items);
        JsonObject order = new JsonObject();
        order.addProperty("user", user);
        order.addProperty("invoiceCompanyCode", String.valueOf(request.param("invoiceCompanyCode")));
        order.add("orderInfo", info);
        orders.put(orderId, order);
        lines(user).removeAll(ordered);

        JsonObject created = new JsonObject();
        created.addProperty("orderId", orderId);
        JsonObject data = new JsonObject();
        data.add("resultData", created);
        return ShopServer.ok(data);
    }

    /** The user's cart lines named by the request's items (by lineItemNo); null if one is not there. */
    private List<JsonObject> orderedLines(String user, JsonArray items) {
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject line = findLine(lines(user), string(element.getAsJsonObject(), "lineItemNo"));
            if (line == null) {
                return null;
            }
            if (!ordered.contains(line)) {
                ordered.add(line);
            }
        }
        return ordered;
    }

    /** One address of the user's address book, or null. */
    private JsonObject address(ShopServer.Request request, String addrNumber) throws IOException {
        for (JsonElement address : addressBook(request)) {
            if (string(address.getAsJsonObject(), "addrNumber").equals(addrNumber)) {
                return address.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's address book, read through address.do with the request's session. */
    private JsonArray addressBook(ShopServer.Request request) throws IOException {
        okhttp3.Request call = new okhttp3.Request.Builder()
                .url(server.url() + "b2c_shop/b2c/mobile/address.do?methodName=getAddressList")
                .header("Cookie", ShopServer.SESSION_COOKIE + "=" + request.cookie(ShopServer.SESSION_COOKIE))
                .post(RequestBody.create(MediaType.parse("text/plain"), ""))
                .build();
        try (Response response = new OkHttpClient().newCall(call).execute()) {
            JsonObject data = response.isSuccessful()
                    ? new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("resultData") : null;
            return data != null && data.has("addressList") ? data.getAsJsonArray("addressList") : new JsonArray();
        }
    }

    /** Free from the seed's threshold on, else the city's freight (or the default one). */
    private BigDecimal freight(String city, BigDecimal total, int quantity) {
        if (quantity == 0 || total.compareTo(new BigDecimal(string(checkout, "freeFrom"))) >= 0) {
            return BigDecimal.ZERO;
        }
        JsonObject freight = checkout.getAsJsonObject("freight");
        return new BigDecimal(string(freight, freight.has(city) ? city : "default"));
    }

    /** The payment or shipping types offered in the city: those without a city list, or listing it. */
    private JsonArray types(String kind, String city) {
        JsonArray types = new JsonArray();
        for (JsonElement element : checkout.getAsJsonArray(kind)) {
            JsonObject type = element.getAsJsonObject();
            if (!type.has("cities") || type.getAsJsonArray("cities").contains(new JsonPrimitive(city))) {
                JsonObject shown = new JsonObject();
                shown.add("id", type.get("id"));
                shown.add("description", type.get("description"));
                types.add(shown);
            }
        }
        return types;
    }

    private JsonObject type(String kind, String city, String id) {
        for (JsonElement type : types(kind, city)) {
            if (string(type.getAsJsonObject(), "id").equals(id)) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject coupon(String code) {
        if (code == null) {
            return null;
        }
        for (JsonElement coupon : server.seed.getAsJsonArray("coupons")) {
            if (code.trim().equalsIgnoreCase(string(coupon.getAsJsonObject(), "code"))) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    /** A coupon is usable while a selected main line of its product is in the cart. */
    private static boolean couponUsable(List<JsonObject> lines, JsonObject coupon) {
        for (JsonObject line : lines) {
            if (string(coupon, "product8D").equals(string(line, "product8D")) && "Y".equals(string(line, "mainProduct"))
                    && SELECTED.equals(string(line, "selected"))) {
                return true;
            }
        }
        return false;
    }

    /** The unit price of a line: free items cost nothing, others the seed product's price. */
    private BigDecimal price(JsonObject line) {
        if (FREE_TYPES.contains(string(line, "relationType")) && !"Y".equals(string(line, "mainProduct"))) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(string(server.product(string(line, "product8D")), "price"));
    }

    private List<JsonObject> lines(String user) {
        List<JsonObject> lines = carts.get(user);
        if (lines == null) {
            lines = new ArrayList<>();
            carts.put(user, lines);
        }
        return lines;
    }

    private static JsonObject findLine(List<JsonObject> lines, String lineItemNo) {
        for (JsonObject line : lines) {
            if (string(line, "lineItemNo").equals(lineItemNo)) {
                return line;
            }
        }
        return null;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
