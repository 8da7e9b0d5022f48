/*
 * Stand-in endpoints of the store (dealer) search: stores near a point, by ids, by area (narrowed
 * to product types), one store, the area list, like and sign in. Stores come from the seed
 * "stores", the area list from "areas". Distances are great-circle metres from the point sent
 * (0 without one); a list is nearest first, and its scope is the product types its stores carry.
 * Likes and sign-ins are kept per user in memory; a store's like count is its seed count plus
 * the likes given here.
 */
package com.draratro.store.china.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StoreEndpoints {
    /** How far a store may be from the point to count as near. */
    static final double NEAR_RADIUS = 50000;
    /** How far from the store a user may be to sign in there. */
    static final double SIGN_RADIUS = 1000;
    private static final double EARTH_RADIUS = 6378137.0;

    private final ShopServer server;
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<String>> signs = new HashMap<>();

    StoreEndpoints(ShopServer server) {
        this.server = server;
    }

    void register() {
        server.on("/dealero2o/app/store/near", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                double lng = number(request.param("longitude"));
                double lat = number(request.param("latitude"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject store : stores()) {
                    if (distance(store, lat, lng) <= NEAR_RADIUS) {
                        found.add(store);
                    }
                }
                return storeList(found, lat, lng);
            }
        });
        server.on("/dealero2o/app/store/ids", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                List<String> ids = split(request.param("ids"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject store : stores()) {
                    if (ids.contains(store.get("id").getAsString())) {
                        found.add(store);
                    }
                }
                return storeList(found, number(request.param("latitude")), number(request.param("longitude")));
            }
        });
        server.on("/dealero2o/app/store/area", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                List<String> types = split(request.param("productTypes"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject store : stores()) {
                    if (matches(store, "provinceId", request.param("provinceId")) && matches(store, "cityId", request.param("cityId"))
                            && matches(store, "districtId", request.param("districtId")) && (types.isEmpty() || carriesAny(store, types))) {
                        found.add(store);
                    }
                }
                return storeList(found, number(request.param("latitude")), number(request.param("longitude")));
            }
        });
        server.on("/dealero2o/app/store/detail", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                JsonObject store = store(request.param("id"));
                if (store == null) {
                    return ShopServer.fail("01", "门店不存在");
                }
                JsonObject data = new JsonObject();
                data.add("resultData", withLikes(store));
                return ShopServer.ok(data);
            }
        });
        server.on("/dealero2o/app/master/province", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                JsonObject data = new JsonObject();
                data.add("resultData", server.seed.getAsJsonArray("areas").deepCopy());
                return ShopServer.ok(data);
            }
        });
        server.on("/dealero2o/app/store/like", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return like(request.field("storeId"), request.field("userId"));
            }
        });
        server.on("/dealero2o/app/store/sign", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return sign(request, request.field("storeId"));
            }
        });
    }

    /** A like without a user id is the guest's. */
    private synchronized JsonObject like(String storeId, String userId) {
        JsonObject answer = new JsonObject();
        JsonObject store = store(storeId);
        if (store == null) {
            answer.addProperty("like", false);
            answer.addProperty("againLike", false);
            answer.addProperty("resultMsg", "门店不存在");
            return answer;
        }
        Set<String> users = usersOf(likes, storeId);
        boolean first = users.add(userId == null ? "" : userId);
        answer.addProperty("like", first);
        answer.addProperty("againLike", !first);
        answer.addProperty("likeCount", likeCount(store));
        answer.addProperty("resultMsg", first ? "点赞成功" : "您已经赞过这家门店了");
        return answer;
    }

    /** Signs the session's user in at a store, when the position sent is near the store. */
    private synchronized JsonObject sign(ShopServer.Request request, String storeId) {
        JsonObject answer = new JsonObject();
        String user = server.user(request);
        JsonObject store = store(storeId);
        String message;
        if (user == null) {
            message = "请先登录";
        } else if (store == null) {
            message = "门店不存在";
        } else if (empty(request.field("longitude")) || empty(request.field("latitude"))) {
            message = "未获取到您的位置，无法签到";
        } else if (distance(store, number(request.field("latitude")), number(request.field("longitude"))) > SIGN_RADIUS) {
            message = "您不在门店附近，无法签到";
        } else if (!usersOf(signs, storeId).add(user)) {
            message = "您已在本店签到过了";
        } else {
            answer.addProperty("success", true);
            answer.addProperty("resultMsg", "签到成功");
            return answer;
        }
        answer.addProperty("success", false);
        answer.addProperty("resultMsg", message);
        return answer;
    }

    private JsonObject storeList(List<JsonObject> found, double lat, double lng) {
        boolean withPoint = lat != 0 || lng != 0;
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject seedStore : found) {
            JsonObject store = withLikes(seedStore);
            store.addProperty("distance", withPoint ? Math.round(distance(seedStore, lat, lng)) : 0);
            stores.add(store);
        }
        Collections.sort(stores, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
            }
        });
        JsonArray list = new JsonArray();
        Map<String, JsonElement> scope = new LinkedHashMap<>();
        for (JsonObject store : stores) {
            list.add(store);
            for (JsonElement type : store.getAsJsonArray("list")) {
                scope.put(type.getAsJsonObject().get("id").getAsString(), type);
            }
        }
        JsonArray scopeList = new JsonArray();
        for (JsonElement type : scope.values()) {
            scopeList.add(type.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("resultData", list);
        data.add("scopeList", scopeList);
        return ShopServer.ok(data);
    }

    private synchronized JsonObject withLikes(JsonObject seedStore) {
        JsonObject store = seedStore.deepCopy();
        store.addProperty("likeCount", likeCount(seedStore));
        return store;
    }

    private int likeCount(JsonObject store) {
        return store.get("likeCount").getAsInt() + usersOf(likes, store.get("id").getAsString()).size();
    }

    private static Set<String> usersOf(Map<String, Set<String>> byStore, String storeId) {
        Set<String> users = byStore.get(storeId);
        if (users == null) {
            users = new HashSet<>();
            byStore.put(storeId, users);
        }
        return users;
    }

    private List<JsonObject> stores() {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement store : server.seed.getAsJsonArray("stores")) {
            stores.add(store.getAsJsonObject());
        }
        return stores;
    }

    private JsonObject store(String id) {
        for (JsonObject store : stores()) {
            if (store.get("id").getAsString().equals(id)) {
                return store;
            }
        }
        return null;
    }

    /** An area level left out (null or empty) matches every store. */
    private static boolean matches(JsonObject store, String key, String id) {
        return empty(id) || id.equals(store.get(key).getAsString());
    }

    private static boolean carriesAny(JsonObject store, List<String> types) {
        for (JsonElement type : store.getAsJsonArray("list")) {
            if (types.contains(type.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static List<String> split(String commaSeparated) {
        return empty(commaSeparated) ? new ArrayList<String>() : Arrays.asList(commaSeparated.split(","));
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static double number(String value) {
        return empty(value) ? 0 : Double.parseDouble(value);
    }

    /** Great-circle distance in metres from a store to a point. */
    static double distance(JsonObject store, double lat, double lng) {
        double lat1 = Math.toRadians(store.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(lng - store.get("longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
