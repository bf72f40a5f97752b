/*
 * Keeps the application's Resources once init gets a non-null Context; until then getString
 * returns null for any id.
 */
package com.velnevia.community;

import android.content.Context;
import android.content.res.Resources;

public final class AppResources {

    private static Resources resources;

    public static String getString(int id) {

        return (resources != null) ? resources.getString(id) : null;
    }

    public static void init(Context context) {
        if (context != null)
            resources = context.getResources();
    }
    
    
}
