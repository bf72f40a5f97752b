/*
 * A ResponseResult whose data key holds a JSON array of strings, which Gson binds to the regions
 * list.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegionResult extends ResponseResult {

	@SerializedName("data")
	ArrayList<String> regions;

	public ArrayList<String> getRegions() {
		return regions;
	}

	public void setRegions(ArrayList<String> regions) {
		this.regions = regions;
	}
}
