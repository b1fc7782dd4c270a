/*
 * Abstract Item with no members of its own; ColorItem extends it.
 */
package app.browser.ui2;

import app.items.Item;

public abstract class ItemBase implements Item {
}
