package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.network.DataResult;

/** One order as the order server reports it. */
public class OrderData extends DataResult {
    private String message;
    private int status;
    private String orderNumber;
    private String transNo;
    private int amount;
    private int payType;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
