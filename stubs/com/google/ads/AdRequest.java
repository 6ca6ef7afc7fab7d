// Stand-in for the AdMob SDK's AdRequest (the SDK is not served by any registry).
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR
	}
}
