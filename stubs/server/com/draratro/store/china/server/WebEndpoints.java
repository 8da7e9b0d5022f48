/*
 * Stand-in endpoints of the shop server for the in-app web pages and their script bridge: the
 * pages themselves (a small HTML page per path, titled from the seed "webPages"; the product
 * detail page titled with the product asked for), product reviews with photos (held in memory),
 * an invoice's image drawn from its seed invoice, and the update APK of each seed release. An
 * order's return request (order.do, methodName returnOrder) is answered from CartEndpoints'
 * orders through returnOrder below.
 */
package com.draratro.store.china.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

class WebEndpoints {
    private final ShopServer server;
    /** The reviews of each product (8D), in the order they came. */
    private final Map<String, List<JsonObject>> reviews = new HashMap<>();
    private int reviewCount;

    WebEndpoints(ShopServer server) {
        this.server = server;
    }

    void register() {
        final JsonObject pages = server.seed.getAsJsonObject("webPages");
        for (final String path : pages.keySet()) {
            server.on("/" + path, new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Request request) {
                    return page(pages.get(path).getAsString());
                }
            });
        }
        server.on("/b2c_shop/b2c/mobile/productDetail.htm", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                JsonObject product = product(request.param("product8D"));
                return product == null ? page("商品不存在").setResponseCode(404) : page(product.get("name").getAsString());
            }
        });
        server.on("/b2c_shop/b2c/mobile/review.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                String user = server.user(request);
                if (user == null) {
                    return ShopServer.fail("98", "登录信息失效，请重新登录验证");
                }
                if (!"submitReview".equals(request.param("methodName"))) {
                    return ShopServer.fail("99", "unknown methodName " + request.param("methodName"));
                }
                synchronized (WebEndpoints.this) {
                    return submitReview(user, multipart(request));
                }
            }
        });
        server.on("/b2c_shop/b2c/mobile/invoiceImage.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) throws IOException {
                for (JsonElement invoice : server.seed.getAsJsonArray("invoices")) {
                    if (invoice.getAsJsonObject().get("invoiceNo").getAsString().equals(request.param("invoiceNo"))) {
                        return file("image/png", invoiceImage(invoice.getAsJsonObject()));
                    }
                }
                return new MockResponse().setResponseCode(404).setBody("no invoice " + request.param("invoiceNo"));
            }
        });
        for (final JsonElement release : server.seed.getAsJsonArray("appVersions")) {
            // the address that HomeEndpoints gives in the version answer
            server.on("/mobile_app/version/store-" + release.getAsJsonObject().get("versionName").getAsString() + ".apk", new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Request request) throws IOException {
                    return file("application/vnd.android.package-archive", apk(release.getAsJsonObject()));
                }
            });
        }
    }

    private static MockResponse page(String title) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    private static MockResponse file(String type, byte[] bytes) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    private JsonObject product(String eightD) {
        for (JsonElement product : server.seed.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("eightD").getAsString().equals(eightD)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    /** A review of a seed product: rating 1 to 5, a comment, at most 4 photos. */
    private JsonObject submitReview(String user, Map<String, List<String>> form) {
        String eightD = first(form, "product8D");
        if (product(eightD) == null) {
            return ShopServer.fail("02", "商品不存在");
        }
        int rating;
        try {
            rating = Integer.parseInt(first(form, "rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) {
            return ShopServer.fail("01", "请选择评分");
        }
        if (first(form, "comment").trim().isEmpty()) {
            return ShopServer.fail("03", "请填写评论内容");
        }
        List<String> photos = form.containsKey("imagefile") ? form.get("imagefile") : new ArrayList<String>();
        if (photos.size() > 4) {
            return ShopServer.fail("04", "最多上传4张图片");
        }
        JsonObject review = new JsonObject();
        review.addProperty("reviewId", "R" + (++reviewCount));
        review.addProperty("user", user);
        review.addProperty("product8D", eightD);
        review.addProperty("rating", rating);
        for (String key : new String[]{"headline", "comment", "serialNo", "reviewSource"}) {
            review.addProperty(key, first(form, key));
        }
        review.addProperty("photoCount", photos.size());
        if (!reviews.containsKey(eightD)) {
            reviews.put(eightD, new ArrayList<JsonObject>());
        }
        reviews.get(eightD).add(review);
        JsonObject data = new JsonObject();
        data.add("resultData", review);
        return ShopServer.ok(data);
    }

    /** A return request for one of the user's orders, once per order, with a reason. */
    static JsonObject returnOrder(ShopServer.Request request, String user, Map<String, JsonObject> orders) {
        Map<String, List<String>> form = multipart(request);
        JsonObject order = orders.get(first(form, "orderId"));
        if (order == null || !user.equals(order.get("user").getAsString())) {
            return ShopServer.fail("06", "订单不存在");
        }
        if (order.has("returnRequest")) {
            return ShopServer.fail("09", "该订单已申请退货");
        }
        if (first(form, "returnReason").trim().isEmpty()) {
            return ShopServer.fail("10", "请选择退货原因");
        }
        JsonObject returned = new JsonObject();
        returned.addProperty("orderId", first(form, "orderId"));
        returned.addProperty("returnReason", first(form, "returnReason"));
        returned.addProperty("returnReasonDescription", first(form, "returnReasonDescription"));
        returned.addProperty("photoCount", form.containsKey("imagefile") ? form.get("imagefile").size() : 0);
        order.add("returnRequest", returned);
        JsonObject data = new JsonObject();
        data.add("resultData", returned.deepCopy());
        return ShopServer.ok(data);
    }

    private static String first(Map<String, List<String>> form, String name) {
        return form.containsKey(name) ? form.get(name).get(0) : "";
    }

    /** The parts of a multipart form: a text part's value, or a file part's file name. */
    static Map<String, List<String>> multipart(ShopServer.Request request) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        String type = String.valueOf(request.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return form;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        for (String part : request.body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            String file = attribute(headers, "filename");
            String value = part.substring(split + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            if (!form.containsKey(name)) {
                form.put(name, new ArrayList<String>());
            }
            form.get(name).add(file != null ? file : value);
        }
        return form;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** A white slip with one black bar per character of the invoice number and amount. */
    private static byte[] invoiceImage(JsonObject invoice) throws IOException {
        String code = invoice.get("invoiceNo").getAsString() + invoice.get("amount").getAsString();
        BufferedImage image = new BufferedImage(40 + code.length() * 8, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int i = (x - 20) / 8;
                boolean bar = i >= 0 && i < code.length() && (x - 20) % 8 < 1 + code.charAt(i) % 6 && y > 10 && y < 70;
                image.setRGB(x, y, bar ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A package whose one entry names its release. */
    private static byte[] apk(JsonObject release) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("assets/version.txt"));
        zip.write((release.get("versionCode").getAsInt() + " " + release.get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}
