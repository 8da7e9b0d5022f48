/*
 * Names the keys and type codes of the link map and builds such maps. A HashMap is used so the map
 * can travel as a Serializable intent extra, as LinkRouter sends it.
 */
package com.draratro.store.china.link;

import java.util.HashMap;

/**
 * The link map that LinkRouter takes (from push messages, deep links, web pages and intents):
 * "link_type" names the kind of screen, "link" its target.
 */
public class LinkParams {
    public static final String KEY_LINK_TYPE = "link_type";
    public static final String KEY_LINK = "link";

    /** A web page; link is its URL, absolute or under the server's base URL. */
    public static final String TYPE_WEB = "1";
    /** The member centre tab (after logging in). */
    public static final String TYPE_MEMBER = "2";
    /** The home tab. */
    public static final String TYPE_HOME = "3";
    /** A product page; link is the product link. */
    public static final String TYPE_PRODUCT = "4";
    /** The product list of a search; link is the keyword. */
    public static final String TYPE_SEARCH = "5";
    /** The category tab. */
    public static final String TYPE_CATEGORY = "6";
    /** The stores near the user; link, if any, the ids of the stores to list ("12_34"). */
    public static final String TYPE_STORES = "7";
    /** The photo community (acafe); link, if any, the id of a campaign to upload to. */
    public static final String TYPE_ACAFE = "8";

    /**
     * Either value may be null; LinkRouter.isKnown rejects an unknown type, and a missing link for
     * the web, product and search types.
     */
    public static HashMap<String, String> create(String linkType, String link) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_LINK_TYPE, linkType);
        params.put(KEY_LINK, link);
        return params;
    }
}
