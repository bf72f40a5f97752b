/*
 * A ResponseResult whose JSON data key holds an array, which Gson binds to the houses list of
 * HouseBasicInfo even though the field name differs from the key.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;
import com.velnevia.community.models.HouseBasicInfo;

import java.util.ArrayList;

public class HouseResult extends ResponseResult {

	@SerializedName("data")	
	ArrayList<HouseBasicInfo> houses;

	public ArrayList<HouseBasicInfo> getHouses() {
		return houses;
	}

	public void setHouses(ArrayList<HouseBasicInfo> houses) {
		this.houses = houses;
	}
	
}
