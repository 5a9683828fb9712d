// Stand-in for the union layer's PayInfoWrapper (outside code): a union order handed to the channel
// plug-in; orderInfo.getExt() is the JSON of goods and role the channel pays with.
package com.zenrotor.huounion.sdk.pay;

public class PayInfoWrapper {

    public static class OrderInfo {
        private final String orderId;
        private final String ext;

        OrderInfo(String orderId, String ext) {
            this.orderId = orderId;
            this.ext = ext;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getExt() {
            return ext;
        }
    }

    public PayInfo payInfo = new PayInfo();
    public OrderInfo orderInfo;

    public PayInfoWrapper(String orderId, String ext) {
        orderInfo = new OrderInfo(orderId, ext);
    }
}
