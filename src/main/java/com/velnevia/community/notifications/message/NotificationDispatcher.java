/*
 * Routes a notification to a handler class chosen at runtime by name. dispatch builds a class name
 * by appending handlerName to the application's package name. It then creates an instance through
 * the no-argument constructor and passes it the context and the notification.
 */
package com.velnevia.community.notifications.message;

import android.content.Context;

import com.velnevia.community.notifications.handlers.NotificationHandler;

public class NotificationDispatcher {
    String name;
    String handlerName;
    String tag;

    public String getHandlerName() {
        return handlerName;
    }

    public void dispatch(Context context, Object notification) {
        try {
            // handlerName is appended with no separator, so it must carry its own leading dot to
            // form a valid fully qualified class name.
            Class clazz = Class.forName(context.getApplicationContext().getPackageName() + getHandlerName());
            // Each dispatch creates a fresh handler instance, so no handler state carries over
            // from one notification to the next.
            NotificationHandler handler = (NotificationHandler) clazz.newInstance();
            handler.handleNotification(context, notification);

        } catch (ClassNotFoundException e) {
            // Reflection failures are only logged, and the notification is not delivered.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public void setName(String name) {
        this.name = name;
    }

}
