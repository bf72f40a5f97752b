package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegionResult extends ResponseResult {

	/**
	 * Region names as plain strings from the data key; null when the key is absent.
	 */
	@SerializedName("data")
	ArrayList<String> reions;

	public ArrayList<String> getReions() {
		return reions;
	}

	public void setReions(ArrayList<String> reions) {
		this.reions = reions;
	}
}
