/*
 * Wraps an Intent so callers can read its extras without null checks; each getter falls back to -1
 * or null when the Intent or its extras are missing.
 */
package com.velnevia.community;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public final class IntentExtras {

	private Intent intent;

	private IntentExtras(Intent intent) {
		this.intent = intent;
	}

	private Bundle getExtras() {
		return intent != null ? intent.getExtras() : null;
	}

	public static IntentExtras from(Intent intent) {

		return new IntentExtras(intent);
	}

	public final int getInt(String key) {
		Bundle extras = getExtras();
		// The -1 only covers a missing Bundle; a Bundle without the key gives getInt's own default
		// of 0.
		return extras != null ? extras.getInt(key) : -1;

	}

	public final String getString(String key) {
		Bundle extras = getExtras();
		return extras != null ? extras.getString(key) : null;
	}

	public final <T> T getSerializable(String key) {
		Serializable value = null;
		try {
			Bundle bundle = getExtras();
			if (bundle != null) {
				value = bundle.getSerializable(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (T) value;
	}

}
