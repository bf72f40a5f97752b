/*
 * Holds the code as a String, unlike ResponseResult's int, so a check against "200" needs equals,
 * not ==.
 */
package com.velnevia.community.models.web;

import java.io.Serializable;

/**
 * uri_uoko_oth 接口的外层结果：code 为 "200" 表示成功，msg 为提示。子类各自声明 data。
 */
public class WebResult implements Serializable {
	String code;
	String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
