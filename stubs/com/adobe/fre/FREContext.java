/*
 * Stand-in for AIR's Java extension API (com.adobe.fre): an extension context. The host hands it
 * the activity it runs in with setActivity; the status events meant for ActionScript go to the
 * log under the tag FREContext.
 */
package com.adobe.fre;

import java.util.Map;

import android.app.Activity;
import android.util.Log;

public abstract class FREContext {

	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/*
	 * The id of a resource named "type.name", e.g. "drawable.icon", in the activity's package.
	 */
	public int getResourceId(String resourceString) {
		int dot = resourceString.indexOf('.');
		return activity.getResources().getIdentifier(resourceString.substring(dot + 1), resourceString.substring(0, dot), activity.getPackageName());
	}

	public void dispatchStatusEventAsync(String code, String level) {
		Log.i("FREContext", code + ": " + level);
	}
}
