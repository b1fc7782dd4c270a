package app.font

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** The font resource id as a Typeface (throws Resources.NotFoundException when it can't be loaded). */
fun Context.fontResource(id: Int): Typeface? = ResourcesCompat.getFont(this, id)
