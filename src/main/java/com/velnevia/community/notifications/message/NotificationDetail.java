/*
 * Serializable holder for one push message: title, content, link, image, icon, extra text and an
 * integer type, plus a raw JSON string. getJsonValue reads single keys out of that JSON string
 * when asked.
 */
package com.velnevia.community.notifications.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息数据
 * 
 */
public class NotificationDetail implements Serializable {
	String title;// 标题
	String content;// 内容
	String json;// 数据
	String link;// 链接
	String image;// 图片
	String icon;// 图标
	String extra;// 附加参数
	int type;// 类型

	public String getJson() {
		return json;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	// 获取值
	public String getJsonValue(String key) {
		String strValue = null;
		// A null or empty json string skips parsing, so the method returns null without logging
		// anything.
		if (json != null && !json.equals("")) {
			try {
				// The JSON text is parsed again on every call; no parsed object is kept between
				// calls.
				JSONObject objJson = new JSONObject(getJson());
				// A missing key or malformed JSON throws JSONException, which is logged below, and
				// strValue stays null.
				strValue = objJson.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return strValue;

	}

}
