package app.garbage;

import app.core.TypedHolder;
import app.browser.BarcodeValueList;

/**
 * ChildCountAdapter casts itself to this type when counting children.
 */
public final class TreeItemNode extends TreeAdapterBase {
    public TypedHolder holder;
    public BarcodeValueList values;
}
