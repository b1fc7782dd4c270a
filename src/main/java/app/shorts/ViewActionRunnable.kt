/*
 * Holds four untyped slots and, when run, casts them to the types that the chosen code expects, so
 * the order of constructor arguments decides which value lands where. The public constructor maps
 * view, view1, value and value2 to first, second, third and extra. The other constructor always
 * uses code 2 and stores the outer object last.
 */
package app.shorts

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import kc.ak

/**
 * Runnable shared by several view actions; [code] selects the action:
 * 0 sizes and loads the cover image, 1 applies pivot values, 2 opens a sub menu.
 */
internal class ViewActionRunnable private constructor(
    private val code: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val extra: Any?
):Runnable{

    /**
     * For code 0, view is the size anchor, view1 the image that gets resized, value a Float ratio
     * and value2 the URL String.
     */
    constructor(view: View, view1: View, value: Any?, value2: Any?, code: Int) :
        this(code, view, view1, value, value2)

    constructor(outer: k0.j, info: n.d_2?, item: n.m_2, menu: n.k) :
        this(2, info, item, menu, outer)

    override fun run() {
        when (code) {
            0 -> {
                val image = second as AppCompatImageView
                val params = image.layoutParams as ViewGroup.MarginLayoutParams
                val anchor = first as AppCompatImageView
                // Example: ratio 0.75 with an anchor height of 400 gives width 300 and height 400.
                val height = anchor.height.toFloat()
                // width follows the image ratio at the anchor's height
                params.width = ((third as Float) * height).toInt()
                params.height = anchor.height
                try {
                    Glide.with(image).load(extra as String)
                        .placeholder(R.drawable.ic_cover_placeholder)
                        .error(R.drawable.ic_cover_placeholder)
                        .I(GlideLoadListener(image, 0))
                        .into(image)
                } catch (e: Throwable) {
                }
                // Applied after the load call, and also after a swallowed throw.
                image.layoutParams = params
            }
            1 -> {
                val view = second as View
                val width = view.width
                val transform = third as ak
                val pivotX = transform.a
                val resolver = extra as Xb.h_2
                // Both pivots go through the same call: pivotX with the width and field a, pivotY
                // with the height and field b.
                view.pivotX = Ed.d_2.W(view, width, pivotX, resolver)
                view.pivotY = Ed.d_2.W(view, view.height, transform.b, resolver)
            }
            else -> {
                // Reached by code 2 and any code other than 0 and 1.
                val info = first as n.d_2?
                if (info != null) {
                    // The flag S is set to true only around the call to c(false), then set back to
                    // false.
                    val outer = extra as k0.j
                    (outer.n as n.e_2).S = true
                    info.b.c(false)
                    (outer.n as n.e_2).S = false
                }
                val item = second as n.m_2
                // A disabled item, or one without a submenu, ends the run here.
                if (item.isEnabled && item.hasSubMenu()) {
                    (third as n.k).q(item, null, 4)
                }
            }
        }
    }
}
