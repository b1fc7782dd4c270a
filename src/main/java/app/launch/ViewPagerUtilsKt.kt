/*
 * Returns ViewPager2's first RecyclerView child, throwing NoSuchElementException when none exists.
 */
package app.launch

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.findRecyclerView() =
    children.firstNotNullOf { it as? RecyclerView }
