/*
 * Adds the banner list to the paged data, so totalPage still comes from WebResultData.
 */
package com.velnevia.community.models.web;

import com.velnevia.community.models.Banner;

import java.util.List;

public class BannerData extends WebResultData {
	List<Banner> list;

	public List<Banner> getList() {
		return list;
	}
}
