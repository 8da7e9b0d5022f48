/*
 * Bound service that exposes IAppHelper over Binder so clients can ask the app to open a link.
 * Every client gets the same binder instance. openLink parses the JSON into a string map and
 * returns the result of LinkRouter's open.
 */
package com.draratro.store.china.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.reflect.TypeToken;
import com.draratro.store.china.IAppHelper;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.lib.util.JsonUtils;

import java.util.HashMap;

public class AppHelperService extends Service {

    private final IAppHelper.Stub binder = new IAppHelper.Stub(){

        @Override
        public boolean openLink(String mapJson) throws RemoteException {
            HashMap<String, String> linkMap = JsonUtils.fromJson(mapJson, new TypeToken<HashMap<String, String>>() {
            }.getType(), null);

            return LinkRouter.create(AppHelperService.this, linkMap).open();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
