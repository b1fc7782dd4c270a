package app.garbage;

import java.util.ArrayList;

public abstract class TreeAdapterBase extends ChildCountAdapter {
    /**
     * Indexed by group position in getChildCount. It may be null.
     */
    public ArrayList children;
}
