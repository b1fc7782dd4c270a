// Stand-in for TopOn's ATSplashAdExtraInfo (how a splash ad was dismissed).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
