/*
 * Holds one bill for Gson decoding. Each package-private field is bound by @SerializedName to a
 * capitalized JSON key such as BillType or CanReject, so a field can be renamed freely but the
 * annotation string must match the server key exactly. Getters cover every field; setters cover
 * all but usingCouponCode and isPaying.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bill implements Serializable {

    @SerializedName("BillType")
    int billType;
    @SerializedName("Category")
    String category;
    @SerializedName("Id")
    int id;
    /**
     * Amount is a double, so decimal sums such as 0.1 + 0.2 are not exact and need rounding before
     * comparing or showing.
     */
    @SerializedName("Amount")
    double amount;
    @SerializedName("PaymentDate")
    String paymentDate;
    @SerializedName("UsingCouponCode")
    String usingCouponCode;
    @SerializedName("ActualPayTime")
    String actualPayTime;
    @SerializedName("State")
    int state;
    @SerializedName("CanReject")
    boolean canReject;
    @SerializedName("IsPaying")
    boolean isPaying;

    public String getActualPayTime() {
        return actualPayTime;
    }

    public double getAmount() {
        return amount;
    }

    public int getBillType() {
        return billType;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public int getState() {
        return state;
    }

    public String getUsingCouponCode() {
        return usingCouponCode;
    }

    public boolean isCanReject() {
        return canReject;
    }

    /**
     * Gson fills isPaying through the field directly, so this getter's name does not affect the
     * IsPaying mapping.
     */
    public boolean isPaying() {
        return isPaying;
    }

    public void setActualPayTime(String actualPayTime) {
        this.actualPayTime = actualPayTime;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public void setCanReject(boolean canReject) {
        this.canReject = canReject;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setState(int state) {
        this.state = state;
    }
}
