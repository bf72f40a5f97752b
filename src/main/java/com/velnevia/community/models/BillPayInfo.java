/*
 * Holds the payment part of a bill detail: Gson fills it from the PayInfo object's PayTime and
 * CouponAmount keys, keeping the pay time as the server's unparsed string.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillPayInfo implements Serializable{

    @SerializedName("PayTime")
    String payTime;
    @SerializedName("CouponAmount")
    double couponAmount;


    public double getCouponAmount() {
        return couponAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
