/*
 * A ResponseResult whose data key holds a JSON array of strings, which Gson binds to the tradings
 * list.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TradingResult extends ResponseResult {

	@SerializedName("data")
	ArrayList<String> tradings;

	public ArrayList<String> getTradings() {
		return tradings;
	}

	public void setTradings(ArrayList<String> tradings) {
		this.tradings = tradings;
	}
}
