/*
 * Turns a link map into an Intent and starts it. create only stores the context and the two
 * values. open checks them with isKnown, then either forwards the map to MainActivity in a new
 * task when the context is not an Activity, or starts the target screen directly. Tab targets go
 * back through MainActivity via openTab, and a member link while logged out passes through
 * LoginActivity first.
 */
package com.draratro.store.china.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.draratro.store.china.R;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.activity.MainActivity;
import com.draratro.store.china.ui.activity.ProductListActivity;
import com.draratro.store.china.ui.activity.acafe.AcafeActivity;
import com.draratro.store.china.ui.activity.dealersearch.NearStoreActivity;
import com.draratro.store.china.ui.activity.product.ProductActivity;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen a link names (see LinkParams for the types). Outside an activity (a service,
 * a receiver) the link goes to MainActivity in a new task, which routes it from there.
 */
public class LinkRouter {
    /**
     * Decides the path open takes: an Activity starts screens itself, and any other context
     * forwards the link.
     */
    private final Context context;
    private final String linkType;
    private final String link;

    private LinkRouter(Context context, String linkType, String link) {
        this.context = context;
        this.linkType = linkType;
        this.link = link;
    }

    /**
     * A router for a link map ("link_type", "link"); a null map opens nothing.
     */
    public static LinkRouter create(Context context, Map<String, String> params) {
        // A null map gives a router with no type, which isKnown rejects, so open returns false
        // instead of throwing.
        if (params == null) {
            return new LinkRouter(context, null, null);
        }
        return new LinkRouter(context, params.get(LinkParams.KEY_LINK_TYPE), params.get(LinkParams.KEY_LINK));
    }

    public static LinkRouter create(Context context, String linkType, String link) {
        return new LinkRouter(context, linkType, link);
    }

    /**
     * Starts the link's screen; false when the type is unknown or its target is missing.
     */
    public boolean open() {
        LogUtil.debug(this, "open link_type=" + linkType + " link=" + link);
        // Checked before the switch, because switching on a null String throws a
        // NullPointerException; type "4" with an empty link stops here and returns false.
        if (!isKnown()) {
            return false;
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the map
        // travels as a Serializable extra keyed by the HashMap class name. Returning true here
        // means only that MainActivity was started.
        if (!(context instanceof Activity)) {
            HashMap<String, String> params = LinkParams.create(linkType, link);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(HashMap.class.getName(), params);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        Activity activity = (Activity) context;
        switch (linkType) {
            case LinkParams.TYPE_WEB:
                new WebPageBuilder(link).open(activity);
                break;
            case LinkParams.TYPE_MEMBER:
                if (UserManager.getInstance().isLoggedIn()) {
                    openTab(activity, R.id.btnMember);
                } else {
                    // Logging in hands this link back (RESULT_OK) to MainActivity, which routes it again.
                    Intent login = new Intent(activity, LoginActivity.class);
                    login.putExtra(HashMap.class.getName(), LinkParams.create(linkType, link));
                    // Left out inside MainActivity, which is already the activity that started the
                    // login for its result.
                    if (!(activity instanceof MainActivity)) {
                        login.putExtra(BaseActivity.RESULT_OK_TARGET_CLASS, MainActivity.class);
                    }
                    // Uses request code 0. open returns true even though the member tab appears
                    // only after the login.
                    activity.startActivityForResult(login, 0);
                }
                break;
            case LinkParams.TYPE_HOME:
                openTab(activity, R.id.btnHome);
                break;
            case LinkParams.TYPE_PRODUCT:
                Intent product = new Intent(activity, ProductActivity.class);
                // The extra keys here and below are literals that must equal what each target
                // activity reads; nothing shares them as constants.
                product.putExtra("com.draratro.store.china.INTENT_PRODUCT_LINK", link);
                activity.startActivity(product);
                break;
            case LinkParams.TYPE_SEARCH:
                Intent list = new Intent(activity, ProductListActivity.class);
                list.putExtra("from", "LinkRouter");
                list.putExtra("key", link);
                activity.startActivity(list);
                break;
            case LinkParams.TYPE_CATEGORY:
                openTab(activity, R.id.btnCategory);
                break;
            case LinkParams.TYPE_STORES:
                Intent stores = new Intent(activity, NearStoreActivity.class);
                // a link names the stores to list ("12_34"); without one the screen searches near the user
                stores.putExtra("com.draratro.store.china.INTENT_STORE_ID", link);
                activity.startActivity(stores);
                break;
            case LinkParams.TYPE_ACAFE:
                Intent acafe = new Intent(activity, AcafeActivity.class);
                // The user id is read when the link opens, not when the router is created.
                acafe.putExtra("userId", AppConfig.getUserId());
                // a link names a campaign: the screen asks for a login or opens its upload tab
                acafe.putExtra("INTEND_ACAFE_ID", link);
                activity.startActivity(acafe);
                break;
            default:
                return false;
        }
        return true;
    }

    private boolean isKnown() {
        // Web, product and search need a non-empty link (TextUtils.isEmpty is true for null and
        // ""). Member, home, category, stores and acafe are accepted without one, and any other
        // value, null included, is unknown.
        if (LinkParams.TYPE_WEB.equals(linkType) || LinkParams.TYPE_PRODUCT.equals(linkType)
                || LinkParams.TYPE_SEARCH.equals(linkType)) {
            return !TextUtils.isEmpty(link);
        }
        return LinkParams.TYPE_MEMBER.equals(linkType) || LinkParams.TYPE_HOME.equals(linkType)
                || LinkParams.TYPE_CATEGORY.equals(linkType) || LinkParams.TYPE_STORES.equals(linkType)
                || LinkParams.TYPE_ACAFE.equals(linkType);
    }

    /**
     * MainActivity reads INTENT_FRAGMENT_INDICATOR to choose the tab. FLAG_ACTIVITY_CLEAR_TOP
     * closes the activities above a MainActivity already in the task, so the tab is not opened on
     * top of the screen that followed the link.
     */
    private static void openTab(Activity activity, int tabId) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(MainActivity.INTENT_FRAGMENT_INDICATOR, tabId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
