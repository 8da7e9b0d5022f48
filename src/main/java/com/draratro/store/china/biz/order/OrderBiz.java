/*
 * Builds each order call the same way. It puts methodName and the arguments into a fresh query
 * map, adds the cart lines as an items body where the call needs them, then passes the answer
 * through FuncResultData and the shared request transformer. Every call makes new maps, so no
 * request state is shared between calls. gatherItems is a separate static step. It regroups the
 * flat order lines under their main products, and it changes the main lines it is given.
 */
package com.draratro.store.china.biz.order;

import android.content.Context;

import com.draratro.store.china.bean.order.CitySpecificInfoJson;
import com.draratro.store.china.bean.order.CreateOrderResultJson;
import com.draratro.store.china.bean.order.GetOrderResultJson;
import com.draratro.store.china.bean.order.OrderRule;
import com.draratro.store.china.bean.order.OrderRuleJson;
import com.draratro.store.china.bean.result.FuncResultData;
import com.draratro.store.china.bean.result.ResultMsgData;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Checkout and order calls: freight and payment types for a city, the rules of sale, creating
 * an order, reading it back and mailing its invoice.
 */
public class OrderBiz extends BaseBiz {

    public OrderBiz(Context context) {
        super(context);
    }

    /**
     * Freight, payment and shipping types for delivering the given lines to cityCode.
     */
    public Observable<CitySpecificInfoJson> getCitySpecificInfo(List<ShopCartItem> items, String cityCode) {
        // The city goes in the query while the lines go in the body. createOrder uses the same
        // itemsBody shape.
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "getCitySpecificInfo");
        params.put("cityCode", cityCode);
        return getRxGsonApi(OrderApi.class)
                .getCitySpecificInfo(params, itemsBody(items))
                .flatMap(new FuncResultData<CitySpecificInfoJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<CreateOrderResultJson> createOrder(String payId, String remark, String invoiceTitle, String taxId,
                                                         String addrNo, List<ShopCartItem> items) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "createOrder");
        params.put("paymentType", payId);
        params.put("deliveryReq", remark);
        params.put("invoiceTitle", invoiceTitle);
        params.put("invoiceCompanyCode", taxId);
        params.put("addrNumber", addrNo);
        return getRxGsonApi(OrderApi.class)
                .createOrder(params, itemsBody(items))
                .flatMap(new FuncResultData<CreateOrderResultJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<ArrayList<OrderRule>> getOrderRules() {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "getOrderRules");
        return getRxGsonApi(OrderApi.class)
                .getOrderRules(params)
                .flatMap(new FuncResultData<OrderRuleJson>())
                .map(new Func1<OrderRuleJson, ArrayList<OrderRule>>() {
                    @Override
                    public ArrayList<OrderRule> call(OrderRuleJson orderRuleJson) {
                        return orderRuleJson.getResultData();
                    }
                })
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<GetOrderResultJson> getOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "getOrder");
        params.put("orderId", orderId);
        return getRxGsonApi(OrderApi.class)
                .getOrder(params)
                .flatMap(new FuncResultData<GetOrderResultJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<ResultMsgData> sendInvoiceMail(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "sendInvoiceMail");
        params.put("orderId", orderId);
        return getRxGsonApi(OrderApi.class)
                .sendInvoiceMail(params)
                .flatMap(new FuncResultData<ResultMsgData>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Wraps the lines as a one-entry map, so the server reads them under the key "items".
     */
    private static Map<String, Object> itemsBody(List<ShopCartItem> items) {
        Map<String, Object> body = new HashMap<>();
        body.put("items", items);
        return body;
    }

    /**
     * Folds the flat order lines into their main products: each child line (parent8D = the main
     * product's 8D) goes into the free, accessories, bundle or service list of its parent by its
     * relation type. The parents' lists are rebuilt on every call. Lines without a parent in the
     * list are kept as they are.
     */
    public static ArrayList<ShopCartItem> gatherItems(List<ShopCartItem> items) {
        ArrayList<ShopCartItem> gathered = new ArrayList<>();
        if (items == null)
            return gathered;
        // Keyed by product8D. If two main lines share a code, the later one wins and the earlier
        // one gets no children, but both are still returned.
        Map<String, ShopCartItem> parents = new HashMap<>();
        // This first pass must finish before the second, because a child line may come before its
        // parent in the input.
        for (ShopCartItem item : items) {
            if (item.isMainProduct()) {
                item.setFreeList(new ArrayList<ShopCartItem>());
                item.setAccessoriesList(new ArrayList<ShopCartItem>());
                item.setBundleList(new ArrayList<ShopCartItem>());
                item.setServiceList(new ArrayList<ShopCartItem>());
                parents.put(item.getProduct8D(), item);
            }
        }
        for (ShopCartItem item : items) {
            // A main line never becomes a child, even when its parent8D matches another main line.
            // Example: A (main, 8D X), B (parent8D X, accessories) and C (parent8D Y, with no main
            // Y) give [A, C]. B ends up in A's accessories list.
            ShopCartItem parent = item.isMainProduct() ? null : parents.get(item.getParent8D());
            if (parent == null) {
                // Lines kept at the top level stay in their input order.
                gathered.add(item);
                continue;
            }
            String relationType = item.getRelationType();
            if (ShopCartItem.RELATIONTYPE_ACCESSORIES.equals(relationType)) {
                parent.getAccessoriesList().add(item);
            } else if (ShopCartItem.RELATIONTYPE_BUNDLE.equals(relationType)) {
                parent.getBundleList().add(item);
            } else if (ShopCartItem.RELATIONTYPE_SERVICE.equals(relationType)) {
                parent.getServiceList().add(item);
            } else {
                parent.getFreeList().add(item);
            }
        }
        return gathered;
    }
}
