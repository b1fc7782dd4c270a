/*
 * ItemsHolder that stores the given list reference as is; getItems returns null until setItems is
 * called.
 */
package app.views;

import java.util.List;

public final class ItemList implements ItemsHolder {
    public List items;

    @Override
    public final List getItems() {
        return this.items;
    }

    @Override
    public final void setItems(List items) {
        this.items = items;
    }
}
