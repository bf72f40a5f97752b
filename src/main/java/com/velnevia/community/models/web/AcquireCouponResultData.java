/*
 * Mutable holder for the numbers in a coupon claim result; nothing here checks or relates giveNo,
 * id and pubCount to each other.
 */
package com.velnevia.community.models.web;

/**
 * 领取红包的结果
 */
public class AcquireCouponResultData {
	/**
	 * Plain int fields with no serialized names; each reads 0 when its key is missing.
	 */
	private int giveNo;
	private int id;
	private int pubCount;
	public int getGiveNo() {
		return giveNo;
	}
	public int getId() {
		return id;
	}
	public int getPubCount() {
		return pubCount;
	}
	public void setGiveNo(int giveNo) {
		this.giveNo = giveNo;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPubCount(int pubCount) {
		this.pubCount = pubCount;
	}
	
}
