/*
 * Abstract Item with no members of its own; SpacerItem extends it.
 */
package app.browser.ui2;

import app.items.Item;

public abstract class ItemBaseSimple implements Item {
}
