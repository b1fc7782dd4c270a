/*
 * Adds the ScanOptions group list that ChildCountAdapter reads from.
 */
package app.garbage;

import java.util.ArrayList;

import app.cleaner.ScanOptions;

public abstract class TreeAdapterBase extends ChildCountAdapter {
    public ArrayList<ScanOptions> children;
}
