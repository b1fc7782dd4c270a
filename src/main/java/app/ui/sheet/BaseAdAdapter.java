/*
 * Final subclass of Cc.h_2 that adds no members, so all of its behavior comes from that
 * superclass.
 */
package app.ui.sheet;

import Cc.h_2;

public final class BaseAdAdapter extends h_2 {
}
