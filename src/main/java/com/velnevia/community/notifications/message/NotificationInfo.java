/*
 * Serializable holder for a push message with a string type, title, content, link, icon and raw
 * JSON payload. getJsonValue reads one key from that payload on demand.
 */
package com.velnevia.community.notifications.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息数据
 * 
 */
public class NotificationInfo implements Serializable {
	String type;// 类型
	String title;// 标题
	String content;// 内容
	String json;// 数据
	String link;// 链接
	String icon;// 图标

	public String getJson() {
		return json;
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

	public void setType(String type) {
		this.type = type;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLink(String link) {
		this.link = link;
	}

	// 获取值
	public String getJsonValue(String key) {
		String strValue = null;
		// A null or empty json string returns null without any attempt to parse.
		if (json != null && !json.equals("")) {
			try {
				JSONObject objJson = new JSONObject(getJson());
				// A missing key or malformed JSON throws JSONException, which is logged, and null
				// is returned. The string is parsed again on each call.
				strValue = objJson.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return strValue;

	}

}
