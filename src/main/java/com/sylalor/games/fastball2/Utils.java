package com.sylalor.games.fastball2;

import android.content.Context;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

// Some general methods/fields common to the entire game
public class Utils {
	public static WYRect MyScreenRect = WYRect.makeZero();
	public static float MyDP = 1f;

	/**
	 * Scales by MyDP and then shifts by the screen rect's x origin. For example, with MyDP 0.5 and
	 * origin.x 40, 240 becomes 520.
	 */
	static float AdjustResolutionX(float myValue) {
		return Utils.MyScreenRect.origin.x + (myValue / MyDP);
	}

	/**
	 * Unlike the X version, no origin offset is added.
	 */
	static float AdjustResolutionY(float myValue) {
		return (myValue / MyDP);
	}

	static Sprite spriteFromPNGFile(String file) {
		// Extensions are added here instead of supplied by the caller so we
		// don't need to have spelt each file out in full
		Texture2D MyFileTexture = Texture2D.makePNG(file + ".png");

		return Sprite.make(MyFileTexture);
	}

	/**
	 * Resolves against this app's package name; getIdentifier returns 0 when nothing matches.
	 */
	static int getResourceIdForFile(String fileName, String packName) {
		// Looks the resource up by name in the app's own package
		Context context = Director.getInstance().getContext();
		return context.getResources().getIdentifier(fileName, packName, context.getPackageName());
	}

	// Rectangle helper methods
	static Boolean WYRectContainsPoint(WYRect Rect, WYPoint Point) {
		Boolean bRet = false;

		if ((Point.x >= WYRectGetMinX(Rect)) && (Point.x <= WYRectGetMaxX(Rect)) && (Point.y >= WYRectGetMinY(Rect))
				&& (Point.y <= WYRectGetMaxY(Rect))) {
			bRet = true;
		}

		return bRet;
	}

	static float WYRectGetMaxX(WYRect Rect) {
		return (Rect.origin.x + Rect.size.width);
	}

	static float WYRectGetMidX(WYRect Rect) {
		return (float) (Rect.origin.x + (Rect.size.width / 2.0));
	}

	static float WYRectGetMinX(WYRect Rect) {
		return Rect.origin.x;
	}

	static float WYRectGetMaxY(WYRect Rect) {
		return (Rect.origin.y + Rect.size.height);
	}

	static float WYRectGetMidY(WYRect Rect) {
		return (float) (Rect.origin.y + (Rect.size.height / 2.0));
	}

	static float WYRectGetMinY(WYRect Rect) {
		return Rect.origin.y;
	}

}
