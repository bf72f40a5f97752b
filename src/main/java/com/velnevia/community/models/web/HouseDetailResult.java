/*
 * A ResponseResult whose JSON data key Gson parses into a single HouseDetailInfoResult object, not
 * a list, which getData then returns.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;
import com.velnevia.community.models.HouseDetailInfoResult;

public class HouseDetailResult extends ResponseResult {

	@SerializedName("data")
	HouseDetailInfoResult data;

	public HouseDetailInfoResult getData() {
		return data;
	}

	public void setData(HouseDetailInfoResult data) {
		this.data = data;
	}
}
