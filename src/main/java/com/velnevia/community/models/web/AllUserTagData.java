package com.velnevia.community.models.web;

import com.velnevia.community.models.UserTagCategorys;

import java.util.List;

public class AllUserTagData {
	
	private String Constellation;
	private int MemberId;
	private List<UserTagCategorys> TagCategorys;
	public String getConstellation() {
		return Constellation;
	}
	public int getMemberId() {
		return MemberId;
	}
	public List<UserTagCategorys> getTagCategorys() {
		return TagCategorys;
	}
	public void setConstellation(String constellation) {
		Constellation = constellation;
	}
	public void setMemberId(int memberId) {
		MemberId = memberId;
	}
	public void setTagCategorys(List<UserTagCategorys> tagCategorys) {
		TagCategorys = tagCategorys;
	}
	

}
