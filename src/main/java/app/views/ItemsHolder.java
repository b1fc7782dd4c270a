/*
 * Interface for an object whose List of items can be read and replaced.
 */
package app.views;

import java.util.List;

public interface ItemsHolder {

    List getItems();

    void setItems(List items);
}
