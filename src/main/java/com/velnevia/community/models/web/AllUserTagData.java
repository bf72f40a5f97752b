/*
 * Holds one member's tag data as a plain bean, pairing the member id with a Constellation string
 * and a list of UserTagCategory groups, each read and written through getters and setters that do
 * no checking.
 */
package com.velnevia.community.models.web;

import com.velnevia.community.models.UserTagCategory;

import java.util.List;

public class AllUserTagData {
	
	private String Constellation;
	private int MemberId;
	private List<UserTagCategory> TagCategorys;
	public String getConstellation() {
		return Constellation;
	}
	public int getMemberId() {
		return MemberId;
	}
	public List<UserTagCategory> getTagCategorys() {
		return TagCategorys;
	}
	public void setConstellation(String constellation) {
		Constellation = constellation;
	}
	public void setMemberId(int memberId) {
		MemberId = memberId;
	}
	public void setTagCategorys(List<UserTagCategory> tagCategorys) {
		TagCategorys = tagCategorys;
	}
	

}
