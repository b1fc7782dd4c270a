/*
 * Handles clicks on the news detail screen, with the index choosing the action. Index 0 and 3 call
 * handleBackPress with false and true, 1 reloads the content and 2 goes back. Any other index
 * opens a one-entry menu popup, anchored to the title's more icon and stored in morePopup.
 */
package app.browser.ui2

import android.view.View
import app.binding.NewsTitleBinding
import app.history.adapter.HistoryMenuAction
import com.ixvoro.quick.browser.ui.news.NewsDetailActivity

class NewsDetailClickListener(val activity: NewsDetailActivity, val index: Int) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        when (index) {
            0 -> {
                activity.handleBackPress(false)
            }

            1 -> {
                activity.loadContent()
            }

            2 -> {
                activity.onBackPressed()
            }

            3 -> {
                activity.handleBackPress(true)
            }

            else -> {
                val itemList = ArrayList<String>()
                val shareText = activity.getString(2131952479)
                itemList.add(shareText)

                val popupWindow = CategoryPopupWindow(activity, itemList)
                // The selection handler receives the popup, its entries and the activity.
                popupWindow.onItemSelected =
                    HistoryMenuAction(
                        1,
                        popupWindow,
                        itemList,
                        activity
                    )

                val binding = activity.binding as NewsTitleBinding
                val ivTitleMore = binding.ivTitleMore
                val location = IntArray(2)
                ivTitleMore.getLocationOnScreen(location)

                // Open the popup above the anchor when it sits in the lower half of the screen
                if (location[1] > activity.resources.displayMetrics.heightPixels / 2) {
                    popupWindow.showAt(ivTitleMore)
                } else {
                    popupWindow.showAsDropDown(ivTitleMore)
                }

                // Overwrites any earlier popup reference; this code does not dismiss the earlier
                // popup.
                activity.morePopup = popupWindow
            }
        }
    }
}
