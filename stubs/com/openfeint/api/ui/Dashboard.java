// Stand-in for the OpenFeint SDK's Dashboard (the SDK is not served by any registry): no
// dashboard can be shown, so opening it is logged.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "Dashboard opened");
	}
}
