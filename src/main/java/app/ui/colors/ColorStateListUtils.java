/*
 * Normalises a ColorStateList. A null input becomes ColorStateList.valueOf(0), and every non-null
 * input is returned as the same object.
 */
package app.ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

public abstract class ColorStateListUtils {
    /**
     * State array used to look up one color in the list through getColorForState.
     */
    public static final int[] enabledPressedStates = {16842910, 16842919};

    public static ColorStateList ensureVisibleColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && Color.alpha(colorStateList.getDefaultColor()) == 0) {
                Color.alpha(colorStateList.getColorForState(enabledPressedStates, 0));
                return colorStateList;
            }
        } else {
            colorStateList = ColorStateList.valueOf(0);
        }
        return colorStateList;
    }
}
