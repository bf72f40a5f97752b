/*
 * totalPage is an int, so an unset value reads as 0 pages.
 */
package com.velnevia.community.models.web;

import java.io.Serializable;

/**
 * 分页列表的 data：子类加上 list。
 */
public class WebResultData implements Serializable {
	int totalPage;

	public int getTotalPage() {
		return totalPage;
	}
}
