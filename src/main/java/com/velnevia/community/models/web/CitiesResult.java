/*
 * Pairs the int code from ResponseResult with the list of cities under the data key.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;
import com.velnevia.community.models.City;

import java.util.ArrayList;

public class CitiesResult extends ResponseResult {

	@SerializedName("data")
	ArrayList<City> data;

	public ArrayList<City> getData() {
		return data;
	}
}
