package app.download.adapter

// import android.graphics.PorterDuff
import android.view.View
import api.model.Website
import android.view.inputmethod.InputMethodManager
// import app.ads.AdPriceHelper
import app.util2.AppContextHolder
import app.launch.showKeyboard
// import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DownloadListCallback(
    private val activity: DownloadListActivity,
    private val type: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any?{
        // Every branch returns Unit except type 1, which returns onViewClicked's result.
        return when(type){
            0->{
                val recyclerView = activity.binding.recyclerView
                val adapter = recyclerView.adapter
                adapter?.notifyDataSetChanged()
                Unit
            }
            // The list's edit mode (onViewClicked, enterEditMode of the download list) has no body in the first
            // commit, and nothing creates kinds 1 and 2:
            /*
            1->{
                activity.onViewClicked(value as View)
            }
            2->{
                val recyclerView = activity.binding.recyclerView
                val adapter = recyclerView.adapter
                // Edit mode is entered only when the list has rows.
                if ((adapter?.itemCount ?: 0) > 0) activity.enterEditMode(null)
                Unit
            }
            */
            // The list's action button (actionButton), which the download rows enable, is not in its layout yet:
            /*
            3->{
                val binding = activity.binding
                val result = value as ArrayList<Any?>
                if (result.size == 0) {
                    binding.recyclerView.visibility = View.GONE
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                }
                val adapter = binding.recyclerView.adapter as DownloadAdapter
                // Exactly two entries disable the action button and tint it black. Any other size,
                // including 0, enables it with the primary tint.
                if(result.size==2) {
                    binding.actionButton.isEnabled = false
                    activity.binding.actionButton.setColorFilter(
                        activity.getColor(R.color.black),
                        PorterDuff.Mode.SRC_IN
                    )
                }else{
                    binding.actionButton.isEnabled = true
                    activity.binding.actionButton.setColorFilter(
                        activity.getColor(R.color.colorPrimary),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                adapter.submitList(result)
                Unit
            }
            */
            4->{
                val binding = activity.binding
                val list = value as ArrayList<Website?>?
                val adapter = binding.recyclerView.adapter as DownloadListAdapter
                // A null list throws here. Only row 0 is refreshed for the recommendations.
                adapter.recommendList = list!!
                adapter.notifyItemChanged(0)
                Unit
            }
            5->{
                activity.binding.etSearch.setText("")
                Unit
            }
            6->{
                val binding = activity.binding
                binding.titleLayout.visibility = View.GONE
                binding.searchLayout.visibility = View.VISIBLE
                val view = binding.etSearch
                val inputMethodManager =
                    AppContextHolder.appContext().getSystemService("input_method") as InputMethodManager
                // This shows the search bar with the keyboard hidden and the text emptied.
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                binding.etSearch.clearFocus()
                binding.etSearch.setText("")
                Unit
            }
            7->{
                val binding = activity.binding
                binding.titleLayout.visibility = View.VISIBLE
                binding.searchLayout.visibility = View.GONE
                binding.etSearch.requestFocus()

                val view = binding.etSearch
                view.requestFocus()
                // The keyboard is shown from a main-thread coroutine after etSearch takes focus.
                MainScope().launch {
                    showKeyboard(activity, view)
                }
                Unit
            }
            // AdPriceHelper (the ad engine's) is in no file of the code, and nothing creates these kinds:
            /*
            8->{
                AdPriceHelper.start(activity)
                Unit
            }
            else->{
                // Type 8 and every other type both start AdPriceHelper.
                AdPriceHelper.start(activity)
                Unit
            }
            */
            else -> Unit
        }

    }
}
