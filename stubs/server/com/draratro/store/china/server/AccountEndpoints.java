/*
 * Stand-in endpoints of the shop server for the account: login (by name and password, or again by
 * the loginString of an earlier login), the photo community's login by loginString, member info,
 * the region/city master and the logged-in user's address book (held in memory, started from the
 * user's seed addresses).
 */
package com.draratro.store.china.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountEndpoints {
    private final ShopServer server;
    /** loginString of each login -> user name. */
    private final Map<String, String> loginStrings = new HashMap<>();
    /** The address book of each user who has used it. */
    private final Map<String, List<JsonObject>> addressBooks = new HashMap<>();
    private int addressCount;

    AccountEndpoints(ShopServer server) {
        this.server = server;
    }

    void register() {
        server.on("/b2c_shop/b2c/mobile/login.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return login(request);
            }
        });
        server.on("/mysony/campaign/api/secure/user.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                JsonObject answer = new JsonObject();
                String user;
                synchronized (AccountEndpoints.this) {
                    user = loginStrings.get(request.field("loginString"));
                }
                if (!"mobileLogin".equals(request.field("methodName")) || user == null) {
                    answer.addProperty("code", "01");
                    return answer;
                }
                answer.addProperty("code", "00");
                answer.addProperty("userid", user(user).get("customerID").getAsString());
                return answer;
            }
        });
        server.on("/b2c_shop/b2c/mobile/member.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                String name = server.user(request);
                if (name == null) {
                    return ShopServer.fail("98", "登录信息失效，请重新登录验证");
                }
                return member(user(name));
            }
        });
        server.on("/b2c_shop/b2c/mobile/cityMaster.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                JsonObject regions = new JsonObject();
                regions.add("region", server.seed.getAsJsonArray("regions").deepCopy());
                JsonObject answer = new JsonObject();
                answer.add("resultData", regions);
                return ShopServer.ok(answer);
            }
        });
        server.on("/b2c_shop/b2c/mobile/address.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                String name = server.user(request);
                if (name == null) {
                    return ShopServer.fail("98", "登录信息失效，请重新登录验证");
                }
                synchronized (AccountEndpoints.this) {
                    return address(addressBook(name), request);
                }
            }
        });
    }

    /** A seed user by name, or null. */
    JsonObject user(String name) {
        for (JsonElement user : server.seed.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(name)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject login(ShopServer.Request request) {
        JsonObject input = request.json().getAsJsonObject("inputJSON");
        String methodName = request.field("methodName");
        JsonObject user = null;
        if ("login".equals(methodName)) {
            user = user(string(input, "userName"));
            if (user == null || !user.get("password").getAsString().equals(string(input, "password"))) {
                return ShopServer.fail("01", "用户名或密码错误");
            }
        } else if ("autoLogin".equals(methodName)) {
            synchronized (this) {
                String name = loginStrings.get(string(input, "loginString"));
                user = name == null ? null : user(name);
            }
            if (user == null) {
                return ShopServer.fail("98", "登录信息失效，请重新登录验证");
            }
        } else {
            return ShopServer.fail("01", "unknown methodName " + methodName);
        }
        String name = user.get("userName").getAsString();
        String loginString = UUID.randomUUID().toString();
        synchronized (this) {
            loginStrings.put(loginString, name);
        }
        server.startSession(request, name);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", UUID.randomUUID().toString());
        data.addProperty("customerGroup", user.get("customerGroup").getAsString());
        data.addProperty("customerID", user.get("customerID").getAsString());
        data.addProperty("userAlias", user.get("userAlias").getAsString());
        data.addProperty("realName", user.get("realName").getAsString());
        data.addProperty("loginString", loginString);
        data.addProperty("deviceCode", string(input, "deviceCode"));
        JsonObject answer = new JsonObject();
        answer.add("resultData", data);
        return ShopServer.ok(answer);
    }

    private static JsonObject member(JsonObject user) {
        JsonObject answer = user.getAsJsonObject("member").deepCopy();
        JsonObject data = new JsonObject();
        data.addProperty("realName", user.get("realName").getAsString());
        data.addProperty("userAlias", user.get("userAlias").getAsString());
        data.addProperty("customerGroup", user.get("customerGroup").getAsString());
        data.addProperty("customerID", user.get("customerID").getAsString());
        data.add("noOfOrders", answer.get("noofOrders"));
        data.add("noOfCoupons", answer.get("noofCoupons"));
        for (String key : new String[]{"reg", "bronze", "silver", "gold", "totalPoints"}) {
            data.add(key, answer.get(key));
        }
        answer.add("resultData", data);
        return ShopServer.ok(answer);
    }

    /** The user's address book, started from the seed addresses on first use. */
    private List<JsonObject> addressBook(String name) {
        List<JsonObject> book = addressBooks.get(name);
        if (book == null) {
            book = new ArrayList<>();
            JsonArray seeded = user(name).getAsJsonArray("addresses");
            if (seeded != null) {
                for (JsonElement address : seeded) {
                    JsonObject copy = address.getAsJsonObject().deepCopy();
                    copy.addProperty("addrNumber", nextAddrNumber());
                    book.add(withTexts(copy));
                }
            }
            addressBooks.put(name, book);
        }
        return book;
    }

    private String nextAddrNumber() {
        return String.valueOf(1000 + (++addressCount));
    }

    private JsonObject address(List<JsonObject> book, ShopServer.Request request) {
        String methodName = request.field("methodName");
        if ("getAddressList".equals(methodName)) {
            JsonArray list = new JsonArray();
            for (JsonObject address : book) {
                list.add(address.deepCopy());
            }
            JsonObject result = new JsonObject();
            result.add("addressList", list);
            JsonObject answer = new JsonObject();
            answer.add("resultData", result);
            return ShopServer.ok(answer);
        }
        if ("addAddress".equals(methodName)) {
            JsonObject address = new JsonObject();
            address.addProperty("addrNumber", nextAddrNumber());
            fill(address, request);
            address.addProperty("defaultFlag", book.isEmpty() ? "Y" : "N");
            book.add(address);
            JsonObject answer = new JsonObject();
            answer.add("resultData", address.deepCopy());
            return ShopServer.ok(answer);
        }
        JsonObject address = find(book, request.field("addrNumber"));
        if (address == null) {
            return ShopServer.fail("01", "地址不存在");
        }
        if ("editAddress".equals(methodName)) {
            fill(address, request);
        } else if ("deleteAddress".equals(methodName)) {
            book.remove(address);
            if (address.get("defaultFlag").getAsString().equals("Y") && !book.isEmpty()) {
                book.get(0).addProperty("defaultFlag", "Y");
            }
        } else if ("setDefaultAddress".equals(methodName)) {
            for (JsonObject other : book) {
                other.addProperty("defaultFlag", other == address ? "Y" : "N");
            }
        } else {
            return ShopServer.fail("01", "unknown methodName " + methodName);
        }
        return ShopServer.ok(new JsonObject());
    }

    private static JsonObject find(List<JsonObject> book, String addrNumber) {
        for (JsonObject address : book) {
            if (address.get("addrNumber").getAsString().equals(addrNumber)) {
                return address;
            }
        }
        return null;
    }

    private void fill(JsonObject address, ShopServer.Request request) {
        for (String key : new String[]{"realName", "gender", "emailAddr", "region", "city", "street", "postalCode",
                "stdCodeOne", "teleNumbOne", "teleExtnOne", "mobNumber"}) {
            String value = request.field(key);
            address.addProperty(key, value == null ? "" : value);
        }
        withTexts(address);
    }

    /** Adds the region's and the city's names for their codes (from the seed regions). */
    private JsonObject withTexts(JsonObject address) {
        String regionCode = string(address, "region");
        String cityCode = string(address, "city");
        address.addProperty("regionString", "");
        address.addProperty("cityString", "");
        for (JsonElement element : server.seed.getAsJsonArray("regions")) {
            JsonObject region = element.getAsJsonObject();
            if (region.get("regionCode").getAsString().equals(regionCode)) {
                address.add("regionString", region.get("regionText"));
                for (JsonElement city : region.getAsJsonArray("city")) {
                    if (city.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) {
                        address.add("cityString", city.getAsJsonObject().get("cityText"));
                    }
                }
            }
        }
        return address;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
