/*
 * Callback for applying a color filter to a component and for drawing a layer from two LayerPath
 * values, an int and a list.
 */
package app.render;

import app.browser.ComponentHolder;

import android.graphics.ColorFilter;

import java.util.ArrayList;

public interface FilterCallback {
    void applyFilter(ColorFilter colorFilter, ComponentHolder componentHolder);

    void drawLayer(LayerPath layerPath, int i, ArrayList arrayList, LayerPath layerPath2);
}
