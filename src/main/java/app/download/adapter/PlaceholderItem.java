/*
 * A list item that always reports type 0, which filterItems treats as a header. It carries a
 * mutable timestamp.
 */
package app.download.adapter;

import app.browser.TypedValue2;

public final class PlaceholderItem implements TypedValue2 {
    public long timestamp;

    @Override
    public final int getType() {
        return 0;
    }
}
