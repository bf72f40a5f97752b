/*
 * A Serializable bean grouping a list of CouponCategory entries with a description and an integer
 * version number. Its accessors copy values in and out without checks.
 */
package com.velnevia.community.models.web;

import com.velnevia.community.models.CouponCategory;

import java.io.Serializable;
import java.util.List;

public class CouponCategoryResult implements Serializable{

	/**
	 * This stays null until setCategory is called, and the getter returns the stored list itself.
	 */
	private List<CouponCategory> category;
	private String description;
	private int version;
	
	public List<CouponCategory> getCategory() {
		return category;
	}
	public String getDescription() {
		return description;
	}
	public int getVersion() {
		return version;
	}
	public void setCategory(List<CouponCategory> category) {
		this.category = category;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	
}
