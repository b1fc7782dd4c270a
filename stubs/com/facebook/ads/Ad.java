// Stand-in for Meta Audience Network's Ad: what every ad object of the SDK is.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
