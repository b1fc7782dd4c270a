package app.ui.navi

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.screenshot.TabManager
import app.search.SearchLauncher
// TopNaviMenuDialog and TopNaviCallback (the top bar's menu, case 1) are in no file of the first commit:
// import app.topmenu.TopNaviMenuDialog
import com.ixvoro.quick.browser.ui.web.widget.TopNaviBar

// Type 0 opens the search page for the current url, type 1 shows the menu dialog.
class TopNaviClickListener : Function1<View, Unit> {
   /**
    * type depends only on the constructor used: (context, bar) gives 1 and (bar, context) gives 0.
    */
   val type: Int
   val context: Context?
   val bar: TopNaviBar

   constructor(context: Context?, bar: TopNaviBar) {
      type = 1
      this.context = context
      this.bar = bar
   }

   constructor(bar: TopNaviBar, context: Context?) {
      type = 0
      this.bar = bar
      this.context = context
   }

   override operator fun invoke(it: View) {
      when (type) {
         0 -> {
            // Type 0 needs an Activity context, or the cast throws. With no active tab or url,
            // search opens with an empty url.
            val activity = context as Activity
            val url = TabManager.activeTab?.webView?.url ?: ""
            SearchLauncher.startSearch(activity, url, bar.pageState.title, 1)
         }
         // TopNaviMenuDialog and TopNaviCallback are in no file of the first commit:
         /*
         else -> {
            // Type 1 does nothing unless context is a FragmentActivity.
            val activity = context as? FragmentActivity
            if (activity != null) {
               val dialog = TopNaviMenuDialog()
               dialog.callback = TopNaviCallback(bar, 3)
               val supportFragmentManager = activity.supportFragmentManager
               dialog.showDialog(supportFragmentManager)
            }
         }
         */
         else -> {}
      }
   }
}
