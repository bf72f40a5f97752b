/*
 * Same shape as CitiesResult but for communities; the int code comes from ResponseResult, and a
 * setter lets callers replace the list.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;
import com.velnevia.community.models.Community;

import java.util.ArrayList;

public class CommunitiesResult extends ResponseResult {

	/**
	 * The list of communities under the data key; null when the key is absent.
	 */
	@SerializedName("data")
	ArrayList<Community> data;
	
	public ArrayList<Community> getData() {
		return data;
	}
	
	/**
	 * Keeps the passed list itself, so later edits by the caller are visible through getData.
	 */
	public void setData(ArrayList<Community> data) {
		this.data = data;
	}
	
	
	
}
