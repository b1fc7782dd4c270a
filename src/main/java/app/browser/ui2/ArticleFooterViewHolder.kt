/*
 * Row holder for a footer layout, inflated without attaching to the parent, that looks up four
 * child views once when the holder is created.
 */
package app.browser.ui2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.StringUtils

class ArticleFooterViewHolder(group: ViewGroup) :
    RecyclerView.ViewHolder(StringUtils.inflate(group, 2131558818, group, false)) {
    val firstView: View = this.itemView.findViewById(2131363422)
    val secondView: View = this.itemView.findViewById(2131363425)
    val thridView: View = this.itemView.findViewById(2131363424)
    val fourthView: View = this.itemView.findViewById(2131363423)
}
