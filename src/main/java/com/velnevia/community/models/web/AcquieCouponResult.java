package com.velnevia.community.models.web;

/**
 * 红包结果数据
 * */
public class AcquieCouponResult extends WebResult{
	/**
	 * Typed payload kept next to the status fields inherited from WebResult.
	 */
	AcquieCouponResultData data;

	public AcquieCouponResultData getData() {
		return data;
	}

	public void setData(AcquieCouponResultData data) {
		this.data = data;
	}
}
