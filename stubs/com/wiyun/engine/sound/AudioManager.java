// Stand-in for WiEngine's AudioManager (the engine is not served by any registry): no sound comes
// out; it opens each raw resource it is given, keeps what plays and the volumes, and logs them.
package com.wiyun.engine.sound;

import android.content.res.Resources;
import android.util.Log;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;

public class AudioManager {
	private static final String TAG = "WiEngine";
	private static boolean backgroundPlaying;
	private static float backgroundVolume = 1;
	private static float effectVolume = 1;

	public static void playBackgroundMusic(int resId, int format, int loops) {
		Log.i(TAG, "Music: " + open(resId));
		backgroundPlaying = true;
	}

	public static void stopBackgroundMusic() {
		if (backgroundPlaying)
			Log.i(TAG, "Music stopped");
		backgroundPlaying = false;
	}

	public static boolean isBackgroundPlaying() {
		return backgroundPlaying;
	}

	public static void setBackgroundVolume(float volume) {
		backgroundVolume = volume;
	}

	public static void preloadEffect(int resId) {
		open(resId);
	}

	public static void setEffectVolume(float volume) {
		effectVolume = volume;
	}

	public static void playEffect(int resId) {
		Log.i(TAG, "Effect: " + open(resId));
	}

	/** Opens the resource, which fails as on a device when it is missing, and gives its name. */
	private static String open(int resId) {
		Resources resources = Director.getInstance().getContext().getResources();
		try {
			resources.openRawResource(resId).close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return resources.getResourceEntryName(resId);
	}
}
