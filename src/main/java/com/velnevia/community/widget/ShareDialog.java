/*
 * A dialog in the transparent dialog style whose window sits at the bottom; the caller supplies
 * the content and shows it.
 */
package com.velnevia.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.velnevia.community.R;

/**
 * Bottom sheet dialog for whatever content view the caller sets: full screen width, at the bottom
 * of the screen, cancelled by Back or a touch outside.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context, R.style.dialog_transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        // Both a touch outside and Back cancel the dialog, so a cancel listener set by the caller
        // runs in either case.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * The width is set here, after the content: setting the content makes the floating window
     * wrap it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
