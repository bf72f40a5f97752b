/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): there is no engine to load
 * and no key to check here, so initializing always succeeds.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
