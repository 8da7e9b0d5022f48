/*
 * Script-callable object: showSource carries @JavascriptInterface, so JavaScript in a WebView this
 * object is registered with can call it with a string.
 */
package com.draratro.store.china.ui.impl;

import android.webkit.JavascriptInterface;

import com.draratro.store.china.ui.activity.web.controller.WebController;
import com.draratro.store.china.ui.activity.web.script.ScriptInterface;

public class InJavaScriptLocalObj extends ScriptInterface {

    public InJavaScriptLocalObj(WebController webController){
        super(webController);
    }

    @JavascriptInterface
    public void showSource(String html) {

    }
}
