/*
 * Holds one bill's full detail for UokoApi.getBillDetails. It repeats every Bill key except
 * ActualPayTime and adds BillPeriod, BillNumber, a nested PayInfo object decoded into BillPayInfo,
 * and a Lines array decoded into a list of BillLine.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BillDetails implements Serializable {

    @SerializedName("BillType")
    int billType;
    @SerializedName("Category")
    String category;
    @SerializedName("BillPeriod")
    String billPeriod;
    @SerializedName("Id")
    int id;
    @SerializedName("Amount")
    double amount;
    @SerializedName("PaymentDate")
    String paymentDate;
    /**
     * The server key BillNumber lands in orderNumber and is read through getOrderNumber, so trace
     * it by the key, not the field name.
     */
    @SerializedName("BillNumber")
    String orderNumber;
    /**
     * The field is spelled UsingCouponCode with a capital U and has a getter but no setter, unlike
     * most fields here.
     */
    @SerializedName("UsingCouponCode")
    String UsingCouponCode;
    @SerializedName("State")
    int state;
    @SerializedName("CanReject")
    boolean canReject;
    @SerializedName("IsPaying")
    boolean isPaying;
    /**
     * When the reply lacks PayInfo or Lines, Gson leaves these fields null, so getBillPayInfo and
     * getLines can return null and callers must check.
     */
    @SerializedName("PayInfo")
    BillPayInfo billPayInfo;
    @SerializedName("Lines")
    ArrayList<BillLine> lines;

    public double getAmount() {
        return amount;
    }

    public BillPayInfo getBillPayInfo() {
        return billPayInfo;
    }

    public String getBillPeriod() {
        return billPeriod;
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

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it also change this
     * object.
     */
    public ArrayList<BillLine> getLines() {
        return lines;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public int getState() {
        return state;
    }

    public String getUsingCouponCode() {
        return UsingCouponCode;
    }

    public boolean isCanReject() {
        return canReject;
    }

    public boolean isPaying() {
        return isPaying;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBillPayInfo(BillPayInfo billPayInfo) {
        this.billPayInfo = billPayInfo;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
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

    public void setLines(ArrayList<BillLine> lines) {
        this.lines = lines;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setState(int state) {
        this.state = state;
    }
}
