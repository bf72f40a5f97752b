/*
 * Only the int code lives here, read through getCode; subclasses such as CitiesResult add their
 * own data.
 */
package com.velnevia.community.models.web;

import java.io.Serializable;

/**
 * uri_uoko 接口的外层结果：code 为 0 表示成功。子类各自声明 data。
 */
public class ResponseResult implements Serializable {
	int code;

	public int getCode() {
		return code;
	}
}
