// Stand-in for the AdMob SDK's Ad (the SDK is not served by any registry): something that shows ads.
package com.google.ads;

public interface Ad {
}
