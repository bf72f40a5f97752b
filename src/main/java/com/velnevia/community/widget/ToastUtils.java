/*
 * Keeps one static Toast, created with the first caller's context and LENGTH_LONG. Later calls
 * only change its text and show it again, so a new message reuses the same toast.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast = null;

    public static void showToast(Context context, String s) {
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
        } else {
            toast.setText(s);
        }
        toast.show();
    }
}
