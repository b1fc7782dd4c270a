// Stand-in for TopOn's ATNetworkConfirmInfo (a download confirmation's details).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
