// Stand-in for TopOn's BaseAd: an ad a custom adapter loaded ahead of its bid.
package com.anythink.core.api;

public abstract class BaseAd {
}
