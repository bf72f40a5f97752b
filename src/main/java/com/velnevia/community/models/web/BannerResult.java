/*
 * A WebResult whose data field carries a single BannerData.
 */
package com.velnevia.community.models.web;

public class BannerResult extends WebResult{
	BannerData data;

	public BannerData getData() {
		return data;
	}

	public void setData(BannerData data) {
		this.data = data;
	}
	
}
