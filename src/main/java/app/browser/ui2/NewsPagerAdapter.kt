/*
 * Pager adapter whose entries act as templates: each position must hold a NewsListFragment, whose
 * channelArgs are copied into a new fragment. Item ids come from the channel id, so ViewPager2 can
 * match existing fragments to entries. containsItem checks each entry in turn.
 */
package app.browser.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class NewsPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    val entries = ArrayList<Any>()

    override fun createFragment(position: Int): Fragment {
        val fragment = entries[position] as NewsListFragment

        val instance = NewsListFragment()
        val categoryItem = fragment.channelArgs
        // If the template has no channelArgs, the new fragment gets neither its position nor any
        // args.
        if (categoryItem != null) {
            instance.position = position
            instance.channelArgs = categoryItem
        }

        return instance
    }

    override fun getItemCount() = entries.size

    override fun getItemId(position: Int): Long {
        val fragment = entries[position] as? NewsListFragment
        if (fragment != null) {
            val categoryItem = fragment.channelArgs
            // An entry with no channelArgs gets id 0, and entries that are not NewsListFragment
            // use their position as the id.
            return categoryItem?.id ?: 0L
        }
        return position.toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return entries.indices.any { getItemId(it) == itemId }
    }
}
