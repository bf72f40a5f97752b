/*
 * Stand-in for the Baidu kirin update SDK's StatUpdateAgent: asks the backend stand-in for the
 * newest version (GET /app/version) on a thread of its own and answers later on the main thread:
 * NEWER_VERSION_FOUND with its details when its versionCode is above the installed app's,
 * ALREADY_UP_TO_DATE otherwise, ERROR_CHECK_VERSION when the answer can't be had.
 */
package com.baidu.kirin;

import android.content.Context;

import com.baidu.kirin.objects.KirinCheckState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import stubs.Backend;

public class StatUpdateAgent {
    public static void checkUpdate(final Context context, boolean isAutoCheck, final CheckUpdateListener listener) {
        Backend.inBackground(new Runnable() {
            @Override
            public void run() {
                KirinCheckState state;
                final HashMap<String, String> values = new HashMap<>();
                try {
                    int installed = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode;
                    JSONObject newest = new JSONObject(Backend.get("/app/version"));
                    if (newest.getInt("versionCode") > installed) {
                        state = KirinCheckState.NEWER_VERSION_FOUND;
                        values.put("updatetype", newest.optString("updatetype"));
                        values.put("note", newest.optString("note"));
                        values.put("time", newest.optString("time"));
                        values.put("appurl", newest.optString("url"));
                        values.put("appname", newest.optString("name"));
                        values.put("version", newest.optString("versionName"));
                        values.put("buildid", newest.optString("buildid"));
                        values.put("attach", newest.optString("attach"));
                    } else {
                        state = KirinCheckState.ALREADY_UP_TO_DATE;
                    }
                } catch (Exception e) {
                    state = KirinCheckState.ERROR_CHECK_VERSION;
                }
                final KirinCheckState answer = state;
                Backend.onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.checkUpdateResponse(answer, values);
                    }
                });
            }
        });
    }

    /** Confirms the user's answer to the prompt to the listener, on the main thread. */
    public static void postUserChoice(Context context, final int choice, final PostChoiceListener listener) {
        Backend.onMain(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.PostUpdateChoiceResponse(new JSONObject().put("choice", choice));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
