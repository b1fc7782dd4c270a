/*
 * Runs one of five screen actions on the history list, picked by caseIndex and fed one optional
 * argument. The actions are going back, scrolling to the top, submitting rows, swapping between
 * the skeleton and the real adapter, and setting the footer's load state. Every case reads the
 * owner's binding or its lazily held adapters, so those must exist before the callback fires.
 * Every case returns Unit.
 */
package app.browser.ui2

import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.HistoryEventsBinding
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState

class MainCallbacks(val owner: AbstractHistoryActivity,val caseIndex:Int):(Any?) -> Any? {
    override fun invoke(arg:Any?): Any? {
        when(caseIndex) {
            0->{
                owner.onBackPressedDispatcher.onBackPressed()
            }
            1->{
                // The list must use a LinearLayoutManager, or this cast throws.
                val lm= (owner.binding as HistoryEventsBinding).list.layoutManager as LinearLayoutManager
                val firstVisibleItem = lm.findFirstVisibleItemPosition()//返回当前可见的第一个条目的位置
                // 距离较远时先跳到第3项，再平滑滚动到顶部
                if(firstVisibleItem<3){
                    (owner.binding as HistoryEventsBinding).list.smoothScrollToPosition(0)
                }else{
                    (owner.binding as HistoryEventsBinding).list.scrollToPosition(3)
                    (owner.binding as HistoryEventsBinding).list.smoothScrollToPosition(0)
                }
            }
            2->{
                // A null argument returns early and leaves the current rows in place. Null entries
                // are dropped before submitList.
                val list=arg as List<Any?>?
                if(list==null){
                    return Unit
                }
                (owner.historyAdapter.value as NewsAdapter).submitList(list.filterNotNull())
            }
            3->{
                // True shows the SkeletonAdapter placeholder. False installs the
                // QuickAdapterHelper's combined adapter, which holds the content plus the trailing
                // footer.
                val b=arg as Boolean
                if(b){
                    (owner.binding as HistoryEventsBinding).list.setAdapter(owner.placeholderAdapter.value as SkeletonAdapter)
                }else{
                    (owner.binding as HistoryEventsBinding).list.setAdapter((owner.concatAdapterHolder.value as QuickAdapterHelper).adapter)
                }
            }
            else->{
                // A null argument leaves the footer state as it was. Otherwise the value is
                // inverted, so true sets NotLoading(false) and false sets NotLoading(true).
                val b=arg as Boolean?
                if(b!=null){
                    (owner.concatAdapterHolder.value as QuickAdapterHelper).trailingLoadState = LoadState.NotLoading(!b)
                }
            }
        }
        return Unit
    }
}
