/*
 * Fills an Activity from annotations. The @InjectLayout layout is set first, so that the
 * @InjectView fields can then be found by id and assigned, optionally with the activity as click
 * listener.
 */
package org.zw.android.framework.ioc;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;

/**
 * 注入核心<br>
 * 根据{@link InjectLayout}设置布局，根据{@link InjectView}查找View并赋值
 */
public final class InjectCore {
	
	/**
	 * 注入Activity的布局与View属性
	 * @param activity - Activity
	 */
	public static void injectUIProperty(Activity activity) {
		if(activity == null)
			return;
		InjectLayout layout = activity.getClass().getAnnotation(InjectLayout.class);
		if(layout != null)
			activity.setContentView(layout.layout());
		// Fields of superclasses up to, but not including, Activity are injected too. The
		// @InjectLayout lookup sees only the concrete class, since that annotation is not marked
		// inherited.
		for(Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
			for(Field field : cls.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if(inject == null)
					continue;
				View view = activity.findViewById(inject.id());
				try {
					field.setAccessible(true);
					// An id that is not found assigns null and skips click wiring.
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if(view != null && "this".equals(inject.onClick()) && activity instanceof View.OnClickListener)
					view.setOnClickListener((View.OnClickListener) activity);
			}
		}
	}
}
