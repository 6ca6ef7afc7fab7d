// Stand-in for the OpenFeint SDK (not served by any registry; its servers are gone): no sign-in
// and no server. Once initialized, achievements and scores are kept in memory by resource.Achievement
// and resource.Score.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
	private static boolean initialized;

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		Log.i("OpenFeint", "initialize: " + settings.name);
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
