// Stand-in for the AdMob SDK's AdView (the SDK is not served by any registry, and no ad server can
// be reached): a plain banner view. There is no ad server here, so each load reports a network
// error to the listener, as the SDK does offline.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private static final String TAG = "AdMob";
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "loadAd: no ad server, " + AdRequest.ErrorCode.NETWORK_ERROR);
		if (listener != null)
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}
}
