/*
 * Wraps the default SharedPreferences as a process-wide singleton that exists only after init gets
 * a non-null Context, so getInstance returns null before that. Boolean reads and writes skip null
 * or empty keys, and the guide flag is stored as a boolean keyed by the version string itself.
 */
package com.velnevia.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceStore {

	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;

	private static PreferenceStore instance;

	private PreferenceStore(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();
	}

	public static PreferenceStore getInstance() {
		return instance;
	}

	public static void init(Context context) {
		// Only the first init creates the store; later calls, even with another Context, are
		// ignored.
		if (context != null && instance == null) {
			instance = new PreferenceStore(context);
		}
	}

	private boolean isKeyReadable(String key) {
		// A null or empty key, or missing preferences, makes every read return false.
		return !(key == null || (key != null && key.equals("")) || preferences == null);
	}

	private boolean isKeyWritable(String key) {
		return !(key == null || (key != null && key.equals("")) || editor == null);
	}

	public void setBoolean(String key, boolean val) {

		if (isKeyWritable(key)) {
			editor.putBoolean(key, val).commit();
		}
	}

	public boolean getBoolean(String key) {

		return isKeyReadable(key) ? preferences.getBoolean(key, false) : false;
	}

	/**
	 * Whether the guide of the given version has been shown.
	 */
	public boolean isGuideShown(String version) {
		return getBoolean(version);
	}

	public void setGuideShown(String version, boolean shown) {
		setBoolean(version, shown);
	}
}
