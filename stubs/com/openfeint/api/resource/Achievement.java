// Stand-in for the OpenFeint SDK's Achievement (the SDK is not served by any registry; there is no
// server): the unlocked achievements are kept in memory.
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

import java.util.HashSet;
import java.util.Set;

public class Achievement {
	private static final Set<String> unlocked = new HashSet<String>();
	private final String id;

	public abstract static class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public void onFailure(String exceptionMessage) {
		}
	}

	public Achievement(String id) {
		this.id = id;
	}

	public void unlock(UnlockCB cb) {
		Log.i("OpenFeint", "unlock achievement " + id);
		if (!OpenFeint.isInitialized())
			cb.onFailure("OpenFeint is not initialized");
		else
			cb.onSuccess(unlocked.add(id));
	}
}
