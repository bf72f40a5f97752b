/*
 * A bean of integer values for one item: browse, partake and praise counts alongside an id and a
 * type code. Every field is stored and returned exactly as set, with no range checks, and stays 0
 * until it is set.
 */
package com.velnevia.community.models.web;

public class SupportActivityResultData {

	private int browseNo;
	private int id;
	private int partakeNo;
	private int praiseNo;
	private int type;
	public int getBrowseNo() {
		return browseNo;
	}
	public int getId() {
		return id;
	}
	public int getPartakeNo() {
		return partakeNo;
	}
	public int getPraiseNo() {
		return praiseNo;
	}
	public int getType() {
		return type;
	}
	public void setBrowseNo(int browseNo) {
		this.browseNo = browseNo;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPartakeNo(int partakeNo) {
		this.partakeNo = partakeNo;
	}
	public void setPraiseNo(int praiseNo) {
		this.praiseNo = praiseNo;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
