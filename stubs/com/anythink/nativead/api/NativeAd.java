// Stand-in for TopOn's native NativeAd: a loaded native ad. The stand-in never loads one.
package com.anythink.nativead.api;

public abstract class NativeAd {
    public abstract void destory();
}
