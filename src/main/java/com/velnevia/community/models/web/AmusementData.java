/*
 * Carries one page of Amusement results for Gson. The totalPage, list, totalRow and page JSON keys
 * are mapped onto differently named fields. pageIndex has no annotation, so by default it binds
 * under its own field name.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;
import com.velnevia.community.models.Amusement;

import java.io.Serializable;
import java.util.ArrayList;

public class AmusementData implements Serializable{

	/**
	 * This is the total number of pages, read from the totalPage key and not from a key named
	 * pageCount.
	 */
	@SerializedName("totalPage")
	private int pageCount;
	@SerializedName("list")
	ArrayList<Amusement> amusements;
	@SerializedName("totalRow")
	private int totalRow;	
	/**
	 * Without a SerializedName, Gson matches this field by default only to a JSON key spelled
	 * exactly pageIndex.
	 */
	private int pageIndex;
	@SerializedName("page")
	Page page;
	
	
	

	public ArrayList<Amusement> getAmusements() {
		return amusements;
	}

	public Page getPage() {
		return page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public void setAmusements(ArrayList<Amusement> amusements) {
		this.amusements = amusements;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	
	

}
