/*
 * Extends WebResultData with a list of UDiscovery items, which setList replaces as a whole.
 */
package com.velnevia.community.models.web;

import com.velnevia.community.models.UDiscovery;

import java.util.List;

public class UDiscoveryData extends WebResultData {
	
	List<UDiscovery> list;

	public List<UDiscovery> getList() {
		return list;
	}

	public void setList(List<UDiscovery> list) {
		this.list = list;
	}

	
	
}
