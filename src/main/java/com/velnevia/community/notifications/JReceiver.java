/*
 * Receives JPush broadcasts and branches on the intent action. Custom messages and opened
 * notifications are copied into a NotificationInfo or a NotificationDetail. The type value in
 * their extra JSON picks a NotificationDispatcher from the NotificationRegistry, which is loaded
 * from the asset manifest. All other actions are only logged.
 */
package com.velnevia.community.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.velnevia.community.notifications.message.NotificationDetail;
import com.velnevia.community.notifications.message.NotificationDispatcher;
import com.velnevia.community.notifications.message.NotificationInfo;

/**
 * 自定义接收器
 */
public class JReceiver extends BroadcastReceiver
{
	/**
	 * Builds a log string from all extras. The notification id is read as an int and the
	 * connection flag as a boolean, because those keys hold non-string values, and every other key
	 * is read with getString.
	 */
	private static String dumpExtras(final Bundle bundle)
	{
		final StringBuilder sb = new StringBuilder ();
		for(final String key : bundle.keySet ())
		{
			if(key.equals (JPushInterface.EXTRA_NOTIFICATION_ID))
			{
				sb.append (
						"\nkey:" + key + ", value:" + bundle.getInt (key));
			}
			else if(key.equals (JPushInterface.EXTRA_CONNECTION_CHANGE))
			{
				sb.append (
						"\nkey:" + key + ", value:" + bundle.getBoolean (key));
			}
			else
			{
				sb.append (
						"\nkey:" + key + ", value:" + bundle.getString (key));
			}
		}
		return sb.toString ();
	}

	@Override
	public void onReceive(final Context context , final Intent intent)
	{
		final Bundle extras = intent.getExtras ();
		Log.d ("JReceiver" ,
				"[JReceiver] onReceive - " + intent.getAction () + ", extras: " + dumpExtras (
						extras));

		// Each branch calls equals on a JPush action constant, so a null action matches none of
		// them and reaches the unhandled log at the end.
		if(JPushInterface.ACTION_REGISTRATION_ID.equals (intent.getAction ()))
		{
			Log.d ("JReceiver" ,
					"[JReceiver] 接收Registration Id : " + extras.getString (
							JPushInterface.EXTRA_REGISTRATION_ID));

		}
		else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals (intent.getAction ()))
		{
			Log.d ("JReceiver" ,
					"[JReceiver] 接收到推送下来的自定义消息: " + extras.getString (
							JPushInterface.EXTRA_MESSAGE));

			// A key that the push did not include yields null here.
			String title = extras.getString (JPushInterface.EXTRA_TITLE);
			String content = extras.getString (JPushInterface.EXTRA_MESSAGE);
			String json = extras.getString (JPushInterface.EXTRA_EXTRA);
			String contentType = extras.getString (JPushInterface.EXTRA_CONTENT_TYPE);
			String img = extras.getString (JPushInterface.EXTRA_RICHPUSH_FILE_PATH);
			String extra = extras.getString (JPushInterface.EXTRA_MSG_ID);

			NotificationInfo info = new NotificationInfo ();
			info.setTitle (title);           // 标题
			info.setContent (content);       // 消息体
			info.setLink (extra);
			info.setIcon (img);
			info.setType (contentType);      // 消息类型
			info.setJson (json);             // json 内容

			// The dispatcher is chosen by the type value inside the extra JSON, not by the JPush
			// content type. The registry is built from the application context on first use, so it
			// does not hold this short-lived receiver context.
			NotificationDispatcher dispatcher = NotificationRegistry.getInstance (
					context.getApplicationContext ()).getHandler (info.getJsonValue ("type"));
			// When the type has no registered dispatcher, the message goes no further.
			if(dispatcher != null)
			{
				dispatcher.dispatch (context , info);
			}

		}
		else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals (intent.getAction ()))
		{
			Log.d ("JReceiver" , "[JReceiver] 接收到推送下来的通知");
			// Received notifications are only logged, and no dispatcher runs for them.
			int notificationId = extras.getInt (JPushInterface.EXTRA_NOTIFICATION_ID);

			Log.d ("JReceiver" , "[JReceiver] 接收到推送下来的通知的ID: " + notificationId);

		}
		else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals (intent.getAction ()))
		{
			Log.d ("JReceiver" , "[JReceiver] 用户点击打开了通知");

			String postTitle = extras.getString (JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = extras.getString (JPushInterface.EXTRA_ALERT);
			String extraData = extras.getString (JPushInterface.EXTRA_EXTRA);
			// The notification id is stored as the detail's numeric type, which is separate from
			// the JSON type string used for the lookup below.
			int type = extras.getInt (JPushInterface.EXTRA_NOTIFICATION_ID);
			String contentType = extras.getString (JPushInterface.EXTRA_CONTENT_TYPE);
			String target = extras.getString (JPushInterface.EXTRA_RICHPUSH_HTML_PATH);
			String img = extras.getString (JPushInterface.EXTRA_RICHPUSH_HTML_RES);
			String extra = extras.getString (JPushInterface.EXTRA_MSG_ID);

			Log.i ("JReceiver" , extraData);

			NotificationDetail detail = new NotificationDetail ();
			detail.setImage (img);
			detail.setType (type);
			detail.setLink (target);
			detail.setContent (content);
			detail.setJson (extraData);
			detail.setExtra (extra);
			detail.setIcon (contentType);
			detail.setTitle (postTitle);

			// This is the same lookup as for custom messages: the JSON type picks the dispatcher,
			// which then gets the whole detail.
			NotificationDispatcher dispatcher = NotificationRegistry.getInstance (
					context.getApplicationContext ()).getHandler (detail.getJsonValue ("type"));
			if(dispatcher != null)
			{
				dispatcher.dispatch (context , detail);
			}

		}
		else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals (intent.getAction ()))
		{
			Log.d ("JReceiver" ,
					"[JReceiver] 用户收到到RICH PUSH CALLBACK: " + extras.getString (
							JPushInterface.EXTRA_EXTRA));

		}
		else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals (intent.getAction ()))
		{
			// The flag is read straight from the intent and defaults to false when it is absent.
			boolean connected = intent.getBooleanExtra (JPushInterface.EXTRA_CONNECTION_CHANGE ,
					false);
			Log.w ("JReceiver" ,
					"[JReceiver]" + intent.getAction () + " connected state change to " + connected);
		}
		else
		{
			Log.d ("JReceiver" , "[JReceiver] Unhandled intent - " + intent.getAction ());
		}
	}
}
