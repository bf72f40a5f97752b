/*
 * Shows the app's error toast on its own thread, preparing a Looper first because a Toast needs
 * one; Looper.loop then keeps the thread running.
 */
package com.velnevia.community.helper;

import android.os.Looper;

import com.velnevia.community.R;
import com.velnevia.community.widget.ToastUtils;

class CrashToastThread extends Thread {
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		ToastUtils.showToast(this.crashHandler.context,
				this.crashHandler.context.getString(R.string.err_app));
		Looper.loop();
	}

}
