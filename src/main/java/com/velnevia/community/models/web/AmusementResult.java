/*
 * A ResponseResult whose JSON data key Gson parses into one AmusementData page.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;

public class AmusementResult extends ResponseResult {

	@SerializedName("data")
	AmusementData data;

	public AmusementData getData() {
		return data;
	}

	public void setData(AmusementData data) {
		this.data = data;
	}
}
