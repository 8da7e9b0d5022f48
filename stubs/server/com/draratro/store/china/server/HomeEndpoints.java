/*
 * Stand-in endpoints of the shop server for the launch configuration, the module pages (home
 * page, member centre), the category tree and the app's version check. A page's product items are
 * filled from the seed products by their 8D code, so a price shown on the home page is the
 * product's own; the category tree is the seed "categories" that the product lists are served
 * from; the version answer is the newest of the seed "appVersions" releases.
 */
package com.draratro.store.china.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeEndpoints {
    private final ShopServer server;

    HomeEndpoints(ShopServer server) {
        this.server = server;
    }

    void register() {
        server.on("/mobile_app/app_init.json", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return server.seed.getAsJsonObject("appInit");
            }
        });
        server.on("/" + server.seed.getAsJsonObject("appInit").get("category").getAsString(), new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return server.seed.getAsJsonArray("categories").deepCopy();
            }
        });
        server.on("/mobile_app/version/android.json", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return newestVersion();
            }
        });
        JsonObject pages = server.seed.getAsJsonObject("pages");
        for (final String path : pages.keySet()) {
            server.on("/" + path, new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Request request) {
                    return page(path, request.param("page"));
                }
            });
        }
    }

    /** Page n (from 1) of a module page; past its end, a page without modules. */
    JsonObject page(String path, String pageParam) {
        JsonArray pages = server.seed.getAsJsonObject("pages").getAsJsonArray(path);
        int n = pageParam == null ? 1 : Integer.parseInt(pageParam);
        JsonObject page = new JsonObject();
        page.add("modules", new JsonArray());
        if (n >= 1 && n <= pages.size()) {
            page = pages.get(n - 1).getAsJsonObject().deepCopy();
        }
        for (JsonElement module : page.getAsJsonArray("modules")) {
            JsonObject container = module.getAsJsonObject().getAsJsonObject("productContainer");
            if (container != null) {
                for (JsonElement item : container.getAsJsonArray("productItems")) {
                    fillProduct(item.getAsJsonObject());
                }
            }
        }
        JsonObject main = new JsonObject();
        main.add("page", page);
        return main;
    }

    private void fillProduct(JsonObject item) {
        JsonObject product = server.product(item.get("eightD").getAsString());
        item.addProperty("desc", product.get("name").getAsString());
        item.addProperty("price", "¥" + product.get("price").getAsString());
        item.addProperty("imageSrc", product.get("image").getAsString());
        item.addProperty("link", product.get("link").getAsString());
        item.addProperty("linkType", "4");
    }

    /** The release with the highest version code, with the address of its APK. */
    private JsonObject newestVersion() {
        JsonObject newest = null;
        for (JsonElement release : server.seed.getAsJsonArray("appVersions")) {
            JsonObject candidate = release.getAsJsonObject();
            if (newest == null || candidate.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                newest = candidate;
            }
        }
        JsonObject answer = newest.deepCopy();
        answer.addProperty("apkUrl", "mobile_app/version/store-" + newest.get("versionName").getAsString() + ".apk");
        return answer;
    }
}
