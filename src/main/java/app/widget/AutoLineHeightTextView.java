/*
 * Text view that applies a line height from each text appearance set on it, when d_2.A(context,
 * ..., true) passes. resolveDimension reads the dimension from the appearance's styled attributes.
 */
package app.widget;

import B.d_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;

public final class AutoLineHeightTextView extends AppCompatTextView {

    // 返回第一个可解析的尺寸属性，主题属性引用时从主题中读取
    public static int resolveDimension(Context context, TypedArray array, int... attrs) {
        int count = attrs.length;
        // -1 means not found; with an empty attrs array it is returned unchanged.
        int dimension = -1;

        for (int index = 0; index < count; ++index) {
            int attr = attrs[index];
            // Returns as soon as an earlier attribute gave a value of 0 or more. With attrs {1,
            // 2}, index 2 is read only when index 1 yields -1.
            if (dimension >= 0) {
                return dimension;
            }

            TypedValue value = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, whose data is the id of the referenced theme
            // attribute.
            if (array.getValue(attr, value) && value.type == 2) {
                TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[]{value.data});
                dimension = themeArray.getDimensionPixelSize(0, -1);
                // Recycled right after the read, because TypedArray instances are pooled by the
                // framework.
                themeArray.recycle();
            } else {
                dimension = array.getDimensionPixelSize(attr, -1);
            }
        }

        return dimension;
    }

    public AutoLineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    public final void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        if (d_2.A(context, 2130969906, true)) {
            TypedArray ta = context.getTheme()
                    .obtainStyledAttributes(resid, R.styleable.t);
            // 1 and 2 are positions within R.styleable.t, tried in that order.
            int lineHeight = resolveDimension(getContext(), ta, 1, 2);
            ta.recycle();
            // A negative result means neither position held a dimension, so the line height set by
            // the appearance itself stays.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
