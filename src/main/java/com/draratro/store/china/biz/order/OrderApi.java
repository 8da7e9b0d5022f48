/*
 * Declares five calls that all post to the same order endpoint; only the methodName query entry
 * tells the server which action to run. Calls that involve cart lines also send a JSON body. The
 * others carry everything in the query.
 */
package com.draratro.store.china.biz.order;

import com.draratro.store.china.bean.order.CitySpecificInfoJson;
import com.draratro.store.china.bean.order.CreateOrderResultJson;
import com.draratro.store.china.bean.order.GetOrderResultJson;
import com.draratro.store.china.bean.order.OrderRuleJson;
import com.draratro.store.china.bean.result.ResultMsgData;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Order calls of the shop server; the server action is chosen by the methodName entry, the
 * order lines (if any) go in the JSON body under "items".
 */
public interface OrderApi {

    /**
     * The body map is serialised as JSON by the converter of the Retrofit instance. Its "items"
     * entry holds the cart lines.
     */
    @POST("b2c_shop/b2c/mobile/order.do")
    Observable<CitySpecificInfoJson> getCitySpecificInfo(@QueryMap Map<String, String> params, @Body Map<String, Object> body);

    @POST("b2c_shop/b2c/mobile/order.do")
    Observable<CreateOrderResultJson> createOrder(@QueryMap Map<String, String> params, @Body Map<String, Object> body);

    @POST("b2c_shop/b2c/mobile/order.do")
    Observable<OrderRuleJson> getOrderRules(@QueryMap Map<String, String> params);

    @POST("b2c_shop/b2c/mobile/order.do")
    Observable<GetOrderResultJson> getOrder(@QueryMap Map<String, String> params);

    @POST("b2c_shop/b2c/mobile/order.do")
    Observable<ResultMsgData> sendInvoiceMail(@QueryMap Map<String, String> params);
}
