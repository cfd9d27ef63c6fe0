// Stand-in for Facebook Audience Network's Ad (the SDK is not to be had here).
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
