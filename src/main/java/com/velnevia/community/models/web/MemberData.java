/*
 * A Gson model for a member's profile payload. It holds the Member itself and two house counts,
 * each bound from a capitalised JSON key.
 */
package com.velnevia.community.models.web;

import com.google.gson.annotations.SerializedName;
import com.velnevia.community.models.Member;

public class MemberData {
	@SerializedName("Member")
	Member member;

	/**
	 * Both counts are primitive ints, so they stay 0 when their key is absent from the JSON.
	 */
	@SerializedName("LookHouseNum")
	int lookHouseNum;
	
	@SerializedName("CollectionHouseNum")
	int collectionHouseNum;
	
	public int getCollectionHouseNum() {
		return collectionHouseNum;
	}

	public int getLookHouseNum() {
		return lookHouseNum;
	}

	public Member getMember() {
		return member;
	}

	public void setCollectionHouseNum(int collectionHouseNum) {
		this.collectionHouseNum = collectionHouseNum;
	}

	public void setLookHouseNum(int lookHouseNum) {
		this.lookHouseNum = lookHouseNum;
	}

	public void setMember(Member member) {
		this.member = member;
	}
	
	
	
}
