/*
 * Extends WebResult so that one parsed response carries the string code and msg together with the
 * coupon payload in data.
 */
package com.velnevia.community.models.web;

/**
 * 红包结果数据
 * */
public class AcquireCouponResult extends WebResult{
	/**
	 * Typed payload kept next to the status fields inherited from WebResult.
	 */
	AcquireCouponResultData data;

	public AcquireCouponResultData getData() {
		return data;
	}

	public void setData(AcquireCouponResultData data) {
		this.data = data;
	}
}
