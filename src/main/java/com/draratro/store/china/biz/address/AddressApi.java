/*
 * Declares three POSTs to the same address endpoint that differ only in the answer type Gson
 * decodes. Every argument travels as a query parameter, with methodName picking the server action,
 * and no request body is sent.
 */
package com.draratro.store.china.biz.address;

import com.draratro.store.china.bean.result.ResultMsgData;
import com.draratro.store.china.bean.user.address.AddAddrJson;
import com.draratro.store.china.bean.user.address.AddrListJson;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Address book calls of the shop server, chosen by the methodName entry.
 */
public interface AddressApi {

    @POST("b2c_shop/b2c/mobile/address.do")
    Observable<AddrListJson> getAddressList(@QueryMap Map<String, String> params);

    @POST("b2c_shop/b2c/mobile/address.do")
    Observable<AddAddrJson> addAddress(@QueryMap Map<String, String> params);

    @POST("b2c_shop/b2c/mobile/address.do")
    Observable<ResultMsgData> updateAddress(@QueryMap Map<String, String> params);
}
