/*
 * Stand-in for the fudiDGPoll library's Fudi, which no registry serves: the device's unique id,
 * made once as a random UUID and kept in the app's SharedPreferences.
 */
package com.fgl.fudiDGPoll.utils;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class Fudi {

	private static final String PREFERENCES = "fudi";

	public static synchronized String get(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String fudi = preferences.getString(PREFERENCES, null);
		if (fudi == null) {
			fudi = UUID.randomUUID().toString();
			preferences.edit().putString(PREFERENCES, fudi).commit();
		}
		return fudi;
	}
}
