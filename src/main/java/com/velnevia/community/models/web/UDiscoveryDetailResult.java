package com.velnevia.community.models.web;

import com.velnevia.community.models.UDiscovery;

public class UDiscoveryDetailResult extends WebResult{

	/**
	 * A single UDiscovery under data, where UDiscoveryResult wraps a list in UDiscoveryData.
	 */
	UDiscovery data;

	public UDiscovery getData() {
		return data;
	}

	public void setData(UDiscovery data) {
		this.data = data;
	}
	
}
