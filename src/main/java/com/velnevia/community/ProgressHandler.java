/*
 * A Handler that shows one indeterminate progress dialog, dismisses it and shows toasts on its
 * Looper's thread, driven by the message codes below. sendEmpty, sendObject and showToast post
 * those codes, and unknown codes go to handleDefault, which does nothing here but can be
 * overridden. The dialog is built once and reused until dismissDialog drops it, so its text stays
 * the message set when it was built.
 */
package com.velnevia.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import org.zw.android.framework.util.StringUtils;

public class ProgressHandler extends Handler {
	public final static int SET_CANCELABLE = 61443;
	public final static int DISMISS_DIALOG = 61444;
	public final static int SHOW_TOAST = 61442;
	public final static int SHOW_DIALOG = 61441;
	private MaterialDialog progressDialog;
	private String message;
	private boolean cancelable;
	protected Context context;

	
	
	public ProgressHandler(Context context) {
		this.context = context;
		setCancelable(true);
		setMessage("正在处理,请稍等...");
	}
	

	public void handleDefault(Message msg) {
		
	}
	
	
	@Override
	public void handleMessage(Message msg) { // 继承handleMessage来实现其功能
		switch (msg.what) {
		case SHOW_DIALOG:
			// The cancelable flag gates showing, not back-key dismissal: when it is false,
			// SHOW_DIALOG does nothing.
			if (context != null && this.cancelable) {
				try {
					if (progressDialog == null) {
						progressDialog = new MaterialDialog.Builder(context)
								.content(message)
								.negativeColor(context.getResources().getColor(R.color.uoko_main))
								.positiveColor(context.getResources().getColor(R.color.uoko_main))
								.progress(true, 0)
								.build();
					}
						progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case SET_CANCELABLE:
			break;
		case ProgressHandler.DISMISS_DIALOG:
			dismissDialog();
			break;
		case SHOW_TOAST:
			if (context != null && msg.obj != null) {
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			handleDefault(msg);
			break;
		}
	}

	public void dismissDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the field makes the next SHOW_DIALOG build a new dialog that uses the
				// current message.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void sendEmpty(int what) {
		this.obtainMessage(what).sendToTarget();
	}

	public final void sendObject(int what, Object obj) {
		this.obtainMessage(what, obj).sendToTarget();
	}

	public void setMessage(String message) {
		// An empty message is ignored and the earlier text kept.
		if (!StringUtils.isEmpty(message))
			this.message = message;

	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;

	}

	public final void showToast(String message) {
		this.sendObject(ProgressHandler.SHOW_TOAST, message);
	}
}
