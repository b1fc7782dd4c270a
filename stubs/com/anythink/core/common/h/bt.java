// Stand-in for an internal class of TopOn's SDK (a source's unit-group info), which the app's
// engine reads by reflection from TopOn's AdMob adapter for its price; the stand-in's adapters
// have none.
package com.anythink.core.common.h;

public class bt {
}
