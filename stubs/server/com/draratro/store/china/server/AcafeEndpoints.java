/*
 * Stand-in endpoints of the photo community (acafe): the campaign list (programInfo.do), the
 * community's user details (user.do) and tokens (token.do), the photo upload with its filter
 * (uploadWithFilter: the code comes from the file received), the file actions (sendwas, file.do:
 * descriptions, delete, submit to a campaign) and the camera and lens lists (seed "campaigns",
 * "cameras", "lenses"). Uploaded files and campaign entries are held in memory. The community
 * login by loginString (secure/user.do) is AccountEndpoints'.
 */
package com.draratro.store.china.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okio.ByteString;

class AcafeEndpoints {
    private static final String[] DESCRIPTION = {"title", "Model", "Theme", "Lens", "Tag4"};
    private final ShopServer server;
    /** Uploaded files and campaign entries by id: file name, user, campaign and descriptions. */
    private final Map<String, Map<String, String>> files = new LinkedHashMap<>();
    /** Issued tokens: tokenCode -> tokenType. */
    private final Map<String, String> tokens = new HashMap<>();
    private int fileCount;

    AcafeEndpoints(ShopServer server) {
        this.server = server;
    }

    void register() {
        server.on("/mysony/campaign/api/programInfo.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return campaigns(request.param("methodName"), request.param("programId"));
            }
        });
        server.on("/mysony/campaign/api/user.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return userDetails(request.field("methodName"), request.field("keys"));
            }
        });
        server.on("/mysony/campaign/api/token.do", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                synchronized (AcafeEndpoints.this) {
                    return token(request);
                }
            }
        });
        server.on("/alphacafe/uploadWithFilter", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                synchronized (AcafeEndpoints.this) {
                    return upload(multipart(request));
                }
            }
        });
        ShopServer.Handler fileActions = new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) throws ParseException {
                synchronized (AcafeEndpoints.this) {
                    return fileAction(request);
                }
            }
        };
        server.on("/alphacafe/comment/sendwas", fileActions);
        server.on("/mysony/campaign/api/file.do", fileActions);
        server.on("/master/camera.json", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return server.seed.getAsJsonObject("cameras");
            }
        });
        server.on("/master/lens.json", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Request request) {
                return server.seed.getAsJsonObject("lenses");
            }
        });
    }

    private JsonObject campaigns(String methodName, String programId) {
        JsonArray list = new JsonArray();
        for (JsonElement campaign : server.seed.getAsJsonArray("campaigns")) {
            if (campaign.getAsJsonObject().get("program_id").getAsString().equals(programId)) {
                list.add(campaign.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "getProgramDetails".equals(methodName) && list.size() > 0 ? "00" : "01");
        answer.addProperty("program_id", programId);
        answer.add("campaignInfoList", list);
        return answer;
    }

    /** The community's id (the customer ID) of the user whose mobile number is keys. */
    private JsonObject userDetails(String methodName, String keys) {
        JsonObject answer = code("02");
        for (JsonElement user : server.seed.getAsJsonArray("users")) {
            for (JsonElement address : user.getAsJsonObject().getAsJsonArray("addresses")) {
                if ("getUserDetails".equals(methodName) && address.getAsJsonObject().get("mobNumber").getAsString().equals(keys)) {
                    answer = code("00");
                    answer.add("userid", user.getAsJsonObject().get("customerID"));
                }
            }
        }
        return answer;
    }

    private JsonObject token(ShopServer.Request request) {
        String methodName = request.field("methodName");
        String type = request.field("tokenType");
        if ("generateToken".equals(methodName) && type != null) {
            String tokenCode = UUID.randomUUID().toString();
            tokens.put(tokenCode, type);
            JsonObject answer = code("00");
            answer.addProperty("tokenType", type);
            answer.addProperty("tokenCode", tokenCode);
            return answer;
        }
        boolean valid = "verifyToken".equals(methodName) && type != null && type.equals(tokens.get(request.field("tokenCode")));
        return code(valid ? "00" : "01");
    }

    /**
     * "02" for a file that is not a JPEG photo, "03" for one whose EXIF camera model is none of
     * the seed cameras, else "00" and the new file's id.
     */
    private JsonObject upload(Map<String, Part> parts) {
        Part image = parts.get("imagefile");
        if (image == null || image.filename == null || !parts.containsKey("userId")) {
            return code("01");
        }
        ByteString content = image.content;
        if (content.size() < 3 || !content.rangeEquals(0, ByteString.decodeHex("ffd8ff"), 0, 3)) {
            return code("02");
        }
        String model = exifModel(content);
        if (!cameraModels().contains(new JsonPrimitive(String.valueOf(model)))) {
            return code("03");
        }
        Map<String, String> file = new HashMap<>();
        file.put("name", image.filename);
        file.put("userId", parts.get("userId").content.utf8());
        return stored(file);
    }

    /** The models of all seed cameras. */
    private JsonArray cameraModels() {
        JsonArray models = new JsonArray();
        for (JsonElement category : server.seed.getAsJsonObject("cameras").getAsJsonObject("product").getAsJsonArray("category")) {
            models.addAll(category.getAsJsonObject().getAsJsonArray("model"));
        }
        return models;
    }

    private JsonObject fileAction(ShopServer.Request request) throws ParseException {
        String methodName = request.field("methodName");
        Map<String, String> file = files.get(request.field("fileId"));
        if (file == null) {
            return code("01");
        }
        if ("editFileFormData".equals(methodName)) {
            for (String key : DESCRIPTION) {
                if (request.field(key) != null) {
                    file.put(key, request.field(key));
                }
            }
            JsonObject answer = code("00");
            answer.addProperty("fileID", request.field("fileId"));
            return answer;
        }
        if ("deleteFile".equals(methodName)) {
            files.remove(request.field("fileId"));
            return code("00");
        }
        if ("submitFileToCampaign".equals(methodName)) {
            JsonObject campaign = runningCampaign(request.field("campaignId"));
            if (campaign == null) {
                return code("01");
            }
            if (!file.get("name").matches("[\\p{L}\\p{N}_. ()-]{1,64}")) {
                return code("02");
            }
            Map<String, String> entry = new HashMap<>(file);
            entry.put("campaignId", request.field("campaignId"));
            entry.put("source", request.field("fileId"));
            for (String key : DESCRIPTION) {
                if (request.field(key) != null) {
                    entry.put(key, request.field(key));
                }
            }
            return stored(entry);
        }
        return code("01");
    }

    private JsonObject stored(Map<String, String> file) {
        String id = String.valueOf(90000 + (++fileCount));
        files.put(id, file);
        JsonObject answer = code("00");
        answer.addProperty("fileID", id);
        return answer;
    }

    /** The seed campaign with this id whose end date has not passed, or null. */
    private JsonObject runningCampaign(String campaignId) throws ParseException {
        for (JsonElement element : server.seed.getAsJsonArray("campaigns")) {
            JsonObject campaign = element.getAsJsonObject();
            if (campaign.get("campaign_id").getAsString().equals(campaignId)) {
                Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(campaign.get("end_date").getAsString());
                return end.after(new Date()) ? campaign : null;
            }
        }
        return null;
    }

    private static JsonObject code(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    /** One part of a multipart body: its file name (null for a field) and its bytes. */
    private static class Part {
        String filename;
        ByteString content;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(ShopServer.Request request) {
        Map<String, Part> parts = new HashMap<>();
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        ByteString body = ByteString.of(request.bytes);
        ByteString delimiter = ByteString.encodeUtf8("--" + type.substring(at + 9));
        ByteString blankLine = ByteString.encodeUtf8("\r\n\r\n");
        int start = body.indexOf(delimiter);
        while (start >= 0) {
            int from = start + delimiter.size() + 2;
            int next = body.indexOf(delimiter, from);
            if (next < 0) {
                break;
            }
            ByteString part = body.substring(from, next - 2);
            int headersEnd = part.indexOf(blankLine);
            String headers = part.substring(0, headersEnd).utf8();
            Part parsed = new Part();
            parsed.filename = attribute(headers, "filename");
            parsed.content = part.substring(headersEnd + 4);
            parts.put(attribute(headers, "name"), parsed);
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    /** The camera model (tag 0x0110 of the first IFD) of a JPEG's EXIF segment, or null. */
    static String exifModel(ByteString jpeg) {
        try {
            int at = 2;
            while ((jpeg.getByte(at) & 0xFF) == 0xFF && (jpeg.getByte(at + 1) & 0xFF) != 0xDA) {
                int length = number(jpeg, at + 2, 2, false);
                if ((jpeg.getByte(at + 1) & 0xFF) == 0xE1 && jpeg.rangeEquals(at + 4, ByteString.encodeUtf8("Exif\0\0"), 0, 6)) {
                    ByteString tiff = jpeg.substring(at + 10, at + 2 + length);
                    boolean little = tiff.getByte(0) == 'I';
                    int ifd = number(tiff, 4, 4, little);
                    for (int i = 0; i < number(tiff, ifd, 2, little); i++) {
                        int entry = ifd + 2 + 12 * i;
                        if (number(tiff, entry, 2, little) == 0x0110) {
                            int count = number(tiff, entry + 4, 4, little);
                            int offset = count <= 4 ? entry + 8 : number(tiff, entry + 8, 4, little);
                            return tiff.substring(offset, offset + count).utf8().replace("\0", "").trim();
                        }
                    }
                    return null;
                }
                at += 2 + length;
            }
        } catch (RuntimeException malformed) {
            // a broken segment: no model to read
        }
        return null;
    }

    private static int number(ByteString bytes, int at, int size, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (bytes.getByte(littleEndian ? at + size - 1 - i : at + i) & 0xFF);
        }
        return value;
    }
}
