/*
 * Turns image paths from product data into full URLs by checking four cases in order: empty,
 * already absolute, protocol-relative, then host-relative.
 */
package com.draratro.store.china.biz.url;

import com.draratro.store.china.lib.util.StringUtils;

/**
 * Image addresses of the product data: absolute ones pass, others are taken from the media host.
 */
public class ImageUrls {

    public static final String IMAGE_HOST = "http://media.example/";

    /**
     * "http://x/a.jpg" stays, "//x/a.jpg" gets "http:", "/a.jpg" or "a.jpg" becomes
     * "http://media.example/a.jpg"; an empty path gives null.
     */
    public static String getFullUrl(String path) {
        // A path whose text is "null" also counts as missing.
        if (StringUtils.isEmpty(path) || "null".equals(path))
            return null;
        if (path.startsWith("http://") || path.startsWith("https://"))
            return path;
        if (path.startsWith("//"))
            return "http:" + path;
        // One leading slash is dropped because IMAGE_HOST already ends with one.
        return IMAGE_HOST + (path.startsWith("/") ? path.substring(1) : path);
    }
}
