// Stand-in for TopOn's ATBiddingNotice: what a client-side bid is told when it wins or loses.
package com.anythink.core.api;

public interface ATBiddingNotice {
}
