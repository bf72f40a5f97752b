/*
 * Adds a UDiscoveryData payload beside WebResult's string code and msg, and has a setter so the
 * payload can also be set by hand.
 */
package com.velnevia.community.models.web;

public class UDiscoveryResult extends WebResult {

	/**
	 * Wraps the list in UDiscoveryData rather than holding UDiscovery items directly.
	 */
	UDiscoveryData data;

	public UDiscoveryData getData() {
		return data;
	}

	public void setData(UDiscoveryData data) {
		this.data = data;
	}
	
	
}
