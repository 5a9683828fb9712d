/*
 * Sends one call to a service path, resolved by ServiceConfig.url, through AsyncRequestTask with
 * ClientConfig's settings. send carries PageData calls (lists, dots, read, download), and order
 * carries KSConsumeEntity calls (create and state). Neither method returns a value, so results
 * reach the caller only through the callback.
 */
package com.telvovex.sdk.payment.ui.util;

import com.nox.client.entity.KSConsumeEntity;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.lib.common.config.ClientConfig;
import com.telvovex.lib.common.task.AsyncRequestTask;
import com.telvovex.lib.common.task.http.HttpRequest;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.payment.ui.model.PageData;

/** The service calls of the payment, voucher, order, wallet and share screens. */
public class PayRequests {
    public static final String ORDER_CREATE = "/pay/order/create";
    public static final String ORDER_STATE = "/pay/order/state";
    public static final String VOUCHERS = "/pay/vouchers";
    public static final String COUPONS = "/pay/coupons";
    public static final String DOTS = "/pay/dots";
    public static final String DOTS_READ = "/pay/dots/read";
    public static final String ORDERS = "/pay/orders";
    public static final String DEALS = "/pay/deals";
    public static final String DOWNLOAD = "/share/download";

    public static void send(String path, PageData body, RequestCallback<PageData> callback) {
        // The braces create an anonymous subclass, so the type arguments stay in its generic
        // superclass signature, where they can be read at runtime.
        AsyncRequestTask<PageData, PageData> task = new AsyncRequestTask<PageData, PageData>(ClientConfig.get(), ServiceConfig.url(path)) {
        };
        task.setCallback(callback);
        task.execute(new HttpRequest(body));
    }

    /**
     * Same steps as send, but for order calls, whose body and reply are KSConsumeEntity.
     */
    public static void order(String path, KSConsumeEntity body, RequestCallback<KSConsumeEntity> callback) {
        AsyncRequestTask<KSConsumeEntity, KSConsumeEntity> task = new AsyncRequestTask<KSConsumeEntity, KSConsumeEntity>(ClientConfig.get(), ServiceConfig.url(path)) {
        };
        task.setCallback(callback);
        task.execute(new HttpRequest(body));
    }
}
