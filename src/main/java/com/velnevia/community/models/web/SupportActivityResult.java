/*
 * A WebResult carrying one SupportActivityResultData in its data field.
 */
package com.velnevia.community.models.web;

public class SupportActivityResult extends WebResult{
	SupportActivityResultData data;

	public SupportActivityResultData getData() {
		return data;
	}

	public void setData(SupportActivityResultData data) {
		this.data = data;
	}
}
