/*
 * Uses SerializedName to map the two capitalised keys onto lower-case fields; if a key is absent,
 * its field stays 0 or null.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;
import com.velnevia.community.models.Bill;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 账单列表，没有外层 code。键与 Bill 一样首字母大写。
 */
public class BillResult implements Serializable {
	@SerializedName("TotalCount")
	int totalCount;
	/**
	 * Declared as ArrayList, so getBills returns this list itself and callers can index it
	 * directly.
	 */
	@SerializedName("Bills")
	ArrayList<Bill> bills;

	public ArrayList<Bill> getBills() {
		return bills;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
