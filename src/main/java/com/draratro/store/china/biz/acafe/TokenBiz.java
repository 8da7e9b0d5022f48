/*
 * Builds the parameter maps for generating and verifying tokens, sends them through TokenApi, and
 * applies the shared request transformer to each reply stream.
 */
package com.draratro.store.china.biz.acafe;

import android.content.Context;

import com.draratro.store.china.bean.acafeshare.AcafeTokenInfo;
import com.draratro.store.china.bean.acafeshare.upload.TokenResult;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class TokenBiz extends BaseBiz {

    public TokenBiz(Context context) {
        super(context);
    }

    /**
     * tokenType is sent as the decimal text of type, so 3 becomes "3".
     */
    public Observable<AcafeTokenInfo> getUploadToken(int type) {

        Map<String, String> params = new HashMap<>();
        params.put("methodName", "generateToken");
        params.put("tokenType", ""+type);

        return getRxGsonApi(TokenApi.class)
                .getUploadToken(params)
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Each argument passes through string concatenation, so a null argument is sent as the text
     * null instead of being left out.
     */
    public Observable<TokenResult> verifyToken(String tokenType, String tokenCode, String userId) {

        Map<String,String>params = new HashMap<>();
        params.put("methodName","verifyToken");
        params.put("tokenType",""+tokenType);
        params.put("tokenCode",""+tokenCode);
        params.put("userId",""+userId);
        return getRxGsonApi(TokenApi.class)
                .verifyToken(params)
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }
}
