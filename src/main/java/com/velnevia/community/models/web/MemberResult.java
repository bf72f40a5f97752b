/*
 * A ResponseResult whose data key Gson binds to a MemberData, exposed as memberData instead of
 * under the key's name.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;

public class MemberResult extends ResponseResult {

	@SerializedName("data")
	MemberData memberData;

	public MemberData getMemberData() {
		return memberData;
	}

	public void setMemberData(MemberData memberData) {
		this.memberData = memberData;
	}
}
