package com.velnevia.community.notifications.handlers;

import android.content.Context;

/**
 * 推送消息处理接口，每个新的消息处理类都需要实现这些接口
 */
public interface NotificationHandler {
	/** 处理推送消息*/
	void handleNotification(Context context, Object notification);
}
