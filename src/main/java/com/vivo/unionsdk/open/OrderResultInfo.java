/*
 * Holds an order's result, filled only through its Builder or the factory; there are no setters,
 * and the price is read only in toString.
 */
package com.vivo.unionsdk.open;

/** The result of one order: transaction number, the game's order number, price and code. */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    /** The info of a pay that ends unpaid: the pay info's numbers and the failure's code, -1. */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        // The code is set first, so a null pay info still yields an info with code -1 and null
        // numbers, which toString shows as "null/null/null/-1".
        Builder builder = new Builder().resultCode(-1);
        if (payInfo != null) {
            // The pay info's amount becomes the price, so a pay info built with amount "6.00"
            // gives productPrice "6.00".
            builder.transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount());
        }
        return builder.build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return transNo + "/" + cpOrderNumber + "/" + productPrice + "/" + resultCode;
    }

    /** Builds an OrderResultInfo. */
    public static class Builder {
        /**
         * There is one instance per builder: build returns that same object, so setters called
         * after build change the info already handed out.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
