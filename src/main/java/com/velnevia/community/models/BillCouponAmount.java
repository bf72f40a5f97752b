/*
 * Holds a bill calculation reply, which UokoApi.calculateBill parses into this type: Gson fills
 * the coupon amount, the amount to pay and a coupon-expired flag from the CouponAmount, PayAmount
 * and IsCouponExpired keys.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillCouponAmount implements Serializable{

    @SerializedName("CouponAmount")
    double couponAmount;
    @SerializedName("PayAmount")
    double payAmount;
    @SerializedName("IsCouponExpired")
    boolean isCouponExpired;

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public boolean isCouponExpired() {
        return isCouponExpired;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }
}
