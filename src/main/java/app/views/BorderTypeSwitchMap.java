/*
 * Lookup table from BorderType ordinal to a switch case number, built once when the class loads.
 * Ordinals 0, 1 and 2 map to 1, 2 and 3, and any further constants map to 0.
 */
package app.views;

import kc.BorderType;

public abstract class BorderTypeSwitchMap {
    public static final int[] $SwitchMap$kc$BorderType;

    static {
        int[] map = new int[BorderType.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kc$BorderType = map;
    }
}
