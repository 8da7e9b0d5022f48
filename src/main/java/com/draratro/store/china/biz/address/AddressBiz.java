/*
 * Builds the query map for each address action and sends it through AddressApi. Each answer passes
 * through FuncResultData, then the shared request transformer is applied. Edit, delete and
 * set-default all decode to ResultMsgData and share update, while add has its own call and answer
 * type. addressParams maps the form arguments to the server's keys for both add and edit.
 */
package com.draratro.store.china.biz.address;

import android.content.Context;

import com.draratro.store.china.bean.result.FuncResultData;
import com.draratro.store.china.bean.result.ResultMsgData;
import com.draratro.store.china.bean.user.address.AddAddrJson;
import com.draratro.store.china.bean.user.address.AddrListJson;
import com.draratro.store.china.bean.user.address.AddrListResult;
import com.draratro.store.china.bean.user.address.Addr;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The logged-in user's address book on the server: list, add, edit, delete, set the default.
 */
public class AddressBiz extends BaseBiz {

    public AddressBiz(Context context) {
        super(context);
    }

    /**
     * The addresses; the list is empty (not null) when the server sends none.
     */
    public Observable<AddrListJson> getAddressList() {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "getAddressList");
        // FuncResultData runs first, so the null-filling map below only sees answers that got past
        // it.
        Observable<AddrListJson> request = getRxGsonApi(AddressApi.class)
                .getAddressList(params)
                .flatMap(new FuncResultData<AddrListJson>())
                .map(new Func1<AddrListJson, AddrListJson>() {
                    @Override
                    public AddrListJson call(AddrListJson json) {
                        // Fills the missing parts step by step. A null resultData gets an empty
                        // AddrListResult, whose address list is then null and gets an empty
                        // ArrayList in turn. Callers can then read
                        // getResultData().getAddressList() without null checks.
                        if (json.getResultData() == null) {
                            json.setResultData(new AddrListResult());
                        }
                        if (json.getResultData().getAddressList() == null) {
                            json.getResultData().setAddressList(new ArrayList<Addr>());
                        }
                        return json;
                    }
                });
        return request.compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Adds an address; the answer's resultData carries its new addrNumber.
     */
    public Observable<AddAddrJson> addAddress(String realName, String gender, String email, String region,
                                              String city, String street, String postalCode, String stdCode,
                                              String teleNum, String teleExtn, String mobile) {
        // Uses the same field keys as edit, with methodName set to addAddress and no addrNumber.
        Map<String, String> params = addressParams("addAddress", realName, gender, email, region, city,
                street, postalCode, stdCode, teleNum, teleExtn, mobile);
        Observable<AddAddrJson> request = getRxGsonApi(AddressApi.class)
                .addAddress(params)
                .flatMap(new FuncResultData<AddAddrJson>());
        return request.compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<ResultMsgData> editAddress(String addrNumber, String realName, String gender, String email,
                                                 String region, String city, String street, String postalCode,
                                                 String stdCode, String teleNum, String teleExtn, String mobile) {
        Map<String, String> params = addressParams("editAddress", realName, gender, email, region, city,
                street, postalCode, stdCode, teleNum, teleExtn, mobile);
        // Added after the common fields to name the address to change. For example,
        // editAddress("12", ...) sends methodName=editAddress, addrNumber=12 and the eleven form
        // fields.
        params.put("addrNumber", addrNumber);
        return update(params);
    }

    /**
     * Sends only methodName and addrNumber. The answer is a plain message and carries no address
     * list.
     */
    public Observable<ResultMsgData> deleteAddress(String addrNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "deleteAddress");
        params.put("addrNumber", addrNumber);
        return update(params);
    }

    public Observable<ResultMsgData> setDefaultAddress(String addrNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "setDefaultAddress");
        params.put("addrNumber", addrNumber);
        return update(params);
    }

    /**
     * Shared by edit, delete and set-default. All three post to the same endpoint and decode a
     * ResultMsgData, so only their params differ.
     */
    private Observable<ResultMsgData> update(Map<String, String> params) {
        Observable<ResultMsgData> request = getRxGsonApi(AddressApi.class)
                .updateAddress(params)
                .flatMap(new FuncResultData<ResultMsgData>());
        return request.compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    private static Map<String, String> addressParams(String methodName, String realName, String gender, String email,
                                                     String region, String city, String street, String postalCode,
                                                     String stdCode, String teleNum, String teleExtn, String mobile) {
        // Renames the form arguments to the server's keys, for example email to emailAddr and
        // stdCode to stdCodeOne. Every value is put even when it is null, and Retrofit's @QueryMap
        // rejects null values, so blank fields must be passed as empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("methodName", methodName);
        params.put("realName", realName);
        params.put("gender", gender);
        params.put("emailAddr", email);
        params.put("region", region);
        params.put("city", city);
        params.put("street", street);
        params.put("postalCode", postalCode);
        params.put("stdCodeOne", stdCode);
        params.put("teleNumbOne", teleNum);
        params.put("teleExtnOne", teleExtn);
        params.put("mobNumber", mobile);
        return params;
    }
}
