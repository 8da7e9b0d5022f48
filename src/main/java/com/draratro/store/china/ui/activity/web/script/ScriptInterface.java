/*
 * Serializable base that keeps the WebController given at construction in a protected field for
 * subclasses such as InJavaScriptLocalObj.
 */
package com.draratro.store.china.ui.activity.web.script;

import com.draratro.store.china.ui.activity.web.controller.WebController;

import java.io.Serializable;

public class ScriptInterface implements Serializable{

    protected WebController	webController;

    public ScriptInterface(WebController webController){
        this.webController = webController;
    }
}
